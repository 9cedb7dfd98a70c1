package ObnoRix.LDAP;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldif.LDIFReader;

/**
 * The in-memory directory the tests talk to, on a free loopback port, and the steps of
 * TElLDAPSClient.sendRequest that follow its licence check.
 */
final class LDAPTestServer
{
	static final String BASE = "dc=example,dc=com";

	static InMemoryDirectoryServer start()
	{
		try
		{
			InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(BASE);
			config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("LDAP", java.net.InetAddress.getLoopbackAddress(), 0, null));
			config.setSchema(null);
			InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
			server.importFromLDIF(true, new LDIFReader(resource("directory.ldif")));
			server.startListening();
			return server;
		}
		catch (LDAPException e)
		{
			throw new IllegalStateException(e);
		}
	}

	static TElLDAPSClient connect(InMemoryDirectoryServer Server)
	{
		TElLDAPSClient client = new TElLDAPSClient();
		client.setAddress("127.0.0.1");
		client.setPort(Server.getListenPort());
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
