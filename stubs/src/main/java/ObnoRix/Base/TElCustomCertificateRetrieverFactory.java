// Stand-in for the base library's certificate retriever factory base, written from its callers
// in this project.
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public abstract class TElCustomCertificateRetrieverFactory extends TObject
{
	public abstract boolean supportsLocation(TSBGeneralName NameType, String URI);

	public abstract TElCustomCertificateRetriever getClientInstance(TObject Validator);
}
