// Stand-in for the base library's X.509 certificate, written from its callers in this project;
// parsing is the JDK's java.security.cert.
package ObnoRix.Base;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import org.freepascal.rtl.TObject;

public class TElX509Certificate extends TObject
{
	private X509Certificate FCertificate;

	/**
	 * Loads a DER certificate; raises EObnoRixError on data that is not one.
	 */
	public void loadFromBuffer(byte[] Buffer, int StartIndex, int Size)
	{
		if ((Size < 1) || (Buffer[StartIndex] != 0x30))
			throw new EObnoRixError("Invalid certificate data");
		FCertificate = parse(Buffer, StartIndex, Size);
	}

	/**
	 * Loads a DER or PEM certificate.
	 */
	public void loadFromBufferAuto(byte[] Buffer, int StartIndex, int Size, String Password)
	{
		FCertificate = parse(Buffer, StartIndex, Size);
	}

	private static X509Certificate parse(byte[] Buffer, int StartIndex, int Size)
	{
		try
		{
			return (X509Certificate)CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(Buffer, StartIndex, Size));
		}
		catch (CertificateException e)
		{
			throw new EObnoRixError("Invalid certificate data", e);
		}
	}

	/**
	 * The JDK certificate that was loaded, for validation.
	 */
	X509Certificate getCertificate()
	{
		return FCertificate;
	}

	private byte[] getEncoded()
	{
		try
		{
			return FCertificate.getEncoded();
		}
		catch (CertificateEncodingException e)
		{
			throw new EObnoRixError("Invalid certificate data", e);
		}
	}

	/**
	 * Writes the DER form into Buffer[0]; with too little room Size[0] gets the length needed and
	 * the result is false.
	 */
	public boolean saveToBuffer(byte[][] Buffer, int[] Size)
	{
		byte[] data = getEncoded();
		boolean fits = (Buffer[0] != null) && (Buffer[0].length >= data.length);
		if (fits)
			System.arraycopy(data, 0, Buffer[0], 0, data.length);
		Size[0] = data.length;
		return fits;
	}

	@Override
	public boolean equals(Object Other)
	{
		return (Other instanceof TElX509Certificate) && Arrays.equals(getEncoded(), ((TElX509Certificate)Other).getEncoded());
	}

	@Override
	public int hashCode()
	{
		return Arrays.hashCode(getEncoded());
	}
}
