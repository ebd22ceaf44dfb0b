/*
 * Runs when a new point is entered. It adds the point to the adapter, re-sorts, writes all points
 * to the store through savePoints, and reloads and redraws the map fragment if it is visible.
 */
package unnamed;

class PointAddedListener implements PointSaveCallback {

	final PointFragment fragment;
	
	PointAddedListener(PointFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void savePoint(ControlPoint point)
	{
		fragment.adapter.add(point);
		fragment.adapter.sort(fragment.comparator);
		fragment.savePoints();
		
	    MapFragment mapF = (MapFragment) fragment.getFragmentManager().
				findFragmentByTag("FRAG_MAP_RIGHT");
		if(mapF != null && mapF.isVisible())
		{
			mapF.mapView.reloadPoints();
			mapF.mapView.invalidate();
		}
	}
}
