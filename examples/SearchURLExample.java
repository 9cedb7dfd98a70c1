/*
 * Parses the LDAP URL from the first argument and prints each of its parts. It then hands the same
 * string to TElLDAPSClient.searchURL and walks the reply, printing each search entry's name and
 * one line per attribute value. Other message kinds in the reply are skipped.
 */
import ObnoRix.LDAP.TElLDAPPartialAttribute;
import ObnoRix.LDAP.TElLDAPResponse;
import ObnoRix.LDAP.TElLDAPSClient;
import ObnoRix.LDAP.TElLDAPSearchEntryMessage;
import ObnoRix.LDAP.TElLDAPURL;

/**
 * Parses the LDAP URL given as the argument, prints its parts, then searches the directory it
 * names and prints the entries found, or the error the search ends in.
 */
public class SearchURLExample
{
	public static void main(String[] args)
	{
		// With no argument, args[0] throws ArrayIndexOutOfBoundsException before anything is
		// printed.
		String url = args[0];
		// Parsing sits outside the try, so a URL the constructor rejects ends main with that
		// exception instead of the search-failed line.
		TElLDAPURL parsed = new TElLDAPURL(url);
		System.out.println("host:       " + parsed.getHost());
		// The mask keeps only the low 16 bits, read as unsigned, so a sign-extended value such as
		// -1 prints as 65535.
		System.out.println("port:       " + (parsed.getPort() & 0xFFFF));
		System.out.println("DN:         " + parsed.getDN());
		for (int i = 0; i < parsed.getAttributes().getCount(); i++)
			System.out.println("attribute:  " + parsed.getAttributes().getString(i));
		System.out.println("scope:      " + parsed.getScope());
		System.out.println("filter:     " + parsed.getFilter());
		System.out.println("extensions: " + parsed.getExtensions());

		try
		{
			TElLDAPResponse response = TElLDAPSClient.searchURL(TElLDAPSClient.class, url);
			for (int i = 0; i < response.getCount(); i++)
			{
				// Only search entries carry attributes; the closing result message and any
				// references are passed over.
				if (!(response.getMessage(i) instanceof TElLDAPSearchEntryMessage))
					continue;
				TElLDAPSearchEntryMessage entry = (TElLDAPSearchEntryMessage)response.getMessage(i);
				System.out.println("entry: " + entry.getObjectName());
				for (int j = 0; j < entry.getCount(); j++)
				{
					TElLDAPPartialAttribute attr = entry.getAttribute(j);
					for (int k = 0; k < attr.getCount(); k++)
						System.out.println("  " + attr.getType_() + ": " + attr.getValue(k));
				}
			}
		}
		catch (RuntimeException e)
		{
			System.out.println("search failed: " + e.getClass().getSimpleName() + ": " + e.getMessage());
		}
	}
}
