/*
 * Robolectric tests of the observation screen, the demo-data menu item and the database upgrade.
 * Each test starts MainActivity and seeds FieldBookStore with observations that differ only in
 * foresight name. It then opens a screen through selectDrawerItem and idles the main looper so
 * fragment transactions and dialogs finish. Assertions check both the list adapter and a fresh
 * read of the store.
 */
package com.mobile.tcom.demo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import unnamed.FieldBookStore;
import unnamed.PointStore;
import unnamed.SurveyPoint;

@RunWith(RobolectricTestRunner.class)
public class FieldBookTest {

	private MainActivity act;

	/**
	 * Inserts one record per foresight name in fs, then opens the screen, so the list shows the
	 * seeded rows. The returned ListView is the point list for the point screen and the field book
	 * list for any other screen.
	 */
	private ListView open(int screen, String... fs) {
		act = Robolectric.setupActivity(MainActivity.class);
		for (String n : fs)
			new FieldBookStore(act).insertRecord(new SurveyPoint("1", "2", n, "degree", "meter", 1, 1.5, 1.5,
					10, 0, 0, 0, 90, 0, 5, 5, 5, 5, 10, 90, 5, 5, 0, 0, 0, new Date(), 1));
		MainActivity.selectDrawerItem(act, screen);
		ShadowLooper.idleMainLooper();
		return (ListView) act.findViewById(screen == R.id.pointdef ? R.id.pointlist : R.id.fieldbook);
	}

	private ArrayList<SurveyPoint> stored() {
		return new ArrayList<SurveyPoint>(new FieldBookStore(act).loadAll());
	}

	/**
	 * Long-presses a row and picks entry choice in the menu that opens; in these tests 0 deletes
	 * the row and 1 asks to delete all.
	 */
	private void longPress(ListView list, int position, int choice) {
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Presses the positive button of the latest alert dialog, answering yes.
	 */
	private void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void listsFieldBookAndDeletesRowWhenScreenPauses() {
		ListView list = open(R.id.obsnview, "5", "6");
		assertEquals("6", ((SurveyPoint) list.getAdapter().getItem(1)).getForesightName());
		longPress(list, 0, 0);
		assertEquals(1, list.getAdapter().getCount());
		// Deleting a row changes only the list; leaving the screen writes the list back, so the
		// store is checked after switching to the intro.
		MainActivity.selectDrawerItem(act, R.id.intro);
		ShadowLooper.idleMainLooper();
		assertEquals(1, stored().size());
		assertEquals("6", stored().get(0).getForesightName());
	}

	@Test
	public void deleteAllAfterConfirmationEmptiesListAndStore() {
		ListView list = open(R.id.obsnview, "5", "6");
		longPress(list, 1, 1);
		confirm();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, stored().size());
	}

	@Test
	public void demoDataAsksThenFillsStoresPointScreenAndToasts() {
		ListView list = open(R.id.pointdef, "5");
		act.onOptionsItemSelected(new RoboMenuItem(R.id.loaddemodata));
		assertEquals(act.getString(R.string.msgdemodata),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The demo data is only loaded after the question is answered, so the seeded record is
		// still the only one here.
		assertEquals(1, stored().size());
		confirm();
		assertEquals(7, new PointStore(act).countPoints());
		// The store ends with 6 observations, as in the next test, which starts empty, so the
		// seeded record was replaced rather than kept.
		assertEquals(6, stored().size());
		assertEquals(7, list.getAdapter().getCount());
		assertEquals("Demo data loaded", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void demoDataRefreshesVisibleObservationScreen() {
		ListView list = open(R.id.obsnview);
		act.onOptionsItemSelected(new RoboMenuItem(R.id.loaddemodata));
		confirm();
		assertEquals(6, list.getAdapter().getCount());
	}

	/**
	 * Builds a version 8 database by hand with the old fieldbk columns; opening the field book
	 * screen must then upgrade it to version 9. The old row must keep its horizontal angle of 45.
	 * The SELECT would fail if the poffsets, voffsets and doffsets columns had not been added.
	 */
	@Test
	public void version8DatabaseGainsOffsetColumnsAndKeepsRows() {
		Context ctx = RuntimeEnvironment.getApplication();
		File file = ctx.getDatabasePath("default");
		file.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		db.execSQL("CREATE TABLE points(id INTEGER PRIMARY KEY AUTOINCREMENT, pointno TEXT, pcode TEXT, stone TEXT, "
				+ "distanceunit TEXT, coordtype INTEGER, easting REAL, northing REAL, elevation REAL)");
		db.execSQL("CREATE TABLE fieldbk(id INTEGER PRIMARY KEY AUTOINCREMENT, bs TEXT, os TEXT, fs TEXT, angleunit TEXT, "
				+ "distanceunit TEXT, linetype INTEGER, instht REAL, refht REAL, hacl REAL, hacr REAL, bscl REAL, "
				+ "bscr REAL, vacl REAL, vacr REAL, sdcl REAL, sdcr REAL, hdcl REAL, hdcr REAL, "
				+ "ha REAL, va REAL, sd REAL, hd REAL, datetime TEXT, clcr INTEGER)");
		db.execSQL("INSERT INTO fieldbk(bs, os, fs, hacl, datetime) VALUES (?, ?, ?, ?, ?)",
				new Object[] {"1", "2", "8", 45, "2015-03-01 10:00:00 +0000"});
		db.setVersion(8);
		db.close();
		ListView list = open(R.id.obsnview);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(45, stored().get(0).getHorizontalAngleLeft(), 1e-9);
		db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("SELECT poffsets, voffsets, doffsets FROM fieldbk", null);
		assertEquals(1, c.getCount());
		assertEquals(9, db.getVersion());
		c.close();
		db.close();
	}
}
