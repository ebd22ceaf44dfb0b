/*
 * Switches the download screen's buttons, labels and blinking indicator between states, driven by
 * codes that the click listeners, the cancel thread and the download task post here. Each code
 * selects one state. Connected, cancelled and complete give the idle state: change, download and
 * view are enabled and cancel is disabled. Waiting and response received give the busy state: only
 * cancel is enabled. handleMessage runs on the looper this Handler was bound to, so background
 * threads post codes here instead of touching the views themselves.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class DownloadHandler extends Handler 
{
	/**
	 * Values carried in msg.what, which handleMessage switches on. A code outside 1 to 6 matches
	 * no case and changes nothing on screen.
	 */
	static final int MSG_CONNECTED = 1;
	static final int MSG_NO_RESPONSE = 2;
	static final int MSG_GOT_RESPONSE = 3;
	static final int MSG_READING_DATA = 4;
	static final int MSG_DATA_CANCELLED = 5;
	static final int MSG_DOWNLOAD_COMPLETE = 6;

	final DownloadFragment fragment;
	
	DownloadHandler(DownloadFragment fragment)
	{
		this.fragment = fragment;
	}
	
	  @Override
	  public void handleMessage(Message msg) 
	    {
	    	
	    	switch(msg.what)
	    	{
	    	case MSG_CONNECTED:
	    		fragment.changeButton.setEnabled(true);
	    		fragment.downloadButton.setEnabled(true);
	    		fragment.cancelButton.setEnabled(false);
	    		fragment.viewFileButton.setEnabled(true);
	    		fragment.imageView.setVisibility(View.VISIBLE);
	    		fragment.timestampLabel.setVisibility(View.VISIBLE);
	    		fragment.blockLabel.setText("");
	    		fragment.stopBlinking();
	    		break;
	    	// Waiting for the instrument to answer: the label shows the waiting text and the
	    	// indicator starts blinking until a later code stops it.
	    	case MSG_NO_RESPONSE:
	    		fragment.changeButton.setEnabled(false);
	    		fragment.downloadButton.setEnabled(false);
	    		fragment.cancelButton.setEnabled(true);
	    		fragment.viewFileButton.setEnabled(false);
	    		fragment.imageView.setVisibility(View.VISIBLE);
	    		fragment.timestampLabel.setVisibility(View.VISIBLE);
	    		fragment.blockLabel.setText(fragment.getResources().getString(com.mobile.tcom.demo.R.string.waitingdownload));
	    		fragment.startBlinking();
	    		break;
	    	// A response arrived: the screen stays busy, but the blinking stops and the label is
	    	// cleared until data counts come in.
	    	case MSG_GOT_RESPONSE:
	    		fragment.changeButton.setEnabled(false);
	    		fragment.downloadButton.setEnabled(false);
	    		fragment.cancelButton.setEnabled(true);
	    		fragment.viewFileButton.setEnabled(false);
	    		fragment.imageView.setVisibility(View.VISIBLE);
	    		fragment.timestampLabel.setVisibility(View.VISIBLE);
	    		fragment.stopBlinking();
	    		fragment.blockLabel.setText("");
	    		break;
	    	case MSG_READING_DATA:
	    		// arg1 is the number formatted into the reading-data text. A value of zero or less
	    		// leaves both the label and the blinking unchanged.
	    		if(msg.arg1>0)
	    		{
	    			fragment.stopBlinking();
	    			fragment.blockLabel.setText(String.format(fragment.getResources().
	    					getString(com.mobile.tcom.demo.R.string.readingdata), msg.arg1));
	    		}
	    		break;
	    	case MSG_DATA_CANCELLED:
	    		fragment.changeButton.setEnabled(true);
	    		fragment.downloadButton.setEnabled(true);
	    		fragment.cancelButton.setEnabled(false);
	    		fragment.viewFileButton.setEnabled(true);
	    		fragment.blockLabel.setText("");
	    		fragment.imageView.setVisibility(View.VISIBLE);
	    		fragment.timestampLabel.setVisibility(View.VISIBLE);
	    		fragment.stopBlinking();
	    		fragment.blockLabel.setText("");
	    		break;
	    	// Same controls as after a cancel, except that the label ends showing the
	    	// download-complete text instead of staying empty.
	    	case MSG_DOWNLOAD_COMPLETE:
	    		fragment.changeButton.setEnabled(true);
	    		fragment.downloadButton.setEnabled(true);
	    		fragment.cancelButton.setEnabled(false);
	    		fragment.viewFileButton.setEnabled(true);
	    		fragment.blockLabel.setText("");
	    		fragment.imageView.setVisibility(View.VISIBLE);
	    		fragment.timestampLabel.setVisibility(View.VISIBLE);
	    		fragment.stopBlinking();
	    		fragment.blockLabel.setText(fragment.getResources().
    					getString(com.mobile.tcom.demo.R.string.downloadcomplete));
	    		break;
	    	}

	    }
}
