/*
 * Posts the cancelled code to the download fragment's handler, which resets the screen controls.
 * It then cancels the running download task, interrupting it, if one has been started.
 */
package unnamed;

import android.os.Message;

class CancelRunnable implements Runnable
{
	final CancelClickListener listener;
	
	CancelRunnable(CancelClickListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void run() 
	{
		Message msg = listener.fragment.messageHandler.obtainMessage(DownloadHandler.MSG_DATA_CANCELLED);
		listener.fragment.messageHandler.sendMessage(msg);
		if(listener.fragment.currentTask != null) listener.fragment.currentTask.cancel(true);
	}
	
}
