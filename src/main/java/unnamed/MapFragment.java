/*
 * Hosts the map as a DrawView that becomes the fragment's own view, plus an options menu that
 * controls it. Other fragments reach the view through the public mapView field to reload points
 * and redraw. Menu items flip the view's bearing, distance and coordinate flags or call zoomAll,
 * then invalidate so the change is drawn.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.tcom.demo.frag.DrawView;

public class MapFragment extends Fragment 
{
	public DrawView mapView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Without this call, onCreateOptionsMenu is never called and the map menu does not appear.
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) 
	{
		menuInflater.inflate(com.mobile.tcom.demo.R.menu.drawview_menu, menu);
		super.onCreateOptionsMenu(menu, menuInflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
		case com.mobile.tcom.demo.R.id.bearing:
			// The view flag and the menu check mark are flipped separately, so they agree only
			// while both started in the same state.
			mapView.showBearing = !mapView.showBearing;
			mapView.invalidate();
			if(item.isChecked()) item.setChecked(false);
			else item.setChecked(true);
			break;
		case com.mobile.tcom.demo.R.id.zoomall:
			mapView.zoomAll();
			mapView.invalidate();
			break;
		case com.mobile.tcom.demo.R.id.distance:
			mapView.showDistance = !mapView.showDistance;
			mapView.invalidate();
			if(item.isChecked()) item.setChecked(false);
			else item.setChecked(true);
			break;
		case com.mobile.tcom.demo.R.id.coord:
			mapView.showCoords = !mapView.showCoords;
			mapView.invalidate();
			if(item.isChecked()) item.setChecked(false);
			else item.setChecked(true);
			break;
		// Items this menu does not handle go to the superclass, and its result is returned instead
		// of true.
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(com.mobile.tcom.demo.R.layout.frag_obsn, container, false);
		getActivity().setTitle(getResources().getString(com.mobile.tcom.demo.R.string.mapview));
		mapView = new DrawView(getActivity());
		// The inflated layout is dropped here; the DrawView returned below is what the fragment
		// shows.
		view = mapView;
		mapView.requestFocus();
		return view;
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
}
