/*
 * Builds filter strings with TElLDAPSSearchFilter.addCondition and checks the exact text toString
 * writes. Each equality kind is covered, along with escaping of special characters and the nesting
 * that follows when the logical operator changes between conditions.
 */
package ObnoRix.LDAP;

import static org.junit.jupiter.api.Assertions.*;

import static ObnoRix.LDAP.TSBLDAPSEquality.*;
import static ObnoRix.LDAP.TSBLDAPSLogicalOperator.*;

import org.junit.jupiter.api.Test;

class SearchFilterTest
{
	@Test
	void eachEqualityKindIsWritten()
	{
		TElLDAPSSearchFilter f = new TElLDAPSSearchFilter();
		// A new filter is empty and writes an empty string; one condition is written without an
		// AND wrapper.
		assertTrue(f.getIsEmpty());
		assertEquals("", f.toString());
		f.addCondition(loAnd, "a", eqEqual, "1");
		assertEquals("(a=1)", f.toString());
		f.addCondition(loAnd, "b", eqNotEqual, "2");
		f.addCondition(loAnd, "c", eqPresent, "");
		f.addCondition(loAnd, "d", eqContains, "x(y)");
		f.addCondition(loAnd, "e", eqNotContains, "5");
		f.addCondition(loAnd, "f", eqLessOrEqual, "6");
		f.addCondition(loAnd, "g", eqGreaterOrEqual, "7");
		f.addCondition(loAnd, "h", eqApproximatelyEqual, "a*b\\");
		// The negative kinds are wrapped in (!...), contains wraps its value in stars, and present
		// ignores its value. Parentheses, star and backslash in values are written as \28, \29,
		// \2a and \5c.
		assertEquals("(&(a=1)(!(b=2))(c=*)(d=*x\\28y\\29*)(!(e=*5*))(f<=6)(g>=7)(h~=a\\2ab\\5c))", f.toString());
	}

	@Test
	void aChangedOperatorWrapsWhatCameBefore()
	{
		TElLDAPSSearchFilter f = new TElLDAPSSearchFilter(loAnd, "a", eqEqual, "1");
		f.addCondition(loAnd, "b", eqEqual, "2");
		f.addCondition(loOr, "c", eqEqual, "3");
		// Switching to OR wraps everything before it as one AND term; switching back to AND wraps
		// again, as the next assertion shows.
		assertEquals("(|(&(a=1)(b=2))(c=3))", f.toString());
		f.addCondition(loAnd, "d", eqEqual, "4");
		assertEquals("(&(|(&(a=1)(b=2))(c=3))(d=4))", f.toString());
	}
}
