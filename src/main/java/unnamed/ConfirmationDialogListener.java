package unnamed;

import android.content.DialogInterface;

import com.mobile.tcom.demo.MainActivity;

public class ConfirmationDialogListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	
	public ConfirmationDialogListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int which) {
        // 0 is the first list item; any other value, button codes included, cancels.
        if (which == 0) {
        	DialogHelper.confirm(activity);
        } else {
            DialogHelper.cancel(activity);
        }

    }

}
