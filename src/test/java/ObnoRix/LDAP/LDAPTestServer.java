package ObnoRix.LDAP;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldif.LDIFReader;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/**
 * The in-memory directory the tests of a class talk to, on a free loopback port, and the steps of
 * TElLDAPSClient.sendRequest that follow its licence check.
 */
abstract class LDAPTestServer
{
	static final String BASE = "dc=example,dc=com";
	static InMemoryDirectoryServer server;

	@BeforeAll
	static void startServer()
	{
		try
		{
			InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(BASE);
			config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("LDAP", java.net.InetAddress.getLoopbackAddress(), 0, null));
			config.setSchema(null);
			server = new InMemoryDirectoryServer(config);
			server.importFromLDIF(true, new LDIFReader(resource("directory.ldif")));
			server.startListening();
		}
		catch (LDAPException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@AfterAll
	static void stopServer()
	{
		server.shutDown(true);
	}

	/**
	 * A client set to the server, not yet connected.
	 */
	static TElLDAPSClient client()
	{
		TElLDAPSClient client = new TElLDAPSClient();
		client.setAddress("127.0.0.1");
		client.setPort(server.getListenPort());
		return client;
	}

	static TElLDAPSClient connect()
	{
		TElLDAPSClient client = client();
		client.open();
		return client;
	}

	/**
	 * Encodes the request as sendRequest does after the licence check, sends it on the client's
	 * connection and reads the reply with the client's own getResponse.
	 */
	static TElLDAPResponse exchange(TElLDAPSClient Client, TElLDAPMessage Req)
	{
		byte[][] buf = new byte[][]{ new byte[0] };
		int[] size = new int[1];
		Req.saveToBuffer(buf, 0, size);
		buf[0] = new byte[size[0]];
		Req.saveToBuffer(buf, 0, size);
		return send(Client, buf[0]);
	}

	static TElLDAPResponse send(TElLDAPSClient Client, byte[] Request)
	{
		Client.sendData(Request, Request.length);
		TElLDAPResponse resp = new TElLDAPResponse();
		Client.getResponse(new TElLDAPResponse[]{ resp });
		return resp;
	}

	static InputStream resource(String Name)
	{
		return LDAPTestServer.class.getResourceAsStream("/" + Name);
	}

	static byte[] bytes(String Name)
	{
		try (InputStream in = resource(Name))
		{
			return in.readAllBytes();
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
