/*
 * Builds an LDAP unbind request by adding one primitive operation tag, with the unbind tag id and
 * no content, under the inherited root tag. Construction failures are rethrown in the same way as
 * for the bind message: wrapped when the default handler returns false, and unchanged otherwise.
 */
package ObnoRix.LDAP;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElASN1SimpleTag;

public class TElLDAPUnbindMessage extends TElLDAPMessage
{
	public TElLDAPUnbindMessage()
	{
	}

	public TElLDAPUnbindMessage(int MessageID, int Code)
	{
		super(MessageID, Code);
	}

	public TElLDAPUnbindMessage(int MessageID)
	{
		super(MessageID, SBLDAPSCore.SB_LDAP_REQ_UNBIND);
		try
		{
			FOpTag = FRootTag.getField(FRootTag.addField(false));
			FOpTag.setTagId(SBLDAPSCore.SB_LDAP_REQ_UNBIND);
		}
		catch (Exception E)
		{
			if (!SBUtils.defaultExceptionHandler(E))
				throw new EElLDAPSClientError(SBLDAPSCore.SB_LDAP_ERROR_INTERNAL, SBLDAPSCore.SInternalError, E.getMessage());
			else
				throw E;
		}
	}

	@Override
	public void Destroy()
	{
		super.Destroy();
	}

	static
	{
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper()
	{
	}
}
