/*
 * Screen for listing and editing control points. onStart loads every stored point into a new
 * adapter sorted by the shared comparator. The add button opens an edit dialog, a row click goes
 * to an item listener, and the import button only shows a message. New points and every pause go
 * through savePoints, which replaces the whole store with the adapter's rows in sorted order and
 * redraws the map if it is visible.
 */
package unnamed;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Comparator;

public class PointFragment extends Fragment 
{
	private Button addButton;
	private Button importButton;
	private ListView pointList;
	
	/**
	 * Set by the add handler, which creates and shows the dialog; it holds the last dialog
	 * created.
	 */
	PointEditDialog pointDialog;
	
	PointAdapter adapter;
	private View.OnClickListener importListener = new ImportClickListener(this);
	
	private View.OnClickListener addListener = new AddPointClickListener(this);
	
	PointSaveCallback addCallback = new PointAddedListener(this);
	
	/**
	 * Shared by refreshList, savePoints and the add callback so the list keeps one ordering by id.
	 */
	Comparator comparator = new PointComparator(this);
	
	/**
	 * Copies the adapter rows into a new list for the edit dialog. The adapter must already have
	 * been set by refreshList, or this throws on the null adapter.
	 */
	final ArrayList getPoints()
	{
		ArrayList points = new ArrayList();
		
		for(int i=0; i<adapter.getCount();i++)
		{
			points.add((ControlPoint) adapter.getItem(i));
		}
		
		return points;
	}
	

	public void refreshList()
	{
		PointStore dbs = new PointStore(getActivity());
		ArrayList points = dbs.loadAll();
		adapter = new PointAdapter(getActivity(), com.mobile.tcom.demo.R.layout.point_row,
				points);
		adapter.sort(comparator);
		pointList.setAdapter(adapter);
		pointList.setOnItemClickListener(itemClickListener);
	}
	
	/**
	 * Field initializers all run when the fragment is constructed, before any method call, so this
	 * listener is set by the time refreshList uses it even though it is declared below.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new PointItemClickListener(this);
	
	PointSaveCallback updateCallback = new PointUpdatedListener(this);

	public void savePoints()
	{
		adapter.sort(comparator);
		PointStore dbs = new PointStore(getActivity());
		// The store is rebuilt rather than patched: everything is deleted and the adapter's rows
		// are inserted in sorted order, so the store ends up holding exactly the list.
		dbs.deleteAll();
		for(int i=0; i<adapter.getCount();i++)
			dbs.insertPoint((ControlPoint) adapter.getItem(i));
		MapFragment mapF = (MapFragment) getFragmentManager().
				findFragmentByTag("FRAG_MAP_RIGHT");
		if(mapF != null && mapF.isVisible())
		{
			mapF.mapView.reloadPoints();
			mapF.mapView.invalidate();
		}
	}
	
	
	DialogInterface.OnClickListener clearListener = new ClearPointsListener(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(com.mobile.tcom.demo.R.layout.point, container, false);
		
		getActivity().setTitle(getResources().getString(com.mobile.tcom.demo.R.string.app_title)+" - "+
					getResources().getString(com.mobile.tcom.demo.R.string.pointdetailstitle));
		
        AdView adView = (AdView) view.findViewById(com.mobile.tcom.demo.R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
		
		addButton = (Button) view.findViewById(com.mobile.tcom.demo.R.id.butAdd);
		addButton.setOnClickListener(addListener);
		importButton = (Button) view.findViewById(com.mobile.tcom.demo.R.id.butImport);
		importButton.setOnClickListener(importListener);
		pointList = (ListView) view.findViewById(com.mobile.tcom.demo.R.id.pointlist);
		return view;
	}
	
	
    @Override
    public void onPause()
    {
        super.onPause();
        // Saving on pause keeps changes made while the screen was shown; onStart reads them back
        // through refreshList.
        savePoints();
    }
    
	@Override
	public void onStart()
	{
		super.onStart();
		refreshList();
	}
	
	
}
