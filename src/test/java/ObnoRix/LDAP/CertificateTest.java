/*
 * Stores a CA certificate and CRL on the CA entry, then checks three things. The LDAP certificate
 * and CRL retrievers are found by URI and by directory name, and they are refused by the licence
 * check. The values they would fetch load correctly. TElLDAPCertStorage needs a client, builds the
 * modify attribute that add would send, and validates a certificate against the certificates it
 * holds.
 */
package ObnoRix.LDAP;

import static org.junit.jupiter.api.Assertions.*;

import ObnoRix.Base.EElLicenseError;
import ObnoRix.Base.SBCRLStorage;
import ObnoRix.Base.SBCertRetriever;
import ObnoRix.Base.TElCertificateRevocationList;
import ObnoRix.Base.TElX509Certificate;
import ObnoRix.Base.TSBBaseObject;
import ObnoRix.Base.TSBGeneralName;

import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CertificateTest extends LDAPTestServer
{
	static final String CA_DN = "cn=Test CA," + LDAPTestServer.BASE;
	static String caURL;

	@BeforeAll
	static void storeCertificateAndCRL() throws LDAPException
	{
		// JUnit runs the superclass's @BeforeAll first, so the server is already listening when
		// this adds one value to each binary attribute, once per class.
		server.modify(CA_DN,
			new Modification(ModificationType.ADD, "userCertificate;binary", LDAPTestServer.bytes("ca.der")),
			new Modification(ModificationType.ADD, "certificateRevocationList;binary", LDAPTestServer.bytes("ca.crl")));
		// The URL names only host, port and DN, with no attribute or query part.
		caURL = "ldap://127.0.0.1:" + server.getListenPort() + "/" + CA_DN;
	}

	static TElX509Certificate certificate(String Name)
	{
		byte[] data = LDAPTestServer.bytes(Name);
		TElX509Certificate cert = new TElX509Certificate();
		cert.loadFromBuffer(data, 0, data.length);
		return cert;
	}

	/**
	 * The client is not connected; the storage searches the CA entry for the one attribute set
	 * here.
	 */
	static TElLDAPSClient storageClient()
	{
		TElLDAPSClient client = client();
		client.setBaseDN(CA_DN);
		client.setAttributes("userCertificate;binary");
		return client;
	}

	/**
	 * The first value of the attribute, as a search of the CA entry brings it.
	 */
	static byte[] valueOnServer(String Attribute)
	{
		// A base-scope search with an empty filter string returns just the CA entry, and onlyEntry
		// asserts that it is the sole entry.
		TElLDAPSClient client = connect();
		TElLDAPSearchEntryMessage entry = SearchTest.onlyEntry(LDAPTestServer.exchange(client,
			new TElLDAPSearchMessage(1, CA_DN, TSBLDAPScope.scBase, "", new String[]{ Attribute }, false)));
		client.Destroy();
		return entry.getAttributeByType(Attribute).getValue(0).getValue();
	}

	@Test
	void certificateRetrieverIsRegisteredAndItsValueLoads()
	{
		// Registering the factory lets the shared manager resolve both an ldap URI and a bare DN
		// to this retriever, while an http URI finds nothing.
		SBLDAPCertRetriever.registerLDAPCertificateRetrieverFactory();
		SBCertRetriever.TElCertificateRetrieverManager manager = SBCertRetriever.certificateRetrieverManagerAddRef();
		assertInstanceOf(TElLDAPCertificateRetriever.class, manager.findCertificateRetriever(TSBGeneralName.gnUniformResourceIdentifier, caURL));
		assertInstanceOf(TElLDAPCertificateRetriever.class, manager.findCertificateRetriever(TSBGeneralName.gnDirectoryName, CA_DN));
		assertNull(manager.findCertificateRetriever(TSBGeneralName.gnUniformResourceIdentifier, "http://example.com/ca.cer"));

		TElLDAPCertificateRetriever retriever = TElLDAPCertificateRetriever.create(TElLDAPCertificateRetriever.class);
		assertNotNull(retriever.getLDAPSClient());
		assertThrows(EElLicenseError.class,
			() -> retriever.retrieveCertificate(null, TSBGeneralName.gnUniformResourceIdentifier, caURL + "?userCertificate;binary"));
		TElLDAPCertificateRetriever owned = new TElLDAPCertificateRetriever(new TSBBaseObject());
		assertThrows(EElLicenseError.class, () -> owned.retrieveCertificate(null, TSBGeneralName.gnUniformResourceIdentifier, caURL));

		byte[] value = valueOnServer("userCertificate;binary");
		TElX509Certificate loaded = new TElX509Certificate();
		loaded.loadFromBufferAuto(value, 0, value.length, "");
		// The bytes from the directory must load into a certificate equal to the file it was
		// stored from.
		assertEquals(certificate("ca.der"), loaded);
	}

	@Test
	void crlRetrieverIsRegisteredAndItsValueLoads()
	{
		SBLDAPCRL.registerLDAPCRLRetrieverFactory();
		SBCRLStorage.TElCRLManager manager = SBCRLStorage.crlManagerAddRef();
		TElLDAPCRLRetriever retriever = (TElLDAPCRLRetriever)manager.findCRLRetriever(TSBGeneralName.gnUniformResourceIdentifier, caURL);
		assertInstanceOf(TElLDAPCRLRetriever.class, manager.findCRLRetriever(TSBGeneralName.gnDirectoryName, CA_DN));
		assertNull(manager.findCRLRetriever(TSBGeneralName.gnUniformResourceIdentifier, "http://example.com/ca.crl"));
		assertThrows(EElLicenseError.class,
			() -> retriever.getCRL(null, null, TSBGeneralName.gnUniformResourceIdentifier, caURL));

		byte[] value = valueOnServer("certificateRevocationList;binary");
		assertArrayEquals(LDAPTestServer.bytes("ca.crl"), value);
		// loadFromBuffer returns 0 for the stored CRL and a nonzero value for certificate bytes,
		// so the check rejects non-CRL data.
		assertEquals(0, new TElCertificateRevocationList().loadFromBuffer(value));
		assertNotEquals(0, new TElCertificateRevocationList().loadFromBuffer(LDAPTestServer.bytes("ca.der")));
	}

	@Test
	void storageNeedsAClientIsRefusedAndWritesItsAttribute() throws LDAPException
	{
		TElLDAPCertStorage storage = new TElLDAPCertStorage();
		// With no client assigned, the storage fails with its own error before any network step.
		EElLDAPCertStorageError e = assertThrows(EElLDAPCertStorageError.class, () -> storage.getCertificate(0));
		assertEquals(SBLDAPCertStorage.SLDAPSClientNotAssigned, e.getMessage());

		storage.setLDAPSClient(storageClient());
		assertThrows(EElLicenseError.class, () -> storage.getCertificate(0));

		// What loadFromLDAP keeps of the search, then what add sends.
		storage.FCertificateList.add(certificate("ca.der"));
		// The server below ends with exactly two values, the held certificate first and the new
		// one second, so the replace carries the held list plus the new certificate.
		TElLDAPPartialAttribute attr = storage.toAttribute(certificate("user.der"), TSBLDAPModifyOperation.moReplace);
		TElLDAPSClient connected = connect();
		TElLDAPResponse resp = LDAPTestServer.exchange(connected, new TElLDAPModifyMessage(1, CA_DN, new TElLDAPPartialAttribute[]{ attr }));
		assertTrue(((TElLDAPResultMessage)resp.getMessage(0)).getSuccess());
		byte[][] values = server.getEntry(CA_DN).getAttributeValueByteArrays("userCertificate;binary");
		assertEquals(2, values.length);
		assertArrayEquals(LDAPTestServer.bytes("user.der"), values[1]);
		connected.Destroy();
		// Restores the single CA value so that other tests, which run in no fixed order, see the
		// entry as @BeforeAll left it.
		server.modify(CA_DN, new Modification(ModificationType.REPLACE, "userCertificate;binary", LDAPTestServer.bytes("ca.der")));
	}

	@Test
	void storageValidatesAgainstItsCertificates()
	{
		TElLDAPCertStorage storage = new TElLDAPCertStorage();
		storage.setLDAPSClient(storageClient());
		// getCount loads from LDAP and so meets the licence check.
		assertThrows(EElLicenseError.class, storage::getCount);
		TElX509Certificate user = certificate("user.der");
		// With no certificates held, the user certificate cannot be validated; once the CA is
		// added it can.
		assertFalse(storage.validate(user, true, null).Valid);
		storage.FCertificateList.add(certificate("ca.der"));
		assertTrue(storage.validate(user, true, null).Valid);
		// The same check at new Date(0) is reported invalid.
		assertFalse(storage.validate(user, true, new java.util.Date(0)).Valid);
		storage.FCertificateList.clear();
		storage.FCertificateList.add(user);
		// A store holding only the user certificate does not validate the CA certificate.
		assertFalse(storage.validate(certificate("ca.der"), false, null).Valid);
	}
}
