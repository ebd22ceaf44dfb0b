/*
 * Saves each serial-setting spinner's choice to the settings activity's shared preferences as soon
 * as it changes. The spinner is identified by comparing view ids with the four spinners the
 * activity exposes. The stored value is the list position, not the setting itself.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.mobile.tcom.demo.SettingsActivity;

public class SerialSettingsListener implements AdapterView.OnItemSelectedListener {

	final SettingsActivity settingsActivity;
	
	public SerialSettingsListener(SettingsActivity settingsActivity) {
		this.settingsActivity = settingsActivity;
	}
	
	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {

		if(parent.getId()==SettingsActivity.getBaudSpinner(settingsActivity).getId()) {

			SharedPreferences.Editor edit = SettingsActivity.getPrefs(settingsActivity).edit();
			// For example, picking the third baud entry stores 2 under "baudrate"; commit writes
			// synchronously before returning.
			edit.putInt("baudrate",position);
			edit.commit();
		} else if(parent.getId()==SettingsActivity.getDataSpinner(settingsActivity).getId()) {

			SharedPreferences.Editor edit = SettingsActivity.getPrefs(settingsActivity).edit();
			edit.putInt("databits",position);
			edit.commit();
		} else if(parent.getId()==SettingsActivity.getParitySpinner(settingsActivity).getId()) {

			SharedPreferences.Editor edit = SettingsActivity.getPrefs(settingsActivity).edit();
			edit.putInt("parityoptions",position);
			edit.commit();
		} else if(parent.getId()==SettingsActivity.getStopSpinner(settingsActivity).getId()) {

			SharedPreferences.Editor edit = SettingsActivity.getPrefs(settingsActivity).edit();
			edit.putInt("stopbits",position);
			edit.commit();
		}

	} // end onItemSelected

	/**
	 * Nothing is cleared when a spinner loses its selection, so the last saved position stays.
	 */
	@Override
	public void onNothingSelected(AdapterView parent) {

	} // end onNothingSelected

}
