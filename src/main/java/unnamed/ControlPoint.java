package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public class ControlPoint implements Serializable {

	private String id;
	private String pointType;
	private String description;
	private String unit;
	private double easting;
	private double northing;
	private double elevation;
	private int status;

	public ControlPoint() {}
	
	/**
	 * All four strings are trimmed, so none may be null.
	 */
	public ControlPoint(String id, String pointType, String description, double easting,
			double northing, double elevation, int status, String unit) {
		this.id = id.trim();
		this.pointType = pointType.trim();
		this.description = description.trim();
		this.unit = unit.trim();
		this.easting = easting;
		this.northing = northing;
		this.elevation = elevation;
		this.status = status;
	}
	
	/**
	 * Linear search returning the first point whose id equals the argument exactly, or null when
	 * none does. The argument is not trimmed, so " 3" misses "3". Every element must be a
	 * ControlPoint, and a point with a null id throws.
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

    public String getPointType() { return pointType; }

    public void setNorthing(double northing) {
        this.northing = northing;
    }

    public void setPointType(String pointType) {
        this.pointType = pointType.trim();
    }

    public String getDescription() { return description; }

    public void setElevation(double elevation) {
        this.elevation = elevation;
    }

    public void setDescription(String description) {
        this.description = description.trim();
    }

    public double getEasting() { return easting; }

    /**
     * Unlike the constructor, this setter does not trim.
     */
    public void setUnit(String mUnit) {
        this.unit = mUnit;
    }

    public double getNorthing() { return northing; }

    public double getElevation() { return elevation; }

    public int getStatus() { return status; }

    public String getUnit() { return unit; }
}
