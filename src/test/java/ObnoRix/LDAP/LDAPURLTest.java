/*
 * Parses LDAP URLs into host, port, DN, attribute list, scope, filter and extensions. A URL that
 * leaves parts out falls back to defaults, and an unknown scope or scheme fails with error code
 * 84.
 */
package ObnoRix.LDAP;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class LDAPURLTest
{
	/**
	 * Copies the URL's attribute list into an array so it can be compared whole.
	 */
	static String[] attributes(TElLDAPURL Url)
	{
		String[] result = new String[Url.getAttributes().getCount()];
		for (int i = 0; i < result.length; i++)
			result[i] = Url.getAttributes().getString(i);
		return result;
	}

	@Test
	void allPartsAreParsed()
	{
		// %20 is decoded in the DN, "cn, sn " is split and trimmed, the bare filter gains
		// parentheses, and the extension is kept as written, including its "!".
		TElLDAPURL url = new TElLDAPURL("ldap://ldap.example.com:1389/ou=A%20B,dc=example,dc=com?cn, sn ?one?sn=Smith?!x-ext=1");
		assertEquals("ldap.example.com", url.getHost());
		assertEquals(1389, url.getPort());
		assertEquals("ou=A B,dc=example,dc=com", url.getDN());
		assertArrayEquals(new String[]{ "cn", "sn" }, attributes(url));
		assertEquals(TSBLDAPScope.scOneLevel, url.getScope());
		assertEquals("(sn=Smith)", url.getFilter());
		assertEquals("!x-ext=1", url.getExtensions());
	}

	@Test
	void missingPartsTakeTheirDefaults()
	{
		// The scheme matches in upper case. Without a port, attribute list, scope or filter, the
		// parser gives 389, certificateRevocationList, base scope and an empty filter.
		TElLDAPURL url = new TElLDAPURL("LDAP://ldap.example.com/cn=CA,dc=example,dc=com");
		assertEquals(389, url.getPort());
		assertArrayEquals(new String[]{ "certificateRevocationList" }, attributes(url));
		assertEquals(TSBLDAPScope.scBase, url.getScope());
		assertEquals("", url.getFilter());
		assertEquals("", url.getExtensions());
		assertEquals(TSBLDAPScope.scSubTree, new TElLDAPURL("ldap://h/o=x??sub?(cn=a)").getScope());
		assertEquals("(cn=a)", new TElLDAPURL("ldap://h/o=x??base?(cn=a)").getFilter());
	}

	@Test
	void unknownScopeOrSchemeGives84()
	{
		// Only the short names base, one and sub are scopes, so "subtree" is refused just as the
		// http scheme is.
		assertEquals(84, assertThrows(EElLDAPSClientError.class, () -> new TElLDAPURL("ldap://h/o=x??subtree")).getErrorCode());
		assertEquals(84, assertThrows(EElLDAPSClientError.class, () -> new TElLDAPURL("http://h/o=x")).getErrorCode());
	}
}
