/*
 * On a long press in the field-book list, shows a cancelable menu with delete-row and delete-all
 * entries, handing the pressed position to RowDeleteListener. Returning false leaves the long
 * press unconsumed by this listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class RowLongClickListener implements AdapterView.OnItemLongClickListener 
{
	
	final FieldbookFragment fragment;
	
	RowLongClickListener(FieldbookFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) 
	{
		new AlertDialog.Builder(fragment.getActivity())
		.setIcon(0).setTitle(fragment.getResources().getString(com.mobile.tcom.demo.R.string.select))
		.setCancelable(true)
		.setItems(new String[]{fragment.getResources().getString(com.mobile.tcom.demo.R.string.deleterow), 
				fragment.getResources().getString(com.mobile.tcom.demo.R.string.deleteall)}, 
				new RowDeleteListener(this, position)).create().show();
		return false;
	}
}
