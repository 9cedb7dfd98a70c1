/*
 * Decodes an LDAP search result entry from an encoded buffer into an object name and a list of
 * partial attributes. Callers can then read the attributes by position or by attribute type. The
 * buffer constructor hands the bytes to the inherited loadFromBuffer, which leaves the operation
 * tag in FOpTag and the message code in FCode; the constructor then checks them and builds the
 * attribute list. Destroy frees every attribute before freeing the list itself.
 */
package ObnoRix.LDAP;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1SimpleTag;

import org.freepascal.rtl.system;

/**
* Class for Search Result Entry LDAP message. <b>Properties:</b><br>
* <li>ObjectName  - the entry's object name. </li>
* <li>Attributes[Index] - the entry's attributes. </li>
*/

public class TElLDAPSearchEntryMessage extends TElLDAPMessage
{
    String FObjectName;
    /**
     * Holds TElLDAPPartialAttribute objects in wire order; only the buffer constructor creates it,
     * so it stays null for objects made by the other two constructors.
     */
    ArrayList FAttributes;

	final int getAttributesCount()
	{
		int result = 0;
		result = FAttributes.getCount();
		return result;
	}

	public final TElLDAPPartialAttribute getAttribute(int Index)
	{
		TElLDAPPartialAttribute result = null;
		result = (TElLDAPPartialAttribute)FAttributes.getItem(Index);
		return result;
	}

	public final TElLDAPPartialAttribute getAttributeByType(String Index)
	{
		TElLDAPPartialAttribute result = null;
		TElLDAPPartialAttribute Attr = null;
		int i = 0;
		result = null;
		// Linear scan that lowers both sides, so matching ignores case: "CN" finds an attribute
		// typed "cn". The first match wins, and null comes back when nothing matches or the list
		// is empty.
		for (i = 0; i <= FAttributes.getCount() - 1; i++ )
		{
			Attr = (TElLDAPPartialAttribute)FAttributes.getItem(i);
			if ( system.fpc_unicodestr_compare_equal(SBStrUtils.lowerCase(Attr.getType_()), SBStrUtils.lowerCase(Index)) == 0 )
			{
				result = Attr;
				break;
			}
		}
		return result;
	}

    /**
    * Creates a message object and fills it with data from Buf.
    */

    public TElLDAPSearchEntryMessage(byte[][] Buf, int StartIndex, int Size)
    {
        super();
        TElLDAPPartialAttribute Node = null;
        TElASN1ConstrainedTag OpTag = null;
        TElASN1ConstrainedTag CTag = null;
        TElASN1ConstrainedTag CTag2 = null;
        TElASN1SimpleTag STag = null;
        int i = 0;

        // Buf works as a by-reference slot: its array is passed in a one-element holder, and
        // whatever loadFromBuffer leaves there is written back to Buf[0].
        byte[][] bufRef = new byte[][]{Buf[0]};
        loadFromBuffer(bufRef, StartIndex, Size);
        Buf[0] = bufRef[0];
        try
        {
            OpTag = (TElASN1ConstrainedTag)FOpTag;
            // A search entry must have the entry code and exactly two fields, the object name and
            // the attribute sequence; anything else is rejected as a wrong message.
            if ( OpTag.getCount() != 2 || FCode != SBLDAPSCore.SB_LDAP_RES_SEARCH_ENTRY )
                throw new EElLDAPSClientError(SBLDAPSCore.SB_LDAP_ERROR_WRONG_MESSAGE, SBLDAPSCore.SWrongMessageError);

            STag = (TElASN1SimpleTag)OpTag.getField(0);
            CTag = (TElASN1ConstrainedTag)OpTag.getField(1);
            // The object name is the raw content bytes of the first field turned into a string.
            FObjectName = SBUtils.stringOfBytes(STag.getContent());
            FAttributes = new ArrayList();
            // Each child of the second field is one attribute's constrained tag, which
            // TElLDAPPartialAttribute decodes.
            for (i = 0; i <= CTag.getCount() - 1; i++ )
            {
                CTag2 = (TElASN1ConstrainedTag)CTag.getField(i);
                TElASN1ConstrainedTag[] tags = new TElASN1ConstrainedTag[ 1 ];
                tags[ 0 ] = CTag2;
                TElLDAPPartialAttribute attribute = new TElLDAPPartialAttribute(tags);
                CTag2 = tags[ 0 ];
                Node = attribute;
                FAttributes.add(Node);
            }
        }
        catch(Exception e)
        {
            // The wrong-message error raised above also lands here. When defaultExceptionHandler
            // returns false, the error is wrapped as an internal client error that keeps the
            // message text; otherwise the original exception is rethrown.
            if (!SBUtils.defaultExceptionHandler(e))
                throw new EElLDAPSClientError(SBLDAPSCore.SB_LDAP_ERROR_INTERNAL, SBLDAPSCore.SInternalError, e.getMessage());
            else
                throw e;
        }
    }

    public void Destroy()
    {
        TElLDAPPartialAttribute Node = null;
        int i = 0;
        // The null check lets Destroy run on objects made by the constructors that never build the
        // list.
        if ( FAttributes != null )
        {
            for (i = 0; i <= FAttributes.getCount() - 1; i++ )
            {
                Node = (TElLDAPPartialAttribute)FAttributes.getItem(i);
                Object[] os = new Object[ 1 ];
                os[ 0 ] = Node;
                SBUtils.freeAndNil(os);
                Node = (TElLDAPPartialAttribute)os[ 0 ];
            }

            String[] objectNameRef = new String[]{FObjectName};
            SBUtils.setLength(objectNameRef, 0);
            FObjectName = objectNameRef[0];
            FObjectName = "";
            Object[] os = new Object[ 1 ];
            os[ 0 ] = FAttributes;
            SBUtils.freeAndNil(os);
            FAttributes = (ArrayList)os[ 0 ];
        }
        super.Destroy();
    }

    /**
    * Entry's object name.
    */
    public String getObjectName()
    {
        String result = "";
        result = FObjectName;
        return result;
    }

    /**
    * Number of attributes in the message.
    */
	public final int getCount()
	{
		int result = 0;
		result = getAttributesCount();
		return result;
	}

    public TElLDAPSearchEntryMessage()
    {
        super();
    }

    public TElLDAPSearchEntryMessage(int MessageID, int Code)
    {
        super(MessageID,Code);
    }
}
