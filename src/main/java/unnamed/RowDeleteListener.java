/*
 * Handles the choice made in the row menu. Item 0 removes the long-pressed row from the field-book
 * adapter only, so the store changes at the next save. Any other item first asks for confirmation
 * before clearing everything.
 */
package unnamed;

import android.content.DialogInterface;

class RowDeleteListener implements DialogInterface.OnClickListener 
{

	final RowLongClickListener parent;
	final int position;
	
	RowDeleteListener(RowLongClickListener parent, int position)
	{
		this.parent = parent;
		this.position = position;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		if(which==0) 
			{
			SurveyPoint item = (SurveyPoint) parent.fragment.adapter.getItem(position);
			parent.fragment.adapter.remove(item);
			}
		else
		{
			AlertHelper.showConfirmDialog(parent.fragment.getActivity(), parent.fragment.getResources().
					getString(com.mobile.tcom.demo.R.string.deleteallrecord), 
					parent.fragment.getResources().getString(com.mobile.tcom.demo.R.string.warning),
					parent.fragment.clearListener, null);
		}
	}
}
