package ObnoRix.LDAP;

/**
 * Search scope; the ordinal is the value written into a search request.
 */
public enum TSBLDAPScope
{
	scBase,
	scOneLevel,
	scSubTree;

	public int fpcOrdinal()
	{
		return ordinal();
	}
}
