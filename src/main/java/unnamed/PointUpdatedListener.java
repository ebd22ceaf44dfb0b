package unnamed;

class PointUpdatedListener implements PointSaveCallback {

	final PointFragment fragment;

	PointUpdatedListener(PointFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void savePoint(ControlPoint point)
	{
		// The edited point replaces the point of the same id, then the list is sorted and saved.
		ControlPoint old = ControlPoint.findById(point.getId(), fragment.getPoints());
		if(old != null)
		{
			fragment.adapter.remove(old);
		}
		fragment.adapter.add(point);
		fragment.adapter.sort(fragment.comparator);
		fragment.savePoints();
	}
}
