/*
 * Creates one LDAP certificate retriever factory on first use and keeps it in G_Factory. It
 * records that factory as a global object and hands it to the certificate retriever manager
 * whenever registration is requested.
 */
package ObnoRix.LDAP;

import ObnoRix.Base.SBCertRetriever;
import ObnoRix.Base.SBUtils;

public final class SBLDAPCertRetriever
{
  static TElLDAPCertificateRetrieverFactory G_Factory;


  public static final void registerLDAPCertificateRetrieverFactory ()
  {
    TElLDAPCertificateRetrieverFactory AFactory;

    AFactory = null;
    AFactory = defaultLDAPCertificateRetrieverFactory ();
    // Every call passes the one cached instance, since the default method below creates it at most
    // once.
    SBCertRetriever.certificateRetrieverManagerAddRef ().registerCertificateRetrieverFactory (AFactory);
  }  /* SBLDAPCertRetriever.registerLDAPCertificateRetrieverFactory */


  static final TElLDAPCertificateRetrieverFactory defaultLDAPCertificateRetrieverFactory ()
  {
    TElLDAPCertificateRetrieverFactory result;

    result = null;
    // Only the first call finds G_Factory null, so construction and global registration happen
    // once.
    if (G_Factory == null)
    {
      G_Factory = new TElLDAPCertificateRetrieverFactory ();
      SBUtils.registerGlobalObject (G_Factory);
    }
    result = G_Factory;
    return result;
  }  /* SBLDAPCertRetriever.defaultLDAPCertificateRetrieverFactory */

}
