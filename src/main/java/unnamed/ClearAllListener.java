/*
 * Confirmation handler that empties the field book. It clears the list adapter, deletes every
 * stored record, and reloads and redraws the map fragment's points if that fragment is visible.
 */
package unnamed;

import android.content.DialogInterface;

class ClearAllListener implements DialogInterface.OnClickListener {

	final FieldbookFragment fragment;
	
	ClearAllListener(FieldbookFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		fragment.adapter.clear();
	    new FieldBookStore(fragment.getActivity()).deleteAll();
	    
	    MapFragment mapF = (MapFragment) fragment.getFragmentManager().
				findFragmentByTag("FRAG_MAP_RIGHT");
		if(mapF != null && mapF.isVisible())
		{
			mapF.mapView.reloadPoints();
			mapF.mapView.invalidate();
		}

	}
}
