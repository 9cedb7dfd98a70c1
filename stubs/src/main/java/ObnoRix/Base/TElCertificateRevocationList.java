// Stand-in for the base library's X.509 CRL, written from its callers in this project; parsing
// is the JDK's java.security.cert.
package ObnoRix.Base;

import java.io.ByteArrayInputStream;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;

public class TElCertificateRevocationList extends TElAbstractCRL
{
	private X509CRL FCRL;

	public int loadFromBuffer(byte[] Buffer)
	{
		return load(Buffer, false);
	}

	public int loadFromBufferPEM(byte[] Buffer, String Passphrase)
	{
		return load(Buffer, true);
	}

	private int load(byte[] Buffer, boolean PEM)
	{
		if ((Buffer == null) || (Buffer.length == 0) || ((Buffer[0] == 0x30) == PEM))
			return 1;
		try
		{
			FCRL = (X509CRL)CertificateFactory.getInstance("X.509").generateCRL(new ByteArrayInputStream(Buffer));
			return 0;
		}
		catch (CertificateException | CRLException e)
		{
			return 1;
		}
	}
}
