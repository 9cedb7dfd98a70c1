/*
 * Builds an LDAP request that carries a DN and a list of attributes, choosing between add and
 * modify from the first attribute's operation. After the parent writes the message ID, this
 * constructor appends a constrained operation element tagged with that code. The element holds an
 * OCTET STRING (tag 4) with the DN in UTF-8 and a SEQUENCE (tag 48) into which each attribute
 * saves itself, in array order.
 */
package ObnoRix.LDAP;

import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1CustomTag;
import ObnoRix.Base.TElASN1SimpleTag;

public class TElLDAPModifyMessage extends TElLDAPMessage
{
    
    public TElLDAPModifyMessage(int MessageID, String DN, TElLDAPPartialAttribute[] Attributes)
    {
        // operationCode is static so it can run inside the super call, the only place code may run
        // before the parent constructor.
        super(MessageID, operationCode(Attributes));
        TElASN1ConstrainedTag attrsTag = null;
        TElASN1ConstrainedTag dummyAttrTag = null;
        TElASN1SimpleTag dnTag = null;
        int i = 0;
        int stop = 0;
        try
        {
            FOpTag = (TElASN1ConstrainedTag)FRootTag.getField(FRootTag.addField(true));
            // getCode returns the code operationCode chose, cut to a byte for the tag.
            FOpTag.setTagId((byte)(getCode() & 0xff));
            dnTag = (TElASN1SimpleTag)((TElASN1ConstrainedTag)FOpTag).getField(((TElASN1ConstrainedTag)FOpTag).addField(false));
            dnTag.setTagId((byte)4);
            dnTag.setContent(SBStrUtils.strToUTF8(DN));
            attrsTag = (TElASN1ConstrainedTag)((TElASN1ConstrainedTag)FOpTag).getField(((TElASN1ConstrainedTag)FOpTag).addField(true));
            attrsTag.setTagId((byte)48);
            // A null or empty array leaves the attribute SEQUENCE empty.
            for (i = 0, stop = (Attributes != null ? Attributes.length : 0) - 1; (i <= stop); i++)
            {
                dummyAttrTag = (TElASN1ConstrainedTag)attrsTag.getField(attrsTag.addField(true));
                TElASN1ConstrainedTag[] attrTagRef = { dummyAttrTag };
                // Each attribute writes its own content into the constrained element just added
                // for it, receiving that element through a one-element array.
                Attributes[i].save(attrTagRef);
                dummyAttrTag = attrTagRef[0];
            }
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
    
    // Picks the request code: an add operation on the first attribute makes an ADD request, anything else a MODIFY
    private static int operationCode(TElLDAPPartialAttribute[]Attributes)
    {
        int Code = 0;
        Code = SBLDAPSCore.SB_LDAP_REQ_MODIFY;
        // A null or empty array keeps MODIFY. Otherwise a first attribute with operation ordinal 0
        // gives ADD and any other ordinal gives MODIFY; later attributes are not consulted.
        if ((Attributes != null ? Attributes.length : 0) != 0)
        {
            if (Attributes[0].getOperation().fpcOrdinal() != 0)
            {
                Code = SBLDAPSCore.SB_LDAP_REQ_MODIFY;
            }
            else
            {
                Code = SBLDAPSCore.SB_LDAP_REQ_ADD;
            }
        }
        return Code;
    }
    
    @Override public void Destroy()
    {
        super.Destroy();
    }
    
    public TElLDAPModifyMessage() {
        super();
    }
    
    public TElLDAPModifyMessage(int MessageID, int Code) {
        super(MessageID, Code);
    }

    public static void fpc_init_typed_consts_helper() {
	}

    /** 
     * This class is incapsulating LDAP MODIFY request control data
     */
    static {
        fpc_init_typed_consts_helper();
    }

}
