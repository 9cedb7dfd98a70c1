// Stand-in for the base library's CRL retriever base, written from its callers in this project.
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public abstract class TElCustomCRLRetriever extends TObject
{
	public abstract boolean supports(TSBGeneralName NameType, String Location);

	public abstract TElAbstractCRL getCRL(TElX509Certificate Certificate, TElX509Certificate CACertificate, TSBGeneralName NameType, String Location);
}
