/*
 * A serializable surveyed point holds an id, a code and stone-number strings, easting, northing
 * and elevation coordinates, a status number and a unit name. The constructor and the id, code and
 * stone-number setters trim their text, so findById compares trimmed ids, and null text passed to
 * any of them throws.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public class ControlPoint implements Serializable {

	private String id;
	private String pointCode;
	private String stoneNumber;
	private String unit;
	private double easting;
	private double northing;
	private double elevation;
	private int status;

	public ControlPoint() {}
	
	public ControlPoint(String id, String pointCode, String stoneNumber, double easting,
			double northing, double elevation, int status, String unit) {
		// Because of the trim, a point built with " 2 " is stored and later found as "2".
		this.id = id.trim();
		this.pointCode = pointCode.trim();
		this.stoneNumber = stoneNumber.trim();
		this.unit = unit.trim();
		this.easting = easting;
		this.northing = northing;
		this.elevation = elevation;
		this.status = status;
	}
	
	/**
	 * A linear scan returns the first point whose id equals the argument exactly, case included,
	 * or null when none matches or the list is empty. Every element is cast, so an entry that is
	 * not a ControlPoint throws ClassCastException. For ids "1", "10" and "2", searching "10"
	 * returns the second entry; "1" never matches "10" because equals compares the whole string.
	 */
	public static ControlPoint findById(String point, ArrayList points) {
		ControlPoint selPoint = null;
		for(int i=0; i<points.size(); i++) {
			if(((ControlPoint)points.get(i)).getId().equals(point)) {
				selPoint = (ControlPoint)points.get(i);
				break;
			}
		}
		return selPoint;
	}
	
	/**
	 * Point id
	 * @return Id
	 */
	public String getId() { return id; }

    public void setEasting(double easting) {
        this.easting = easting;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setId(String id) {
        this.id = id.trim();
    }

    public String getPointCode() { return pointCode; }

    public void setNorthing(double northing) {
        this.northing = northing;
    }

    public void setPointCode(String pointCode) {
        this.pointCode = pointCode.trim();
    }

    public String getStoneNumber() { return stoneNumber; }

    public void setElevation(double elevation) {
        this.elevation = elevation;
    }

    public void setStoneNumber(String stoneNumber) {
        this.stoneNumber = stoneNumber.trim();
    }

    public double getEasting() { return easting; }

    /**
     * Unlike the constructor, this stores the unit as given, without trimming.
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getNorthing() { return northing; }

    public double getElevation() { return elevation; }

    public int getStatus() { return status; }

    public String getUnit() { return unit; }
}
