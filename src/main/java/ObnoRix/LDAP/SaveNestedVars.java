/*
 * A record with one public TElLDAPPartialAttribute field, null until assigned.
 */
package ObnoRix.LDAP;

final class SaveNestedVars extends org.freepascal.rtl.FpcBaseRecordType
{
  public SaveNestedVars ()
  {
  }  /* SaveNestedVars.Create */


  public TElLDAPPartialAttribute self;
}
