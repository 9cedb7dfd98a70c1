/*
 * Checks that the LDAP client's add, modify, remove and unbind calls are refused by the licence
 * check. It then sends the same requests as raw messages through LDAPTestServer.exchange and
 * checks the replies and the embedded server's directory. Each test connects its own client and
 * destroys it at the end.
 */
package ObnoRix.LDAP;

import static org.junit.jupiter.api.Assertions.*;

import ObnoRix.Base.EElLicenseError;

import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.LDAPException;

import org.junit.jupiter.api.Test;

class UpdateTest extends LDAPTestServer
{
	/**
	 * Asserts that exactly one reply came back and reads its result code; a reply that is not a
	 * TElLDAPResultMessage fails the cast.
	 */
	static int resultCode(TElLDAPResponse Resp)
	{
		assertEquals(1, Resp.getCount());
		return ((TElLDAPResultMessage)Resp.getMessage(0)).getResultCode();
	}

	@Test
	void addCreatesTheEntryOnceBehindTheCheck() throws LDAPException
	{
		String dn = "cn=Carol White," + LDAPTestServer.BASE;
		TElLDAPPartialAttribute[] attrs = {
			SBLDAPSCore.attrFromString("objectClass", "person", TSBLDAPModifyOperation.moNone),
			SBLDAPSCore.attrFromString("cn", "Carol White", TSBLDAPModifyOperation.moNone),
			SBLDAPSCore.attrFromBuffer("sn", "White".getBytes(), TSBLDAPModifyOperation.moNone) };
		TElLDAPSClient client = connect();
		// The refused call must leave nothing on the server, since the raw request below still
		// succeeds with 0.
		assertThrows(EElLicenseError.class, () -> client.add(dn, attrs));

		assertEquals(0, resultCode(LDAPTestServer.exchange(client, new TElLDAPModifyMessage(1, dn, attrs))));
		assertEquals("White", server.getEntry(dn).getAttributeValue("sn"));
		// Repeating the request with message id 2 must fail with 68, the LDAP code for an entry
		// that already exists.
		assertEquals(68, resultCode(LDAPTestServer.exchange(client, new TElLDAPModifyMessage(2, dn, attrs))));
		client.Destroy();
	}

	@Test
	void modifyAddsDeletesAndReplacesBehindTheCheck() throws LDAPException
	{
		String dn = "cn=Bob Jones," + LDAPTestServer.BASE;
		TElLDAPPartialAttribute[] attrs = {
			SBLDAPSCore.attrFromString("telephoneNumber", "555-0199", TSBLDAPModifyOperation.moAdd),
			SBLDAPSCore.attrFromString("mail", "bob@example.com", TSBLDAPModifyOperation.moDelete),
			SBLDAPSCore.attrFromString("sn", "Jonas", TSBLDAPModifyOperation.moReplace) };
		TElLDAPSClient client = connect();
		assertThrows(EElLicenseError.class, () -> client.modify(dn, attrs));

		// Success needs the entry to exist in the server's seeded data. Afterwards moDelete has
		// removed every mail value, and moReplace has left sn with only the new value.
		assertEquals(0, resultCode(LDAPTestServer.exchange(client, new TElLDAPModifyMessage(1, dn, attrs))));
		Entry entry = server.getEntry(dn);
		assertEquals("555-0199", entry.getAttributeValue("telephoneNumber"));
		assertFalse(entry.hasAttribute("mail"));
		assertArrayEquals(new String[]{ "Jonas" }, entry.getAttributeValues("sn"));
		client.Destroy();
	}

	@Test
	void deleteRemovesTheEntryAndMissingOnesGive32() throws LDAPException
	{
		String dn = "cn=admin," + LDAPTestServer.BASE;
		TElLDAPSClient client = connect();
		assertThrows(EElLicenseError.class, () -> client.remove(dn));

		TElLDAPResponse resp = LDAPTestServer.exchange(client, new TElLDAPDeleteMessage(1, dn));
		assertEquals(107, resp.getMessage(0).getCode());
		assertEquals(0, resultCode(resp));
		assertNull(server.getEntry(dn));
		// A second delete of the now-missing entry gives 32, the LDAP noSuchObject code.
		assertEquals(32, resultCode(LDAPTestServer.exchange(client, new TElLDAPDeleteMessage(2, dn))));
		client.Destroy();
	}

	@Test
	void unbindSendsOnAConnectedClientAndTheServerCloses()
	{
		TElLDAPSClient idle = new TElLDAPSClient();
		// On a client that never connected, unbind returns without the licence error.
		idle.unbind();
		assertFalse(idle.getActive());

		TElLDAPSClient client = connect();
		assertThrows(EElLicenseError.class, client::unbind);
		// The refused unbind leaves the connection open, so the raw unbind below still reaches the
		// server.
		assertTrue(client.getActive());

		TElLDAPResponse resp = LDAPTestServer.exchange(client, new TElLDAPUnbindMessage(1));
		// LDAP sends no reply to an unbind. The client then finds nothing to read during the
		// canReceive wait and is inactive once the server has closed.
		assertEquals(0, resp.getCount());
		assertFalse(client.canReceive(2000));
		assertFalse(client.getActive());
		client.Destroy();
	}
}
