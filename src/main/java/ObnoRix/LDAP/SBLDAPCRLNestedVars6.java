package ObnoRix.LDAP;

/**
 * Record type with no fields; creating it sets no state.
 */
final class SBLDAPCRLNestedVars6 extends org.freepascal.rtl.FpcBaseRecordType
{
  public SBLDAPCRLNestedVars6 ()
  {
  }  /* SBLDAPCRLNestedVars6.Create */
}
