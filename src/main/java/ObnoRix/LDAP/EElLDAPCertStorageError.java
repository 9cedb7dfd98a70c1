/*
 * Defines the exception raised for LDAP certificate-storage failures. It adds no state or behavior
 * of its own beyond the EObnoRixError constructor set. Java picks the overload at compile time
 * from the static argument types. So the order and type of the arguments after the error code
 * decide whether a value is read as a supplementary code, a format parameter, an inner exception
 * or a flag.
 */
package ObnoRix.LDAP;

/**
 * Error type for the LDAP certificate storage. Every constructor passes its arguments unchanged to
 * EObnoRixError, so message building and code handling all live in the base class.
 */
public class EElLDAPCertStorageError extends ObnoRix.Base.EObnoRixError
{
  /**
   * Runs once, when the class is first initialized and before any instance is built, calling the
   * helper declared further down.
   */
  static
  {
    fpc_init_typed_consts_helper();
  }


  public EElLDAPCertStorageError (String AMessage)
  {
    super (AMessage);
  }  /* constructor EElLDAPCertStorageError */


  public EElLDAPCertStorageError (int AErrorCode, String AMessage)
  {
    super (AErrorCode, AMessage);
  }  /* constructor EElLDAPCertStorageError */


  /**
   * The second int is read as a supplementary code only in this position: (81, 3, "m") lands here,
   * while (81, "m", 3) picks the format overload with int Param1 below.
   */
  public EElLDAPCertStorageError (int AErrorCode, int ASupplErrorCode, String AMessage)
  {
    super (AErrorCode, ASupplErrorCode, AMessage);
  }  /* constructor EElLDAPCertStorageError */


  /**
   * Needs a java.lang.Exception and an error code; a cause that is only a Throwable, or that comes
   * without a code, goes through the Throwable overloads at the end.
   */
  public EElLDAPCertStorageError (int AErrorCode, String AMessage, Exception InnerException)
  {
    super (AErrorCode, AMessage, InnerException);
  }  /* constructor EElLDAPCertStorageError */


  public EElLDAPCertStorageError (int AErrorCode, String AMessage, boolean AInsertErrorCodeToMessage)
  {
    super (AErrorCode, AMessage, AInsertErrorCodeToMessage);
  }  /* constructor EElLDAPCertStorageError */


  /**
   * A literal null third argument does not compile against this class, since String Param1 and
   * Exception InnerException both accept it and neither type is more specific, so the null must be
   * cast to pick one.
   */
  public EElLDAPCertStorageError (int AErrorCode, String AMessageFormat, String Param1)
  {
    super (AErrorCode, AMessageFormat, Param1);
  }  /* constructor EElLDAPCertStorageError */


  public EElLDAPCertStorageError (int AErrorCode, String AMessageFormat, int Param1)
  {
    super (AErrorCode, AMessageFormat, Param1);
  }  /* constructor EElLDAPCertStorageError */


  public EElLDAPCertStorageError (int AErrorCode, String AMessageFormat, String Param1, int Param2)
  {
    super (AErrorCode, AMessageFormat, Param1, Param2);
  }  /* constructor EElLDAPCertStorageError */


  public EElLDAPCertStorageError (int AErrorCode, String AMessageFormat, int Param1, String Param2)
  {
    super (AErrorCode, AMessageFormat, Param1, Param2);
  }  /* constructor EElLDAPCertStorageError */


  public EElLDAPCertStorageError (int AErrorCode, String AMessageFormat, int Param1, int Param2)
  {
    super (AErrorCode, AMessageFormat, Param1, Param2);
  }  /* constructor EElLDAPCertStorageError */


  public EElLDAPCertStorageError (int AErrorCode, String AMessageFormat, String Param1, String Param2)
  {
    super (AErrorCode, AMessageFormat, Param1, Param2);
  }  /* constructor EElLDAPCertStorageError */


  public EElLDAPCertStorageError (int AErrorCode, String AMessageFormat, String Param1, int Param2, int Param3)
  {
    super (AErrorCode, AMessageFormat, Param1, Param2, Param3);
  }  /* constructor EElLDAPCertStorageError */


  public EElLDAPCertStorageError (int AErrorCode, String AMessageFormat, int Param1, int Param2, int Param3)
  {
    super (AErrorCode, AMessageFormat, Param1, Param2, Param3);
  }  /* constructor EElLDAPCertStorageError */


  public EElLDAPCertStorageError (int AErrorCode, String AMessageFormat, int Param1, int Param2, int Param3, int Param4)
  {
    super (AErrorCode, AMessageFormat, Param1, Param2, Param3, Param4);
  }  /* constructor EElLDAPCertStorageError */


  public EElLDAPCertStorageError (int AErrorCode, int ASupplErrorCode, String AMessageFormat, String Param1)
  {
    super (AErrorCode, ASupplErrorCode, AMessageFormat, Param1);
  }  /* constructor EElLDAPCertStorageError */


  public EElLDAPCertStorageError (int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1)
  {
    super (AErrorCode, ASupplErrorCode, AMessageFormat, Param1);
  }  /* constructor EElLDAPCertStorageError */


  public EElLDAPCertStorageError (int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1, int Param2)
  {
    super (AErrorCode, ASupplErrorCode, AMessageFormat, Param1, Param2);
  }  /* constructor EElLDAPCertStorageError */


  public EElLDAPCertStorageError (int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1, String Param2)
  {
    super (AErrorCode, ASupplErrorCode, AMessageFormat, Param1, Param2);
  }  /* constructor EElLDAPCertStorageError */


  public EElLDAPCertStorageError (int AErrorCode, int ASupplErrorCode, String AMessageFormat, String Param1, String Param2)
  {
    super (AErrorCode, ASupplErrorCode, AMessageFormat, Param1, Param2);
  }  /* constructor EElLDAPCertStorageError */


  /**
   * Takes the parameters as one Object array; a bare null second argument is ambiguous with the
   * (String, Throwable) overload and needs a cast.
   */
  public EElLDAPCertStorageError (String Message, Object[] Params)
  {
    super (Message, Params);
  }  /* constructor EElLDAPCertStorageError(String,Object[]) */


  /**
   * Has no statements, so the static initializer's call to it sets nothing.
   */
  public static void fpc_init_typed_consts_helper ()
  {
  }



  /**
   * Calls the base class's no-argument constructor implicitly, so no message or code is passed on.
   */
  public EElLDAPCertStorageError ()
  {
  }  /* constructor EElLDAPCertStorageError() */


  public EElLDAPCertStorageError (String message, Throwable cause)
  {
    super (message, cause);
  }  /* constructor EElLDAPCertStorageError(String, Throwable) */


  public EElLDAPCertStorageError (Throwable cause)
  {
    super (cause);
  }  /* constructor EElLDAPCertStorageError(Throwable) */

}
