/*
 * Cancel button handler that does the cancelling on a new background thread instead of the thread
 * that delivered the click.
 */
package unnamed;

import android.view.View;

class CancelClickListener implements View.OnClickListener 
{

	final DownloadFragment fragment;
	
	CancelClickListener(DownloadFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) 
	{
		Thread t = new Thread(new CancelRunnable(this));
		t.start();
	}
}
