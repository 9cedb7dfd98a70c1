/*
 * A record type with no fields, whose constructor does nothing.
 */
package ObnoRix.LDAP;

final class RetrieveCertificateNestedVars extends org.freepascal.rtl.FpcBaseRecordType
{
  public RetrieveCertificateNestedVars ()
  {
  }  /* RetrieveCertificateNestedVars.Create */
}
