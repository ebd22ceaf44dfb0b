/*
 * Keeps the action bar in step with the navigation drawer that MainActivity holds. The drawer
 * list's adapter is set again as the drawer begins settling. On both open and close, the title is
 * reset from the activity's stored title text and the options menu is rebuilt.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.mobile.tcom.demo.MainActivity;

public class DrawerSyncListener extends ActionBarDrawerToggle {

	final MainActivity activity;
	
	public DrawerSyncListener(MainActivity activity, Activity host, DrawerLayout drawerLayout, int openRes, int closeRes, int dragRes) {
		// The host, layout and three resource ids go straight to the support toggle; the
		// MainActivity is kept separately for its static accessors.
		super(host, drawerLayout, openRes, closeRes, dragRes);
		this.activity = activity;
	}
	
	@Override
	public void onDrawerStateChanged(int state) {
		// The adapter is reattached each time the drawer starts settling open or shut.
		if (state == DrawerLayout.STATE_SETTLING) {
	        MainActivity.getDrawerList(activity).setAdapter(MainActivity.getDrawerAdapter(activity));
		}
	}

	@Override
    public void onDrawerClosed(View view) {
        activity.getActionBar().setTitle(MainActivity.getTitleText(activity));
        activity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
    }

	@Override
    public void onDrawerOpened(View drawerView) {
        activity.getActionBar().setTitle(MainActivity.getTitleText(activity));
        activity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
    }

}
