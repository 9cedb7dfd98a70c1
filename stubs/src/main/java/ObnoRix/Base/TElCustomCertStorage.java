// Stand-in for the base library's certificate storage base, written from its callers in this
// project; validation is the JDK's java.security.cert.
package ObnoRix.Base;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.freepascal.rtl.TObject;

public abstract class TElCustomCertStorage extends TObject
{
	protected TElSharedResource FSharedResource = new TElSharedResource();
	protected boolean FRebuildChains;

	public TElCustomCertStorage(TObject Owner)
	{
	}

	public abstract int getCount();

	public abstract TElX509Certificate getCertificate(int Index);

	public abstract void add(TElX509Certificate X509Certificate, boolean CopyPrivateKey);

	public abstract void remove(int Index);

	/**
	 * Valid when the certificate is within its period at Moment (now when null) and an issuer
	 * among this storage's certificates signed it; with CheckCACertDates the issuer must be within
	 * its own period too.
	 */
	public TElCertificateValidityInfo validate(TElX509Certificate Certificate, boolean CheckCACertDates, Date Moment)
	{
		TElCertificateValidityInfo result = new TElCertificateValidityInfo();
		Date moment = (Moment == null) ? new Date() : Moment;
		X509Certificate cert = Certificate.getCertificate();
		if (!within(cert, moment))
		{
			result.Reason = "The certificate is outside its validity period";
			return result;
		}
		result.Reason = "No issuer certificate found in the storage";
		for (int i = 0; i < getCount(); i++)
		{
			X509Certificate issuer = getCertificate(i).getCertificate();
			if (!issuer.getSubjectX500Principal().equals(cert.getIssuerX500Principal()))
				continue;
			try
			{
				cert.verify(issuer.getPublicKey());
			}
			catch (GeneralSecurityException e)
			{
				result.Reason = "The signature does not verify with the issuer's key";
				continue;
			}
			if (CheckCACertDates && !within(issuer, moment))
			{
				result.Reason = "The issuer certificate is outside its validity period";
				continue;
			}
			result.Valid = true;
			result.Reason = "";
			return result;
		}
		return result;
	}

	private static boolean within(X509Certificate Cert, Date Moment)
	{
		return !Moment.before(Cert.getNotBefore()) && !Moment.after(Cert.getNotAfter());
	}

	public static boolean isReadOnly(Object StorageClass)
	{
		return false;
	}

	public static boolean isReadOnly__fpcvirtualclassmethod__(Object StorageClass)
	{
		return false;
	}
}
