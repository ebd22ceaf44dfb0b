package unnamed;

import android.app.ActionBar;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mobile.tcom.demo.MainActivity;
import com.mobile.tcom.demo.R;

/**
 * Applies serial-link events to the activity's UI; the no-argument Handler binds to the looper of
 * the thread that builds it.
 */
public class ActivityMessageHandler extends Handler {

	final MainActivity activity;
	
	public ActivityMessageHandler(MainActivity activity) {
		super();
		this.activity = activity;
	}
	
	/**
	 * Message codes other than 1, 4, 5 and 6 are ignored.
	 */
	@Override
    public void handleMessage(Message msg) {
        // get a handle to the activity's action bar
        ActionBar actionBar = activity.getActionBar();
        
        // Handle message
		switch (msg.what) {
		// The name is stored before the toast reads it back, so the toast shows the newly saved
		// device.
		case 4: // device name
			// save the connected device's name to be used later
			MainActivity.setPendingAdapter(activity, msg.getData().getString("device_name"));
			Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.usbconnectedto)
					+MainActivity.getPendingAdapter(activity), Toast.LENGTH_SHORT).show();
			break;
		case 1: // state change
			// arg1 4 means connected and 0 not connected; any other state leaves the subtitle as
			// it is.
			switch (msg.arg1) {
			case 4:
				// if connected, set title to the connected state string
				MainActivity.setSubtitle(activity, activity.getResources().getString(R.string.usbconnected));
				actionBar.setSubtitle(activity.getResources().getString(R.string.usbserialadap)+" "+
						MainActivity.getUsbAdapter(activity).getName()
						+"-"+MainActivity.getSubtitle(activity));
				break;
			case 0:
				// if no connection
				MainActivity.setSubtitle(activity,activity.getResources().getString(R.string.title_not_connected));
				actionBar.setSubtitle(activity.getResources().getString(R.string.usbserialadap)+"-"+
						MainActivity.getSubtitle(activity));
				break;
			}
			break;
		// Redraws the subtitle from the stored text without changing it, choosing the form from
		// the serial manager's live state.
		case 6:
			if(activity.serialManager!=null) {
				if(activity.serialManager.getConnectionState()==4) {
					//set title to connected state
				actionBar.setSubtitle(activity.getResources().getString(R.string.usbserialadap)+" "+
						MainActivity.getUsbAdapter(activity).getName()
						+"-"+MainActivity.getSubtitle(activity));
				} else {
					actionBar.setSubtitle(activity.getResources().getString(R.string.usbserialadap)+"-"+
							MainActivity.getSubtitle(activity));
				} 
			} else {
				//set title to not connected state
				actionBar.setSubtitle(activity.getResources().getString(R.string.usbserialadap)+"-"+
						MainActivity.getSubtitle(activity));
			}
			break;
		case 5: // toast
			Toast.makeText(activity.getApplicationContext(), msg.getData().getString("toast"),
					Toast.LENGTH_SHORT).show();
			break;
		}
    }

}
