/*
 * Lazily builds a single shared LDAP CRL retriever factory, records it with
 * SBUtils.registerGlobalObject, and registers it with the CRL manager.
 */
package ObnoRix.LDAP;

import ObnoRix.Base.SBCRLStorage;
import ObnoRix.Base.SBUtils;

public final class SBLDAPCRL
{
  static TElLDAPCRLRetrieverFactory G_Factory;


  public static final void registerLDAPCRLRetrieverFactory ()
  {
    TElLDAPCRLRetrieverFactory AFactory;

    AFactory = null;
    AFactory = defaultLDAPCRLRetrieverFactory ();
    SBCRLStorage.crlManagerAddRef ().registerCRLRetrieverFactory (AFactory);
  }  /* SBLDAPCRL.registerLDAPCRLRetrieverFactory */


  static final TElLDAPCRLRetrieverFactory defaultLDAPCRLRetrieverFactory ()
  {
    TElLDAPCRLRetrieverFactory result;

    result = null;
    // Later calls reuse the first instance, so registerGlobalObject runs for it once, while each
    // registration call hands that same factory to the manager again.
    if (G_Factory == null)
    {
      G_Factory = new TElLDAPCRLRetrieverFactory ();
      SBUtils.registerGlobalObject (G_Factory);
    }
    result = G_Factory;
    return result;
  }  /* SBLDAPCRL.defaultLDAPCRLRetrieverFactory */

}
