/*
 * Starts a download only when the instrument is connected; otherwise it shows an error made of the
 * two no-connection strings. A null serial manager counts as not connected.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.mobile.tcom.demo.MainActivity;
import com.mobile.tcom.demo.R;

class StartDownloadListener implements View.OnClickListener 
{
	final DownloadFragment fragment;
	
	StartDownloadListener(DownloadFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) 
	{
		boolean connected = false;
		// state 4 means the instrument is connected
		if(((MainActivity)fragment.getActivity()).serialManager != null && 
			((MainActivity)fragment.getActivity()).serialManager.getConnectionState() == 4) connected = true;

		if(!connected)
		{
			String str = String.format("%s\n%s", fragment.getResources().getString(R.string.noconnect1),
					fragment.getResources().getString(R.string.noconnect2));
			AlertHelper.showMessage(fragment.getActivity(), str, 
					fragment.getResources().getString(R.string.error));
		}
		else
		{
			// The no-response code puts the screen into its waiting state before the task begins.
			Message msg = fragment.messageHandler.obtainMessage(DownloadHandler.MSG_NO_RESPONSE);
			fragment.messageHandler.sendMessage(msg);
			// A new task is created for each click because an AsyncTask can run only once. Storing
			// it in currentTask lets the cancel button stop it.
			fragment.currentTask = new DownloadTask(fragment);
			fragment.currentTask.execute();
		}
	}
}
