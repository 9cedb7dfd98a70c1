package ObnoRix.LDAP;

/**
 * Record type with no fields; creating it sets no state.
 */
final class SBLDAPCertRetrieverNestedVars6 extends org.freepascal.rtl.FpcBaseRecordType
{
  public SBLDAPCertRetrieverNestedVars6 ()
  {
  }  /* SBLDAPCertRetrieverNestedVars6.Create */
}
