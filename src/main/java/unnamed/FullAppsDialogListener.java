package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.mobile.tcom.demo.MainActivity;

/**
 * The "Full apps" button of the not-available notice: opens the store page of the full edition.
 */
public class FullAppsDialogListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	public FullAppsDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mobile.tcom")));
	}

}
