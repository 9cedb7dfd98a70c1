// Stand-in for the base library's SASL client, written from its callers in this project; the
// mechanisms are the JDK's javax.security.sasl clients.
package ObnoRix.Base;

import java.util.HashMap;
import java.util.Map;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.sasl.RealmCallback;
import javax.security.sasl.Sasl;
import javax.security.sasl.SaslClient;
import javax.security.sasl.SaslException;

import org.freepascal.rtl.TObject;

/**
 * One SASL exchange; "UserName" and "Password" answer the mechanism's callbacks. The JDK
 * client is made on the first challenge, once the values are set.
 */
public class TElSASLClient extends TObject
{
	private final Map<String, String> FValues = new HashMap<String, String>();
	private final String FMechanism;
	private SaslClient FClient;

	TElSASLClient(String Mechanism)
	{
		FMechanism = Mechanism;
	}

	/**
	 * A JDK client for the mechanism, or null; some mechanisms ask for name and password while
	 * they are created.
	 */
	SaslClient createClient() throws SaslException
	{
		return Sasl.createSaslClient(new String[]{ FMechanism }, null, "ldap", "localhost", null, this::handle);
	}

	void handle(Callback[] Callbacks) throws UnsupportedCallbackException
	{
		for (Callback c : Callbacks)
		{
			if (c instanceof NameCallback)
				((NameCallback)c).setName(getValue("UserName"));
			else if (c instanceof PasswordCallback)
				((PasswordCallback)c).setPassword(getValue("Password").toCharArray());
			else if (c instanceof RealmCallback)
				((RealmCallback)c).setText(((RealmCallback)c).getDefaultText());
			else
				throw new UnsupportedCallbackException(c);
		}
	}

	private String getValue(String Name)
	{
		String value = FValues.get(Name);
		return (value == null) ? "" : value;
	}

	public void setValue(String Name, String Value)
	{
		FValues.put(Name, Value);
	}

	/**
	 * Puts the response to Challenge in Response[0]; the first call gives the initial response,
	 * empty where the mechanism has none.
	 */
	public void processChallenge(byte[] Challenge, byte[][] Response)
	{
		try
		{
			if (FClient == null)
			{
				FClient = createClient();
				Response[0] = FClient.hasInitialResponse() ? FClient.evaluateChallenge(new byte[0]) : new byte[0];
			}
			else
			{
				byte[] response = FClient.evaluateChallenge((Challenge == null) ? new byte[0] : Challenge);
				Response[0] = (response == null) ? new byte[0] : response;
			}
		}
		catch (SaslException e)
		{
			throw new EObnoRixError(e.getMessage(), e);
		}
	}

	public boolean getComplete()
	{
		return (FClient != null) && FClient.isComplete();
	}
}
