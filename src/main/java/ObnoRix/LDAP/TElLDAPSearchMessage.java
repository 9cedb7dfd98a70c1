package ObnoRix.LDAP;

import ObnoRix.Base.SBASN1Tree;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1CustomTag;
import ObnoRix.Base.TElASN1SimpleTag;


/**
* Class for Search Request LDAP message. <b>Properties:</b><br>
* <li>FilterTag  - the filter tag object - used to parse the filter.</li>
*/

public class TElLDAPSearchMessage extends TElLDAPMessage
{
    TElASN1ConstrainedTag FFilterTag;

    /**
    * Constructs a search request using given parameters.
    * @param MessageID  the message ID to use
    * @param BaseDN  base DN for search
    * @param Scope  search scope
    * @param Filter  the search filter, in text form
    * @param Attrs  a list of attributes to be returned
    * @param AttrsOnly  return only descriptions of the attributes, not
    * their values
    */
    public TElLDAPSearchMessage(int MessageID, String BaseDN, TSBLDAPScope Scope, String Filter, String[] Attrs, boolean AttrsOnly)
    {
        super(MessageID, SBLDAPSCore.SB_LDAP_REQ_SEARCH);
        byte[] Tmp = new byte[0];
        TElASN1ConstrainedTag CTag = null;
        TElASN1SimpleTag STag = null;
        int i = 0;

		try
		{
			// Fields are appended under the operation tag in the order the search request defines;
			// reordering them changes the encoding.
			FOpTag = FRootTag.getField(FRootTag.addField(true));
			TElASN1ConstrainedTag tag = (TElASN1ConstrainedTag)FOpTag;
			tag.setTagId( SBLDAPSCore.SB_LDAP_REQ_SEARCH );
			STag = (TElASN1SimpleTag)tag.getField( tag.addField( false ) );
			STag.setTagId( (byte)4 );
			STag.setContent( SBStrUtils.strToUTF8( BaseDN ) );
			STag = (TElASN1SimpleTag)tag.getField( tag.addField( false ) );
			// Scope ordinals 0 to 2 are written as the same values and then retagged as ENUMERATED
			// (10); any other ordinal leaves the tag without content.
			switch ( Scope.fpcOrdinal() )
			{
				case 0 :
					SBASN1Tree.asn1WriteInteger( STag, 0 );
					break;
				case 1 :
					SBASN1Tree.asn1WriteInteger( STag, 1 );
					break;
				case 2 :
					SBASN1Tree.asn1WriteInteger( STag, 2 );
					break;
			}

			STag.setTagId( (byte)10 );
			// The next three fields are fixed at 0: one ENUMERATED (10) and two INTEGERs (2).
			STag = (TElASN1SimpleTag)tag.getField( tag.addField( false ) );
			SBASN1Tree.asn1WriteInteger( STag, 0 );
			STag.setTagId( (byte)10 );
			STag = (TElASN1SimpleTag)tag.getField( tag.addField( false ) );
			STag.setTagId( (byte)2 );
			SBASN1Tree.asn1WriteInteger( STag, 0 );
			STag = (TElASN1SimpleTag)tag.getField( tag.addField( false ) );
			STag.setTagId( (byte)2 );
			SBASN1Tree.asn1WriteInteger( STag, 0 );
			// The last simple field holds AttrsOnly as a boolean.
			STag = (TElASN1SimpleTag)tag.getField( tag.addField( false ) );
			STag.setTagId( (byte)2 );
			SBASN1Tree.asn1WriteBoolean( STag, AttrsOnly );
			// An empty filter becomes a presence test on objectclass, so the search is never sent
			// without a filter.
			if ( SBStrUtils.stringIsEmpty(Filter) )
				Filter = "(objectclass=*)";
			// The 0xa0 filter tag is kept in FFilterTag and returned by getFilterTag; with the
			// filter "---" it is added but left with no content.
			CTag = (TElASN1ConstrainedTag)tag.getField(tag.addField(true));
			CTag.setTagId((byte)0xa0);
			FFilterTag = CTag;
			if ( !SBStrUtils.stringEquals(Filter, SBLDAPSCore.SCustomFilter) )
			{
				TElASN1ConstrainedTag[] tags = new TElASN1ConstrainedTag[ 1 ];
				tags[ 0 ] = CTag;
				SBLDAPSCore.putFilterList(tags, Filter);
				CTag = tags[ 0 ];
			}
            // Attribute list: a SEQUENCE (0x30) of OCTET STRINGs (4), one per entry of Attrs; a
            // null Attrs gives an empty sequence.
            CTag = (TElASN1ConstrainedTag)tag.getField(tag.addField(true));
            CTag.setTagId((byte)0x30);

			
			for (i = 0; i <= (Attrs != null ? Attrs.length : 0) - 1; i++ )
			{
				STag = (TElASN1SimpleTag)CTag.getField( CTag.addField( false ) );
				STag.setTagId( (byte)4 );
				Tmp = SBUtils.bytesOfString( Attrs[i] );
				STag.setContent( Tmp );
				byte[][] bytesRef = new byte[][]{Tmp};
				SBUtils.releaseArray(bytesRef);
				Tmp = bytesRef[0];
			}

        }
		catch ( EElLDAPSFilterError e )
		{
			// Filter errors pass through unwrapped, so callers see them instead of the generic
			// error 81.
			throw e;
		}
        catch(Exception e)
        {
            if (!SBUtils.defaultExceptionHandler(e))
                throw new EElLDAPSClientError(SBLDAPSCore.SB_LDAP_ERROR_INTERNAL, SBLDAPSCore.SInternalError, e.getMessage());
            else
                throw e;
        }
    }

    public void Destroy()
    {
        super.Destroy();
    }

    /**
    * The filter tag object - used to parse the filter.
    */
    public TElASN1ConstrainedTag getFilterTag()
    {
        TElASN1ConstrainedTag result = null;
        result = FFilterTag;
        return result;
    }

    public TElLDAPSearchMessage()
    {
        super();
    }

    public TElLDAPSearchMessage(int MessageID, int Code)
    {
        super(MessageID,Code);
    }
}
