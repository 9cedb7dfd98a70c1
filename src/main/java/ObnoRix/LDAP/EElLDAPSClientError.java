/*
 * Defines the exception the LDAP client code raises. It keeps no state of its own and hands every
 * argument set to the matching EObnoRixError constructor. The overload is fixed at compile time by
 * the argument types, so the types and order after the code decide how each value is read.
 * TElLDAPBindResponseMessage uses two of these forms: (int, String) for a message of the wrong
 * kind, and (int, String, String), with the caught exception's message as the parameter, for parse
 * failures.
 */
package ObnoRix.LDAP;

/**
 * Error type for the LDAP client. Every constructor passes its arguments unchanged to
 * EObnoRixError. TElLDAPBindResponseMessage raises it with codes 81 and 82.
 */
public class EElLDAPSClientError extends ObnoRix.Base.EObnoRixError
{
  /**
   * Executed once at class initialization, ahead of any constructor, invoking the helper declared
   * further down.
   */
  static
  {
    fpc_init_typed_consts_helper();
  }


  public EElLDAPSClientError (String AMessage)
  {
    super (AMessage);
  }  /* constructor EElLDAPSClientError */


  public EElLDAPSClientError (int AErrorCode, String AMessage)
  {
    super (AErrorCode, AMessage);
  }  /* constructor EElLDAPSClientError */


  /**
   * Read as code plus supplementary code only in this order: (82, 1, "m") lands here, but (82,
   * "m", 1) goes to the int-parameter format overload.
   */
  public EElLDAPSClientError (int AErrorCode, int ASupplErrorCode, String AMessage)
  {
    super (AErrorCode, ASupplErrorCode, AMessage);
  }  /* constructor EElLDAPSClientError */


  public EElLDAPSClientError (int AErrorCode, String AMessage, Exception InnerException)
  {
    super (AErrorCode, AMessage, InnerException);
  }  /* constructor EElLDAPSClientError */


  public EElLDAPSClientError (int AErrorCode, String AMessage, boolean AInsertErrorCodeToMessage)
  {
    super (AErrorCode, AMessage, AInsertErrorCodeToMessage);
  }  /* constructor EElLDAPSClientError */


  /**
   * Reached by the bind response's internal-error case; a literal null third argument won't
   * compile, because the Exception and String overloads both fit it.
   */
  public EElLDAPSClientError (int AErrorCode, String AMessageFormat, String Param1)
  {
    super (AErrorCode, AMessageFormat, Param1);
  }  /* constructor EElLDAPSClientError */


  public EElLDAPSClientError (int AErrorCode, String AMessageFormat, int Param1)
  {
    super (AErrorCode, AMessageFormat, Param1);
  }  /* constructor EElLDAPSClientError */


  public EElLDAPSClientError (int AErrorCode, String AMessageFormat, String Param1, int Param2)
  {
    super (AErrorCode, AMessageFormat, Param1, Param2);
  }  /* constructor EElLDAPSClientError */


  public EElLDAPSClientError (int AErrorCode, String AMessageFormat, int Param1, String Param2)
  {
    super (AErrorCode, AMessageFormat, Param1, Param2);
  }  /* constructor EElLDAPSClientError */


  public EElLDAPSClientError (int AErrorCode, String AMessageFormat, int Param1, int Param2)
  {
    super (AErrorCode, AMessageFormat, Param1, Param2);
  }  /* constructor EElLDAPSClientError */


  public EElLDAPSClientError (int AErrorCode, String AMessageFormat, String Param1, String Param2)
  {
    super (AErrorCode, AMessageFormat, Param1, Param2);
  }  /* constructor EElLDAPSClientError */


  public EElLDAPSClientError (int AErrorCode, String AMessageFormat, String Param1, int Param2, int Param3)
  {
    super (AErrorCode, AMessageFormat, Param1, Param2, Param3);
  }  /* constructor EElLDAPSClientError */


  public EElLDAPSClientError (int AErrorCode, String AMessageFormat, int Param1, int Param2, int Param3)
  {
    super (AErrorCode, AMessageFormat, Param1, Param2, Param3);
  }  /* constructor EElLDAPSClientError */


  public EElLDAPSClientError (int AErrorCode, String AMessageFormat, int Param1, int Param2, int Param3, int Param4)
  {
    super (AErrorCode, AMessageFormat, Param1, Param2, Param3, Param4);
  }  /* constructor EElLDAPSClientError */


  /**
   * Puts a supplementary code ahead of the format string; the same call without that second int
   * selects the overload taking only a main code.
   */
  public EElLDAPSClientError (int AErrorCode, int ASupplErrorCode, String AMessageFormat, String Param1)
  {
    super (AErrorCode, ASupplErrorCode, AMessageFormat, Param1);
  }  /* constructor EElLDAPSClientError */


  public EElLDAPSClientError (int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1)
  {
    super (AErrorCode, ASupplErrorCode, AMessageFormat, Param1);
  }  /* constructor EElLDAPSClientError */


  public EElLDAPSClientError (int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1, int Param2)
  {
    super (AErrorCode, ASupplErrorCode, AMessageFormat, Param1, Param2);
  }  /* constructor EElLDAPSClientError */


  public EElLDAPSClientError (int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1, String Param2)
  {
    super (AErrorCode, ASupplErrorCode, AMessageFormat, Param1, Param2);
  }  /* constructor EElLDAPSClientError */


  public EElLDAPSClientError (int AErrorCode, int ASupplErrorCode, String AMessageFormat, String Param1, String Param2)
  {
    super (AErrorCode, ASupplErrorCode, AMessageFormat, Param1, Param2);
  }  /* constructor EElLDAPSClientError */


  /**
   * A bare null for Params is ambiguous with the (String, Throwable) overload, so it must be cast
   * to Object[] or Throwable.
   */
  public EElLDAPSClientError (String Message, Object[] Params)
  {
    super (Message, Params);
  }  /* constructor EElLDAPSClientError(String,Object[]) */


  /**
   * Empty body: the static initializer's call changes no state.
   */
  public static void fpc_init_typed_consts_helper ()
  {
  }



  /**
   * Leaves message and code to the base class's implicit no-argument constructor.
   */
  public EElLDAPSClientError ()
  {
  }  /* constructor EElLDAPSClientError() */


  public EElLDAPSClientError (String message, Throwable cause)
  {
    super (message, cause);
  }  /* constructor EElLDAPSClientError(String, Throwable) */


  public EElLDAPSClientError (Throwable cause)
  {
    super (cause);
  }  /* constructor EElLDAPSClientError(Throwable) */

}
