/*
 * Opens the serial settings screen when the first entry of the settings list is tapped; any other
 * position does nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mobile.tcom.demo.MainSettingActivity;
import com.mobile.tcom.demo.SettingsActivity;

public class SettingsOpenListener implements AdapterView.OnItemClickListener {

	final MainSettingActivity activity;
	
	public SettingsOpenListener(MainSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch(position){
		case 0: //serial settings
			//start a new activity, not a fragment
			Intent i = new Intent(activity, SettingsActivity.class);
			// With CLEAR_TOP, an existing SettingsActivity in the task has the activities above it
			// closed rather than a second copy stacked on top.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(i);
			
			break;
		}
	}
}
