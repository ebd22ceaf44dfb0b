/*
 * Robolectric tests of the point screen: list order, adding and editing through PointEditDialog,
 * the point limit, clearing and the import notice. Each test seeds PointStore and opens the screen
 * through selectDrawerItem. It then checks both the list adapter and a fresh read of the store.
 */
package com.mobile.tcom.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import unnamed.ControlPoint;
import unnamed.PointEditDialog;
import unnamed.PointStore;

@RunWith(RobolectricTestRunner.class)
public class PointsTest {

	private MainActivity act;

	// Each seeded point lies at east = length of its id, north = 5.
	private ListView open(String... ids) {
		act = Robolectric.setupActivity(MainActivity.class);
		PointStore store = new PointStore(act);
		for (String id : ids)
			store.insertPoint(new ControlPoint(id, "pkt", "", id.length(), 5, 0, 0, "meter"));
		MainActivity.selectDrawerItem(act, R.id.pointdef);
		ShadowLooper.idleMainLooper();
		return (ListView) act.findViewById(R.id.pointlist);
	}

	private ArrayList<ControlPoint> stored() {
		return new ArrayList<ControlPoint>(new PointStore(act).loadAll());
	}

	/**
	 * Fills the name and easting fields of the latest dialog and presses Save; the dialog is
	 * returned so a test can check whether it closed.
	 */
	private Dialog save(String name, String east) {
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.PT)).setText(name);
		((EditText) d.findViewById(R.id.east)).setText(east);
		d.findViewById(R.id.buttonSave).performClick();
		ShadowLooper.idleMainLooper();
		return d;
	}

	private String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void listsStoredPointsNumbersByValueThenNamesIgnoringCase() {
		ListView list = open("B", "10", "a", "2");
		String order = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			order += ((ControlPoint) list.getAdapter().getItem(i)).getId() + " ";
		// Numeric ids come first in value order, so 2 comes before 10 unlike text order; names
		// follow without regard to case, so a comes before B.
		assertEquals("2 10 a B ", order);
	}

	@Test
	public void addSavesNewPointToStore() {
		open("1");
		act.findViewById(R.id.butAdd).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.north)).setText("2");
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.elev)).setText("3");
		Dialog d = save("7", "1.5");
		assertFalse(d.isShowing());
		ControlPoint p = ControlPoint.findById("7", stored());
		assertEquals(1.5, p.getEasting(), 1e-9);
		// all three coordinates read, so the point is stored as valid (0)
		assertEquals(0, p.getStatus());
		assertEquals(2, stored().size());
	}

	@Test
	public void addRefusesExistingNameAndKeepsDialogOpen() {
		open("3");
		act.findViewById(R.id.butAdd).performClick();
		Dialog d = save("3", "9");
		// A duplicate name is refused with a message, the dialog stays open for correction, and
		// nothing is stored.
		assertEquals("Point 3 already exists.", message());
		assertTrue(d.isShowing());
		assertEquals(1, stored().size());
	}

	@Test
	public void addAtLimitShowsMessageInsteadOfDialog() {
		// Seeds exactly MAX_OBSERVATIONS points with ids "1" upward, so the next add hits the
		// limit, which the message shows is 15.
		String[] ids = new String[MainActivity.MAX_OBSERVATIONS];
		for (int i = 0; i < ids.length; i++)
			ids[i] = "" + (i + 1);
		open(ids);
		act.findViewById(R.id.butAdd).performClick();
		assertEquals("The limit of 15 points has been reached.", message());
		assertFalse(ShadowDialog.getLatestDialog() instanceof PointEditDialog);
	}

	@Test
	public void editChangesOnlyTheTappedPoint() {
		ListView list = open("1", "22");
		// Taps the second row (id "22") and chooses edit (item 0). Its easting shows as "2.000",
		// the length of "22" with three decimals.
		list.performItemClick(null, 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowLooper.idleMainLooper();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("2.000", ((EditText) d.findViewById(R.id.east)).getText().toString());
		save("22", "9");
		ArrayList<ControlPoint> points = stored();
		assertEquals(2, points.size());
		assertEquals(9, ControlPoint.findById("22", points).getEasting(), 1e-9);
		assertEquals(5, ControlPoint.findById("22", points).getNorthing(), 1e-9);
		// Point "1" keeps its easting of 1, so only the point with the edited id changed. Row 1 of
		// the list shows the new value after sorting.
		assertEquals(1, ControlPoint.findById("1", points).getEasting(), 1e-9);
		assertEquals(9, ((ControlPoint) list.getAdapter().getItem(1)).getEasting(), 1e-9);
	}

	@Test
	public void clearAfterConfirmationEmptiesListAndStore() {
		ListView list = open("1", "2");
		list.performItemClick(null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowLooper.idleMainLooper();
		// Choosing clear only asks a question; the store stays untouched until the positive button
		// is pressed.
		assertEquals(2, stored().size());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, stored().size());
	}

	@Test
	public void importShowsNotAvailableNotice() {
		open();
		act.findViewById(R.id.butImport).performClick();
		assertEquals(act.getString(R.string.demonotavailable), message());
	}
}
