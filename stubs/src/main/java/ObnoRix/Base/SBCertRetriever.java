// Stand-in for the base library's certificate retriever manager, written from its callers in
// this project.
package ObnoRix.Base;

import java.util.ArrayList;
import java.util.List;

public final class SBCertRetriever
{
	private static final TElCertificateRetrieverManager Manager = new TElCertificateRetrieverManager();

	/**
	 * The one shared manager.
	 */
	public static TElCertificateRetrieverManager certificateRetrieverManagerAddRef()
	{
		return Manager;
	}

	public static class TElCertificateRetrieverManager
	{
		private final List<TElCustomCertificateRetrieverFactory> FFactories = new ArrayList<TElCustomCertificateRetrieverFactory>();

		public synchronized void registerCertificateRetrieverFactory(TElCustomCertificateRetrieverFactory Factory)
		{
			if (!FFactories.contains(Factory))
				FFactories.add(Factory);
		}

		/**
		 * A new retriever from the first factory that supports the location, or null; this is
		 * how the certificate validator asks for one.
		 */
		public synchronized TElCustomCertificateRetriever findCertificateRetriever(TSBGeneralName NameType, String Location)
		{
			for (TElCustomCertificateRetrieverFactory factory : FFactories)
				if (factory.supportsLocation(NameType, Location))
					return factory.getClientInstance(null);
			return null;
		}
	}
}
