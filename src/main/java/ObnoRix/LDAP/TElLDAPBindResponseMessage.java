/*
 * Decodes a bind response. The constructor loads the message through the inherited loadFromBuffer,
 * accepts it only when its code is the bind-response code, and hands the operation tag to
 * TElLDAPResult. Every result getter reads from that TElLDAPResult, while the server SASL
 * credentials come separately from the same tag.
 */
package ObnoRix.LDAP;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1SimpleTag;
import ObnoRix.Base.TElStringList;

/**
 * A bind response message object.
 *
 */

public class TElLDAPBindResponseMessage extends TElLDAPMessage
{
  static
  {
    fpc_init_typed_consts_helper();
  }
  TElLDAPResult FLDAPResult;
  String FServerSaslCreds;


  /**
   * On an object built with the no-argument or (MessageID, Code) constructor FLDAPResult stays
   * null, so this and the other delegating getters throw NullPointerException.
   */
  public final int getResultCode ()
  {
    int result;

    result = 0;
    result = FLDAPResult.getResultCode ();
    
    return result;
  }  /* TElLDAPBindResponseMessage.get_ResultCode */


  public final String getMatchedDN ()
  {
    String result;

    result = "";
    result = FLDAPResult.getMatchedDN ();
    
    return result;
  }  /* TElLDAPBindResponseMessage.get_MatchedDN */


  public final String getDiagnosticMessage ()
  {
    String result;

    result = "";
    result = FLDAPResult.getDiagnosticMessage ();
    
    return result;
  }  /* TElLDAPBindResponseMessage.get_DiagnosticMessage */


  public final TElStringList getReferal ()
  {
    TElStringList result;

    result = null;
    result = FLDAPResult.getReferal ();
    
    return result;
  }  /* TElLDAPBindResponseMessage.get_Referal */


  public final boolean getHasReferal ()
  {
    boolean result;

    result = false;
    result = FLDAPResult.getHasReferal ();
    
    return result;
  }  /* TElLDAPBindResponseMessage.get_HasReferal */


  public final boolean getSuccess ()
  {
    boolean result;

    result = false;
    result = FLDAPResult.getSuccess ();
    
    return result;
  }  /* TElLDAPBindResponseMessage.get_Success */


  public TElLDAPBindResponseMessage (byte[][] Buf, int StartIndex, int Size)
  {
    super ();
    TElASN1ConstrainedTag CTag;
    TElASN1SimpleTag STag;
    int SaslCredsIndex;

    CTag = null;
    STag = null;

    loadFromBuffer (Buf, StartIndex, Size);
    if (super.FCode == SBLDAPSCore.SB_LDAP_RES_BIND)
    {
      CTag = (TElASN1ConstrainedTag) super.FOpTag;
      // The one-element array lets TElLDAPResult replace the tag reference, which is read back
      // into CTag afterwards.
      TElASN1ConstrainedTag[] tags = new TElASN1ConstrainedTag[]{ CTag };
      FLDAPResult = new TElLDAPResult (tags);
      CTag = tags [ 0 ];
      // an optional referral field shifts the position of serverSaslCreds by one
      if (!(FLDAPResult.getHasReferal ()))
      {
        SaslCredsIndex = 3;
      }
      else
      {
        SaslCredsIndex = 4;
      }
      try
      {
      // A field that is not a TElASN1SimpleTag fails the cast inside the try and goes to the
      // handler below. A null field, or one failing the type check for 135, leaves
      // FServerSaslCreds null.
      STag = (TElASN1SimpleTag) (((TElASN1ConstrainedTag) super.FOpTag).getField (SaslCredsIndex));
      if ( ( (STag != null) && STag.checkType ((byte) 135, false)))
      {
        FServerSaslCreds = SBUtils.stringOfBytes (STag.getContent ());
      }
      }
      catch (java.lang.Exception e)
      {
        // When the default handler declines, the failure is rethrown as an EElLDAPSClientError
        // with the internal code and the caught message as format parameter; otherwise the
        // original exception propagates.
        if (!(SBUtils.defaultExceptionHandler (e)))
        {
          throw new EElLDAPSClientError (SBLDAPSCore.SB_LDAP_ERROR_INTERNAL, SBLDAPSCore.SInternalError, e.getMessage ());
        }
        else
        {
          throw e;
        }
      }
    }
    else
    {
      // Raised outside the try, so a wrong message code is never wrapped by the handler above.
      throw new EElLDAPSClientError (SBLDAPSCore.SB_LDAP_ERROR_WRONG_MESSAGE, SBLDAPSCore.SWrongMessageError);
    }
  }  /* TElLDAPBindResponseMessage.Create */


  public void Destroy ()
  {
    // freeAndNil receives the result through a one-element array whose slot is written back,
    // before the base class is destroyed.
    Object[] os = new Object[]{ FLDAPResult };
    SBUtils.freeAndNil (os);
    FLDAPResult = (TElLDAPResult) os [ 0 ];
    super.Destroy ();
  }  /* TElLDAPBindResponseMessage.Destroy */


  public String getServerSaslCreds ()
  {
    String result;

    result = "";
    // Returns null, not an empty string, when no credentials were found, since the field is never
    // assigned then.
    result = FServerSaslCreds;
    
    return result;
  }  /* TElLDAPBindResponseMessage.get_ServerSaslCreds */


  public TElLDAPBindResponseMessage ()
  {
  }  /* TElLDAPBindResponseMessage.Create */


  public TElLDAPBindResponseMessage (int MessageID, int Code)
  {
    super (MessageID, Code);
  }  /* TElLDAPBindResponseMessage.Create */


  public static void fpc_init_typed_consts_helper ()
  {
  }



}
