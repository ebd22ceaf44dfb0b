/*
 * Checks that PointComparator orders ControlPoint ids by numeric value when both parse as numbers,
 * and as case-insensitive text otherwise. Numeric ids always sort first, which keeps the order
 * transitive.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PointComparatorTest {

	private final PointComparator comparator = new PointComparator(null);

	private int compare(String a, String b) {
		return comparator.compare(new ControlPoint(a, "", "", 0, 0, 0, 0, "meter"),
				new ControlPoint(b, "", "", 0, 0, 0, 0, "meter"));
	}

	@Test
	public void numericIdsCompareByValue() {
		assertTrue(compare("9", "10") < 0);
		// Leading zeros do not matter when the values are equal.
		assertTrue(compare("010", "10") == 0);
		assertTrue(compare("-2", "1") < 0);
	}

	@Test
	public void mixedIdsCompareAsTextIgnoringCase() {
		assertTrue(compare("10", "9a") < 0);
		// The ids are compared as text, so "a2" sorts after "A10" because '2' is greater than '1'.
		assertTrue(compare("a2", "A10") > 0);
		assertTrue(compare("b", "B") == 0);
		assertTrue(compare("A", "b") < 0);
	}

	@Test
	public void numericIdsComeBeforeOthersSoTheOrderIsTransitive() {
		// "2" < "10" < "1a", so "2" must come before "1a" too
		assertTrue(compare("2", "10") < 0 && compare("10", "1a") < 0);
		assertTrue(compare("2", "1a") < 0);
		assertTrue(compare("1a", "2") > 0);
	}
}
