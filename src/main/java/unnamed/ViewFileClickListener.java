package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * View file: opens the download's output file in a text viewer.
 */
class ViewFileClickListener implements View.OnClickListener
{

	final DownloadFragment fragment;

	ViewFileClickListener(DownloadFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * Also used by the "open file?" prompt's Yes.
	 */
	static void openFile(DownloadFragment fragment)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(DownloadFragment.outputFile), "text/plain");
		fragment.startActivity(intent);
	}

	@Override
	public void onClick(View v)
	{
		openFile(fragment);
	}
}
