/*
 * Wraps one LDAP attribute value as raw bytes. On construction and on set it stores the result of
 * SBUtils.cloneArray, and toString decodes the bytes as UTF-8.
 */
package ObnoRix.LDAP;

import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;

/**
 * The class representing an attribute value.
 *
 */

public class TElLDAPAttributeValue extends org.freepascal.rtl.TObject
{
  static
  {
    fpc_init_typed_consts_helper();
  }
  byte[] FValue;


  public final void setValue (byte[] Val)
  {
    FValue = SBUtils.cloneArray (Val);
  }  /* TElLDAPAttributeValue.setValue */


  public TElLDAPAttributeValue (byte[] Value)
  {
    FValue = SBUtils.cloneArray (Value);
  }  /* TElLDAPAttributeValue.Create */


  public void Destroy ()
  {
    // The one-element array lets releaseArray replace the reference, and the next line stores
    // whatever it left back into FValue before the base teardown.
    byte[][] bs = new byte[][]{ FValue };
    SBUtils.releaseArray (bs);
    FValue = bs [ 0 ];
    super.Destroy ();
  }  /* TElLDAPAttributeValue.Destroy */


  public byte[] getValue ()
  {
    byte[] result;

    result = new byte[0];
    // Returns the stored array itself, so writes into it by the caller change this value.
    result = FValue;

    return result;
  }  /* TElLDAPAttributeValue.get_Value */


  public String toString ()
  {
    String result;

    result = "";
    result = SBStrUtils.utf8ToStr (FValue);
   
    return result;
  }  /* TElLDAPAttributeValue.ToString */


  /**
   * Leaves FValue null.
   */
  public TElLDAPAttributeValue ()
  {
  }  /* TElLDAPAttributeValue.Create */


  public static void fpc_init_typed_consts_helper ()
  {
  }



}
