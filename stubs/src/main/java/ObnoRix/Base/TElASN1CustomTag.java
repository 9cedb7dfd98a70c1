// Stand-in for the base library's ASN.1 tag tree, written from its callers in this project.
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * One BER element; the tag id is the whole single-octet identifier (class, constructed bit and
 * number).
 */
public abstract class TElASN1CustomTag extends TObject
{
	protected byte FTagId;

	public byte getTagId()
	{
		return FTagId;
	}

	public void setTagId(byte Value)
	{
		FTagId = Value;
	}

	public abstract boolean isConstrained();

	/**
	 * True when the id matches and the tag is constructed or simple as asked.
	 */
	public boolean checkType(byte TagId, boolean Constrained)
	{
		return (FTagId == TagId) && (isConstrained() == Constrained);
	}

	/**
	 * The content octets of this element.
	 */
	abstract byte[] encodeContent();

	/**
	 * Identifier, definite length (short or long form), then the content.
	 */
	final byte[] encode()
	{
		byte[] content = encodeContent();
		int len = content.length;
		int lenSize = (len < 0x80) ? 1 : 1 + (32 - Integer.numberOfLeadingZeros(len) + 7) / 8;
		byte[] out = new byte[1 + lenSize + len];
		out[0] = FTagId;
		if (lenSize == 1)
			out[1] = (byte)len;
		else
		{
			out[1] = (byte)(0x80 | (lenSize - 1));
			for (int i = 0; i < lenSize - 1; i++)
				out[lenSize - i] = (byte)(len >>> (8 * i));
		}
		System.arraycopy(content, 0, out, 1 + lenSize, len);
		return out;
	}
}
