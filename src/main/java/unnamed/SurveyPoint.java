package unnamed;

import java.io.Serializable;
import java.util.Date;

/**
 * One survey observation: raw angles and distances, adjusted bearing and slope, grid
 * coordinates, offsets and scale, with units held as text.
 */
public class SurveyPoint implements Serializable{

	private String parentId; //the parent point for a forward observation
	private String pointCode;
	private String pointNumber;
	private String angleUnit;
	private String distanceUnit;
	private int pointKind;
	private int instrumentType;
	private double heightA;
	private double heightB;
	private double bearing;
	private double slope;
	private double deltaX;
	private double deltaY;
	private double deltaZ;
	private double zenith;
	private double distance;
	private double slopeDistance;
	private double adjustedBearing;
	private double adjustedSlope;
	private double gridX;
	private double gridY;
	private double gridZ;
	private double offsetX;
	private double offsetY;
	private double offsetZ;
	private double scale;
	private Date timestamp;
	/**
	 * True for every point built by the full constructor, false after the empty one.
	 */
	private boolean valid; //if valid or invalid
	
	/**
	 * Default survey point
	 */
	public SurveyPoint() {
		
	}
	
	/**
	 * Argument order differs from field order: instrument type is sixth and point kind comes last,
	 * after the timestamp. Parent id, code and number are trimmed, so null for any of them throws;
	 * an empty parent id is accepted.
	 */
	public SurveyPoint(String parentId, String pointCode, String pointNumber, String angleUnit, String distanceUnit, int instrumentType,
			double heightA, double heightB, double bearing, double slope, double deltaX, double deltaY,
			double deltaZ, double zenith, double distance, double slopeDistance, double adjustedBearing,
			double adjustedSlope, double gridX, double gridY, double gridZ, double offsetX,
			double offsetY, double offsetZ, double scale, Date timestamp, int pointKind) {
		this.parentId = parentId.trim();
		this.pointCode = pointCode.trim();
		this.pointNumber = pointNumber.trim(); //remove any whitespace from point id
		this.angleUnit = angleUnit;
		this.distanceUnit = distanceUnit;
		this.instrumentType = instrumentType;
		this.heightA = heightA;
		this.heightB = heightB;
		this.bearing = bearing;
		this.slope = slope;
		this.deltaX = deltaX;
		this.deltaY = deltaY;
		this.deltaZ = deltaZ;
		this.zenith = zenith;
		this.distance = distance;
		this.slopeDistance = slopeDistance;
		this.adjustedBearing = adjustedBearing;
		this.adjustedSlope = adjustedSlope;
		this.gridX = gridX;
		this.gridY = gridY;
		this.gridZ = gridZ;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.offsetZ = offsetZ;
		this.scale = scale;
		this.pointKind = pointKind;
		this.valid = true;
		// The caller's Date instance is kept and returned by getTimestamp, so changing that Date
		// changes the point.
		this.timestamp = timestamp;
	}

	public int getPointKind() {
		return pointKind;
	}
	
	public String getParentId() { return parentId; }

    public void setHeightA(double heightA) {
        this.heightA = heightA;
    }

    public void setInstrumentType(int instrumentType) { this.instrumentType = instrumentType; }

    /**
     * Trims like the constructor, so null throws; the unit setters do not trim.
     */
    public void setParentId(String parentId) {
        this.parentId = parentId.trim();
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public String getPointCode() { return pointCode; }

    public void setHeightB(double heightB) {
        this.heightB = heightB;
    }

    public void setPointKind(int pointKind) {
        this.pointKind = pointKind;
    }

    public void setPointCode(String pointCode) {
        this.pointCode = pointCode.trim();
    }

    public String getPointNumber() { return pointNumber; }

    /**
     * Does not update adjustedBearing; set both if they must agree.
     */
    public void setBearing(double bearing) {
        this.bearing = bearing;
    }

    public void setPointNumber(String pointNumber) {
        this.pointNumber = pointNumber.trim();
    }

    public int getInstrumentType() { return instrumentType; }

    /**
     * Does not update adjustedSlope; set both if they must agree.
     */
    public void setSlope(double slope) {
        this.slope = slope;
    }

    public void setAngleUnit(String angleUnit) {
        this.angleUnit = angleUnit;
    }

    public String getAngleUnit() {
        return angleUnit;
    }

    public void setDeltaX(double deltaX) {
        this.deltaX = deltaX;
    }

    public void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public String getDistanceUnit() {
        return distanceUnit;
    }

    public void setDeltaY(double deltaY) {
        this.deltaY = deltaY;
    }

    public double getHeightA() { return heightA; }

    public void setDeltaZ(double deltaZ) {
        this.deltaZ = deltaZ;
    }

    public double getHeightB() { return heightB; }

    public void setZenith(double zenith) {
        this.zenith = zenith;
    }

    public double getBearing() { return bearing; }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getSlope() { return slope; }

    public void setSlopeDistance(double slopeDistance) {
        this.slopeDistance = slopeDistance;
    }

    public double getDeltaX() { return deltaX; }

    public void setAdjustedBearing(double adjustedBearing) {
        this.adjustedBearing = adjustedBearing;
    }

    public double getDeltaY() { return deltaY; }

    public void setAdjustedSlope(double adjustedSlope) {
        this.adjustedSlope = adjustedSlope;
    }

    public double getDeltaZ() { return deltaZ; }

    public void setGridX(double gridX) {
        this.gridX = gridX;
    }

    public double getZenith() { return zenith; }

    public void setGridY(double gridY) {
        this.gridY = gridY;
    }

    public double getDistance() { return distance; }

    public void setGridZ(double gridZ) {
        this.gridZ = gridZ;
    }

    public double getSlopeDistance() { return slopeDistance; }

    public void setOffsetX(double offsetX) {
        this.offsetX = offsetX;
    }

    public double getAdjustedBearing() { return adjustedBearing; }

    public void setOffsetY(double offsetY) {
        this.offsetY = offsetY;
    }

    public double getAdjustedSlope() { return adjustedSlope; }

    public void setOffsetZ(double offsetZ) {
        this.offsetZ = offsetZ;
    }

    public double getGridX() { return gridX; }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public double getGridY() { return gridY; }

    public double getGridZ() { return gridZ;}

    public double getOffsetX() { return offsetX; }

    public double getOffsetY() { return offsetY; }

    public double getOffsetZ() { return offsetZ; }

    public double getScale() { return scale; }

    public Date getTimestamp() { return timestamp; }
}
