/*
 * Receives selection events from the point-code spinner of PointEditDialog; both handlers first
 * check that the event comes from that spinner by comparing view ids, and neither changes any
 * state.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class PointCodeSelectionListener implements AdapterView.OnItemSelectedListener
{
	final PointEditDialog dialog;

    PointCodeSelectionListener(PointEditDialog editpointdialog)
	{
        dialog = editpointdialog;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		if (parent.getId() == dialog.spinner.getId()) {
            // Спинер выбора кода точки
			if (position == 0) {

			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
		if (parent.getId() == dialog.spinner.getId()) {

		}
	}
}
