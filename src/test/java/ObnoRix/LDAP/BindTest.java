/*
 * Checks that bind, both simple and SASL PLAIN, throws EElLicenseError only after connecting. The
 * same bind message is then sent through LDAPTestServer.exchange on the still-open connection to
 * show the server's answer. Each case also sends a deliberately wrong credential and expects
 * result code 49, the standard LDAP invalidCredentials.
 */
package ObnoRix.LDAP;

import static org.junit.jupiter.api.Assertions.*;

import ObnoRix.Base.EElLicenseError;
import ObnoRix.Base.SBSASL;
import ObnoRix.Base.TElSASLClient;

import org.junit.jupiter.api.Test;

class BindTest extends LDAPTestServer
{
	@Test
	void simpleBindIsRefusedAfterConnectingThenAnsweredBehindTheCheck()
	{
		TElLDAPSClient client = client();
		client.setLDAPDN("cn=admin," + LDAPTestServer.BASE);
		client.setPassword("secret");
		// bind fails on the licence check, but getActive stays true, so the connection it opened
		// is reused by exchange below.
		assertThrows(EElLicenseError.class, client::bind);
		assertTrue(client.getActive());

		TElLDAPResponse ok = LDAPTestServer.exchange(client, new TElLDAPSimpleBindMessage(1, "cn=admin," + LDAPTestServer.BASE, "secret"));
		assertEquals(1, ok.getCount());
		TElLDAPBindResponseMessage bind = (TElLDAPBindResponseMessage)ok.getMessage(0);
		assertTrue(bind.getSuccess());
		// The response carries the message ID of the request it answers, here 1.
		assertEquals(1, bind.getID());

		TElLDAPResponse wrong = LDAPTestServer.exchange(client, new TElLDAPSimpleBindMessage(2, "cn=admin," + LDAPTestServer.BASE, "wrong"));
		assertEquals(49, ((TElLDAPBindResponseMessage)wrong.getMessage(0)).getResultCode());
		client.Destroy();
	}

	@Test
	void saslBindIsRefusedThenPlainBindsBehindTheCheck()
	{
		TElLDAPSClient client = connect();
		client.setAuthType(TSBLDAPAuthenticationType.autSASL);
		client.setSASLMechanism("PLAIN");
		client.setLDAPDN("dn:cn=admin," + LDAPTestServer.BASE);
		client.setPassword("secret");
		assertThrows(EElLicenseError.class, client::bind);

		TElSASLClient sasl = SBSASL.createSASLClient("PLAIN");
		sasl.setValue("UserName", "dn:cn=admin," + LDAPTestServer.BASE);
		sasl.setValue("Password", "secret");
		// processChallenge writes its reply into initial[0]; an empty challenge makes PLAIN
		// produce its initial response from the values set above.
		byte[][] initial = new byte[1][];
		sasl.processChallenge(new byte[0], initial);
		TElLDAPResponse resp = LDAPTestServer.exchange(client,
			new TElLDAPSASLBindMessage(3, "", "", "PLAIN", initial[0], initial[0].length));
		assertTrue(((TElLDAPBindResponseMessage)resp.getMessage(0)).getSuccess(), ((TElLDAPBindResponseMessage)resp.getMessage(0)).getResultCode() + " " + ((TElLDAPBindResponseMessage)resp.getMessage(0)).getDiagnosticMessage());

		// Flipping the lowest bit of the last byte changes the final password character, so the
		// server must refuse the bind.
		initial[0][initial[0].length - 1] ^= 1;
		resp = LDAPTestServer.exchange(client,
			new TElLDAPSASLBindMessage(4, "", "", "PLAIN", initial[0], initial[0].length));
		assertEquals(49, ((TElLDAPBindResponseMessage)resp.getMessage(0)).getResultCode());
		client.Destroy();
	}
}
