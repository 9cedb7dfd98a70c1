// Stand-in for the Pascal runtime's system helpers, written from their callers in this project.
package org.freepascal.rtl;

import java.lang.reflect.Array;

/**
 * The compiler helpers the translated code calls for arrays and strings.
 */
public final class system
{
	/**
	 * Sets the slots from 'from' on to empty arrays of their element type.
	 */
	public static void fpc_initialize_array_dynarr(Object[] a, int from)
	{
		Class<?> element = a.getClass().getComponentType().getComponentType();
		for (int i = from; i < a.length; i++)
			a[i] = Array.newInstance(element, 0);
	}

	public static void fpc_unicodestr_concat(String[] dest, String a, String b)
	{
		dest[0] = str(a) + str(b);
	}

	public static void fpc_unicodestr_concat_multi(String[] dest, String[] parts)
	{
		StringBuilder sb = new StringBuilder();
		for (String part : parts)
			sb.append(str(part));
		dest[0] = sb.toString();
	}

	/**
	 * 0 when equal, non-zero otherwise; null equals "".
	 */
	public static int fpc_unicodestr_compare_equal(String a, String b)
	{
		return str(a).equals(str(b)) ? 0 : 1;
	}

	public static String fpc_uchar_to_unicodestr(char c)
	{
		return String.valueOf(c);
	}

	private static String str(String s)
	{
		return (s == null) ? "" : s;
	}
}
