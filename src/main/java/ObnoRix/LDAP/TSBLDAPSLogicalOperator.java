package ObnoRix.LDAP;

/**
 * Operator joining the conditions of a TElLDAPSSearchFilter: AND ("&") or OR ("|").
 */
public enum TSBLDAPSLogicalOperator
{
	loAnd,
	loOr;

	public int fpcOrdinal()
	{
		return ordinal();
	}
}
