package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a point offers editing that point or clearing all points.
 */
class PointItemClickListener implements AdapterView.OnItemClickListener
{

	final PointFragment fragment;

	PointItemClickListener(PointFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Index 0 edits the tapped point, index 1 clears all after confirmation.
		new AlertDialog.Builder(fragment.getActivity())
		.setIcon(0).setTitle(fragment.getResources().getString(com.mobile.tcom.demo.R.string.select))
		.setCancelable(true)
		.setItems(new String[]{fragment.getResources().getString(com.mobile.tcom.demo.R.string.editpointtitle),
				fragment.getResources().getString(com.mobile.tcom.demo.R.string.deleteall)},
				new PointActionListener(this, position)).create().show();
	}
}
