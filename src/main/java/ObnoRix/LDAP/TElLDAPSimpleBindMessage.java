/*
 * Builds an LDAP simple bind request as an ASN.1 tree under the root tag inherited from
 * TElLDAPMessage. The constructor adds the bind operation tag and fills it with the protocol
 * version, the DN and the password. Any construction failure is rethrown: as an internal LDAP
 * client error when the default exception handler returns false, and as the original exception
 * otherwise.
 */
package ObnoRix.LDAP;

import ObnoRix.Base.SBASN1Tree;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1SimpleTag;

public class TElLDAPSimpleBindMessage extends TElLDAPMessage
{
	public TElLDAPSimpleBindMessage()
	{
	}

	public TElLDAPSimpleBindMessage(int MessageID, int Code)
	{
		super(MessageID, Code);
	}

	public TElLDAPSimpleBindMessage(int MessageID, String LDAPDN, String Password)
	{
		super(MessageID, SBLDAPSCore.SB_LDAP_REQ_BIND);
		TElASN1SimpleTag STag = null;
		try
		{
			// addField(true) makes the new field constructed so that it can be cast to
			// TElASN1ConstrainedTag; its children are then appended in the order the bind request
			// carries them: version, name, authentication.
			FOpTag = FRootTag.getField(FRootTag.addField(true));
			TElASN1ConstrainedTag tag = (TElASN1ConstrainedTag)FOpTag;
			tag.setTagId(SBLDAPSCore.SB_LDAP_REQ_BIND);
			// LDAP version -> 3
			STag = (TElASN1SimpleTag)tag.getField(tag.addField(false));
			STag.setTagId((byte)2);
			SBASN1Tree.asn1WriteInteger(STag, SBLDAPSCore.SB_LDAP_VERSION);
			// Distinguished name
			STag = (TElASN1SimpleTag)tag.getField(tag.addField(false));
			STag.setTagId((byte)4);
			STag.setContent(SBStrUtils.strToUTF8(LDAPDN));
			// simple authentication
			STag = (TElASN1SimpleTag)tag.getField(tag.addField(false));
			// 0x80 is the context-specific primitive tag 0, which selects the simple password
			// choice of the LDAP authentication field.
			STag.setTagId((byte)0x80);
			STag.setContent(SBStrUtils.strToUTF8(Password));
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
