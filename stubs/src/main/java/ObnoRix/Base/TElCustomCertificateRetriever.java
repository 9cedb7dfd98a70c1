// Stand-in for the base library's certificate retriever base, written from its callers in this
// project.
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public abstract class TElCustomCertificateRetriever extends TObject
{
	public TElCustomCertificateRetriever()
	{
	}

	public TElCustomCertificateRetriever(TSBBaseObject Owner)
	{
	}

	public abstract boolean supportsLocation(TSBGeneralName NameType, String URI);

	public abstract TElX509Certificate retrieveCertificate(TElX509Certificate Certificate, TSBGeneralName NameType, String URL);
}
