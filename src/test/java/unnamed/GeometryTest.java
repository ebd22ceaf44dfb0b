/*
 * Plain JUnit tests for Geometry's static angle helpers. They cover reading ddd.mmss values and
 * splitting a distance by a zenith angle in degrees, grad and mils, then rebuilding that angle.
 * They also check that formatting ignores the default locale.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Locale;

import org.junit.Test;

public class GeometryTest {

	@Test
	public void convertDegreesReadsDddMmss() {
		// 90.3000 reads as 90°30', which is 90.5°.
		assertEquals(90.5, Geometry.convertDegrees(90.3000), 1e-9);
		assertEquals(45 + 15 / 60.0 + 30 / 3600.0, Geometry.convertDegrees(45.1530), 1e-9);
		// The minus sign applies to the whole value: -10°30' gives -10.5.
		assertEquals(-10.5, Geometry.convertDegrees(-10.3), 1e-9);
		assertEquals(12.0, Geometry.convertDegrees(12.0), 1e-9);
	}

	@Test
	public void componentsInDegreeGradAndMils() {
		String[] units = { "degree", "grad", "mils" };
		// One eighth of a circle in each unit: 45°, 50 grad and 800 mils.
		double[] eighth = { 45, 50, 800 };
		for (int i = 0; i < 3; i++) {
			assertEquals(10 * Math.sqrt(0.5), Geometry.verticalComponent(eighth[i], 10, units[i]), 1e-9);
			assertEquals(0, Geometry.verticalComponent(2 * eighth[i], 10, units[i]), 1e-9);
			assertEquals(eighth[i], Geometry.angleFromComponents(1, 1, units[i])[0], 1e-9);
			// 5 and 3 give 4, and back
			double zenith = Geometry.angleFromComponents(3, 4, units[i])[0];
			assertEquals(3, Geometry.verticalComponent(zenith, 5, units[i]), 1e-9);
			// Two zero components give no angle, so the method returns null.
			assertNull(Geometry.angleFromComponents(0, 0, units[i]));
		}
		// A negative first component puts the angle past a quarter circle: 180 − atan(4/3) ≈
		// 126.8699°.
		assertEquals(126.8699, Geometry.angleFromComponents(-3, 4, "degree")[0], 1e-4);
	}

	@Test
	public void formatAngleDecimals() {
		Locale saved = Locale.getDefault();
		// In the German locale the decimal separator is a comma, so the expected dots show the
		// format does not follow the default. Degrees and grad keep four decimals and mils keep
		// three.
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals("123.4568", Geometry.formatAngle(123.45678, "degree"));
			assertEquals("123.4568", Geometry.formatAngle(123.45678, "grad"));
			assertEquals("1234.568", Geometry.formatAngle(1234.5678, "mils"));
		} finally {
			Locale.setDefault(saved);
		}
	}
}
