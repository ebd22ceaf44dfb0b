/*
 * Receives the file picked in the browser dialog. If the file already exists it shows an overwrite
 * warning, but it takes the file as the download target either way, storing it in the shared
 * static field and showing its path in the file label.
 */
package unnamed;

import com.mobile.tcom.demo.MainActivity;

import java.io.File;

class FileChooserCallback implements FileSelectListener 
{
	
	final DownloadFragment fragment;
	
	FileChooserCallback(DownloadFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onFileSelected(File f) 
	{
		if(f.exists())
		{
		    String str = String.format("%s %s", 
		    		fragment.getResources().getString(com.mobile.tcom.demo.R.string.downloadoverwrite),
		    				f.getPath());
		    AlertHelper.showMessage((MainActivity) fragment.getActivity(), str, 
		    		fragment.getResources().getString(com.mobile.tcom.demo.R.string.fileexist));
			}
		DownloadFragment.outputFile = f;
		fragment.fileLabel.setText(DownloadFragment.outputFile.getPath());
	}
}
