package com.mobile.tcom.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsIntroTitleSubtitleAndDrawer() {
		MainActivity act = Robolectric.setupActivity(MainActivity.class);
		ShadowLooper.idleMainLooper();
		assertEquals("Total station demo", act.getActionBar().getTitle().toString());
		assertEquals("USB serial adapter-not connected", act.getActionBar().getSubtitle().toString());
		assertNotNull(act.getFragmentManager().findFragmentByTag("FRAG_INTRO"));
		ListView drawer = (ListView) act.findViewById(R.id.left_drawer);
		assertEquals(13, drawer.getAdapter().getCount());
	}
}
