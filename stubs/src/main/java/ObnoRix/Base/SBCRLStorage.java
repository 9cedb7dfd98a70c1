// Stand-in for the base library's CRL manager, written from its callers in this project.
package ObnoRix.Base;

import java.util.ArrayList;
import java.util.List;

public final class SBCRLStorage
{
	private static final TElCRLManager Manager = new TElCRLManager();

	/**
	 * The one shared manager.
	 */
	public static TElCRLManager crlManagerAddRef()
	{
		return Manager;
	}

	public static class TElCRLManager
	{
		private final List<TElCustomCRLRetrieverFactory> FFactories = new ArrayList<TElCustomCRLRetrieverFactory>();

		public synchronized void registerCRLRetrieverFactory(TElCustomCRLRetrieverFactory Factory)
		{
			if (!FFactories.contains(Factory))
				FFactories.add(Factory);
		}

		/**
		 * A new retriever from the first factory that supports the location, or null; this is
		 * how the certificate validator asks for one.
		 */
		public synchronized TElCustomCRLRetriever findCRLRetriever(TSBGeneralName NameType, String Location)
		{
			for (TElCustomCRLRetrieverFactory factory : FFactories)
				if (factory.supports(NameType, Location))
					return factory.getRetrieverInstance(null);
			return null;
		}
	}
}
