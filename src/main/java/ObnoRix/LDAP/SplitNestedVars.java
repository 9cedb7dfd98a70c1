/*
 * A record type with no fields, whose constructor does nothing.
 */
package ObnoRix.LDAP;

final class SplitNestedVars extends org.freepascal.rtl.FpcBaseRecordType
{
  public SplitNestedVars ()
  {
  }  /* SplitNestedVars.Create */
}
