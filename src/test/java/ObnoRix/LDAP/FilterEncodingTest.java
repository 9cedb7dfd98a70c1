/*
 * Builds search requests from filter strings and inspects the ASN.1 filter they hold, checking
 * each filter choice's tag against the LDAP standard and how nesting is kept. Escapes are decoded
 * only after a value is split at its unescaped stars. An empty attribute or value, an unbalanced
 * parenthesis and extensible match are all refused.
 */
package ObnoRix.LDAP;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;

import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1CustomTag;
import ObnoRix.Base.TElASN1SimpleTag;

import org.junit.jupiter.api.Test;

class FilterEncodingTest
{
	/**
	 * The filters a search request holds for the filter string.
	 */
	static TElASN1ConstrainedTag encode(String Filter)
	{
		// Field 0 of the returned tag is the top-level filter.
		return new TElLDAPSearchMessage(1, "", TSBLDAPScope.scBase, Filter, null, false).getFilterTag();
	}

	static int tag(TElASN1CustomTag Tag)
	{
		// Masking makes the tag ID unsigned, so a context-specific constructed tag compares as
		// 0xA0 to 0xA8 rather than as a negative byte.
		return Tag.getTagId() & 0xFF;
	}

	static String text(TElASN1CustomTag Tag, int Index)
	{
		// In a constructed filter, field 0 is the attribute description and field 1 the assertion
		// value.
		return new String(((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag).getField(Index)).getContent(), StandardCharsets.UTF_8);
	}

	@Test
	void everyFilterKindAndNesting()
	{
		TElASN1ConstrainedTag and = (TElASN1ConstrainedTag)encode(
			"(&(cn=Ann)(mail=*)(cn=a*b*c)(age>=30)(age<=40)(sn~=Smyth)(!(sn=x))(|(o=1)(o=2)))").getField(0);
		// Expects eight children under the AND tag 0xA0, one per parenthesised filter and in
		// order.
		assertEquals(0xA0, tag(and));
		assertEquals(8, and.getCount());
		assertEquals(0xA3, tag(and.getField(0)));
		assertEquals("cn", text(and.getField(0), 0));
		assertEquals("Ann", text(and.getField(0), 1));
		assertEquals(0x87, tag(and.getField(1)));
		// A present filter is primitive 0x87 and holds only the attribute name.
		assertEquals("mail", new String(((TElASN1SimpleTag)and.getField(1)).getContent()));

		// For a*b*c, field 1 is the substring sequence: initial 0x80 holding a, any 0x81 holding
		// b, final 0x82 holding c.
		TElASN1ConstrainedTag pieces = (TElASN1ConstrainedTag)((TElASN1ConstrainedTag)and.getField(2)).getField(1);
		assertEquals(0xA4, tag(and.getField(2)));
		assertEquals(3, pieces.getCount());
		assertEquals(0x80, tag(pieces.getField(0)));
		assertEquals(0x81, tag(pieces.getField(1)));
		assertEquals(0x82, tag(pieces.getField(2)));
		assertEquals("b", new String(((TElASN1SimpleTag)pieces.getField(1)).getContent()));

		assertEquals(0xA5, tag(and.getField(3)));
		assertEquals("30", text(and.getField(3), 1));
		assertEquals(0xA6, tag(and.getField(4)));
		assertEquals(0xA8, tag(and.getField(5)));
		TElASN1ConstrainedTag not = (TElASN1ConstrainedTag)and.getField(6);
		assertEquals(0xA2, tag(not));
		assertEquals(0xA3, tag(not.getField(0)));
		TElASN1ConstrainedTag or = (TElASN1ConstrainedTag)and.getField(7);
		assertEquals(0xA1, tag(or));
		assertEquals(2, or.getCount());
	}

	@Test
	void escapesAreDecodedAfterTheSplitAtStars()
	{
		TElLDAPSSearchFilter filter = new TElLDAPSSearchFilter(TSBLDAPSLogicalOperator.loAnd, "cn", TSBLDAPSEquality.eqEqual, "a*b");
		// toString writes the star as an escape, so the string is read back as a plain equality
		// with the literal value a*b, not as a substring.
		assertEquals("a*b", text(encode(filter.toString()).getField(0), 1));

		// Only the bare star splits the value, giving two pieces. The escaped star stays inside
		// the first piece as "(a*", and the two escaped bytes of the second piece decode as UTF-8
		// to é.
		TElASN1ConstrainedTag substring = (TElASN1ConstrainedTag)encode("(cn=\\28a\\2a*\\c3\\a9)").getField(0);
		TElASN1ConstrainedTag pieces = (TElASN1ConstrainedTag)substring.getField(1);
		assertEquals(2, pieces.getCount());
		assertEquals("(a*", new String(((TElASN1SimpleTag)pieces.getField(0)).getContent(), StandardCharsets.UTF_8));
		assertEquals("\u00e9", new String(((TElASN1SimpleTag)pieces.getField(1)).getContent(), StandardCharsets.UTF_8));
	}

	@Test
	void emptySidesUnbalancedParenthesesAndExtensibleMatchAreRejected()
	{
		assertThrows(EElLDAPSFilterError.class, () -> encode("(cn=)"));
		assertThrows(EElLDAPSFilterError.class, () -> encode("(=a)"));
		assertThrows(EElLDAPSFilterError.class, () -> encode("(&(cn=a)"));
		// The colon form is extensible match, which is refused with the message "Not implemented".
		EElLDAPSFilterError e = assertThrows(EElLDAPSFilterError.class, () -> encode("(cn:=a)"));
		assertEquals("Not implemented", e.getMessage());
	}
}
