/*
 * Builds one TextView per drawer row from a list of DrawerItem objects. getItemViewType splits
 * rows into headings (0) and entries (1), so ListView only hands getView a recycled view built
 * from the same layout. isEnabled makes headings untappable.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the drawer's section headings and entries; an entry shows its icon left of its title.
 */
public class DrawerAdapter extends ArrayAdapter {

	public DrawerAdapter(Context context, ArrayList items) {
		super(context, 0, items);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return ((DrawerItem) getItem(position)).isSection() ? 0 : 1;
	}

	@Override
	public boolean isEnabled(int position) {
		return !((DrawerItem) getItem(position)).isSection();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DrawerItem item = (DrawerItem) getItem(position);
		// convertView is null on first use and is then inflated; otherwise it is a recycled row of
		// the same view type and is reused.
		TextView view = (TextView) convertView;
		if (item.isSection()) {
			if (view == null)
				view = (TextView) LayoutInflater.from(getContext()).inflate(android.R.layout.preference_category, parent, false);
			view.setText(((DrawerSectionItem) item).title);
		} else {
			DrawerEntryItem entry = (DrawerEntryItem) item;
			if (view == null)
				view = (TextView) LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
			view.setText(entry.title);
			// An icon of -1 means none; passing 0 clears any icon that a recycled entry row still
			// carries.
			view.setCompoundDrawablesWithIntrinsicBounds(entry.icon == -1 ? 0 : entry.icon, 0, 0, 0);
		}
		return view;
	}
}
