/*
 * Holds one message constant telling callers to set the LDAPSClient property first.
 */
package ObnoRix.LDAP;

public final class SBLDAPCertStorage
{
  public static final String SLDAPSClientNotAssigned = "You must set LDAPSClient property first";

}
