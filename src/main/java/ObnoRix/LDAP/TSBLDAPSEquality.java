package ObnoRix.LDAP;

/**
 * Comparison of one TElLDAPSSearchFilter condition, in the order addCondition reads them.
 */
public enum TSBLDAPSEquality
{
	eqEqual,
	eqNotEqual,
	eqPresent,
	eqContains,
	eqNotContains,
	eqLessOrEqual,
	eqGreaterOrEqual,
	eqApproximatelyEqual;

	public int fpcOrdinal()
	{
		return ordinal();
	}
}
