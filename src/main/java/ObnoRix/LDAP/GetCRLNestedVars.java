/*
 * A record type with no fields, whose constructor does nothing.
 */
package ObnoRix.LDAP;

final class GetCRLNestedVars extends org.freepascal.rtl.FpcBaseRecordType
{
  public GetCRLNestedVars ()
  {
  }  /* GetCRLNestedVars.Create */
}
