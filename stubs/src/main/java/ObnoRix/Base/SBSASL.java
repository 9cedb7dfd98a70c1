// Stand-in for the base library's SASL unit, written from its callers in this project.
package ObnoRix.Base;

import javax.security.sasl.SaslClient;
import javax.security.sasl.SaslException;

public final class SBSASL
{
	/**
	 * A client for the mechanism, or null when the JDK has none.
	 */
	public static TElSASLClient createSASLClient(String Mechanism)
	{
		TElSASLClient result = new TElSASLClient(Mechanism);
		try
		{
			SaslClient probe = result.createClient();
			if (probe == null)
				return null;
			probe.dispose();
		}
		catch (SaslException e)
		{
			return null;
		}
		return result;
	}
}
