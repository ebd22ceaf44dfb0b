package unnamed;

import android.content.DialogInterface;

/**
 * Yes on the "open file?" prompt after a download: opens the output file.
 */
class DialogClickListener implements DialogInterface.OnClickListener
{

	final DownloadFragment fragment;

	DialogClickListener(DownloadFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		ViewFileClickListener.openFile(fragment);
	}
}
