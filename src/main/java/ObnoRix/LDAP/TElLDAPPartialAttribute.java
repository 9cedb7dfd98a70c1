/*
 * Holds one LDAP attribute type with its list of values and an optional modify operation, and
 * converts it between objects and an ASN.1 tag tree. Values come from the decoding constructor,
 * which reads a two-field SEQUENCE made of a type string and a SET of value strings, or from the
 * add overloads after the (type, operation) constructor. save writes the attribute into a
 * caller-supplied constrained tag, placing an ENUMERATED operation code before it when the
 * operation's ordinal is not zero. The nested saveAttribute routine does the type-and-set
 * encoding, and Destroy frees every value left in the list.
 */
package ObnoRix.LDAP;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.SBASN1Tree;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1CustomTag;
import ObnoRix.Base.TElASN1SimpleTag;

import org.freepascal.rtl.TObject;

public class TElLDAPPartialAttribute extends TObject {
    /**
     * Attribute description taken from the raw tag bytes; it may carry a ";binary" option that the
     * decoding constructor tests for.
     */
    String FType;
    /**
     * Holds TElLDAPAttributeValue items in insertion order; Destroy frees each one, including
     * values handed in through add(TElLDAPAttributeValue).
     */
    ArrayList FVals;
    /**
     * Set only by the decoding constructor; the (type, operation) constructor leaves it false.
     */
    boolean FBinary;
    /**
     * An ordinal of 0 makes save write the bare type-and-set pair without an operation wrapper.
     */
    TSBLDAPModifyOperation FOperation;

    static {
        fpc_init_typed_consts_helper();
    }

    final int getValuesCount() {
        int result = 0;
        result = FVals.getCount();
        return result;
    }


    /**
     * Valid indexes run from 0 to getCount() - 1; each item is cast to TElLDAPAttributeValue.
     */
    public final TElLDAPAttributeValue getValue(int Index) {
        TElLDAPAttributeValue result = null;
        result = (TElLDAPAttributeValue) FVals.getItem(Index);
        return result;
    }

    public TElLDAPPartialAttribute(String Type_, TSBLDAPModifyOperation Operation) {
        FType = Type_;
        FBinary = false;
        FOperation = Operation;
        FVals = new ArrayList();
    }

    /**
     * Tag is a one-element array and only Tag[0] is read; it must be a SEQUENCE (48) with exactly
     * two children, or a wrong-message error is raised before anything is stored.
     */
    public TElLDAPPartialAttribute(TElASN1ConstrainedTag[] Tag) {
        TElASN1ConstrainedTag CTag = null;
        TElASN1SimpleTag STag = null;
        int i = 0;
        try {
            if ((Tag[0].getCount() != 2) ||
                    !(Tag[0].checkType((byte) 48, true))) {
                throw new EElLDAPSClientError(SBLDAPSCore.SB_LDAP_ERROR_WRONG_MESSAGE, SBLDAPSCore.SWrongMessageError);
            }

            // Both casts assume the expected tag kinds; a mismatch raises a ClassCastException,
            // which is handled by the catch block below.
            STag = (TElASN1SimpleTag) Tag[0].getField(0);
            CTag = (TElASN1ConstrainedTag) Tag[0].getField(1);

            // The second child must be a SET (49); an empty SET is accepted and leaves the value
            // list empty.
            if (!(CTag.checkType((byte) 49, true))) {
                throw new EElLDAPSClientError(SBLDAPSCore.SB_LDAP_ERROR_WRONG_MESSAGE, SBLDAPSCore.SWrongMessageError);
            }

            FType = SBUtils.stringOfBytes(STag.getContent());
            FVals = new ArrayList();

            // A returned position of 1 or less leaves FBinary false, and only a greater position
            // sets it.
            if (SBStrUtils.stringIndexOf(FType, ";binary") <= 1) {
                FBinary = false;
            } else {
                FBinary = true;
            }

            {
                // Starting at -1 and pre-incrementing makes the do-while visit indexes 0 to stop
                // inclusive, and the stop >= i test skips the loop when the SET has no children;
                // every child must be a simple tag.
                i = 0;
                int stop = CTag.getCount() - 1;
                if (stop >= i) {
                    i--;
                    do {
                        i++;
                        STag = (TElASN1SimpleTag) CTag.getField(i);
                        FVals.add(new TElLDAPAttributeValue(STag.getContent()));
                    } while (!(i == stop));
                }
            }
        } catch (Exception __ex__) {
            // When defaultExceptionHandler returns false the error is wrapped as an internal LDAP
            // error that keeps the original message; otherwise the original exception is thrown
            // again unchanged.
            if (!SBUtils.defaultExceptionHandler(__ex__)) {
                throw new EElLDAPSClientError(SBLDAPSCore.SB_LDAP_ERROR_INTERNAL, SBLDAPSCore.SInternalError, __ex__.getMessage());
            } else {
                throw __ex__;
            }
        }
    }

    /**
     * Values are released first and the list last, since the list is needed to reach them.
     */
    @Override
    public void Destroy() {
        TElLDAPAttributeValue v = null;
        int i = 0;
        {
            i = 0;
            int stop = FVals.getCount() - 1;
            if (stop >= i) {
                i--;
                do {
                    i++;
                    v = (TElLDAPAttributeValue) FVals.getItem(i);
                    // The one-element array lets freeAndNil clear the reference it is given.
                    Object [] vRef = new Object [] {v};
                    SBUtils.freeAndNil(vRef);
                    v = (TElLDAPAttributeValue)(vRef[0]);
                } while (!(i == stop));
            }
        }

        Object [] valsRef = new Object [] {FVals};
        SBUtils.freeAndNil(valsRef);
        FVals = (ArrayList)(valsRef[0]);
        super.Destroy();
    }

    public final void add(byte[] Value) {
        FVals.add(new TElLDAPAttributeValue(Value));
    }

    public final void add(TElLDAPAttributeValue Value) {
        FVals.add(Value);
    }

    public final void add(String Value) {
        FVals.add(new TElLDAPAttributeValue(SBUtils.bytesOfString(Value)));
    }

    /**
     * Tag[0] is the parent that children are appended to. With a nonzero operation, an ENUMERATED
     * child (tag 10) and a new constrained child are appended, and the type and SET go inside that
     * child; for example ordinal 2 writes ENUMERATED 1 followed by that child.
     */
    public final void save(TElASN1ConstrainedTag[] Tag) {
        // The frame object carries this into the static local routine, which reads FType and FVals
        // through it.
        SaveNestedVars saveFrame = new SaveNestedVars();
        saveFrame.self = this; // reference to uplevel frame

        TElASN1ConstrainedTag CTag = null;
        TElASN1SimpleTag STag = null;
        try {

            if (saveFrame.self.FOperation.fpcOrdinal() != 0) {
                STag = (TElASN1SimpleTag) Tag[0].getField(Tag[0].addField(false));
                STag.setTagId((byte) 10);

                // the written ENUMERATED value is the operation's ordinal minus one
                switch (saveFrame.self.FOperation.fpcOrdinal()) {
                    case 1:
                        SBASN1Tree.asn1WriteInteger(STag, 0);
                        break;
                    case 2:
                        SBASN1Tree.asn1WriteInteger(STag, 1);
                        break;
                    case 3:
                        SBASN1Tree.asn1WriteInteger(STag, 2);
                        break;
                }

                // CTag is wrapped in an array because saveAttribute takes its target by reference.
                CTag = (TElASN1ConstrainedTag) Tag[0].getField(Tag[0].addField(true));
                TElASN1ConstrainedTag [] tmp_CTag = new TElASN1ConstrainedTag [] {CTag};
                LocalSubs.saveAttribute(saveFrame, tmp_CTag);
                CTag = tmp_CTag[0];
            } else {
                TElASN1ConstrainedTag [] tmp_Tag = new TElASN1ConstrainedTag [] {Tag[0]};
                LocalSubs.saveAttribute(saveFrame, tmp_Tag);
                Tag[0] = tmp_Tag[0];
            }
        } catch (Exception __ex__) {
            if (!SBUtils.defaultExceptionHandler(__ex__)) {
                throw new EElLDAPSClientError(SBLDAPSCore.SB_LDAP_ERROR_INTERNAL, SBLDAPSCore.SInternalError, __ex__.getMessage());
            } else {
                throw __ex__;
            }
        }
    }

    public static final /* local */ class LocalSubs {
        /**
         * Appends an OCTET STRING (4) holding the type, then a SET (49) with one OCTET STRING per
         * value in list order; an empty list produces an empty SET.
         */
        public static /* local */ void saveAttribute(final SaveNestedVars __up, TElASN1ConstrainedTag[] Tag) { // level 1
            TElASN1ConstrainedTag CTag = null;
            TElASN1SimpleTag STag = null;
            TElASN1SimpleTag STag2 = null;
            int i = 0;
            STag = (TElASN1SimpleTag) Tag[0].getField(Tag[0].addField(false));
            STag.setTagId((byte) 4);
            STag.setContent(SBUtils.bytesOfString(__up.self.FType));
            CTag = (TElASN1ConstrainedTag) Tag[0].getField(Tag[0].addField(true));
            CTag.setTagId((byte) 49);
            {
                i = 0;
                int stop = __up.self.FVals.getCount() - 1;
                if (stop >= i) {
                    i--;
                    do {
                        i++;
                        STag2 = (TElASN1SimpleTag) CTag.getField(CTag.addField(false));
                        STag2.setTagId((byte) 4);
                        STag2.setContent(((TElLDAPAttributeValue) __up.self.FVals.getItem(i)).getValue());
                    } while (!(i == stop));
                }
            }
        }
    }  // end of local subroutines

    public TSBLDAPModifyOperation getOperation() {
        TSBLDAPModifyOperation result = TSBLDAPModifyOperation.moNone;
        result = FOperation;
        return result;
    }

    public boolean getBinary() {
        boolean result = false;
        result = FBinary;
        return result;
    }

    public String getType_() {
        String result = "";
        result = FType;
        return result;
    }

    public final int getCount() {
        int result = 0;
        result = getValuesCount();
        return result;
    }

    /**
     * Leaves FVals null; only the other two constructors create the value list.
     */
    public TElLDAPPartialAttribute() {
    }

    public static void fpc_init_typed_consts_helper() {
    }

}
