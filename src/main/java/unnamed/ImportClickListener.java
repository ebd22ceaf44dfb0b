/*
 * Import button handler that only shows a message, taken from the demonotavailable string, under
 * the import title; no points are imported.
 */
package unnamed;

import android.view.View;

class ImportClickListener implements View.OnClickListener 
{

	final PointFragment fragment;
	
	ImportClickListener(PointFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
	   AlertHelper.showMessage(fragment.getActivity(), 
	   fragment.getResources().getString(com.mobile.tcom.demo.R.string.demonotavailable), 
	   fragment.getResources().getString(com.mobile.tcom.demo.R.string.importtitle));
	}
}
