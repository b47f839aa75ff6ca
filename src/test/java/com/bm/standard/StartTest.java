package com.bm.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.bm.standard.aty.FirstActivity;
import com.bm.standard.aty.SplashAty;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The program's start: the first-run guide, then the splash. */
public class StartTest extends ServerTestCase {

	@Test
	public void guideShowsThreePagesOnceThenOpensSplash() throws Exception {
		FirstActivity guide = Robolectric.setupActivity(FirstActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.topimages_viewpage);
		assertEquals(3, pager.getAdapter().getCount());
		pager.findViewById(R.id.button_to_splash).performClick();
		assertEquals(SplashAty.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());

		// A later launch goes straight on to the splash.
		FirstActivity again = Robolectric.setupActivity(FirstActivity.class);
		Intent next = shadowOf(again).getNextStartedActivity();
		assertEquals(SplashAty.class.getName(), next.getComponent().getClassName());
	}
}
