/*
 * Shows a one-row settings list whose clicks go to a listener built with this activity, and
 * returns RESULT_OK with an empty intent when left by Back or the up arrow. MainActivity starts it
 * with request code 3 and, on RESULT_OK, reloads survey, unit and serial preferences.
 */
package com.mobile.tcom.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.SettingsOpenListener;

public class MainSettingActivity extends Activity {
	private ListView settingsList;
	private ArrayAdapter settingsAdapter;
	private AdapterView.OnItemClickListener itemClickListener = new SettingsOpenListener(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
	 	 super.onCreate(savedInstanceState);
	     setContentView(R.layout.setting_main);
	     getActionBar().setDisplayHomeAsUpEnabled(true);
	     settingsList = (ListView) this.findViewById(R.id.settinglist);
	     ArrayList<String> settingsSelection = new ArrayList<String>();
	     // Only one title is listed, so the only position a click can report is 0.
	     final String[] titles = {
	    		 getResources().getString(R.string.settingsactivity)};
	     settingsSelection.addAll(Arrays.asList(titles));
	     settingsAdapter = new ArrayAdapter(this, R.layout.setting_row, settingsSelection);
	     settingsList.setAdapter(settingsAdapter);
	     settingsList.setOnItemClickListener(itemClickListener);
	}
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The result is set before super handles Back and finishes, so MainActivity's
            // onActivityResult sees RESULT_OK; without it the preferences would not be reloaded.
            setResult(RESULT_OK, new Intent());
        }
        return super.onKeyDown(keyCode, event);
    }
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        switch (item.getItemId()) {
            // The up arrow sets the same result as Back, then finishes directly.
            case android.R.id.home:
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            default:
                flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

}
