package unnamed;

import java.util.Locale;

/**
 * Angle and distance arithmetic of the survey data. Angle units are named as in
 * MainActivity.angleUnitNames: "degree", "grad" (400 to the circle) and "mils" (6400 to the
 * circle).
 */
public class Geometry {

	/**
	 * Converts a ddd.mmss reading to decimal degrees: 90.3000 gives 90.5.
	 */
	public static double convertDegrees(double dms)
	{
		double a = Math.abs(dms);
		int degrees = (int) a;
		double mmss = (a - degrees) * 100;
		int minutes = (int) Math.floor(mmss + 1e-9);
		double seconds = (mmss - minutes) * 100;
		return Math.signum(dms) * (degrees + minutes / 60.0 + seconds / 3600.0);
	}

	/**
	 * The vertical part of a slope distance read at the given zenith angle: slope·cos(zenith).
	 * A slope of 5 whose vertical part is 3 has a horizontal part of 4.
	 */
	public static double verticalComponent(double zenith, double slope, String unitName)
	{
		return slope * Math.cos(zenith * Math.PI / halfCircle(unitName));
	}

	/**
	 * The zenith angle, in the named unit, of a line with these vertical and horizontal parts;
	 * null when both are 0.
	 */
	public static double[] angleFromComponents(double vertical, double horizontal, String unitName)
	{
		if (vertical == 0 && horizontal == 0)
			return null;
		return new double[] { Math.atan2(horizontal, vertical) * halfCircle(unitName) / Math.PI };
	}

	public static String formatAngle(double angle, String unitName)
	{
		return String.format(Locale.US, halfCircle(unitName) == 3200 ? "%.3f" : "%.4f", angle);
	}

	public static String formatDistance(double distance, String unitName)
	{
		return String.format(Locale.US, "%.3f", distance);
	}

	public static String formatCoordinate(double coordinate, String unitName)
	{
		return String.format(Locale.US, "%.3f", coordinate);
	}

	/**
	 * Half a circle in the named angle unit; a name that is neither grad nor mils is degrees.
	 */
	private static double halfCircle(String unitName)
	{
		if (unitName != null && unitName.startsWith("grad"))
			return 200;
		if (unitName != null && unitName.startsWith("mil"))
			return 3200;
		return 180;
	}
}
