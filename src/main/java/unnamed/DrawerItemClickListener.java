/*
 * Turns a tap on a drawer row into a screen change by passing the entry's id to
 * MainActivity.selectDrawerItem.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.mobile.tcom.demo.MainActivity;

public class DrawerItemClickListener implements AdapterView.OnItemClickListener {

	final MainActivity activity;
	
	public DrawerItemClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// section headers are not selectable
		if(!((DrawerItem) activity.drawerItems.get(position)).isSection()) {
			// The position indexes activity.drawerItems directly, so that list must match the
			// adapter's rows.
			DrawerEntryItem item = (DrawerEntryItem) activity.drawerItems.get(position);
			MainActivity.selectDrawerItem(activity, item.id);
		}
		
	}

}
