// Stand-in for the base library's SBStrUtils unit, written from its callers in this project.
package ObnoRix.Base;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * String helpers; positions are 1-based, as in Pascal.
 */
public final class SBStrUtils
{
	public static String upperCase(String S)
	{
		return (S == null) ? "" : S.toUpperCase(Locale.ROOT);
	}

	public static String lowerCase(String S)
	{
		return (S == null) ? "" : S.toLowerCase(Locale.ROOT);
	}

	public static byte[] strToUTF8(String S)
	{
		return (S == null) ? new byte[0] : S.getBytes(StandardCharsets.UTF_8);
	}

	public static String utf8ToStr(byte[] B)
	{
		return (B == null) ? "" : new String(B, StandardCharsets.UTF_8);
	}

	public static boolean stringEquals(String A, String B)
	{
		return str(A).equals(str(B));
	}

	public static boolean stringIsEmpty(String S)
	{
		return (S == null) || S.isEmpty();
	}

	/**
	 * 1-based position of Sub in S, 0 when absent.
	 */
	public static int stringIndexOf(String S, String Sub)
	{
		return str(S).indexOf(str(Sub)) + 1;
	}

	public static int stringIndexOf(String S, char C)
	{
		return str(S).indexOf(C) + 1;
	}

	/**
	 * Len characters from the 1-based Start, clipped at the end of S.
	 */
	public static String stringSubstring(String S, int Start, int Len)
	{
		S = str(S);
		int from = Math.max(Start - 1, 0);
		int to = Math.min(from + Math.max(Len, 0), S.length());
		return (from >= to) ? "" : S.substring(from, to);
	}

	public static String stringRemove(String S, int Start, int Count)
	{
		S = str(S);
		int from = Math.min(Math.max(Start - 1, 0), S.length());
		int to = Math.min(from + Math.max(Count, 0), S.length());
		return S.substring(0, from) + S.substring(to);
	}

	/**
	 * Splits scheme://[user[:password]@]host[:port][/path][?params][#anchor]. The path keeps its
	 * leading '/', the params their leading '?'; the port is 0 when the URL gives none.
	 */
	public static void parseURL(String URL, boolean SingleNameProtocol, String[] Protocol, String[] Username,
		String[] Password, String[] Host, short[] Port, String[] Path, String[] Anchor, String[] Parameters)
	{
		String rest = str(URL);
		Protocol[0] = "";
		Username[0] = "";
		Password[0] = "";
		Port[0] = 0;
		Path[0] = "";
		Anchor[0] = "";
		Parameters[0] = "";
		int p = rest.indexOf("://");
		if (p >= 0)
		{
			Protocol[0] = rest.substring(0, p);
			rest = rest.substring(p + 3);
		}
		p = rest.indexOf('#');
		if (p >= 0)
		{
			Anchor[0] = rest.substring(p + 1);
			rest = rest.substring(0, p);
		}
		p = rest.indexOf('?');
		if (p >= 0)
		{
			Parameters[0] = rest.substring(p);
			rest = rest.substring(0, p);
		}
		p = rest.indexOf('/');
		if (p >= 0)
		{
			Path[0] = rest.substring(p);
			rest = rest.substring(0, p);
		}
		p = rest.lastIndexOf('@');
		if (p >= 0)
		{
			String user = rest.substring(0, p);
			rest = rest.substring(p + 1);
			int q = user.indexOf(':');
			Username[0] = (q >= 0) ? user.substring(0, q) : user;
			Password[0] = (q >= 0) ? user.substring(q + 1) : "";
		}
		p = rest.lastIndexOf(':');
		if ((p >= 0) && (p > rest.lastIndexOf(']')))
		{
			String port = rest.substring(p + 1);
			rest = rest.substring(0, p);
			if (!port.isEmpty() && port.chars().allMatch(Character::isDigit))
				Port[0] = (short)Integer.parseInt(port);
		}
		Host[0] = rest;
	}

	private static String str(String S)
	{
		return (S == null) ? "" : S;
	}
}
