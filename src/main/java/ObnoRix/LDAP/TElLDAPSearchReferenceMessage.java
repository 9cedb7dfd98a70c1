/*
 * Decodes an LDAP search result reference from an encoded buffer into a list of URI strings. The
 * constructor lets the inherited loadFromBuffer fill FOpTag and FCode, then accepts only the
 * search-reference code. It turns the content of each field of the operation tag into one URI, and
 * Destroy frees that list.
 */
package ObnoRix.LDAP;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1SimpleTag;
import ObnoRix.Base.TElStringList;


/**
* Class for Search Result Reference LDAP message. <li>Properties:</li><br>
* <li>URIs[Index] - the announced URIs. </li>
*/


public class TElLDAPSearchReferenceMessage extends TElLDAPMessage
{
    TElStringList FURIs;

    /**
    * Creates a message object and fills it with data from Buf.
    */
    public TElLDAPSearchReferenceMessage(byte[][] Buf, int StartIndex, int Size)
    {
        super();
        TElASN1ConstrainedTag OpTag = null;
        TElASN1SimpleTag STag = null;
        int i = 0;

        byte[][] bufRef = new byte[][]{Buf[0]};
        loadFromBuffer(bufRef, StartIndex, Size);
        Buf[0] = bufRef[0];
        // The code check sits outside the try, so a wrong message raises EElLDAPSClientError
        // directly instead of passing through defaultExceptionHandler.
        if ( FCode == SBLDAPSCore.SB_LDAP_RES_SEARCH_REFERENCE )
        {
            try
            {
                FURIs = new TElStringList();

                OpTag = (TElASN1ConstrainedTag)FOpTag;
                for (i = 0; i <= OpTag.getCount() - 1; i++ )
                {
                    STag = (TElASN1SimpleTag)OpTag.getField(i);
                    // Each URI is the raw content of one simple tag converted to a string; an
                    // operation tag with no fields yields an empty list.
                    FURIs.add(SBUtils.stringOfBytes(STag.getContent()));
                }
            }
            catch(Exception e)
            {
                if (!SBUtils.defaultExceptionHandler(e))
                    throw new EElLDAPSClientError(SBLDAPSCore.SB_LDAP_ERROR_INTERNAL, SBLDAPSCore.SInternalError, e.getMessage());
                else
                    throw e;
            }
        }
        else
            throw new EElLDAPSClientError(SBLDAPSCore.SB_LDAP_ERROR_WRONG_MESSAGE, SBLDAPSCore.SWrongMessageError);
    }

    public void Destroy()
    {
        Object[] os = new Object[ 1 ];
        os[ 0 ] = FURIs;
        SBUtils.freeAndNil(os);
        FURIs = (TElStringList)os[ 0 ];
        super.Destroy();
    }

    public TElStringList getURIs()
    {
        TElStringList result = null;
        // Returns the list this object holds, which Destroy frees.
        result = FURIs;
        return result;
    }

    public TElLDAPSearchReferenceMessage()
    {
        super();
    }

    public TElLDAPSearchReferenceMessage(int MessageID, int Code)
    {
        super(MessageID,Code);
    }
}
