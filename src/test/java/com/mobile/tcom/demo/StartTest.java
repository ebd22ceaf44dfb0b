/*
 * Robolectric tests of MainActivity's start state and navigation: the intro screen with title and
 * subtitle, and the 13-row drawer with each entry's screen found by fragment tag. They also cover
 * the back key, the home icon, the help title, the not-available notice and exit. start() idles
 * the main looper so the first fragment transaction completes.
 */
package com.mobile.tcom.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private MainActivity start() {
		MainActivity act = Robolectric.setupActivity(MainActivity.class);
		ShadowLooper.idleMainLooper();
		return act;
	}

	@Test
	public void startShowsIntroTitleSubtitleAndDrawer() {
		MainActivity act = start();
		assertEquals("Total station demo", act.getActionBar().getTitle().toString());
		assertEquals("USB serial adapter-not connected", act.getActionBar().getSubtitle().toString());
		ViewGroup intro = (ViewGroup) act.getFragmentManager().findFragmentByTag("FRAG_INTRO").getView();
		// A positive height shows the intro's first child was laid out, not merely added.
		assertTrue(intro.getChildAt(0).getHeight() > 0);
		ListView drawer = (ListView) act.findViewById(R.id.left_drawer);
		assertEquals(13, drawer.getAdapter().getCount());
		// Row 0 is a section heading, which the adapter reports as disabled.
		assertFalse(drawer.getAdapter().isEnabled(0));
	}

	@Test
	public void eachDrawerEntryOpensItsScreen() {
		MainActivity act = start();
		ListView drawer = (ListView) act.findViewById(R.id.left_drawer);
		// Drawer positions are paired by index with the fragment tag each one opens. Position 8
		// comes last and brings back the intro.
		int[] positions = {3, 5, 6, 9, 10, 12, 8};
		String[] tags = {"FRAG_POINT", "FRAG_DOWNLOAD", "FRAG_UPLOAD", "FRAG_OBSN", "FRAG_MAP", "FRAG_HELP", "FRAG_INTRO"};
		for (int i = 0; i < positions.length; i++) {
			drawer.performItemClick(null, positions[i], 0);
			ShadowLooper.idleMainLooper();
			assertEquals(tags[i], act.getFragmentManager().findFragmentById(R.id.content_frame).getTag());
		}
		// Position 1 starts MainSettingActivity instead of replacing the fragment.
		drawer.performItemClick(null, 1, 0);
		Intent settings = shadowOf(act).getNextStartedActivity();
		assertEquals(MainSettingActivity.class.getName(), settings.getComponent().getClassName());
	}

	@Test
	public void backReturnsToThePreviousScreenThenFinishes() {
		MainActivity act = start();
		MainActivity.selectDrawerItem(act, R.id.obsnview);
		ShadowLooper.idleMainLooper();
		// The first back returns to the previous fragment without finishing; a second back, with
		// the intro showing, finishes the activity.
		act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		assertFalse(act.isFinishing());
		assertEquals("FRAG_INTRO", act.getFragmentManager().findFragmentById(R.id.content_frame).getTag());
		act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(act.isFinishing());
	}

	@Test
	public void homeIconTogglesTheDrawer() {
		MainActivity act = start();
		DrawerLayout drawerLayout = (DrawerLayout) act.findViewById(R.id.drawer_layout);
		// The home item toggles the drawer: the first press opens it and the second closes it.
		for (boolean open : new boolean[] {true, false}) {
			act.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
			// The drawer slides: let the time pass and settle the slide.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			// computeScroll moves the drawer's slide on to the position for the time that has
			// passed.
			drawerLayout.computeScroll();
			ShadowLooper.idleMainLooper();
			assertEquals(open, drawerLayout.isDrawerOpen(GravityCompat.START));
		}
	}

	@Test
	public void helpTitleCarriesTheVersion() {
		MainActivity act = start();
		MainActivity.selectDrawerItem(act, R.id.help);
		ShadowLooper.idleMainLooper();
		// The help title is "Help" followed by the app version.
		assertEquals("Help 1.0", act.getActionBar().getTitle().toString());
	}

	@Test
	public void notAvailableItemShowsNoticeAndFullAppsOpensTheStore() {
		MainActivity act = start();
		act.onOptionsItemSelected(new RoboMenuItem(R.id.export));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Export", shadowOf(dialog).getTitle().toString());
		// The neutral button leads to the store: the next started activity is an ACTION_VIEW on a
		// market URI.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		Intent store = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market", store.getData().getScheme());
	}

	@Test
	public void exitFinishes() {
		MainActivity act = start();
		act.onOptionsItemSelected(new RoboMenuItem(R.id.exit));
		assertTrue(act.isFinishing());
		// Exit finishes the activity without starting another one.
		assertNull(shadowOf(act).getNextStartedActivity());
	}
}
