// Stand-in for the base library's ASN.1 tag tree, written from its callers in this project.
package ObnoRix.Base;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A constructed element holding its children in order.
 */
public class TElASN1ConstrainedTag extends TElASN1CustomTag
{
	private final List<TElASN1CustomTag> FFields = new ArrayList<TElASN1CustomTag>();

	public TElASN1ConstrainedTag()
	{
		FTagId = 0x30;
	}

	public static TElASN1ConstrainedTag createInstance()
	{
		return new TElASN1ConstrainedTag();
	}

	/**
	 * Appends a new child and returns its index; a constructed child is a SEQUENCE until its id
	 * is set.
	 */
	public int addField(boolean Constrained)
	{
		FFields.add(Constrained ? new TElASN1ConstrainedTag() : new TElASN1SimpleTag());
		return FFields.size() - 1;
	}

	/**
	 * The child at Index, or null when there is none.
	 */
	public TElASN1CustomTag getField(int Index)
	{
		return ((Index >= 0) && (Index < FFields.size())) ? FFields.get(Index) : null;
	}

	public int getCount()
	{
		return FFields.size();
	}

	public boolean isConstrained()
	{
		return true;
	}

	byte[] encodeContent()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (TElASN1CustomTag field : FFields)
			out.writeBytes(field.encode());
		return out.toByteArray();
	}

	/**
	 * Writes this tag as one element into Buffer[0] from Start. With too little room nothing is
	 * written, Size[0] gets the length needed and the result is false.
	 */
	public boolean saveToBuffer(byte[][] Buffer, int Start, int[] Size)
	{
		byte[] data = encode();
		Size[0] = data.length;
		if ((Buffer[0] == null) || (Buffer[0].length - Start < data.length))
			return false;
		System.arraycopy(data, 0, Buffer[0], Start, data.length);
		return true;
	}

	/**
	 * Reads Buffer[Start, Start + Size) as a run of elements, which replace the children. False
	 * on malformed input.
	 */
	public boolean loadFromBuffer(byte[] Buffer, int Start, int Size)
	{
		if ((Buffer == null) || (Start < 0) || (Size < 0) || (Start + Size > Buffer.length))
			return false;
		List<TElASN1CustomTag> fields = new ArrayList<TElASN1CustomTag>();
		if (!parse(Buffer, Start, Start + Size, fields))
			return false;
		FFields.clear();
		FFields.addAll(fields);
		return true;
	}

	private static boolean parse(byte[] Buffer, int Pos, int End, List<TElASN1CustomTag> Fields)
	{
		while (Pos < End)
		{
			if (End - Pos < 2)
				return false;
			byte tagId = Buffer[Pos++];
			int len = Buffer[Pos++] & 0xFF;
			if (len > 0x80)
			{
				int octets = len - 0x80;
				if ((octets > 4) || (End - Pos < octets))
					return false;
				long value = 0;
				for (int i = 0; i < octets; i++)
					value = (value << 8) | (Buffer[Pos++] & 0xFF);
				if (value > Integer.MAX_VALUE)
					return false;
				len = (int)value;
			}
			else if (len == 0x80)
				return false;
			if (len > End - Pos)
				return false;
			if ((tagId & 0x20) != 0)
			{
				TElASN1ConstrainedTag tag = new TElASN1ConstrainedTag();
				tag.FTagId = tagId;
				if (!parse(Buffer, Pos, Pos + len, tag.FFields))
					return false;
				Fields.add(tag);
			}
			else
			{
				TElASN1SimpleTag tag = new TElASN1SimpleTag();
				tag.FTagId = tagId;
				tag.setContent(java.util.Arrays.copyOfRange(Buffer, Pos, Pos + len));
				Fields.add(tag);
			}
			Pos += len;
		}
		return true;
	}
}
