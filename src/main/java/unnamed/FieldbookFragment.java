/*
 * Shows the stored field-book survey points in a list under an ad banner, and keeps the list and
 * the store in step. onStart reloads every record into a new adapter. A long press on a row offers
 * deleting that row or all rows. onPause writes the adapter back by deleting all stored records
 * and inserting each row in list order, so a single-row deletion reaches the store only at the
 * next pause. Saving and clearing both redraw the map fragment when it is visible.
 */
package unnamed;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class FieldbookFragment extends Fragment 
{
	private ListView listView;
	public FieldBookAdapter adapter;
	
	/**
	 * Attached again to the list each time refreshList builds a new adapter, so it outlives
	 * adapter replacements.
	 */
	private AdapterView.OnItemLongClickListener longClickListener = new RowLongClickListener(this);
	
	DialogInterface.OnClickListener clearListener = new ClearAllListener(this);
	
	private void saveRows()
	{
		FieldBookStore store = new FieldBookStore(getActivity());
		store.deleteAll();
		
		// If no adapter has been built yet, the store stays empty after the deleteAll above.
		if(adapter!=null)
		{
			for(int i=0; i<adapter.getCount();i++)
				store.insertRecord((SurveyPoint) adapter.getItem(i));
		}
		
		MapFragment mapF = (MapFragment) getFragmentManager().
				findFragmentByTag("FRAG_MAP_RIGHT");
		if(mapF != null && mapF.isVisible())
		{
			mapF.mapView.reloadPoints();
			mapF.mapView.invalidate();
		}
	}
	
	public void refreshList()
	{
		FieldBookStore dbs = new FieldBookStore(getActivity());
		 
		 ArrayList<SurveyPoint> records = dbs.loadAll();
		 adapter = new FieldBookAdapter(getActivity(),com.mobile.tcom.demo.R.layout.fb_row, records);
		 listView.setAdapter(adapter);
		 listView.setOnItemLongClickListener(longClickListener);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(com.mobile.tcom.demo.R.layout.frag_obsn, container, false);
		getActivity().setTitle(getResources().getString(com.mobile.tcom.demo.R.string.app_title));
        AdView adView = (AdView) view.findViewById(com.mobile.tcom.demo.R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
		
		// The list is only located here; onStart fills it, after this view exists.
		listView = (ListView) view.findViewById(com.mobile.tcom.demo.R.id.fieldbook);
		return view;
	}
	
	
    @Override
    public void onPause()
    {
        super.onPause();
        saveRows();
    }
    
	@Override
	public void onStart()
	{
		super.onStart();
		refreshList();
	}
	
	
}
