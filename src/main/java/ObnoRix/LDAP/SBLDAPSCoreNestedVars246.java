package ObnoRix.LDAP;

/**
 * Record type whose only state is the public self reference below.
 */
final class SBLDAPSCoreNestedVars246 extends org.freepascal.rtl.FpcBaseRecordType
{
  public SBLDAPSCoreNestedVars246 ()
  {
  }  /* SBLDAPSCoreNestedVars246.Create */


  public TElLDAPPartialAttribute self;
}
