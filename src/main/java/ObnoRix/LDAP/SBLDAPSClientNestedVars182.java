package ObnoRix.LDAP;

/**
 * Empty record type; split creates one per call and hands it to inArray.
 */
final class SBLDAPSClientNestedVars182 extends org.freepascal.rtl.FpcBaseRecordType
{
  public SBLDAPSClientNestedVars182 ()
  {
  }  /* SBLDAPSClientNestedVars182.Create */
}
