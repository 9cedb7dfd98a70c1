// Stand-in for the base library's CRL retriever factory base, written from its callers in this
// project.
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public abstract class TElCustomCRLRetrieverFactory extends TObject
{
	public abstract boolean supports(TSBGeneralName NameType, String Location);

	public abstract TElCustomCRLRetriever getRetrieverInstance(TObject Validator);
}
