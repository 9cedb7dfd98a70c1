package ObnoRix.LDAP;

/**
 * Record type with no fields; creating it sets no state.
 */
final class SBLDAPSClientNestedVars52 extends org.freepascal.rtl.FpcBaseRecordType
{
  public SBLDAPSClientNestedVars52 ()
  {
  }  /* SBLDAPSClientNestedVars52.Create */
}
