/*
 * Checks how the client reads replies off the wire. Header length decoding is tested in short and
 * long form, an entry too large for one read is taken in full, and search references and referral
 * results are decoded. A raw peer replays fixed bytes to show that an unknown operation and an
 * element overrunning its message end in error codes 83 and 82.
 */
package ObnoRix.LDAP;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;

import org.junit.jupiter.api.Test;

class ResponseDecodingTest extends LDAPTestServer
{
	/**
	 * A client connected to a peer that answers with the given bytes and stays open.
	 */
	static TElLDAPSClient replaying(byte[] Reply) throws IOException
	{
		// Port 0 lets the system choose a free loopback port, and a backlog of 1 suffices because
		// only this client connects.
		ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Thread peer = new Thread(() -> {
			// Try-with-resources closes both the socket and the listener after the single accepted
			// connection.
			try (ServerSocket s = listener; Socket socket = s.accept())
			{
				OutputStream out = socket.getOutputStream();
				out.write(Reply);
				out.flush();
				// Blocking on a read keeps the connection open until the client closes it, so the
				// client sees the reply rather than an end of stream.
				socket.getInputStream().read();
			}
			catch (IOException e)
			{
				// This is thrown on the peer thread, not in the test; daemon status keeps that
				// thread from holding the JVM open.
				throw new UncheckedIOException(e);
			}
		});
		peer.setDaemon(true);
		peer.start();
		TElLDAPSClient client = new TElLDAPSClient();
		client.setAddress("127.0.0.1");
		client.setPort(listener.getLocalPort());
		client.open();
		return client;
	}

	static int errorOf(byte[] Reply) throws IOException
	{
		TElLDAPSClient client = replaying(Reply);
		EElLDAPSClientError e = assertThrows(EElLDAPSClientError.class,
			() -> client.getResponse(new TElLDAPResponse[]{ new TElLDAPResponse() }));
		client.Destroy();
		return e.getErrorCode();
	}

	@Test
	void headerLengthsInShortAndLongForm()
	{
		byte[][] shortForm = { { 0x30, 0x05 } };
		// In short form, 0x05 is the content length itself: one length octet, and 5 plus the two
		// header bytes gives 7.
		assertEquals(1, SBLDAPSCore.getMessageLenSize(shortForm, 2));
		assertEquals(7, SBLDAPSCore.getMessageLen(shortForm, 2));
		byte[][] oneOctet = { { 0x30, (byte)0x81, (byte)0xC8 } };
		assertEquals(2, SBLDAPSCore.getMessageLenSize(oneOctet, 3));
		// 0x81 announces one length octet: 0xC8 is 200, plus 3 header bytes gives 203.
		assertEquals(203, SBLDAPSCore.getMessageLen(oneOctet, 3));
		byte[][] fourOctets = { { 0x30, (byte)0x84, 0, 1, 0, 0 } };
		assertEquals(5, SBLDAPSCore.getMessageLenSize(fourOctets, 6));
		// 0x84 announces four length octets 00 01 00 00, so 65536 plus 6 header bytes.
		assertEquals(0x10000 + 6, SBLDAPSCore.getMessageLen(fourOctets, 6));
		// The type is the tag after the 3-byte message ID, here 0x61, a bind response.
		assertEquals(0x61, SBLDAPSCore.getMessageType(new byte[][]{ { 0x30, 0x0C, 0x02, 0x01, 0x05, 0x61 } }, 6));

		// A length in more than four octets is refused with 82, and so is a header that does not
		// open with the SEQUENCE tag 0x30.
		assertEquals(82, assertThrows(EElLDAPSClientError.class,
			() -> SBLDAPSCore.getMessageLen(new byte[][]{ { 0x30, (byte)0x85, 1, 1, 1, 1 } }, 6)).getErrorCode());
		assertEquals(82, assertThrows(EElLDAPSClientError.class,
			() -> SBLDAPSCore.getMessageLenSize(new byte[][]{ { 0x31, 0x05 } }, 2)).getErrorCode());
	}

	@Test
	void longEntryIsReadWhole() throws Exception
	{
		String dn = "cn=Alice Smith," + LDAPTestServer.BASE;
		// 70000 characters exceed 65535, so the entry needs a multi-octet length and more than one
		// read of the socket.
		String description = "x".repeat(70000);
		server.modify(dn, new Modification(ModificationType.REPLACE, "description", description));
		TElLDAPSClient client = connect();
		TElLDAPResponse resp = LDAPTestServer.exchange(client,
			new TElLDAPSearchMessage(1, dn, TSBLDAPScope.scBase, "", new String[]{ "description" }, false));
		TElLDAPSearchEntryMessage entry = SearchTest.onlyEntry(resp);
		assertEquals(description, entry.getAttributeByType("description").getValue(0).toString());
		client.Destroy();
	}

	@Test
	void searchReferenceAndReferralResult()
	{
		TElLDAPSClient client = connect();
		// A one-level search of the base returns the referral entry as a reference whose URI is
		// checked below.
		TElLDAPResponse resp = LDAPTestServer.exchange(client,
			new TElLDAPSearchMessage(1, LDAPTestServer.BASE, TSBLDAPScope.scOneLevel, "(objectClass=*)", null, false));
		TElLDAPSearchReferenceMessage reference = null;
		for (int i = 0; i < resp.getCount(); i++)
			if (resp.getMessage(i) instanceof TElLDAPSearchReferenceMessage)
				reference = (TElLDAPSearchReferenceMessage)resp.getMessage(i);
		assertEquals("ldap://other.example.com/ou=remote,dc=example,dc=com", reference.getURIs().getString(0));

		resp = LDAPTestServer.exchange(client,
			new TElLDAPSearchMessage(2, "cn=x,ou=remote," + LDAPTestServer.BASE, TSBLDAPScope.scBase, "", null, false));
		TElLDAPResultMessage result = (TElLDAPResultMessage)resp.getMessage(0);
		// A base search under the referral entry ends in result code 10, the standard referral
		// code, with the server's URL for the named DN.
		assertEquals(10, result.getResultCode());
		assertTrue(result.getHasReferal());
		assertTrue(result.getReferal().getString(0).startsWith("ldap://other.example.com:389/cn=x,ou=remote,"));
		client.Destroy();
	}

	@Test
	void unknownOperationGives83AndMalformedContent82() throws IOException
	{
		// a compare response, which the client does not read
		assertEquals(83, errorOf(new byte[]{ 0x30, 0x0C, 0x02, 0x01, 0x01, 0x6F, 0x07, 0x0A, 0x01, 0x06, 0x04, 0x00, 0x04, 0x00 }));
		// a bind response whose element runs past the message
		assertEquals(82, errorOf(new byte[]{ 0x30, 0x07, 0x02, 0x01, 0x01, 0x61, 0x05, 0x0A, 0x01 }));
	}
}
