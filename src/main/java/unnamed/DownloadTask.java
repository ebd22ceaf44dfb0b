/*
 * Background download job started once per click. In the background, it reads the instrument's
 * response through the activity's serial manager, passing it the fragment's handler, then drains
 * further input for 200 ms and saves the text to the chosen output file. Any exception there posts
 * the cancelled code instead. When it finishes, onPostExecute parses the received text, asks
 * whether to open the saved file, and redraws the map if it is visible.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Message;
import android.os.SystemClock;

import com.mobile.tcom.demo.MainActivity;

class DownloadTask extends AsyncTask<Void, Integer, Void>
{

	@Override
	protected  void onPreExecute() 
	{
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... arg0) 
	{

		doDownload();
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) 
	{
	}

	@Override
	protected void onCancelled()
	{
	}

	@Override
	protected void onPostExecute(Void result) 
	{
		onDownloadFinished(result);
	}

	protected void onDownloadFinished(Void result)
	{
		super.onPostExecute(result);
		// Nothing is done unless an output file is set and the read produced some text. An empty
		// read skips the parsing, the prompt and the map reload.
		if(DownloadFragment.outputFile!=null && fragment.inputText.length()>0)
		{
			try 
			{
				fragment.parseInput();
				// onPostExecute runs on the UI thread, so this half-second pause holds up the
				// screen before the open-file prompt appears.
				SystemClock.sleep(500);
		    	String str = String.format(fragment.getResources().
		    			getString(com.mobile.tcom.demo.R.string.openfilestr),
		    					DownloadFragment.outputFile.getPath());
				AlertHelper.showConfirmDialog((MainActivity) fragment.getActivity(), str, 
				fragment.getResources().getString(com.mobile.tcom.demo.R.string.openfiletitle), 
				fragment.dialogListener, null);
			} 
			
			catch (Exception e) 
			{
				e.printStackTrace();
			}

			MapFragment mapF = (MapFragment) fragment.getFragmentManager().
					findFragmentByTag("FRAG_MAP_RIGHT");
			if(mapF != null && mapF.isVisible())
			{
				mapF.mapView.reloadPoints();
				mapF.mapView.invalidate();
			}
		}
	}

	final DownloadFragment fragment;
	
	DownloadTask(DownloadFragment fragment)
	{
		this.fragment = fragment;
	}
	
	// function to download data
	private void doDownload() 
	{
	    try
	    {
	    	fragment.inputText = ((MainActivity) fragment.getActivity()).serialManager.readResponse(fragment.messageHandler);
	    	((MainActivity) fragment.getActivity()).serialManager.drainInput(200L);
	    	AlertHelper.saveToFile((MainActivity) fragment.getActivity(), DownloadFragment.outputFile, fragment.inputText);
	    }
	    
	    catch(Exception e)
	    {
	    	// A failure in reading, draining or saving is reported as a cancel, which puts the
	    	// controls back in their idle state.
	    	Message msg = fragment.messageHandler.obtainMessage(DownloadHandler.MSG_DATA_CANCELLED);
	        fragment.messageHandler.sendMessage(msg);
	    }
	}
}
