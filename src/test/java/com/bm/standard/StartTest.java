/*
 * Walks the app's launch path under Robolectric: the first-run guide, the splash that asks the
 * server for an ad, the ad page with its three-second countdown, then the main screen. On the main
 * screen it checks the tabs, the side menu and exit by pressing back twice. Screens are chained by
 * taking the intent each one queued and building the next activity from it. Timed steps run with
 * advance only after waitForDelayedWork has seen the splash's delay scheduled. The ad tests reseed
 * the server through adFromSplash, and server.count together with the loading dialog confirm that
 * each tab loads its page once.
 */
package com.bm.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.standard.aty.AdvertisementAty;
import com.bm.standard.aty.FirstActivity;
import com.bm.standard.aty.LoadWebAty;
import com.bm.standard.aty.MainActivity;
import com.bm.standard.aty.SearchTextVoteAty;
import com.bm.standard.aty.SplashAty;
import com.bm.standard.config.IpConfig;
import com.bm.standard.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import backend.BackendServer;

/** The program's start: the first-run guide, the splash, the ad, the main screen, its menu and exit. */
public class StartTest extends ServerTestCase {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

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
		// The second guide is never clicked, so a queued splash shows the first run is remembered
		// across activity instances.
		Intent next = shadowOf(again).getNextStartedActivity();
		assertEquals(SplashAty.class.getName(), next.getComponent().getClassName());
	}

	/**
	 * The program as it starts (README "Run the program"): the launcher's guide, the splash with
	 * no ad, then the main screen 2 s after the splash's reply. Prints each screen as it opens.
	 */
	@Test
	public void programStarts() throws Exception {
		System.out.println("Stand-in server: " + IpConfig.getServerRootPath("rootUrl3"));
		FirstActivity guide = Robolectric.setupActivity(FirstActivity.class);
		report(guide);
		guide.findViewById(R.id.button_to_splash).performClick();

		// Each screen is built from the intent its predecessor queued, so extras travel exactly as
		// they do in the app.
		SplashAty splash = Robolectric.buildActivity(SplashAty.class, startedBy(guide, SplashAty.class))
				.setup().get();
		report(splash);
		// The splash's delay is only scheduled once its reply has been handled, so advancing
		// before that would run nothing.
		waitForDelayedWork();
		// After 1999 ms nothing must have started, and one more ms must finish the splash, pinning
		// the delay to exactly 2 s after the reply.
		advance(1999);
		assertNull(shadowOf(splash).getNextStartedActivity());
		advance(1);
		assertTrue(splash.isFinishing());

		final MainActivity main = Robolectric
				.buildActivity(MainActivity.class, startedBy(splash, MainActivity.class)).setup().get();
		report(main);
		// The title bar is only expected to show after the main screen's own work has run, so it
		// is polled for.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.li_nav_title).isShown();
			}
		});
		System.out.println("Tabs: " + text(main, R.id.tvindex) + " | " + text(main, R.id.tvcitybang) + " | "
				+ text(main, R.id.tvmoneybang) + " | " + text(main, R.id.tvlandbang));
		assertEquals("热门", text(main, R.id.tvcitybang));
	}

	@Test
	public void splashWithAdOpensAdPage() throws Exception {
		Intent ad = adFromSplash();
		assertEquals(AdvertisementAty.class.getName(), ad.getComponent().getClassName());
		assertEquals("7", ad.getStringExtra("id"));
		assertEquals("/upload/ad.jpg", ad.getStringExtra("semta"));
		assertEquals("http://example.org/ad", ad.getStringExtra("url"));
	}

	@Test
	public void adPageShowsPictureAndCountsDownToMain() throws Exception {
		AdvertisementAty page = Robolectric.buildActivity(AdvertisementAty.class, adFromSplash()).setup().get();
		ImageView picture = (ImageView) page.findViewById(R.id.img_ad);
		// The picture's URI is expected to be the server base JsonUtil.url3 joined with the ad's
		// path, checked by prefix only.
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(picture)
				.startsWith(JsonUtil.url3 + "/upload/ad.jpg"));

		// The counter shows 2 after one second and 1 after two; the main screen opens at the third
		// second, and nothing is queued just before it.
		advance(1000);
		assertEquals("2", text(page, R.id.textView));
		advance(1000);
		assertEquals("1", text(page, R.id.textView));
		assertNull(shadowOf(page).getNextStartedActivity());
		advance(1000);
		assertEquals(MainActivity.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
		// The countdown ends there.
		advance(2000);
		assertEquals("0", text(page, R.id.textView));
	}

	@Test
	public void splashWithoutServerStillOpensMain() throws Exception {
		// With no server the reply fails, yet the splash is still expected to schedule its delay
		// and open the main screen.
		server.stop();
		SplashAty splash = Robolectric.setupActivity(SplashAty.class);
		waitForDelayedWork();
		advance(2000);
		assertTrue(splash.isFinishing());
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void adPictureOpensItsPageAndStopsTheCountdown() throws Exception {
		AdvertisementAty page = Robolectric.buildActivity(AdvertisementAty.class, adFromSplash()).setup().get();
		page.findViewById(R.id.img_ad).performClick();
		Intent web = shadowOf(page).getNextStartedActivity();
		assertEquals(LoadWebAty.class.getName(), web.getComponent().getClassName());
		assertEquals("http://example.org/ad", web.getStringExtra("url"));
		assertEquals("7", web.getStringExtra("id"));
		// No main screen opens over the ad's page while the user reads it.
		advance(3000);
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void adPageSkipOpensMainOnce() throws Exception {
		AdvertisementAty page = Robolectric.buildActivity(AdvertisementAty.class, adFromSplash()).setup().get();
		page.findViewById(R.id.textView2).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
		// The countdown stops: it opens no second main screen.
		advance(3000);
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void mainScreenTabsSwitchPagesAndLoadEachOnce() throws Exception {
		// Only create has run at this point, so the title bar is checked as hidden before the rest
		// of the lifecycle makes it appear.
		ActivityController<MainActivity> created = Robolectric.buildActivity(MainActivity.class).create();
		final MainActivity main = created.get();
		assertEquals(View.GONE, main.findViewById(R.id.li_nav_title).getVisibility());
		created.start().postCreate(null).resume().visible();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.li_nav_title).isShown();
			}
		});
		assertTrue(main.findViewById(R.id.li_nav_sanjiao).isShown());
		assertEquals("热门", text(main, R.id.tvcitybang));
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);

		// One tap loads the hot-brand page once.
		main.findViewById(R.id.licitybang).performClick();
		assertSelected(main, 1);
		// Waiting for the loading dialog to close means the request has finished before it is
		// counted; a repeated load would count 2.
		waitForLoaded();
		assertEquals(1, server.count("hotBrand"));

		// A swipe to the left goes on to the vote page.
		swipeLeft(pager);
		assertSelected(main, 2);

		// Tab 3 is expected to load orderBrand once; the vote page reached by swiping is not
		// checked for a load.
		main.findViewById(R.id.lilandbang).performClick();
		assertSelected(main, 3);
		waitForLoaded();
		assertEquals(1, server.count("orderBrand"));

		main.findViewById(R.id.liindex).performClick();
		assertSelected(main, 0);

		main.findViewById(R.id.bzsearch).performClick();
		assertEquals(SearchTextVoteAty.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void menuIconOpensAndClosesLoggedOutMenu() throws Exception {
		MainActivity main = startMain();
		// No user is stored in this test, so the login entries are expected when the menu opens
		// and the log-out entry stays hidden.
		View menu = main.findViewById(R.id.menu_frame);
		assertFalse(menu.isShown());
		main.findViewById(R.id.leftmenu).performClick();
		assertTrue(menu.isShown());
		assertTrue(main.findViewById(R.id.rephonelogin).isShown());
		assertTrue(main.findViewById(R.id.tab_qq).isShown());
		assertTrue(main.findViewById(R.id.tab_weibo).isShown());
		assertTrue(main.findViewById(R.id.tab_weixin).isShown());
		assertFalse(main.findViewById(R.id.tab_tuichu).isShown());
		assertEquals("欢迎登录", text(main, R.id.txtnichen));
		main.findViewById(R.id.leftmenu).performClick();
		assertFalse(menu.isShown());
	}

	@Test
	public void backTwiceExits() throws Exception {
		MainActivity main = startMain();
		// The first back press only shows a toast and leaves the screen open; a second press right
		// after it finishes the screen.
		pressBack(main);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		pressBack(main);
		assertTrue(main.isFinishing());
	}

	/** Serves an ad (the seed with an "advertisement"), runs the splash and returns what it opens. */
	private Intent adFromSplash() throws Exception {
		String seed = new String(Files.readAllBytes(new File("stubs/data/seed.json").toPath()), "UTF-8");
		File withAd = tmp.newFile("seed.json");
		// replaceFirst puts the advertisement as the first key after the first opening brace, so
		// the seed file must begin with its top-level object.
		Files.write(withAd.toPath(), seed.replaceFirst("\\{",
				"{\"advertisement\":{\"id\":7,\"smeta\":\"/upload/ad.jpg\",\"url\":\"http://example.org/ad\"},")
				.getBytes("UTF-8"));
		// The server restarts on the same port with the new file, and the field is replaced so
		// that the @After stop closes this one.
		server.stop();
		server = BackendServer.start(new URL(IpConfig.getServerRootPath("rootUrl3")).getPort(), withAd);

		SplashAty splash = Robolectric.setupActivity(SplashAty.class);
		waitForDelayedWork();
		advance(2000);
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	/** Waits until the main looper holds delayed work (the splash's reply has been handled). */
	private static void waitForDelayedWork() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A scheduled task later than now means the splash has posted its delayed start,
				// which only happens after the reply is handled.
				return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > SystemClock
						.uptimeMillis();
			}
		});
	}

	/** Waits until the page's loading dialog has closed. */
	private static void waitForLoaded() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest dialog is checked, so this assumes the loading dialog was the
				// last one shown.
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}

	private static Intent startedBy(Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void report(Activity activity) {
		System.out.println("Screen: " + activity.getClass().getName());
	}

	/** The chosen tab is red with its marker, the others dark without one, and its page is shown. */
	private static void assertSelected(MainActivity main, int tab) {
		// The two arrays are parallel: index i names tab i's title and its marker.
		int[] titles = { R.id.tvindex, R.id.tvcitybang, R.id.tvmoneybang, R.id.tvlandbang };
		int[] markers = { R.id.img_index1, R.id.img_index2, R.id.img_index3, R.id.img_index4 };
		int red = main.getResources().getColor(R.color.reds);
		int dark = main.getResources().getColor(R.color.black1);
		for (int i = 0; i < 4; i++) {
			assertEquals(i == tab ? red : dark, ((TextView) main.findViewById(titles[i])).getCurrentTextColor());
			assertEquals(i == tab, main.findViewById(markers[i]).isShown());
		}
		assertEquals(tab, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
	}

	/** A finger drawn from right to left across the pager. */
	private static void swipeLeft(View pager) {
		int[] at = new int[2];
		pager.getLocationInWindow(at);
		// The drag runs at mid height from 90% to 10% of the width. For a 1000 px pager, x goes
		// from 900 to 100 in ten 80 px steps 10 ms apart, and the finger lifts at 110 ms.
		float y = at[1] + pager.getHeight() / 2f;
		float right = at[0] + pager.getWidth() * 0.9f;
		float left = at[0] + pager.getWidth() * 0.1f;
		long down = SystemClock.uptimeMillis();
		// Events go to the root view so that the window's own dispatch reaches the pager, as with
		// a real finger.
		View root = pager.getRootView();
		root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, right, y, 0));
		for (int i = 1; i <= 10; i++) {
			root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
					right - (right - left) * i / 10, y, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, left, y, 0));
		// Idling runs what the swipe posted, so the page has settled before its tab is checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pressBack(Activity activity) {
		// Both a down and an up are sent, since Android completes a back press on the up event.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
