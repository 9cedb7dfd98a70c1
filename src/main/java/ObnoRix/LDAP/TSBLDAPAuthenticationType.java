package ObnoRix.LDAP;

/**
 * How TElLDAPSClient.bind authenticates: a simple bind or a SASL bind.
 */
public enum TSBLDAPAuthenticationType
{
	autSimple,
	autSASL;

	public int fpcOrdinal()
	{
		return ordinal();
	}
}
