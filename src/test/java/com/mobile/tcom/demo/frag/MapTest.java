/*
 * Robolectric tests for the map screen's drawing view. Most tests start MainActivity, load the
 * demo data through the options menu and its confirm dialog, and open the map from the drawer.
 * They then check what DrawView draws onto a recording Canvas, or where toScreen puts each stored
 * point. After each UI step the main looper is idled, so work posted to the main thread is done
 * before the checks. The wide-screen tests set resource qualifiers so the map fragment sits in the
 * right-hand frame.
 */
package com.mobile.tcom.demo.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.InputDevice;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Window;
import android.widget.EditText;

import com.mobile.tcom.demo.MainActivity;
import com.mobile.tcom.demo.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ControlPoint;
import unnamed.MapFragment;
import unnamed.PointStore;
import unnamed.ScaleListener;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

	static final String WIDE = "sw800dp-w1280dp-h800dp-land";

	// counts the lines and keeps the texts onDraw draws
	static class Recorder extends Canvas {
		/**
		 * Only drawLine and drawText are recorded. Every other draw call goes to the plain Canvas
		 * and draws nothing that the tests check.
		 */
		int lines;
		List<String> texts = new ArrayList<String>();

		@Override
		public void drawLine(float x0, float y0, float x1, float y1, Paint p) {
			// Coordinates and paint are ignored, so tests compare only counts: the demo data gives
			// six lines.
			lines++;
		}

		@Override
		public void drawText(String t, float x, float y, Paint p) {
			texts.add(t);
		}
	}

	/**
	 * Builds a new Recorder for each call so counts never carry over. The menu test relies on this
	 * when it compares successive text counts.
	 */
	static Recorder draw(DrawView v) {
		Recorder c = new Recorder();
		v.draw(c);
		return c;
	}

	static MainActivity start() {
		// setupActivity runs the create, start and resume steps. Idling the looper lets the first
		// fragment that the activity posts finish before a test reads it.
		MainActivity act = Robolectric.setupActivity(MainActivity.class);
		ShadowLooper.idleMainLooper();
		return act;
	}

	static void loadDemo(MainActivity act) {
		act.onOptionsItemSelected(new RoboMenuItem(R.id.loaddemodata));
		// Loading demo data first asks for confirmation, so the positive button of the latest
		// alert is clicked. The idle then lets the load and the redraw it triggers run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	static MapFragment openMap(MainActivity act) {
		MainActivity.selectDrawerItem(act, R.id.mapview);
		ShadowLooper.idleMainLooper();
		// Returns null if no fragment carries the FRAG_MAP tag.
		return (MapFragment) act.getFragmentManager().findFragmentByTag("FRAG_MAP");
	}

	/**
	 * Reads the points again from PointStore rather than from the view. Both edges count as
	 * inside. An empty store gives true, and an unlaid view of width 0 passes only points that map
	 * exactly onto 0.
	 */
	static boolean allInside(DrawView v) {
		for (Object o : new PointStore(v.getContext()).loadAll()) {
			float[] s = v.toScreen((ControlPoint) o);
			if (!(s[0] >= 0 && s[0] <= v.getWidth() && s[1] >= 0 && s[1] <= v.getHeight()))
				return false;
		}
		return true;
	}

	// count fingers span px apart across (200,200), the centre of the 400x400 map below
	static MotionEvent touch(int action, int count, float span) {
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = i;
			pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			pc[i] = new MotionEvent.PointerCoords();
			// Finger 0 goes left of centre by span/2 and any later finger goes right. Count 2 with
			// span 200 gives x of 100 and 300, and count 1 gives a single finger at 100.
			pc[i].x = 200 + (i == 0 ? -span : span) / 2;
			pc[i].y = 200;
		}
		// Down and event time are 0, meta and button state are 0, x and y precision are 1, and
		// device id and edge flags are 0.
		return MotionEvent.obtain(0, 0, action, count, pp, pc, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0);
	}

	/**
	 * The detector only reports the fixed factor f, and its listener does nothing. This lets
	 * ScaleListener.onScale be fed directly without touch events.
	 */
	static ScaleGestureDetector step(MainActivity act, final float f) {
		return new ScaleGestureDetector(act, new ScaleGestureDetector.SimpleOnScaleGestureListener()) {
			@Override
			public float getScaleFactor() {
				return f;
			}
		};
	}

	@Test
	public void mapOpensOverStoredPointsAndObservations() {
		MainActivity act = start();
		loadDemo(act);
		Recorder c = draw(openMap(act).mapView);
		// The demo data gives six lines and these labels. containsAll ignores order and any extra
		// texts.
		assertEquals(6, c.lines);
		assertTrue(c.texts.containsAll(List.of("1", "10", "2", "3", "4", "5", "6")));
	}

	@Test
	public void menuTogglesFlipFlagCheckMarkAndDrawing() {
		MainActivity act = start();
		loadDemo(act);
		DrawView v = openMap(act).mapView;
		// The menu is filled through onCreatePanelMenu, so its items have the checkable state the
		// activity sets up.
		Menu menu = new RoboMenu(act);
		act.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		int[] ids = { R.id.bearing, R.id.distance, R.id.coord };
		// Baseline text count. Each toggle must draw more than the one before, so the three
		// options add up.
		int texts = draw(v).texts.size();
		for (int id : ids) {
			MenuItem item = menu.findItem(id);
			assertTrue(item.isCheckable());
			assertFalse(item.isChecked());
			assertTrue(act.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item));
			assertTrue(item.isChecked());
			int more = draw(v).texts.size();
			assertTrue(more > texts);
			texts = more;
		}
		assertTrue(v.showBearing && v.showDistance && v.showCoords);
		// A second selection of each item turns its flag and check mark off again.
		for (int id : ids)
			act.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
		assertFalse(v.showBearing || v.showDistance || v.showCoords);
		for (int id : ids)
			assertFalse(menu.findItem(id).isChecked());
	}

	@Test
	public void zoomAllRefitsAfterPinch() {
		MainActivity act = start();
		loadDemo(act);
		DrawView v = openMap(act).mapView;
		// The 400x400 layout gives toScreen its bounds and matches the (200,200) centre used by
		// touch.
		v.layout(0, 0, 400, 400);
		assertTrue(allInside(v));
		v.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 200));
		// The second finger is pointer index 1, so that index is shifted into the action.
		v.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 200));
		// The span grows from 200 to 1600, an eightfold spread read as a pinch that pushes points
		// off the view.
		for (float span : new float[] { 400, 800, 1600 })
			v.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 2, span));
		assertFalse(allInside(v));
		act.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.zoomall));
		assertTrue(allInside(v));
	}

	@Test
	@Config(qualifiers = WIDE)
	public void wideScreenShowsMapBesideIntroAndDemoDataRedrawsIt() {
		MainActivity act = start();
		MapFragment right = (MapFragment) act.getFragmentManager().findFragmentByTag("FRAG_MAP_RIGHT");
		assertEquals(R.id.content_frame_right, right.getId());
		assertNotNull(act.getFragmentManager().findFragmentByTag("FRAG_INTRO"));
		// No lines before the load, so the store starts empty here.
		assertEquals(0, draw(right.mapView).lines);
		loadDemo(act);
		assertEquals(6, draw(right.mapView).lines);
		// A width above 0 shows the right pane was laid out, so allInside is not judged against a
		// zero-size view.
		assertTrue(right.mapView.getWidth() > 0 && allInside(right.mapView));
	}

	@Test
	@Config(qualifiers = WIDE)
	public void wideScreenAddedPointRedrawsMap() {
		MainActivity act = start();
		// A point is added through the point-definition add dialog. The right-hand map must then
		// show it without being reopened.
		MainActivity.selectDrawerItem(act, R.id.pointdef);
		ShadowLooper.idleMainLooper();
		act.findViewById(R.id.butAdd).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.PT)).setText("P9");
		((EditText) d.findViewById(R.id.east)).setText("1000");
		((EditText) d.findViewById(R.id.north)).setText("2000");
		((EditText) d.findViewById(R.id.elev)).setText("5");
		d.findViewById(R.id.buttonSave).performClick();
		ShadowLooper.idleMainLooper();
		MapFragment right = (MapFragment) act.getFragmentManager().findFragmentByTag("FRAG_MAP_RIGHT");
		assertTrue(draw(right.mapView).texts.contains("P9"));
		assertTrue(right.mapView.getWidth() > 0 && allInside(right.mapView));
	}

	@Test
	public void scaleListenerKeepsScaleWithinLimits() {
		MainActivity act = start();
		DrawView v = new DrawView(act);
		ScaleListener l = new ScaleListener(v);
		// Factors multiply from a start of 1: 1 × 2 × 1.5 = 3.
		l.onScale(step(act, 2f));
		l.onScale(step(act, 1.5f));
		assertEquals(3f, DrawView.getScaleFactor(v), 1e-6);
		// A factor of 1000 is clamped to the maximum scale and 1e-6 to the minimum, checked with
		// exact equality.
		l.onScale(step(act, 1000f));
		assertEquals(DrawView.getMaxScale(), DrawView.getScaleFactor(v), 0);
		l.onScale(step(act, 1e-6f));
		assertEquals(DrawView.getMinScale(), DrawView.getScaleFactor(v), 0);
	}

	@Test
	public void zoomAllFitsEveryPointInsideTheView() {
		MainActivity act = start();
		loadDemo(act);
		DrawView v = new DrawView(act);
		v.layout(0, 0, 300, 500);
		// The scale is set to 5 first, so zoomAll must reset a zoom that is already applied.
		DrawView.setScaleFactor(v, 5);
		v.zoomAll();
		assertTrue(allInside(v));
		PointStore store = new PointStore(act);
		store.deleteAll();
		ControlPoint p = new ControlPoint("7", "", "", 500, 900, 0, 0, "metre");
		store.insertPoint(p);
		// The view keeps its own copy of the points, so reloadPoints is needed after the store
		// changes. A lone point then lands at the centre: 300/2 = 150 and 500/2 = 250.
		v.reloadPoints();
		float[] s = v.toScreen(p);
		assertEquals(150, s[0], 1e-3);
		assertEquals(250, s[1], 1e-3);
	}
}
