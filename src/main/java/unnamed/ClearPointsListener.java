package unnamed;

import android.content.DialogInterface;

class ClearPointsListener implements DialogInterface.OnClickListener {

	final PointFragment fragment;

	ClearPointsListener(PointFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Clears the list and the store at once.
		fragment.adapter.clear();
		new PointStore(fragment.getActivity()).deleteAll();

		MapFragment mapF = (MapFragment) fragment.getFragmentManager().
				findFragmentByTag("FRAG_MAP_RIGHT");
		if(mapF != null && mapF.isVisible())
		{
			mapF.mapView.reloadPoints();
			mapF.mapView.invalidate();
		}
	}
}
