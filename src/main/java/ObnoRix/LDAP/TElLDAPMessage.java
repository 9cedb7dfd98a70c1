/*
 * Holds an LDAP protocol message as an ASN.1 tree under FRootTag. The (MessageID, Code)
 * constructor makes FRootTag itself a SEQUENCE (tag 48) whose first child is the ID as an INTEGER
 * (tag 2), and subclasses then append the operation element and set FOpTag. For incoming data,
 * loadFromBuffer parses bytes into FRootTag, so it becomes a container whose single child is the
 * message SEQUENCE, and doLoad checks that shape and reads the ID and operation code back out.
 * saveToBuffer serializes the tree, and Destroy frees it.
 */
package ObnoRix.LDAP;

import ObnoRix.Base.SBASN1Tree;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1CustomTag;
import ObnoRix.Base.TElASN1SimpleTag;

import org.freepascal.rtl.TObject;

public class TElLDAPMessage extends TObject
{
    protected int FMessageID;
    /**
     * Stays -1 from the no-argument constructor until doLoad sets it. After loading it is the
     * operation tag masked to 0..255; otherwise it is the code given to the constructor.
     */
    protected int FCode;
    protected TElASN1ConstrainedTag FRootTag;
    /**
     * The operation element. It is null until a subclass constructor or doLoad sets it.
     */
    protected TElASN1CustomTag FOpTag;
    
    /**
     * Only the first element of Buf is parsed. A parse failure raises a wrong-message error, and
     * doLoad is not run.
     */
    protected final void loadFromBuffer(byte[][] Buf, int StartIndex, int Size)
    {
        if (!FRootTag.loadFromBuffer(Buf[0], StartIndex, Size))
        {
            throw new EElLDAPSClientError(SBLDAPSCore.SB_LDAP_ERROR_WRONG_MESSAGE, SBLDAPSCore.SWrongMessageError);
        }
        doLoad();
    }
    
    final void doLoad()
    {
        TElASN1ConstrainedTag CTag = null;
        TElASN1SimpleTag STag = null;
        try
        {
            // Needs exactly one top-level element, and it must be a constrained SEQUENCE (tag 48);
            // for example, a buffer holding two concatenated messages fails here.
            if ((FRootTag.getCount() != 1) || !(FRootTag.getField(0).checkType((byte)48, true)))
            {
                throw new EElLDAPSClientError(SBLDAPSCore.SB_LDAP_ERROR_WRONG_MESSAGE, SBLDAPSCore.SWrongMessageError);
            }
            CTag = (TElASN1ConstrainedTag)FRootTag.getField(0);
            // A message holds the ID, the operation and an optional controls element
            if ((CTag.getCount() < 2) || (CTag.getCount() > 3))
            {
                throw new EElLDAPSClientError(SBLDAPSCore.SB_LDAP_ERROR_WRONG_MESSAGE, SBLDAPSCore.SWrongMessageError);
            }
            STag = (TElASN1SimpleTag)CTag.getField(0);
            FOpTag = (TElASN1CustomTag)CTag.getField(1);
            if ((STag == null) || (FOpTag == null))
            {
                throw new EElLDAPSClientError(SBLDAPSCore.SB_LDAP_ERROR_WRONG_MESSAGE, SBLDAPSCore.SWrongMessageError);
            }
            // Reads the ID from the first child and the code from the second; an optional third
            // child is accepted but not read.
            FMessageID = SBASN1Tree.asn1ReadInteger(STag);
            // The mask gives the unsigned code even when the tag id is a negative byte; for
            // example, -127 becomes 129.
            FCode = FOpTag.getTagId() & 0xff;
        }
        catch (Exception $e)
        {
            if (!SBUtils.defaultExceptionHandler($e))
            {
                throw new EElLDAPSClientError(SBLDAPSCore.SB_LDAP_ERROR_INTERNAL, SBLDAPSCore.SInternalError, $e.getMessage());
            }
            throw $e;
        }
    }
    
    /**
     * Leaves FCode at -1 and FOpTag null until loadFromBuffer fills them.
     */
    public TElLDAPMessage()
    {
        super();
        try
        {
            FMessageID = 0;
            FCode = -1;
            FRootTag = TElASN1ConstrainedTag.createInstance();
        }
        catch (Exception $e)
        {
            if (!SBUtils.defaultExceptionHandler($e))
            {
                throw new EElLDAPSClientError(SBLDAPSCore.SB_LDAP_ERROR_INTERNAL, SBLDAPSCore.SInternalError, $e.getMessage());
            }
            throw $e;
        }
    }
    
    public TElLDAPMessage(int MessageID, int Code)
    {
        super();
        TElASN1SimpleTag STag = null;
        try
        {
            FRootTag = TElASN1ConstrainedTag.createInstance();
            FRootTag.setTagId((byte)48);
            // A false argument to addField adds a primitive element, which holds the message ID.
            STag = (TElASN1SimpleTag)FRootTag.getField(FRootTag.addField(false));
            STag.setTagId((byte)2);
            SBASN1Tree.asn1WriteInteger(STag, MessageID);
            FMessageID = MessageID;
            FCode = Code;
        }
        catch (Exception $e)
        {
            if (!SBUtils.defaultExceptionHandler($e))
            {
                throw new EElLDAPSClientError(SBLDAPSCore.SB_LDAP_ERROR_INTERNAL, SBLDAPSCore.SInternalError, $e.getMessage());
            }
            throw $e;
        }
    }
    
    @Override public void Destroy()
    {
        Object[] rootTagRef = { FRootTag };
        SBUtils.freeAndNil(rootTagRef);
        FRootTag = (TElASN1ConstrainedTag) rootTagRef[0];
        super.Destroy();
    }
    
    /**
     * Serializes the whole tree as it stands. Failures the handler does not flag become an
     * internal-error EElLDAPSClientError carrying the original message.
     */
    public final void saveToBuffer(byte[][] Buf, int StartIndex, int[] Size)
    {
        try
        {
            FRootTag.saveToBuffer(Buf, StartIndex, Size);
        }
        catch (Exception $e)
        {
            if (!SBUtils.defaultExceptionHandler($e))
            {
                throw new EElLDAPSClientError(SBLDAPSCore.SB_LDAP_ERROR_INTERNAL, SBLDAPSCore.SInternalError, $e.getMessage());
            }
            throw $e;
        }
    }
    
    public int getCode()
    {
        int result = 0;
        result = FCode;
        return result;
    }
    
    public int getID()
    {
        int result = 0;
        result = FMessageID;
        return result;
    }

    public static void fpc_init_typed_consts_helper() {
	}

    static {
        fpc_init_typed_consts_helper();
    }

}
