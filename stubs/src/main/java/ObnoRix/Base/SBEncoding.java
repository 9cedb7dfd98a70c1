// Stand-in for the base library's SBEncoding unit, written from its callers in this project.
package ObnoRix.Base;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public final class SBEncoding
{
	/**
	 * Percent-decoding, UTF-8 for multi-byte sequences; '+' becomes a space only when
	 * PlusToSpace is set.
	 */
	public static String urlDecode(String Data, boolean PlusToSpace)
	{
		if (Data == null)
			return "";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StringBuilder plain = new StringBuilder();
		for (int i = 0; i < Data.length(); i++)
		{
			char c = Data.charAt(i);
			int hi = (i + 2 < Data.length()) ? Character.digit(Data.charAt(i + 1), 16) : -1;
			int lo = (hi >= 0) ? Character.digit(Data.charAt(i + 2), 16) : -1;
			if ((c == '%') && (lo >= 0))
			{
				out.writeBytes(plain.toString().getBytes(StandardCharsets.UTF_8));
				plain.setLength(0);
				out.write(hi * 16 + lo);
				i += 2;
			}
			else
				plain.append(((c == '+') && PlusToSpace) ? ' ' : c);
		}
		out.writeBytes(plain.toString().getBytes(StandardCharsets.UTF_8));
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
