/*
 * Replaces all stored data with a fixed demo set when its dialog button is clicked. Both the
 * observation store and the point store are emptied, six observations and seven control points are
 * inserted, then whichever field-book, point and map fragments are visible are redrawn, and a
 * toast confirms. Because each store is cleared before inserting, running it twice leaves one copy
 * of the demo data, not two.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.mobile.tcom.demo.MainActivity;
import com.mobile.tcom.demo.R;

import java.util.Date;

public class LoadDemoDataListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	
	public LoadDemoDataListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		FieldBookStore obsnStore = new FieldBookStore(activity);
		// Everything already in the field book is removed before the demo rows go in, not only
		// earlier demo rows.
		obsnStore.deleteAll();
		
		//insert temporary/sample hard-coded test observation points
		SurveyPoint v1 = new SurveyPoint("", "1", "10", "degree", "metre", 0, 1.5, 1.5, 225.000, 0, 0.000, 0, 90.000, 0.000, 5.000, 5.000, 5.000, 5.000, 225.000, 90.000, 5.000, 5.000, 0, 0, 0, new Date(), 1);
		// Circles is the last argument and line type the sixth. Bearing 95.335 and
		// distance 4.562 agree with point 2 at (4.543, -0.424) seen from point 1 at the origin:
		// hypot(4.543, 0.424) ≈ 4.563.
		SurveyPoint p1 = new SurveyPoint("10", "1", "2", "degree", "metre", 1, 1.5, 1.5, 95.335, 0, 225.000, 0,  90.000, 0.000, 4.562, 4.562, 4.562, 4.562, 95.335, 90.000, 4.562, 4.562, 0, 0, 0, new Date(), 1);
		// Point 3 lies at (1.845, 1.434) in the point store, so its distance from point 1 at the
		// origin is hypot(1.845, 1.434) ≈ 2.337, the value repeated in every distance slot of this
		// row.
		SurveyPoint p2 =new SurveyPoint("10", "1", "3", "degree", "metre", 1, 1.5, 1.5, 52.2447, 0, 225.000, 0,  90.000, 0.000, 2.337, 2.337, 2.337, 2.337, 52.2447, 90.000, 2.337, 2.337, 0, 0, 0, new Date(), 1);
		SurveyPoint p3 =new SurveyPoint("10", "1", "4", "degree", "metre", 1, 1.5, 1.5, 313.4527, 0, 225.000, 0,  90.000, 0.000, 2.293, 2.293, 2.293, 2.293, 313.4527, 90.000, 2.293, 2.293, 0, 0, 0, new Date(), 1);
		// Likewise, point 5 at (2.488, -2.029) gives hypot ≈ 3.211.
		SurveyPoint p4 =new SurveyPoint("10", "1", "5", "degree", "metre", 1, 1.5, 1.5, 129.3452, 0, 225.000, 0,  90.000, 0.000, 3.211, 3.211, 3.211, 3.211, 129.3452, 90.000, 3.211, 3.211, 0, 0, 0, new Date(), 1);
		SurveyPoint p5 =new SurveyPoint("10", "1", "6", "degree", "metre", 1, 1.5, 1.5, 338.0037, 0, 225.000, 0,  90.000, 0.000, 6.956, 6.956, 6.956, 6.956, 338.0037, 90.000, 6.956, 6.956, 0, 0, 0, new Date(), 1);
		
		obsnStore.insertRecord(v1);
		obsnStore.insertRecord(p1);
		obsnStore.insertRecord(p2);
		obsnStore.insertRecord(p3);
		obsnStore.insertRecord(p4);
		obsnStore.insertRecord(p5);
		
		PointStore pointStore = new PointStore(activity);
		pointStore.deleteAll();
		// Point 1 at the origin is the station of every observation, and point 10 at (-3.535,
		// -3.535) is its backsight. hypot(3.535, 3.535) ≈ 5.000 and the south-west direction is
		// bearing 225, matching the first observation.
		pointStore.insertPoint(new ControlPoint("1", "ppBL", "", 0.000, 0.000, 0.000, 0, "metre"));
		pointStore.insertPoint(new ControlPoint("10", "ppBL", "", -3.535, -3.535, 0.000, 0, "metre"));
		pointStore.insertPoint(new ControlPoint("2", "pkt", "", 4.543, -0.424, 0.000, 0, "metre"));
		pointStore.insertPoint(new ControlPoint("3", "pkt","", 1.845, 1.434, 0.000, 0, "metre"));
		pointStore.insertPoint(new ControlPoint("4", "pkt", "", -1.669, 1.571, 0.000, 0, "metre"));
		pointStore.insertPoint(new ControlPoint("5", "pkt","", 2.488, -2.029, 0.000, 0, "metre"));
		pointStore.insertPoint(new ControlPoint("6", "pbKL", "", -2.605, 6.449, 0.000, 0, "metre"));
		
		//refresh fieldbook fragment
        FieldbookFragment frag = (FieldbookFragment) activity.getFragmentManager().findFragmentByTag("FRAG_OBSN");
		
        // Fragments are found by tag, so one that was never added or is not visible is left alone.
        if(frag != null && frag.isVisible()) {

        	//refresh the fieldbook fragment to load imported data
        	frag.refreshList();
		}
        
        PointFragment pFrag = (PointFragment) activity.getFragmentManager().findFragmentByTag("FRAG_POINT");
		
        if(pFrag != null && pFrag.isVisible()) {

        	//refresh the point fragment 
        	pFrag.refreshList();
		}
        
        MapFragment mFrag = (MapFragment) activity.getFragmentManager().findFragmentByTag("FRAG_MAP");
		
        
        // Points are reloaded from the store before invalidate, so the redraw uses the newly
        // inserted set.
        if(mFrag != null && mFrag.isVisible()) {
        	//refresh the map fragment
        	mFrag.mapView.reloadPoints();
        	mFrag.mapView.invalidate();
		}
        
        // The second map, tagged for the right pane, gets the same reload and redraw.
        MapFragment mFragRight = (MapFragment) activity.getFragmentManager().findFragmentByTag("FRAG_MAP_RIGHT");
		
        
        if(mFragRight != null && mFragRight.isVisible()) {
        	//refresh the map fragment
        	mFragRight.mapView.reloadPoints();
        	mFragRight.mapView.invalidate();
		}
		
		Toast.makeText(activity, activity.getResources().getString(R.string.demodataloaded), Toast.LENGTH_SHORT).show();
	}

}
