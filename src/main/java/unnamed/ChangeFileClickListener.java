/*
 * Opens the file browser for choosing where a download is saved. When no target is set yet, it
 * first picks an unused default name.
 */
package unnamed;

import android.os.Environment;
import android.view.View;

import com.mobile.tcom.demo.MainActivity;

import java.io.File;

class ChangeFileClickListener implements View.OnClickListener 
{

	final DownloadFragment fragment;
	
	ChangeFileClickListener(DownloadFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) 
	{
		// find file name
		if(DownloadFragment.outputFile==null)
		{
			// Tries meas1.gt6, meas2.gt6 and so on in the Download folder of external storage,
			// stopping at the first name not on disk. For example, if meas1 and meas2 exist,
			// meas3.gt6 is chosen. The static field keeps the choice for later clicks.
			int m = 1;
			String str;

			while(true) 
			{
				str = String.format("meas%d.gt6", m);
				DownloadFragment.outputFile = new File(Environment.getExternalStorageDirectory()
					+"/Download/" + str);
				if(!DownloadFragment.outputFile.exists()) break;
				m++;
			}
		}
		FileBrowserDialog dialog = new FileBrowserDialog((MainActivity) fragment.getActivity(), 
				DownloadFragment.outputFile, fragment.statusListener);
		dialog.show();
	}
}
