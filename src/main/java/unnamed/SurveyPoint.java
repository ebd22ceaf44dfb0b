/*
 * A plain serializable record of one observation. It is filled either all at once by the long
 * constructor, or field by field through setters after the empty constructor. Nothing is computed:
 * the mean angles and distances are stored beside the left and right readings exactly as given, so
 * keeping them consistent is up to whoever builds the record. The name setters trim like the
 * constructor does, while the unit setters store text as given.
 */
package unnamed;

import java.io.Serializable;
import java.util.Date;

/**
 * One field-book observation from a station to a foresight, with its backsight: readings on
 * circle left and circle right (circles is 2 when both were taken), the resulting angles and
 * distances, heights and offsets, with units held as text.
 */
public class SurveyPoint implements Serializable{

	/**
	 * Backsight, station and foresight names are point ids. The demo data leaves the backsight
	 * empty for the observation toward point 10 and uses "10" as the backsight for the rest.
	 */
	private String backsightName; //the backsight of the observation
	private String stationName;
	private String foresightName;
	/**
	 * Units are free text such as "degree" and "metre"; nothing in this class checks or converts
	 * them.
	 */
	private String angleUnit;
	private String distanceUnit;
	private int circles;
	/**
	 * The line type is a plain int that is not interpreted here; the demo data uses 0 for the
	 * observation toward point 10 and 1 for the others.
	 */
	private int lineType;
	private double instrumentHeight;
	private double reflectorHeight;
	/**
	 * Left and right readings come in pairs for the horizontal, backsight and vertical angles and
	 * for the slope and horizontal distances. In the demo data, single-circle rows leave the right
	 * angles at zero but repeat the distance in both slots.
	 */
	private double horizontalAngleLeft;
	private double horizontalAngleRight;
	private double backsightAngleLeft;
	private double backsightAngleRight;
	private double verticalAngleLeft;
	private double verticalAngleRight;
	private double slopeDistanceLeft;
	private double slopeDistanceRight;
	private double horizontalDistanceLeft;
	private double horizontalDistanceRight;
	/**
	 * The mean values are separate fields, not derived from the pairs; the demo rows simply copy
	 * the left reading, for example 129.3452 and 3.211.
	 */
	private double horizontalAngle;
	private double verticalAngle;
	private double slopeDistance;
	private double horizontalDistance;
	/**
	 * The three offsets are stored as given; the demo data sets all of them to zero.
	 */
	private double offsetP;
	private double offsetV;
	private double offsetD;
	/**
	 * The Date passed in is kept by reference, and getTimestamp hands back that same object, so
	 * changing it later alters the record.
	 */
	private Date timestamp;
	/**
	 * The long constructor sets this to true; the empty constructor leaves it at Java's default of
	 * false.
	 */
	private boolean valid; //if valid or invalid
	
	/**
	 * Default survey point
	 */
	public SurveyPoint() {
		
	}
	
	/**
	 * Argument order differs from field order: line type is sixth and circles comes last, after
	 * the timestamp. The three point names are trimmed, so null for any of them throws; an empty
	 * backsight name is accepted.
	 */
	public SurveyPoint(String backsightName, String stationName, String foresightName, String angleUnit,
			String distanceUnit, int lineType, double instrumentHeight, double reflectorHeight,
			double horizontalAngleLeft, double horizontalAngleRight, double backsightAngleLeft,
			double backsightAngleRight, double verticalAngleLeft, double verticalAngleRight,
			double slopeDistanceLeft, double slopeDistanceRight, double horizontalDistanceLeft,
			double horizontalDistanceRight, double horizontalAngle, double verticalAngle,
			double slopeDistance, double horizontalDistance, double offsetP, double offsetV,
			double offsetD, Date timestamp, int circles) {
		// Only the three names are trimmed; the unit strings keep any surrounding spaces.
		this.backsightName = backsightName.trim();
		this.stationName = stationName.trim();
		this.foresightName = foresightName.trim(); //remove any whitespace from point id
		this.angleUnit = angleUnit;
		this.distanceUnit = distanceUnit;
		this.lineType = lineType;
		this.instrumentHeight = instrumentHeight;
		this.reflectorHeight = reflectorHeight;
		this.horizontalAngleLeft = horizontalAngleLeft;
		this.horizontalAngleRight = horizontalAngleRight;
		this.backsightAngleLeft = backsightAngleLeft;
		this.backsightAngleRight = backsightAngleRight;
		this.verticalAngleLeft = verticalAngleLeft;
		this.verticalAngleRight = verticalAngleRight;
		this.slopeDistanceLeft = slopeDistanceLeft;
		this.slopeDistanceRight = slopeDistanceRight;
		this.horizontalDistanceLeft = horizontalDistanceLeft;
		this.horizontalDistanceRight = horizontalDistanceRight;
		this.horizontalAngle = horizontalAngle;
		this.verticalAngle = verticalAngle;
		this.slopeDistance = slopeDistance;
		this.horizontalDistance = horizontalDistance;
		this.offsetP = offsetP;
		this.offsetV = offsetV;
		this.offsetD = offsetD;
		this.circles = circles;
		this.valid = true;
		this.timestamp = timestamp;
	}

	public int getCircles() {
		return circles;
	}
	
	public String getBacksightName() { return backsightName; }

    /**
     * Heights are stored as given; the demo rows use 1.5 for both instrument and reflector.
     */
    public void setInstrumentHeight(double instrumentHeight) {
        this.instrumentHeight = instrumentHeight;
    }

    public void setLineType(int lineType) { this.lineType = lineType; }

    /**
     * Like the constructor, this trims, so a null name throws NullPointerException.
     */
    public void setBacksightName(String backsightName) {
        this.backsightName = backsightName.trim();
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public String getStationName() { return stationName; }

    public void setReflectorHeight(double reflectorHeight) {
        this.reflectorHeight = reflectorHeight;
    }

    /**
     * There is no range check, so any int is stored as the circle count.
     */
    public void setCircles(int circles) {
        this.circles = circles;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName.trim();
    }

    public String getForesightName() { return foresightName; }

    public void setHorizontalAngleLeft(double horizontalAngleLeft) {
        this.horizontalAngleLeft = horizontalAngleLeft;
    }

    public void setForesightName(String foresightName) {
        this.foresightName = foresightName.trim();
    }

    public int getLineType() { return lineType; }

    public void setHorizontalAngleRight(double horizontalAngleRight) {
        this.horizontalAngleRight = horizontalAngleRight;
    }

    /**
     * Stored untrimmed, unlike the names.
     */
    public void setAngleUnit(String angleUnit) {
        this.angleUnit = angleUnit;
    }

    public String getAngleUnit() {
        return angleUnit;
    }

    public void setBacksightAngleLeft(double backsightAngleLeft) {
        this.backsightAngleLeft = backsightAngleLeft;
    }

    public void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public String getDistanceUnit() {
        return distanceUnit;
    }

    public void setBacksightAngleRight(double backsightAngleRight) {
        this.backsightAngleRight = backsightAngleRight;
    }

    public double getInstrumentHeight() { return instrumentHeight; }

    public void setVerticalAngleLeft(double verticalAngleLeft) {
        this.verticalAngleLeft = verticalAngleLeft;
    }

    public double getReflectorHeight() { return reflectorHeight; }

    public void setVerticalAngleRight(double verticalAngleRight) {
        this.verticalAngleRight = verticalAngleRight;
    }

    public double getHorizontalAngleLeft() { return horizontalAngleLeft; }

    public void setSlopeDistanceLeft(double slopeDistanceLeft) {
        this.slopeDistanceLeft = slopeDistanceLeft;
    }

    public double getHorizontalAngleRight() { return horizontalAngleRight; }

    public void setSlopeDistanceRight(double slopeDistanceRight) {
        this.slopeDistanceRight = slopeDistanceRight;
    }

    public double getBacksightAngleLeft() { return backsightAngleLeft; }

    public void setHorizontalDistanceLeft(double horizontalDistanceLeft) {
        this.horizontalDistanceLeft = horizontalDistanceLeft;
    }

    public double getBacksightAngleRight() { return backsightAngleRight; }

    public void setHorizontalDistanceRight(double horizontalDistanceRight) {
        this.horizontalDistanceRight = horizontalDistanceRight;
    }

    public double getVerticalAngleLeft() { return verticalAngleLeft; }

    /**
     * Setting a mean does not touch its left and right readings, and setting a reading does not
     * update the mean.
     */
    public void setHorizontalAngle(double horizontalAngle) {
        this.horizontalAngle = horizontalAngle;
    }

    public double getVerticalAngleRight() { return verticalAngleRight; }

    public void setVerticalAngle(double verticalAngle) {
        this.verticalAngle = verticalAngle;
    }

    public double getSlopeDistanceLeft() { return slopeDistanceLeft; }

    public void setSlopeDistance(double slopeDistance) {
        this.slopeDistance = slopeDistance;
    }

    public double getSlopeDistanceRight() { return slopeDistanceRight; }

    public void setHorizontalDistance(double horizontalDistance) {
        this.horizontalDistance = horizontalDistance;
    }

    public double getHorizontalDistanceLeft() { return horizontalDistanceLeft; }

    public void setOffsetP(double offsetP) {
        this.offsetP = offsetP;
    }

    public double getHorizontalDistanceRight() { return horizontalDistanceRight; }

    public void setOffsetV(double offsetV) {
        this.offsetV = offsetV;
    }

    public double getHorizontalAngle() { return horizontalAngle; }

    public void setOffsetD(double offsetD) {
        this.offsetD = offsetD;
    }

    public double getVerticalAngle() { return verticalAngle; }

    public double getSlopeDistance() { return slopeDistance;}

    public double getHorizontalDistance() { return horizontalDistance; }

    public double getOffsetP() { return offsetP; }

    public double getOffsetV() { return offsetV; }

    public double getOffsetD() { return offsetD; }

    public Date getTimestamp() { return timestamp; }
}
