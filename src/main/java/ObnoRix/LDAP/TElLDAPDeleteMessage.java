/*
 * Builds an LDAP delete request. The parent constructor starts the message with its ID, and this
 * constructor appends one primitive element tagged with the delete request code whose content is
 * the DN's bytes.
 */
package ObnoRix.LDAP;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElASN1CustomTag;
import ObnoRix.Base.TElASN1SimpleTag;

public class TElLDAPDeleteMessage extends TElLDAPMessage
{
    
    public TElLDAPDeleteMessage(int MessageID, String LDAPDN)
    {
        super(MessageID, SBLDAPSCore.SB_LDAP_REQ_DELETE);
        try
        {
            // A false argument to addField makes a primitive element, which is why the tag can be
            // cast to TElASN1SimpleTag.
            FOpTag = FRootTag.getField(FRootTag.addField(false));
            FOpTag.setTagId(SBLDAPSCore.SB_LDAP_REQ_DELETE);
            ((TElASN1SimpleTag)FOpTag).setContent(SBUtils.bytesOfString(LDAPDN));
        }
        catch (Exception $e)
        {
            // Failures the handler does not flag become an internal-error EElLDAPSClientError
            // carrying the original message; flagged ones propagate unchanged.
            if (!SBUtils.defaultExceptionHandler($e))
            {
                throw new EElLDAPSClientError(SBLDAPSCore.SB_LDAP_ERROR_INTERNAL, SBLDAPSCore.SInternalError, $e.getMessage());
            }
            throw $e;
        }
    }
    
    @Override public void Destroy()
    {
        super.Destroy();
    }
    
    public TElLDAPDeleteMessage() {
        super();
    }
    
    public TElLDAPDeleteMessage(int MessageID, int Code) {
        super(MessageID, Code);
    }

    public static void fpc_init_typed_consts_helper() {
	}

    /** 
     * This class is incapsulating LDAP DELETE request control data
     */
    static {
        fpc_init_typed_consts_helper();
    }

}
