// Stand-in for the base library's CRL base class, written from its callers in this project.
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public abstract class TElAbstractCRL extends TObject
{
	/**
	 * 0 when a CRL was loaded, non-zero when not.
	 */
	public abstract int loadFromBuffer(byte[] Buffer);

	public abstract int loadFromBufferPEM(byte[] Buffer, String Passphrase);
}
