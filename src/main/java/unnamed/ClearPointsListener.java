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
		// Clears the list at once; savePoints then empties the store and refreshes the map pane.
		fragment.adapter.clear();
		fragment.savePoints();
	}
}
