// Stand-in for the base library's ASN.1 tag tree, written from its callers in this project.
package ObnoRix.Base;

/**
 * A primitive element holding its content octets.
 */
public class TElASN1SimpleTag extends TElASN1CustomTag
{
	private byte[] FContent = new byte[0];

	public byte[] getContent()
	{
		return FContent;
	}

	/**
	 * Keeps a copy of Value.
	 */
	public void setContent(byte[] Value)
	{
		FContent = SBUtils.cloneArray(Value);
	}

	public boolean isConstrained()
	{
		return false;
	}

	byte[] encodeContent()
	{
		return FContent;
	}
}
