package ObnoRix.LDAP;

/**
 * moNone marks a plain attribute of an add request; the others are the modify operations add,
 * delete and replace, written as 0..2.
 */
public enum TSBLDAPModifyOperation
{
	moNone,
	moAdd,
	moDelete,
	moReplace;

	public int fpcOrdinal()
	{
		return ordinal();
	}
}
