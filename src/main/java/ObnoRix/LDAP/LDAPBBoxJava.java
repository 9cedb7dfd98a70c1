/*
 * Declares a final class with no state and only an empty constructor.
 */
package ObnoRix.LDAP;

public final class LDAPBBoxJava
{

  public LDAPBBoxJava ()
  {
  }  /* LDAPBBoxJava.Create */

}
