/*
 * Handles the add-point button by checking how many points the store already holds. It either
 * warns that the limit is reached or opens an edit dialog for a new point, passing in the
 * fragment's current points and its add callback.
 */
package unnamed;

import android.view.View;

import com.mobile.tcom.demo.MainActivity;

class AddPointClickListener implements View.OnClickListener 
{

	final PointFragment fragment;
	
	AddPointClickListener(PointFragment fragment)
	{
		this.fragment = fragment;
	}
		
	@Override
	public void onClick(View v) 
	{
        // determine how many point left to add
        PointStore dbs = new PointStore(fragment.getActivity());
        // The test is >=, so the dialog still opens while the count is one below the limit. For
        // example, with a limit of 5 and 4 stored points, the fifth can be added; at 5 the message
        // shows instead.
        if (dbs.countPoints() >= MainActivity.MAX_OBSERVATIONS) 
        {
            AlertHelper.showMessage(fragment.getActivity(), 
            String.format(fragment.getResources().getString(com.mobile.tcom.demo.R.string.pointlimit),MainActivity.MAX_OBSERVATIONS), 
            fragment.getResources().getString(com.mobile.tcom.demo.R.string.message));
        }
        
        else
        {
            fragment.pointDialog = new PointEditDialog(fragment.getActivity(), 1, "", fragment.getPoints(), fragment.addCallback);
            fragment.pointDialog.show();
        }
	}
}
