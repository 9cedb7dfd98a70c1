// Stand-in for the base library's ASN.1 helpers, written from their callers in this project.
package ObnoRix.Base;

import java.math.BigInteger;

/**
 * INTEGER and BOOLEAN contents; the tag id is left to the caller.
 */
public final class SBASN1Tree
{
	/**
	 * Minimal big-endian two's-complement form.
	 */
	public static void asn1WriteInteger(TElASN1SimpleTag Tag, int Value)
	{
		Tag.setContent(BigInteger.valueOf(Value).toByteArray());
	}

	public static int asn1ReadInteger(TElASN1SimpleTag Tag)
	{
		byte[] content = Tag.getContent();
		return (content.length == 0) ? 0 : new BigInteger(content).intValue();
	}

	public static void asn1WriteBoolean(TElASN1SimpleTag Tag, boolean Value)
	{
		Tag.setContent(new byte[]{ (byte)(Value ? 0xFF : 0x00) });
	}
}
