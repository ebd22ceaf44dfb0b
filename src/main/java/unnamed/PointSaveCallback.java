/*
 * Receives each ControlPoint that PointEditDialog builds when Save is pressed.
 */
package unnamed;

public interface PointSaveCallback {
    public void savePoint(ControlPoint p);
}
