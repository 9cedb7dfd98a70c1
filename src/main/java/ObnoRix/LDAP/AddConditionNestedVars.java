/*
 * A record type with no fields, whose constructor does nothing.
 */
package ObnoRix.LDAP;

final class AddConditionNestedVars extends org.freepascal.rtl.FpcBaseRecordType
{
  public AddConditionNestedVars ()
  {
  }  /* AddConditionNestedVars.Create */
}
