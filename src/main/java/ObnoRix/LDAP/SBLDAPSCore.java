package ObnoRix.LDAP;

import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1CustomTag;
import ObnoRix.Base.TElASN1SimpleTag;
import ObnoRix.Base.TElStringList;

import org.freepascal.rtl.system;

/**
 * Protocol constants and helpers for the LDAP client: BER tag values, result codes, filter-string
 * encoding and LDAPMessage header parsing.
 */
public final class SBLDAPSCore
{
	public static final String SInternalError = "Internal error: %s";
	
	public static final String SWrongMessageError = "Wrong message content";
	
	public static final String SBindError = "Bind operation failed";
	public static final String SSASLError = "SASL error";
	public static final String SWrongResponse = "Wrong server response message";
	public static final String SServerError = "Server returned error %d";
	public static final String SNotImplemented = "Not implemented";
	
	public static final String SInvalidFilterString = "Invalid filter string";
	public static final String SInvalidFilterSequence = "Invalid filters sequence";
	
	public static final String SInvalidLdapUrl = "Invalid LDAP URL %s";
	
	public static final String SWrongParameter = "Invalid function parameter";
	
	public static final String SCustomFilter = "---";

	public static final byte SB_LDAP_VERSION = 3;
	
	//! Unknown message/response
	public static final byte SB_LDAP_UNKNOWN = (byte)0xFF;
	
	//----------------------
	// LDAP Client Requests
	//----------------------

	//! BindRequest
	public static final byte SB_LDAP_REQ_BIND = 0x60;

	//! UnbindRequest
	public static final byte SB_LDAP_REQ_UNBIND = 0x42;

	//! SearchRequest
	public static final byte SB_LDAP_REQ_SEARCH = 0x63;

	//! ModifyRequest
	public static final byte SB_LDAP_REQ_MODIFY = 0x66;

	//! AddRequest
	public static final byte SB_LDAP_REQ_ADD = 0x68;

	//! DeleteRequest
	public static final byte SB_LDAP_REQ_DELETE = 0x4A;

	//! ModifyRDNRequest
	public static final byte SB_LDAP_REQ_MODDN = 0x6C;

	//! ModifyRDNRequest
	public static final byte SB_LDAP_REQ_MODRDN = 0x6C;

	//! ModifyRDNRequest
	public static final byte SB_LDAP_REQ_RENAME = 0x6C;

	//! CompareRequest
	public static final byte SB_LDAP_REQ_COMPARE = 0x6E;

	//! AbandonRequest
	public static final byte SB_LDAP_REQ_ABANDON = 0x50;

	//! ExtendedRequest
	public static final byte SB_LDAP_REQ_EXTENDED = 0x77;

	//----------------------
	// LDAP Server Responses
	//----------------------

	//! BindResponse
	public static final byte SB_LDAP_RES_BIND = 0x61;

	//! SearchResultEntry
	public static final byte SB_LDAP_RES_SEARCH_ENTRY = 0x64;

	//! SearchResultReference
	public static final byte SB_LDAP_RES_SEARCH_REFERENCE = 0x73;

	//! SearchResultDone
	public static final byte SB_LDAP_RES_SEARCH_RESULT = 0x65;

	//! ModifyResponse
	public static final byte SB_LDAP_RES_MODIFY = 0x67;

	//! AddResponse
	public static final byte SB_LDAP_RES_ADD = 0x69;

	//! DelResponse
	public static final byte SB_LDAP_RES_DELETE = 0x6B;

	//! ModifyRDNResponse
	public static final byte SB_LDAP_RES_MODDN = 0x6D;

	//! ModifyRDNResponse
	public static final byte SB_LDAP_RES_MODRDN = 0x6D;

	//! ModifyRDNResponse
	public static final byte SB_LDAP_RES_RENAME = 0x6D;

	//! CompareResponse
	public static final byte SB_LDAP_RES_COMPARE = 0x6F;

	//! ExtendedResponse
	public static final byte SB_LDAP_RES_EXTENDED = 0x78;

	//! IntermediateResponse
	public static final byte SB_LDAP_RES_INTERMEDIATE = 0x79;

	//--------------------
	// LDAP Filter values
	//--------------------
	public static final byte LDAP_FILTER_AND = (byte)0xA0;
	public static final byte LDAP_FILTER_OR = (byte)0xA1;
	public static final byte LDAP_FILTER_NOT = (byte)0xA2;
	 
	public static final byte LDAP_FILTER_EQUALITY = (byte)0xA3;
	public static final byte LDAP_FILTER_SUBSTRINGS = (byte)0xA4;
	public static final byte LDAP_FILTER_GE = (byte)0xA5;
	public static final byte LDAP_FILTER_LE = (byte)0xA6;
	/**
	 * PRESENT is primitive (0x87, not 0xA7) because its content is a bare attribute description.
	 */
	public static final byte LDAP_FILTER_PRESENT = (byte)0x87;
	public static final byte LDAP_FILTER_APPROX = (byte)0xA8;
	public static final byte LDAP_FILTER_EXT = (byte)0xA9;

	/**
	 * Extensible-match components are primitive context tags 1 to 4.
	 */
	public static final byte LDAP_FILTER_EXT_OID = (byte)0x81;
	public static final byte LDAP_FILTER_EXT_TYPE = (byte)0x82;
	public static final byte LDAP_FILTER_EXT_VALUE = (byte)0x83;
	public static final byte LDAP_FILTER_EXT_DNATTRS = (byte)0x84;

	/**
	 * Substring choices inside a SubstringFilter are primitive context tags 0, 1 and 2.
	 */
	public static final byte LDAP_SUBSTRING_INITIAL = (byte)0x80;
	public static final byte LDAP_SUBSTRING_ANY = (byte)0x81;
	public static final byte LDAP_SUBSTRING_FINAL = (byte)0x82;

	//----------------
	// LDAP Result Codes
	//----------------
	
	//!  Indicates that no error occurred
	public static final byte SB_LDAP_RESULT_SUCCESS = (byte)0;
 
	//!   Indicates that the operation is not properly sequenced with relation to other operations (of same or different types).
	//!   This might occur if the client attempts to Bind in the middle of a Search operation.
	public static final byte SB_LDAP_RESULT_OPERATIONS_ERROR = (byte)1;

	//! Indicates that data received by the server were not understood due to a protocol error, or that the data for a particular protocol
	//! operation were not correctly formatted. This might occur if the client passes a malformed search filter to the server during a Search operation.
	public static final byte SB_LDAP_RESULT_PROTOCOL_ERROR = (byte)2;

	//! Indicates that the time limit specified by the client was exceeded before the operation could be completed.
	public static final byte SB_LDAP_RESULT_TIME_LIMIT = (byte)3;

	//! Indicates that the size limit specified by the client was exceeded before the operation could be completed.
	public static final byte SB_LDAP_RESULT_SIZE_LIMIT = (byte)4;

	//! Indicates that an attribute value specified in a compare operation did not match the value stored in the directory.
	public static final byte SB_LDAP_RESULT_COMPARE_FALSE = (byte)5;

	//! Reports that an attribute value specified in a compare operation matched the value stored in the directory.
	public static final byte SB_LDAP_RESULT_COMPARE_TRUE = (byte)6;

	//! Indicates that the client requested an authentication mechanism not supported by the server. Clients receiving this error
	//! code might wish to retry the Bind operation using simple authentication.
	public static final byte SB_LDAP_RESULT_AUTH_METHOD_NOT_SUPPORTED = (byte)7;

	//! Indicates that the server is requiring the client to authenticate using a stronger (or different) authentication mechanism
	//! than the one requested by the client.
	public static final byte SB_LDAP_RESULT_STRONGER_AUTH_REQUIRED = (byte)8;

	//! Reports that processing for an operation has suggested that the client retry the operation with a different server.
	public static final byte SB_LDAP_RESULT_REFERRAL = (byte)10;

	//! Indicates that an administrative size or time limit has been reached, either due to resource limitations or due to a
	//! server-imposed maximum limit for the particular operation.
	public static final byte SB_LDAP_RESULT_ADMIN_LIMIT = (byte)11;

	//! Indicates that an operation specified the use of a LDAP v3 control that is considered to be critical, but the server
	//! did not recognize (or refused to support) the requested control OID.
	public static final byte SB_LDAP_RESULT_UNAVALIABLE_CRITICAL_EXTENSION = (byte)12;

	//! Indicates that an operation requires a confidentiality layer, such as SSL for insufficiently protected connections
	public static final byte SB_LDAP_RESULT_CONFIDENTIALITY_REQUIRED = (byte)13;

	//! Indicates that the client receiving this error code must continue a multistep operation (in situations where a
	//! multistep SASL Bind is in progress).
	public static final byte SB_LDAP_RESULT_SASL_BIND_IN_PROGRESS = (byte)14;

	//! Indicates that an entry does not contain the specified attribute name.
	public static final byte SB_LDAP_RESULT_NO_SUCH_ATTRIBUTE = (byte)16;

	//! Indicates that an attribute specifies an undefined attribute type.
	public static final byte SB_LDAP_RESULT_UNDEFINED_ATTRIBUTE_TYPE = (byte)17;

	//! Indicates that a Search operation refers to a valid attribute that does not allow search operations to be performed.
	public static final byte SB_LDAP_RESULT_INAPPROPRIATE_MATCHING = (byte)18;

	//! Reports that the provided value does not meet the constraints placed on the attribute type.
	public static final byte SB_LDAP_RESULT_CONSTRAINT_VIOLATION = (byte)19;

	//! Indicates that the client attempted to add a new attribute value for an attribute type that already exists in the entry.
	public static final byte SB_LDAP_RESULT_ATTRIBUTE_OR_VALUE_EXISTS = (byte)20;

	//! Reports that the client attempted to specify a malformed or drastically incorrect attribute value.
	public static final byte SB_LDAP_RESULT_INVALID_ATTRIBUTE_SYNTAX = (byte)21;

	//! Indicates that the specified entry does not exist.
	public static final byte SB_LDAP_RESULT_NO_SUCH_OBJECT = (byte)32;

	//! Indicates that the alias for an object was invalid.
	public static final byte SB_LDAP_RESULT_ALIAS_PROBLEM = (byte)33;

	//! Indicates that a malformed entry name was given.
	public static final byte SB_LDAP_RESULT_INVALID_DN_SYNTAX = (byte)34;

	//!   Indicates that an Alias pointed to a name that was itself an Alias and the server was not configured to do further
	//!   dereferencing of such names.
	public static final byte SB_LDAP_RESULT_ALIAS_DEREFERENCING_PROBLEM = (byte)36;

	//! Indicates that the client attempted to perform an operation that requires the use of a different authentication mechanism,
	//! such as an anonymous Bind on a server that only supports protected or simple authenticated binds.
	public static final byte SB_LDAP_RESULT_INAPPROPRIATE_AUTHENTICATION = (byte)48;

	//! Indicates that the Bind username (the DN) or password was invalid.
	public static final byte SB_LDAP_RESULT_INVALID_CREDENTIALS = (byte)49;

	//! Reports that the client did not provide credentials with sufficient rights to perform the operation.
	public static final byte SB_LDAP_RESULT_INSUFFICIENT_ACCESS_RIGHTS = (byte)50;

	//! Reports that the server is too busy to complete the operation. The client might wish to retry the operation at a later time.
	public static final byte SB_LDAP_RESULT_BUSY = (byte)51;

	//! Reports that the server is shutting down or preparing to shut down (and therefore cannot process the request).
	public static final byte SB_LDAP_RESULT_UNAVAILABLE = (byte)52;

	//! Indicates that the server will not process the request (for example, the client requested that the server unbind, delete
	//! a large related subtree, or perform some other operation that is potentially dangerous).
	public static final byte SB_LDAP_RESULT_UNWILLING_TO_PERFORM = (byte)53;

	//! Indicates that the operation is going out in a loop such as following too many referrals.
	public static final byte SB_LDAP_RESULT_LOOP_DETECT = (byte)54;

	//! Indicates that a requested operation is not permitted by the rules of the schema.
	public static final byte SB_LDAP_RESULT_NAMING_VIOLATION = (byte)64;

	//! Reports that the client wishes to modify the schema of an existing entry is some way that violates the object class.
	public static final byte SB_LDAP_RESULT_OBJECT_CLASS_VIOLATION = (byte)65;

	//! Reports that the requested operation is permitted only on leaf entries.
	public static final byte SB_LDAP_RESULT_NOT_ALLOWED_ON_NON_LEAF = (byte)66;

	//! Reports that the server cannot perform the operation because it would remove an attribute value that forms
	//! the relative distinguished name of the entry.
	public static final byte SB_LDAP_RESULT_NOT_ALLOWED_ON_RDN = (byte)67;

	//! Reports the client attempted to add an entry that already exists.
	public static final byte SB_LDAP_RESULT_ENTRY_ALREADY_EXISTS = (byte)68;

	//! Reports that the client made an attempt to modify an attribute of class structural
	//! (or an attribute that controlled structural class membership), which is not supported by the server.
	public static final byte SB_LDAP_RESULT_OBJECT_CLASS_MODS_PROHIBITED = (byte)69;

	//! Reports that an update to an entry cross multiple DSAs. All updates must exist within a single DSA.
	public static final byte SB_LDAP_RESULT_AFFECTS_MULTIPLE_DSAS = (byte)71;

	//! Indicates that an unknown or unexpected error occurred on the server.
	public static final byte SB_LDAP_RESULT_OTHER = (byte)80;

	/**
	 * Client-side error codes continue right after SB_LDAP_RESULT_OTHER (80) and share one
	 * numbering with server result codes, so they must not overlap those values.
	 */
	public static final byte SB_LDAP_ERROR_INTERNAL = (byte)81;
	public static final byte SB_LDAP_ERROR_WRONG_MESSAGE = (byte)82;
	public static final byte SB_LDAP_ERROR_WRONG_RESPONSE = (byte)83;
	public static final byte SB_LDAP_ERROR_WRONG_LDAP_URL = (byte)84;
	public static final byte SB_LDAP_ERROR_SERVER_ERROR = (byte)85;
	public static final byte SB_LDAP_ERROR_AUTH_ERROR = (byte)86;

	//--------------------------------------
	// Error sources
	//--------------------------------------
	public static final byte SB_LDAP_SOURCE_BIND = 1;
	public static final byte SB_LDAP_SOURCE_SEARCH = 2;
	public static final byte SB_LDAP_SOURCE_SEARCH_FILTER = 3;
	public static final byte SB_LDAP_SOURCE_FILTER_SEQUENCE = 4;
	public static final byte SB_LDAP_SOURCE_GET_RESPONSE = 5;
	public static final byte SB_LDAP_SOURCE_SASL = 6;
	public static final byte SB_LDAP_SOURCE_DELETE = 8;
	public static final byte SB_LDAP_SOURCE_ADD = 9;
	public static final byte SB_LDAP_SOURCE_MODIFY = 10;

	// constructs TElLDAPPartialAttribute object from an attribute of string type
	public static final TElLDAPPartialAttribute attrFromString(String type, String _string, TSBLDAPModifyOperation operation)
	{
		// Builds an attribute with one value: the string converted through bytesOfString, not
		// strToUTF8 as used for filter values.
		TElLDAPPartialAttribute result = null;
		result = new TElLDAPPartialAttribute(type, operation);
		result.add(SBUtils.bytesOfString(_string));
		return result;
	}
	
	// constructs TElLDAPPartialAttribute object from an attribute of byte array type
	public static final TElLDAPPartialAttribute attrFromBuffer(String type, byte[] _buffer, TSBLDAPModifyOperation operation)
	{
		// Builds an attribute with _buffer as its single value.
		TElLDAPPartialAttribute result = null;
		result = new TElLDAPPartialAttribute(type, operation);
		result.add(_buffer);
		return result;
	}
	
	// ----------------
	// FILTER Routines
	// ----------------
	public static final void putSimpleFilter(TElASN1ConstrainedTag[] tag, String _string)
	{
		// Encodes one item without parentheses, such as "cn=a", as a new field of tag[0]. p is the
		// 1-based position of '=', and the character before it picks the match type. Examples:
		// "age>=30" gives GE on "age"; "cn=*" gives presence; "cn=a*" gives substrings.
		String type = "";
		String value = "";
		TElASN1ConstrainedTag cTag = null;
		TElASN1SimpleTag sTag = null;
		int p = 0;
		int tagId = 0;
		p = SBStrUtils.stringIndexOf(_string, '=');
		if (p < 1)
			throw new EElLDAPSFilterError(SInvalidFilterString);

		value = SBStrUtils.stringSubstring(_string, p + 1, (_string == null ? 0 :
			_string.length()) - p);
		// a tag code
		p--;

		// extract attribute name
		if (_string.charAt((p - 1)) != '<')
		{
			String s = system.fpc_uchar_to_unicodestr(_string.charAt((p - 1)));
			if (((s == null ? 0 : s.length()) != 0) && (_string.charAt((p - 1)) != '>') &&
				(_string.charAt((p - 1)) != '~') && (_string.charAt((p - 1)) != ':'))
				type = SBStrUtils.stringSubstring(_string, 1, p - 1 + 1);
			else
				type = SBStrUtils.stringSubstring(_string, 1, p - 1);
		}
		else
			// 'a<='
			type = SBStrUtils.stringSubstring(_string, 1, p - 1);
		// Both sides must be non-empty, so "cn=" and "=a" are rejected.
		if (((type == null ? 0 : type.length()) == 0) || ((value == null ? 0 : value.length()) == 0))
			throw new EElLDAPSFilterError(SInvalidFilterString);

		// ':' (extensible match) is rejected, so LDAP_FILTER_EXT tags are never written here.
		switch (_string.charAt((p - 1)))
		{
			case '<':
				tagId = LDAP_FILTER_LE;
				break;
			case '>':
				tagId = LDAP_FILTER_GE;
				break;
			case '~':
				tagId = LDAP_FILTER_APPROX;
				break;
			case ':':
				throw new EElLDAPSFilterError(SNotImplemented);

			default:
				// check if = or =*
				if (system.fpc_unicodestr_compare_equal(value, "*") != 0)
				{
					// either substring or equality
					if (SBStrUtils.stringIndexOf(value, '*') >= 1)
					{
						// substring
						tagId = LDAP_FILTER_SUBSTRINGS;
						// tagId stays LDAP_FILTER_SUBSTRINGS, so the assertion block after the
						// switch skips this case and nothing is added twice.
						TElASN1ConstrainedTag[] o = new TElASN1ConstrainedTag[1];
						o[0] = tag[0];
						putSubstringFilter(o, tagId, type, value);
						tag[0] = o[0];
					}
					else
						// equality
						tagId = LDAP_FILTER_EQUALITY;
				}
				else
				{
					// presence
					try
					{
						// Presence is a primitive context tag whose content is the attribute name
						// alone, with no value.
						tagId = LDAP_FILTER_PRESENT;
						sTag = (TElASN1SimpleTag)tag[0].getField(tag[0].addField(false));
						sTag.setTagId((byte)(tagId & 0xFF));
						sTag.setContent(SBUtils.bytesOfString(type));
					}
					catch (Exception e)
					{
						// Exceptions the default handler does not claim are rethrown as
						// EElLDAPSFilterError, carrying SInternalError and the original message.
						// The rest propagate unchanged.
						if (!SBUtils.defaultExceptionHandler(e))
						{
							String[] ss = new String[1];
							ss[0] = "";
							system.fpc_unicodestr_concat(ss, SInternalError, e.getMessage());
							throw new EElLDAPSFilterError(ss[0]);
						}
						else
							throw e;
					}
				}
				break;
		}
		// AttributeValueAssertion: two OCTET STRINGs (0x04), the attribute name and then the
		// value. The name goes through bytesOfString and the value through unescapeValue.
		if ((tagId == LDAP_FILTER_EQUALITY) || (tagId == LDAP_FILTER_GE) || (tagId == LDAP_FILTER_LE) ||
			(tagId == LDAP_FILTER_APPROX))
		{
			try
			{
				cTag = (TElASN1ConstrainedTag)tag[0].getField(tag[0].addField(true));
				cTag.setTagId((byte)(tagId & 0xFF));
				sTag = (TElASN1SimpleTag)cTag.getField(cTag.addField(false));
				sTag.setTagId((byte)0x04);
				sTag.setContent(SBUtils.bytesOfString(type));
				sTag = (TElASN1SimpleTag)cTag.getField(cTag.addField(false));
				sTag.setTagId((byte)0x04);
				sTag.setContent(unescapeValue(value));
			}
			catch (Exception e)
			{
				if (!SBUtils.defaultExceptionHandler(e))
				{
					String[] ss = new String[1];
					ss[0] = "";
					system.fpc_unicodestr_concat(ss, SInternalError, e.getMessage());
					throw new EElLDAPSFilterError(ss[0]);
				}
				else
					throw e;
			}
		}
	}
	
	/**
	 * Appends a SubstringFilter to tag[0]: a constructed tagId field holding the attribute as an
	 * OCTET STRING and a SEQUENCE (0x30) of pieces. A text piece first in the split list is
	 * INITIAL, last is FINAL, otherwise ANY. Examples: "a*b*c" gives INITIAL "a", ANY "b", FINAL
	 * "c"; "*b*" gives ANY "b"; "*b" gives FINAL "b".
	 */
	public static final void putSubstringFilter(TElASN1ConstrainedTag[] tag, int tagId, String type, String value)
	{
		String prev = "";
		TElASN1ConstrainedTag cTag = null;
		TElASN1ConstrainedTag cTag2 = null;
		TElASN1SimpleTag sTag = null;
		TElStringList list = null;
		int p = 0;
		list = null;
		try
		{
			cTag = (TElASN1ConstrainedTag)tag[0].getField(tag[0].addField(true));
			cTag.setTagId((byte)(tagId & 0xFF));
			sTag = (TElASN1SimpleTag)cTag.getField(cTag.addField(false));
			sTag.setTagId((byte)0x04);
			sTag.setContent(SBUtils.bytesOfString(type));

			cTag2 = (TElASN1ConstrainedTag)cTag.getField(cTag.addField(true));
			cTag2.setTagId((byte)0x30);
			try
			{
				list = new TElStringList();
				TElStringList[] o = new TElStringList[1];
				o[0] = list;
				splitValue(o, value);
				list = o[0];
				prev = "";
				for (p = 0; list.getCount() > p; p++)
				{
					if (system.fpc_unicodestr_compare_equal(list.getString(p), "*") != 0)
					{
						sTag = (TElASN1SimpleTag)cTag2.getField(cTag2.addField(false));

						// p == 0 is tested before the last-index test, so a single leading piece,
						// such as the "a" of "a*", is INITIAL, not FINAL.
						if (p != 0)
							if (list.getCount() - 1 <= p)
								sTag.setTagId(LDAP_SUBSTRING_FINAL);
							else
								sTag.setTagId(LDAP_SUBSTRING_ANY);
						else
							sTag.setTagId(LDAP_SUBSTRING_INITIAL);

						sTag.setContent(unescapeValue(list.getString(p)));
					}
					else if (system.fpc_unicodestr_compare_equal(prev, "*") != 0)
						;
					else
					{
						sTag = (TElASN1SimpleTag)cTag2.getField(cTag2.addField(false));
						sTag.setTagId(LDAP_SUBSTRING_ANY);
						sTag.setContent(SBUtils.emptyArray());
					}
					prev = list.getString(p);
				}
			}
			finally
			{
				// The list is released through freeAndNil on every path, including when encoding
				// throws.
				Object[] o = new Object[1];
				o[0] = list;
				SBUtils.freeAndNil(o);
				list = (TElStringList)o[0];
			}
		}
		catch (Exception e)
		{
			if (!SBUtils.defaultExceptionHandler(e))
			{
				String[] ss = new String[1];
				ss[0] = "";
				system.fpc_unicodestr_concat(ss, SInternalError, e.getMessage());
				throw new EElLDAPSFilterError(ss[0]);
			}
			else
				throw e;
		}
	}

	/**
	 * The UTF-8 bytes of a filter value, with each '\' and two hex digits turned into that byte:
	 * "a\2ab" gives the bytes of "a*b".
	 */
	static final byte[] unescapeValue(String s)
	{
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		int plain = 0;
		for (int i = 0; i + 2 < s.length(); i++)
		{
			if ((s.charAt(i) == '\\') && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2)))
			{
				out.writeBytes(SBStrUtils.strToUTF8(s.substring(plain, i)));
				out.write(hex2Value(s.charAt(i + 1)) * 16 + hex2Value(s.charAt(i + 2)));
				i += 2;
				plain = i + 1;
			}
		}
		out.writeBytes(SBStrUtils.strToUTF8(s.substring(plain)));
		return out.toByteArray();
	}

	/**
	 * Appends the text runs of s to list[0] without clearing it, with each '*' as its own "*"
	 * entry. Example: "ab**c" gives "ab", "*", "*", "c". A null or empty s adds nothing.
	 */
	public static final void splitValue(TElStringList[] list, String s)
	{
		String tmp = "";
		int pos = 0;
		tmp = "";
		pos = 1;
		while (((s == null ? 0 : s.length()) >= pos))
		{
			if (s.charAt((pos++) - 1) == '*')
			{
				if (((tmp == null ? 0 : tmp.length()) != 0))
				{
					list[0].add(tmp);
					tmp = "";
				}
				list[0].add("*");
			}
			else
			{
				String[] o = new String[1];
				o[0] = tmp;
				system.fpc_unicodestr_concat(o, tmp, system.fpc_uchar_to_unicodestr(s.charAt((pos - 1) - 1)));
				tmp = o[0];
			}
		}
		// the part after the last '*'
		if (((tmp == null ? 0 : tmp.length()) != 0))
			list[0].add(tmp);
	}

	/**
	 * Parses a run of parenthesised filters and appends each to tag[0]. A filter starting with a
	 * letter or digit is a simple item. '!', '&' and '|' open a NOT, AND or OR field, and the rest
	 * of that text is parsed recursively into it. Example: "(&(cn=a)(sn=b))" gives an AND holding
	 * two equality filters.
	 */
	public static final void putFilterList(TElASN1ConstrainedTag[] tag, String s)
	{
		String filter = "";
		TElASN1ConstrainedTag cTag = null;
		int p = 0;
		int right = 0;
		int len = 0;
		int tagId = 0;
		p = 1;
		while (((s == null ? 0 : s.length()) >= p))
		{
			if (s.charAt((p) - 1) == '(')
			{
				// right is the 1-based index of the matching ')'. p is set to it, and the next
				// pass steps over it. Example: for "(cn=a)", right is 6, len 4 and filter "cn=a".
				right = findRightParen(s, p + 1);
				len = right - p - 1;
				filter = SBStrUtils.stringSubstring(s, p + 1, len);
				p = p + len + 1;
				if (isAlnum( filter.charAt(0)))
				{
					TElASN1ConstrainedTag[] o = new TElASN1ConstrainedTag[1];
					o[0] = tag[0];
					putSimpleFilter(o, filter);
					tag[0] = o[0];
					continue;
				}
				switch (filter.charAt(0))
				{
					case '!':
					case '&':
					case '|':
						switch (filter.charAt(0))
						{
							case '!':
								// NOT
								tagId = LDAP_FILTER_NOT;
								break;
							case '&':
								// AND
								tagId = LDAP_FILTER_AND;
								break;
							case '|':
								// OR
								tagId = LDAP_FILTER_OR;
								break;
						}
						try
						{
							cTag = (TElASN1ConstrainedTag)tag[0].getField(tag[0].addField(true));
							cTag.setTagId((byte)(tagId & 0xFF));
						}
						catch (Exception e)
						{
							if (!SBUtils.defaultExceptionHandler(e))
							{
								String[] ss = new String[1];
								ss[0] = "";
								system.fpc_unicodestr_concat(ss, SInternalError, e.getMessage());
								throw new EElLDAPSFilterError(ss[0]);
							}
							else
								throw e;
						}
						// Drops the operator character so the recursive call sees only the nested
						// "(...)" items.
						filter = SBStrUtils.stringRemove(filter, 1, 1);
						TElASN1ConstrainedTag[] o = new TElASN1ConstrainedTag[1];
						o[0] = cTag;
						putFilterList(o, filter);
						cTag = o[0];
						break;

					default:
						throw new EElLDAPSFilterError(SInvalidFilterString);
				}
			}
			else
				// skip ')' and any characters between filters
				p++;
		}
		String[] o = new String[1];
		o[0] = filter;
		SBUtils.releaseString(o);
		filter = o[0];
	}

	/**
	 * '0' to '9' (0x30-0x39).
	 */
	public static final boolean isDigit(char c)
	{
		boolean result = false;
		result = ((c & 0xFF) < 0x30) || ((c & 0xFF) > 0x39) ? false : true;
		return result;
	}

	/**
	 * 'a' to 'f' (0x61-0x66).
	 */
	public static final boolean isHexLower(char c)
	{
		boolean result = false;
		result = ((c & 0xFF) < 0x61) || ((c & 0xFF) > 0x66) ? false : true;
		return result;
	}
	
	/**
	 * 'A' to 'F' (0x41-0x46).
	 */
	public static final boolean isHexUpper(char c)
	{
		boolean result = false;
		result = ((c & 0xFF) < 0x41) || ((c & 0xFF) > 0x46) ? false : true;
		return result;
	}

	public static final boolean isHex(char c)
	{
		boolean result = false;
		result = !isDigit(c) && !isHexLower(c) && !isHexUpper(c) ? false : true;
		return result;
	}

	public static final boolean isLower(char c)
	{
		boolean result = false;
		result = ((c & 0xFF) < 0x61) || ((c & 0xFF) > 0x7A) ? false : true;
		return result;
	}

	public static final boolean isUpper(char c)
	{
		boolean result = false;
		result = ((c & 0xFF) < 0x41) || ((c & 0xFF) > 0x5A) ? false : true;
		return result;
	}

	public static final boolean isAlpha(char c)
	{
		boolean result = false;
		result = !isLower(c) && !isUpper(c) ? false : true;
		return result;
	}

	public static final boolean isAlnum(char c)
	{
		boolean result = false;
		result = !isAlpha(c) && !isDigit(c) ? false : true;
		return result;
	}

	/**
	 * Letters, digits and '-'.
	 */
	public static final boolean isLdh(char c)
	{
		boolean result = false;
		result = !isAlnum(c) && (c != '-') ? false : true;
		return result;
	}

	/**
	 * Only space, CR and LF count; tab does not.
	 */
	public static final boolean isSpace(char c)
	{
		boolean result = false;
		switch (c)
		{
			case ' ':
			case '\r':
			case '\n':
				result = true;
				break;

			default:
				result = false;
				break;
		}
		return result;
	}

	/**
	 * Maps a hex digit to 0-15; for example 'A' (0x41) - 0x37 = 10 and 'a' (0x61) - 0x57 = 10.
	 * Returns -1 for any other character.
	 */
	public static final int hex2Value(char c)
	{
		int result = 0;
		if (isDigit(c))
			result = c - 0x30;
		else if (isHexUpper(c))
			result = c - 0x37;
		else if (isHexLower(c))
			result = c - 0x57;
		else
			result = -1;
		return result;
	}

	/**
	 * Returns how many bytes the length field takes, counting the first length byte: 1 for the
	 * short form, 2 to 5 for 0x81 to 0x84. The checks below cap that byte at 0x84, so every branch
	 * sets the result and -1 is never returned.
	 */
	public static final int getMessageLenSize(byte[][] buf, int size)
	{
		int result = 0;
		result = -1;
		if (size < 2)
			throw new EElLDAPSClientError(SB_LDAP_ERROR_WRONG_MESSAGE, SWrongMessageError);
		if (((buf[0])[0] & 0xFF) != 0x30)
			throw new EElLDAPSClientError(SB_LDAP_ERROR_WRONG_MESSAGE, SWrongMessageError);
		if (((buf[0])[1] & 0xFF) > 0x84)
			throw new EElLDAPSClientError(SB_LDAP_ERROR_WRONG_MESSAGE, SWrongMessageError);

		int len = (buf[0])[1] & 0xFF;

		int len_size = 0xFF & (len - 0x80);
		if (len > 0x80)
		{
			if (len_size == 1)
				result = 2;
			else
			{
				len_size = 0xFF & (len_size - 1);
				if (len_size == 1)
					result = 3;
				else
				{
					len_size = 0xFF & (len_size - 1);
					if (len_size == 1)
						result = 4;
					else
					{
						len_size = 0xFF & (len_size - 1);
						if (len_size == 1)
							result = 5;
					}
				}
			}
		}
		else
			result = 1;

		return result;
	}

	/**
	 * Returns the full size of the message in bytes, counting the tag and the length octets, from
	 * a header of 2 to 6 bytes. Examples: 30 05 gives 7; 30 81 C8 gives 3 + 200 = 203; 30 82 01 F4
	 * gives 0x01F4 + 4 = 504.
	 */
	public static final int getMessageLen(byte[][] buf, int size)
	{
		int result = 0;
		result = -1;
		// Only the SEQUENCE tag 0x30 is accepted, with a short length or a long length of at most
		// four octets (0x81 to 0x84).
		if ((size < 2) || (size > 6) || (((buf[0])[0] & 0xFF) != 0x30) || (((buf[0])[1] & 0xFF) > 0x84))
			throw new EElLDAPSClientError(SB_LDAP_ERROR_WRONG_MESSAGE, SWrongMessageError);

		int len = (buf[0])[1] & 0xFF;

		int len_size = 0xFF & (len - 0x80);
		if (len > 0x80)
		{
			if (len_size == 1)
			// one byte
			{
				if (size < 3)
					throw new EElLDAPSClientError(SB_LDAP_ERROR_WRONG_MESSAGE, SWrongMessageError);

				result = 3 + ((buf[0])[2] & 0xFF);
			}
			else
			{
				len_size = 0xFF & (len_size - 1);
				if (len_size == 1)
				// two bytes
				{
					if (size < 4)
						throw new EElLDAPSClientError(SB_LDAP_ERROR_WRONG_MESSAGE, SWrongMessageError);

					len = ((buf[0])[2] & 0xFF) << 8;
					len |= (buf[0])[3] & 0xFF;
					result = len + 4;
				}
				else
				{
					len_size = 0xFF & (len_size - 1);
					if (len_size == 1)
						// 3 bytes
					{
						if (size < 5)
							throw new EElLDAPSClientError(SB_LDAP_ERROR_WRONG_MESSAGE, SWrongMessageError);

						len = ((buf[0])[2] & 0xFF) << 16;
						len |= ((buf[0])[3] & 0xFF) << 8;
						len |= (buf[0])[4] & 0xFF;
						result = len + 5;
					}
					else
					{
						len_size = 0xFF & (len_size - 1);
						if (len_size == 1)
							// 4 bytes
						{
							if (size < 6)
								throw new EElLDAPSClientError(SB_LDAP_ERROR_WRONG_MESSAGE, SWrongMessageError);

							len = ((buf[0])[2] & 0xFF) << 24;
							len |= ((buf[0])[3] & 0xFF) << 16;
							len |= ((buf[0])[4] & 0xFF) << 8;
							len |= (buf[0])[5] & 0xFF;
							result = len + 6;
						}
					}
				}
			}
		}
		else
			// less than 129
			result = 2 + len;

		return result;
	}

	/**
	 * Returns the protocolOp tag byte of an LDAPMessage, to be matched against the SB_LDAP_RES_*
	 * values. Offset starts at lenSize + 2, which steps over the 0x30 tag, all length octets and
	 * the messageID INTEGER tag.
	 */
	public static final int getMessageType(byte[][] buf, int size)
	{
		int result = 0;
		int intLen = 0;
		int offset = 0;
		byte[][] o = new byte[1][];
		o[0] = buf[0];
		offset = getMessageLenSize(o, size) + 2;
		buf[0] = o[0];
		// sequence: tag len value, 0 or more octets
		if (offset < size)
		{
			// The messageID length is read as one short-form byte, and offset then jumps over its
			// content to the protocolOp tag. Example: 30 0C 02 01 05 61 ... gives length size 1,
			// offset 3, intLen 1, then offset 5, and returns 0x61 (SB_LDAP_RES_BIND).
			intLen = (buf[0])[offset] & 0xFF;
			offset += intLen + 1;
			if (offset < size)
				result = (buf[0])[offset] & 0xFF;
			else
				throw new EElLDAPSClientError(SB_LDAP_ERROR_WRONG_MESSAGE, SWrongMessageError);
		}
		else
			throw new EElLDAPSClientError(SB_LDAP_ERROR_WRONG_MESSAGE, SWrongMessageError);

		return result;
	}

	/**
	 * Returns the 1-based position of the ')' that closes the '(' just before offset; balance
	 * starts at 1 for that open one. Throws when no match exists, so unbalanced input fails here.
	 */
	static final int findRightParen(String s, int offset)
	{
		int result = 0;
		int pos = 0;
		int balance = 0;
		balance = 1;
		pos = offset;
		while (((s == null ? 0 : s.length()) >= pos))
		{
			if (s.charAt((pos++) - 1) == '(')
				balance++;
			else if (s.charAt((pos - 1) - 1) == ')')
			{
				balance--;
				if (balance == 0)
				{
					result = pos - 1;
					return result;
				}
			}
		}
		throw new EElLDAPSFilterError(SInvalidFilterString);
	}

}
