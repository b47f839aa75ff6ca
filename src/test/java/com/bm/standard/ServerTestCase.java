/*
 * Gives every app test a freshly started BackendServer on the port of the rootUrl3 path, seeded
 * from stubs/data/seed.json and stopped after the test. It also holds the helpers that drive the
 * app under Robolectric. Tests store a user, start screens and then poll with waitFor, which idles
 * the main looper until a condition holds; the other waits are built on it. List helpers turn data
 * row numbers into adapter positions by adding the header count, and pull, clickRow and confirm
 * imitate a finger or a button press.
 */
package com.bm.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import com.bm.standard.aty.MainActivity;
import com.bm.standard.config.IpConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * Base of the app's tests: a fresh stand-in server on the port that ipconfig.properties names,
 * a bounded wait that runs the main looper until the app has what a test looks for, and the
 * helpers that several tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		// The port is read from the configured URL so the server listens where the app sends
		// requests; a URL without an explicit port would give -1 here.
		int port = new java.net.URL(IpConfig.getServerRootPath("rootUrl3")).getPort();
		server = BackendServer.start(port, new File("stubs/data/seed.json"));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Stores a signed-in user as the app keeps one, before the main screen is started. */
	protected static void logIn(String uid, String name, String phone) {
		// commit writes synchronously, so the values are in place before any screen reads them;
		// the head image is always stored empty.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
				.putString("uid", uid).putString("uname", name).putString("uimg", "")
				.putString("uphone", phone).commit();
	}

	/** The main screen, whose side menu holds the stored user that the other screens read. */
	protected static MainActivity startMain() {
		return Robolectric.setupActivity(MainActivity.class);
	}

	/** Runs the main looper until the condition holds, for at most twenty seconds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// The twenty-second deadline uses the wall clock, not the looper's clock, because replies
		// come from a real server on other threads.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Idling before the check means work already posted runs before the condition is first
			// tested.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// The short sleep gives network threads time to post their replies before the next
			// idle.
			Thread.sleep(20);
		}
	}

	/** Waits for the next activity that the given one starts. */
	protected static Intent waitForStarted(final Activity activity) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity removes the intent it returns, so each started screen is
				// seen by one caller only.
				started[0] = shadowOf(activity).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** Runs delayed work on the main looper (the splash's 2 s, the ad's countdown). */
	protected static void advance(long millis) {
		// Moves the looper's clock forward by the amount and runs tasks that fall due, so
		// advance(0) runs only what is already due.
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** The text of the TextView with the given id under the view. */
	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of the TextView with the given id on the screen. */
	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Waits until the TextView with the given id under the view shows some text. */
	protected static void waitForText(final View root, final int id) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(root, id).length() > 0;
			}
		});
	}

	/** Waits until the TextView with the given id on the screen shows some text. */
	protected static void waitForText(Activity activity, int id) throws Exception {
		waitForText(activity.getWindow().getDecorView(), id);
	}

	/** Waits until the latest toast shows the text. */
	protected static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The link's text has the colour R.color.reds names (not the resource id as a colour). */
	protected static void assertRed(Activity activity, int id) {
		assertEquals(activity.getResources().getColor(R.color.reds),
				((TextView) activity.findViewById(id)).getCurrentTextColor());
	}

	/** Rows of the list's data, without its header rows (pull header, carousel) and footer. */
	protected static int rowCount(ListView list) {
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Waits until the list is shown with the given number of data rows. */
	protected static void waitForRows(final ListView list, final int rows) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Visibility is checked too, so a hidden list, as on an empty page, never
				// satisfies a wait for zero rows.
				return list.getVisibility() == View.VISIBLE && rowCount(list) == rows;
			}
		});
	}

	/** The view that the list's adapter makes for data row n. */
	protected static View rowView(ListView list, int row) {
		int position = list.getHeaderViewsCount() + row;
		// A null convertView makes the adapter build a new view on every call.
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps data row n as a finger does, with the row's own view, position and id. */
	protected static void clickRow(ListView list, int row) {
		int position = list.getHeaderViewsCount() + row;
		list.performItemClick(rowView(list, row), position, list.getAdapter().getItemId(position));
	}

	/** Scrolls the list to its top, drags it down by the given pixels and lets go, as a finger does. */
	protected static void pull(ListView list, int pixels) {
		list.setSelection(0);
		// Advancing lets the scroll to the top settle before the drag begins.
		advance(100);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// Moves go in 20 px steps: for 400 px they run from y = 120 to 500, twenty events, and the
		// release is at 500; every event carries the same time t.
		for (int y = 120; y <= 100 + pixels; y += 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100 + pixels, 0));
	}

	/** The answer list of the given question row of a vote. */
	protected static ListView answers(ListView questions, int row) {
		// getChildAt counts visible children, so the row here is the n-th view on screen, which
		// matches the data row only while the list shows its first rows with no header above them.
		return (ListView) questions.getChildAt(row).findViewById(R.id.singlevotelistview);
	}

	/** Presses "确定" in the latest dialog and runs what the press posts. */
	protected static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// advance(0) runs the work that the button's click posted.
		advance(0);
	}

	/** A server time in seconds as the screens show it. */
	protected static String day(long seconds) {
		// Seconds are multiplied by 1000 for Date and formatted in the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
	}
}
