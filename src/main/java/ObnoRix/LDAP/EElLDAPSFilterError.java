/*
 * Defines the exception for LDAP filter handling; it carries no fields, and each constructor
 * forwards its arguments to the EObnoRixError constructor of the same shape. Java resolves
 * overloads from the static argument types. So a value's position and type after the error code
 * decide whether it becomes a supplementary code, a format parameter, a cause or a flag, and
 * reordering arguments at a call site can change which constructor runs without any compile error.
 */
package ObnoRix.LDAP;

/**
 * Error type for LDAP filter handling. Every constructor passes its arguments unchanged to
 * EObnoRixError, so message formatting and code handling belong to the base class.
 */
public class EElLDAPSFilterError extends ObnoRix.Base.EObnoRixError
{
  /**
   * Runs a single time when the class initializes, before the first instance, and calls the helper
   * near the end of the class.
   */
  static
  {
    fpc_init_typed_consts_helper();
  }


  public EElLDAPSFilterError (String AMessage)
  {
    super (AMessage);
  }  /* constructor EElLDAPSFilterError */


  public EElLDAPSFilterError (int AErrorCode, String AMessage)
  {
    super (AErrorCode, AMessage);
  }  /* constructor EElLDAPSFilterError */


  public EElLDAPSFilterError (int AErrorCode, int ASupplErrorCode, String AMessage)
  {
    super (AErrorCode, ASupplErrorCode, AMessage);
  }  /* constructor EElLDAPSFilterError */


  /**
   * Takes the cause as java.lang.Exception; a cause that is only a Throwable goes through the
   * (String, Throwable) or (Throwable) overloads, which carry no error code.
   */
  public EElLDAPSFilterError (int AErrorCode, String AMessage, Exception InnerException)
  {
    super (AErrorCode, AMessage, InnerException);
  }  /* constructor EElLDAPSFilterError */


  public EElLDAPSFilterError (int AErrorCode, String AMessage, boolean AInsertErrorCodeToMessage)
  {
    super (AErrorCode, AMessage, AInsertErrorCodeToMessage);
  }  /* constructor EElLDAPSFilterError */


  public EElLDAPSFilterError (int AErrorCode, String AMessageFormat, String Param1)
  {
    super (AErrorCode, AMessageFormat, Param1);
  }  /* constructor EElLDAPSFilterError */


  /**
   * An int after the format string lands here; put it before the string, as in (7, 2, "m"), and
   * the two-code overload is chosen instead.
   */
  public EElLDAPSFilterError (int AErrorCode, String AMessageFormat, int Param1)
  {
    super (AErrorCode, AMessageFormat, Param1);
  }  /* constructor EElLDAPSFilterError */


  public EElLDAPSFilterError (int AErrorCode, String AMessageFormat, String Param1, int Param2)
  {
    super (AErrorCode, AMessageFormat, Param1, Param2);
  }  /* constructor EElLDAPSFilterError */


  public EElLDAPSFilterError (int AErrorCode, String AMessageFormat, int Param1, String Param2)
  {
    super (AErrorCode, AMessageFormat, Param1, Param2);
  }  /* constructor EElLDAPSFilterError */


  public EElLDAPSFilterError (int AErrorCode, String AMessageFormat, int Param1, int Param2)
  {
    super (AErrorCode, AMessageFormat, Param1, Param2);
  }  /* constructor EElLDAPSFilterError */


  public EElLDAPSFilterError (int AErrorCode, String AMessageFormat, String Param1, String Param2)
  {
    super (AErrorCode, AMessageFormat, Param1, Param2);
  }  /* constructor EElLDAPSFilterError */


  public EElLDAPSFilterError (int AErrorCode, String AMessageFormat, String Param1, int Param2, int Param3)
  {
    super (AErrorCode, AMessageFormat, Param1, Param2, Param3);
  }  /* constructor EElLDAPSFilterError */


  public EElLDAPSFilterError (int AErrorCode, String AMessageFormat, int Param1, int Param2, int Param3)
  {
    super (AErrorCode, AMessageFormat, Param1, Param2, Param3);
  }  /* constructor EElLDAPSFilterError */


  /**
   * Takes the most arguments of any overload, four integer parameters; no overload mixes a String
   * parameter with three ints.
   */
  public EElLDAPSFilterError (int AErrorCode, String AMessageFormat, int Param1, int Param2, int Param3, int Param4)
  {
    super (AErrorCode, AMessageFormat, Param1, Param2, Param3, Param4);
  }  /* constructor EElLDAPSFilterError */


  public EElLDAPSFilterError (int AErrorCode, int ASupplErrorCode, String AMessageFormat, String Param1)
  {
    super (AErrorCode, ASupplErrorCode, AMessageFormat, Param1);
  }  /* constructor EElLDAPSFilterError */


  public EElLDAPSFilterError (int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1)
  {
    super (AErrorCode, ASupplErrorCode, AMessageFormat, Param1);
  }  /* constructor EElLDAPSFilterError */


  public EElLDAPSFilterError (int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1, int Param2)
  {
    super (AErrorCode, ASupplErrorCode, AMessageFormat, Param1, Param2);
  }  /* constructor EElLDAPSFilterError */


  public EElLDAPSFilterError (int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1, String Param2)
  {
    super (AErrorCode, ASupplErrorCode, AMessageFormat, Param1, Param2);
  }  /* constructor EElLDAPSFilterError */


  public EElLDAPSFilterError (int AErrorCode, int ASupplErrorCode, String AMessageFormat, String Param1, String Param2)
  {
    super (AErrorCode, ASupplErrorCode, AMessageFormat, Param1, Param2);
  }  /* constructor EElLDAPSFilterError */


  /**
   * A null Params argument must be cast, since (String, Throwable) accepts a bare null equally
   * well.
   */
  public EElLDAPSFilterError (String Message, Object[] Params)
  {
    super (Message, Params);
  }  /* constructor EElLDAPSFilterError(String,Object[]) */


  /**
   * Empty body: the static initializer's call to it changes no state.
   */
  public static void fpc_init_typed_consts_helper ()
  {
  }



  /**
   * Relies on the implicit call to the base no-argument constructor.
   */
  public EElLDAPSFilterError ()
  {
  }  /* constructor EElLDAPSFilterError() */


  public EElLDAPSFilterError (String message, Throwable cause)
  {
    super (message, cause);
  }  /* constructor EElLDAPSFilterError(String, Throwable) */


  public EElLDAPSFilterError (Throwable cause)
  {
    super (cause);
  }  /* constructor EElLDAPSFilterError(Throwable) */

}
