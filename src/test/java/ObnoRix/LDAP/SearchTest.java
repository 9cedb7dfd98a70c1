/*
 * Runs searches built from a filter string, a filter object, the client's properties, a custom
 * filter event and an ldap URL. The client's own search methods throw EElLicenseError, and the
 * test checks that refusal happens after connecting. The same request is then sent through
 * LDAPTestServer.exchange or send, and onlyEntry picks the single entry the server returns.
 */
package ObnoRix.LDAP;

import static org.junit.jupiter.api.Assertions.*;

import ObnoRix.Base.EElLicenseError;
import ObnoRix.Base.TElASN1ConstrainedTag;

import org.freepascal.rtl.TObject;
import org.junit.jupiter.api.Test;

class SearchTest extends LDAPTestServer
{
	/**
	 * The one entry of a reply that ends in a successful search result; a subtree search of the
	 * base also brings the referral's reference.
	 */
	static TElLDAPSearchEntryMessage onlyEntry(TElLDAPResponse Resp)
	{
		// The last message must be the search-done response, code 101, and it must report success.
		TElLDAPResultMessage done = (TElLDAPResultMessage)Resp.getMessage(Resp.getCount() - 1);
		assertEquals(101, done.getCode());
		assertTrue(done.getSuccess());
		TElLDAPSearchEntryMessage entry = null;
		// Messages before the last are scanned for entries, code 100. References are skipped, and
		// assertNull fails if a second entry appears.
		for (int i = 0; i < Resp.getCount() - 1; i++)
			if (Resp.getMessage(i).getCode() == 100)
			{
				assertNull(entry);
				entry = (TElLDAPSearchEntryMessage)Resp.getMessage(i);
			}
		return entry;
	}

	@Test
	void filterStringFindsTheEntryBehindTheCheck()
	{
		TElLDAPSClient client = connect();
		// The licence check refuses the search only after the client is connected, so the same
		// connection carries the exchange below.
		assertThrows(EElLicenseError.class, () -> client.search(LDAPTestServer.BASE, TSBLDAPScope.scSubTree, "(sn=Smith)", null, false));

		TElLDAPSearchEntryMessage entry = onlyEntry(LDAPTestServer.exchange(client,
			new TElLDAPSearchMessage(1, LDAPTestServer.BASE, TSBLDAPScope.scSubTree, "(&(objectClass=inetOrgPerson)(mail=alice@*))", null, false)));
		assertEquals("cn=Alice Smith,dc=example,dc=com", entry.getObjectName());
		assertEquals("Smith", entry.getAttributeByType("SN").getValue(0).toString());
		assertEquals("555-0101", entry.getAttributeByType("telephoneNumber").getValue(0).toString());
		client.Destroy();
	}

	@Test
	void filterObjectFindsTheSameEntry()
	{
		TElLDAPSClient client = connect();
		TElLDAPSSearchFilter filter = new TElLDAPSSearchFilter(TSBLDAPSLogicalOperator.loAnd, "sn", TSBLDAPSEquality.eqEqual, "Smith");
		filter.addCondition(TSBLDAPSLogicalOperator.loAnd, "mail", TSBLDAPSEquality.eqPresent, "");
		assertThrows(EElLicenseError.class, () -> client.search(LDAPTestServer.BASE, TSBLDAPScope.scSubTree, filter, null, false));

		TElLDAPSearchEntryMessage entry = onlyEntry(LDAPTestServer.exchange(client,
			new TElLDAPSearchMessage(1, LDAPTestServer.BASE, TSBLDAPScope.scSubTree, filter.toString(), null, false)));
		assertEquals("cn=Alice Smith,dc=example,dc=com", entry.getObjectName());
		client.Destroy();
	}

	@Test
	void escapedFilterValueMatchesTheLiteralCharacter()
	{
		TElLDAPSClient client = connect();
		TElLDAPSSearchFilter filter = new TElLDAPSSearchFilter(TSBLDAPSLogicalOperator.loAnd, "cn", TSBLDAPSEquality.eqEqual, "a*b");
		TElLDAPSearchEntryMessage entry = onlyEntry(LDAPTestServer.exchange(client,
			new TElLDAPSearchMessage(1, LDAPTestServer.BASE, TSBLDAPScope.scSubTree, filter.toString(), null, false)));
		assertEquals("cn=a*b,dc=example,dc=com", entry.getObjectName());
		client.Destroy();
	}

	@Test
	void attributePropertyLimitsTheAttributesReturned()
	{
		TElLDAPSClient client = connect();
		client.setBaseDN("cn=Alice Smith," + LDAPTestServer.BASE);
		// The attribute string "cn, mail " is split and trimmed into FAttrsList, and the entry
		// comes back with just those two attributes.
		client.setAttributes("cn, mail ");
		assertThrows(EElLicenseError.class, client::search);

		// What search() builds from the properties before it sends.
		String[] attrs = new String[client.FAttrsList.getCount()];
		for (int i = 0; i < attrs.length; i++)
			attrs[i] = client.FAttrsList.getString(i);
		TElLDAPSearchEntryMessage entry = onlyEntry(LDAPTestServer.exchange(client,
			new TElLDAPSearchMessage(1, client.getBaseDN(), client.getScope(), client.getFilter(), attrs, client.getAttributesOnly())));
		assertEquals(2, entry.getCount());
		assertEquals("Alice Smith", entry.getAttributeByType("cn").getValue(0).toString());
		assertEquals("alice@example.com", entry.getAttributeByType("mail").getValue(0).toString());
		client.Destroy();
	}

	@Test
	void customFilterEventFillsTheFilterTheServerMatches()
	{
		TElLDAPSClient client = connect();
		// Arrays let the anonymous callback record its arguments and the encoded request, since
		// captured locals must be effectively final.
		Object[] seen = new Object[3];
		byte[][] request = new byte[1][];
		client.setOnCustomSearchFilter(new TSBLDAPCustomSearchFilterEvent(new TSBLDAPCustomSearchFilterEvent.Callback()
		{
			public void tsbldapCustomSearchFilterEventCallback(TObject Sender, TElLDAPSearchMessage Msg, TElASN1ConstrainedTag FilterTag)
			{
				seen[0] = Sender;
				seen[1] = Msg;
				seen[2] = FilterTag;
				// putFilterList replaces the contents of the tag the message holds, so serialising
				// Msg afterwards gives a request that filters on (sn=Jones).
				SBLDAPSCore.putFilterList(new TElASN1ConstrainedTag[]{ FilterTag }, "(sn=Jones)");
				int[] size = new int[1];
				request[0] = new byte[0];
				// The first call with an empty buffer reports the needed size in size[0]; the
				// second call writes into a buffer of that size.
				Msg.saveToBuffer(request, 0, size);
				request[0] = new byte[size[0]];
				Msg.saveToBuffer(request, 0, size);
			}
		}));
		// The event fires before the licence check refuses the search, so seen and request are
		// already filled when the exception arrives.
		assertThrows(EElLicenseError.class, () -> client.search(LDAPTestServer.BASE, TSBLDAPScope.scSubTree, new String[]{ "cn" }, false));
		assertSame(client, seen[0]);
		// The tag passed to the event is the very object the message holds, which is why editing
		// it changes the request.
		assertSame(((TElLDAPSearchMessage)seen[1]).getFilterTag(), seen[2]);

		// The bytes captured in the callback are sent raw, and the entry found matches the
		// replaced filter rather than any filter of the call.
		TElLDAPSearchEntryMessage entry = onlyEntry(LDAPTestServer.send(client, request[0]));
		assertEquals("cn=Bob Jones,dc=example,dc=com", entry.getObjectName());
		client.Destroy();
	}

	@Test
	void searchURLIsRefusedAfterConnectingAndOtherSchemesFailFirst()
	{
		String url = "ldap://127.0.0.1:" + server.getListenPort() + "/" + LDAPTestServer.BASE + "?cn?sub?(sn=Smith)";
		// A valid ldap URL reaches the licence check, while an http URL fails parsing with 84
		// before any connection is tried.
		assertThrows(EElLicenseError.class, () -> TElLDAPSClient.searchURL(TElLDAPSClient.class, url));
		EElLDAPSClientError e = assertThrows(EElLDAPSClientError.class,
			() -> TElLDAPSClient.searchURL(TElLDAPSClient.class, "http://127.0.0.1:1/" + LDAPTestServer.BASE));
		assertEquals(84, e.getErrorCode());
	}
}
