// Stand-in for the base library's general name kinds, written from its callers in this project.
package ObnoRix.Base;

/**
 * Kinds of an X.509 general name; the LDAP code reads ordinal 2 as a directory name and 4 as a
 * URI.
 */
public enum TSBGeneralName
{
	gnRFC822Name,
	gnDNSName,
	gnDirectoryName,
	gnEdiPartyName,
	gnUniformResourceIdentifier,
	gnIPAddress,
	gnRegisteredID,
	gnOtherName;

	public int fpcOrdinal()
	{
		return ordinal();
	}
}
