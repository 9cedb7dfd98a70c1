/*
 * Decodes the LDAPResult part that LDAP responses share, reading it from an ASN.1 constrained tag:
 * a result code, matched DN, diagnostic message and an optional list of referral strings. The
 * decoding constructor fills every field once, the getters expose them, and getSuccess compares
 * the code with the success constant. Destroy releases the referral list, which stays null when no
 * referral was present.
 */
package ObnoRix.LDAP;

import ObnoRix.Base.SBASN1Tree;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1SimpleTag;
import ObnoRix.Base.TElStringList;

import org.freepascal.rtl.TObject;

public class TElLDAPResult extends TObject {
    int FResultCode;
    String FMatchedDN;
    String FDiagnosticMessage;
    /**
     * Stays null unless a referral tag was found; FHasReferal is true exactly when this list was
     * created.
     */
    TElStringList FReferal;
    boolean FHasReferal;

    static {
        fpc_init_typed_consts_helper();
    }

    public final boolean getSuccess() {
        boolean result = false;
        if (FResultCode != SBLDAPSCore.SB_LDAP_RESULT_SUCCESS) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    public TElLDAPResult(TElASN1ConstrainedTag[] Tag) {
        TElASN1ConstrainedTag CTag = null;
        TElASN1SimpleTag STag = null;
        int i = 0;
        // At least three children are required; with fewer, a wrong-message error is raised before
        // any field is read.
        if (Tag[0].getCount() >= 3) {
            FHasReferal = false;
            FReferal = null;

            try {
                // Fields 0 to 2 are positional and must be simple tags: an integer code, then two
                // byte strings turned into text.
                FResultCode = SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag) Tag[0].getField(0));
                FMatchedDN = SBUtils.stringOfBytes(((TElASN1SimpleTag) Tag[0].getField(1)).getContent());
                FDiagnosticMessage = SBUtils.stringOfBytes(((TElASN1SimpleTag) Tag[0].getField(2)).getContent());

                // A referral is read only when there are exactly four children and the fourth is
                // the constructed context tag [3] (-93 as a signed byte). With four children and
                // any other fourth tag, or with five or more children, no referral is read.
                if ((Tag[0].getCount() == 4) &&
                        (Tag[0].getField(3).checkType((byte) -93, true))) {
                    CTag = (TElASN1ConstrainedTag) Tag[0].getField(3);
                    FHasReferal = true;
                    FReferal = new TElStringList();

                    {
                        // Each referral child must be a simple tag; its content is added to the
                        // list in tag order.
                        i = 0;
                        int stop = CTag.getCount() - 1;
                        if (stop >= i) {
                            i--;
                            do {
                                i++;
                                STag = (TElASN1SimpleTag) CTag.getField(i);
                                FReferal.add(SBUtils.stringOfBytes(STag.getContent()));
                            } while (!(i == stop));
                        }
                    }
                }
            } catch (Exception __ex__) {
                // Non-handled exceptions, including bad casts on the positional fields, become an
                // internal LDAP error carrying the original message.
                if (!SBUtils.defaultExceptionHandler(__ex__)) {
                    throw new EElLDAPSClientError(SBLDAPSCore.SB_LDAP_ERROR_INTERNAL, SBLDAPSCore.SInternalError, __ex__.getMessage());
                } else {
                    throw __ex__;
                }
            }
        } else {
            throw new EElLDAPSClientError(SBLDAPSCore.SB_LDAP_ERROR_WRONG_MESSAGE, SBLDAPSCore.SWrongMessageError);
        }
    }

    @Override
    public void Destroy() {
        // freeAndNil receives the possibly null referral list and the field takes back the cleared
        // reference.
        Object [] referalRef = new Object [] {FReferal};
        SBUtils.freeAndNil(referalRef);
        FReferal = (TElStringList)(referalRef[0]);
        super.Destroy();
    }

    public int getResultCode() {
        int result = 0;
        result = FResultCode;
        return result;
    }

    public String getMatchedDN() {
        String result = "";
        result = FMatchedDN;
        return result;
    }

    public String getDiagnosticMessage() {
        String result = "";
        result = FDiagnosticMessage;
        return result;
    }

    public TElStringList getReferal() {
        TElStringList result = null;
        result = FReferal;
        return result;
    }

    public boolean getHasReferal() {
        boolean result = false;
        result = FHasReferal;
        return result;
    }

    /**
     * Leaves every field at its default, so FReferal is null and the result code is 0.
     */
    public TElLDAPResult() {
    }

    public static void fpc_init_typed_consts_helper() {
    }

}
