package com.bm.standard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;

import com.bm.standard.aty.MainActivity;
import com.bm.standard.config.IpConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * Base of the app's tests: a fresh stand-in server on the port that ipconfig.properties names,
 * and a bounded wait that runs the main looper until the app has what a test looks for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		int port = new java.net.URL(IpConfig.getServerRootPath("rootUrl3")).getPort();
		server = BackendServer.start(port, new File("stubs/data/seed.json"));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Stores a signed-in user as the app keeps one, before the main screen is started. */
	protected static void logIn(String uid, String name, String phone) {
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
				.putString("uid", uid).putString("uname", name).putString("uimg", "")
				.putString("uphone", phone).commit();
	}

	/** The main screen, whose side menu holds the stored user that the other screens read. */
	protected static MainActivity startMain() {
		return Robolectric.setupActivity(MainActivity.class);
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Waits for the next activity that the given one starts. */
	protected static Intent waitForStarted(final Activity activity) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(activity).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** Runs delayed work on the main looper (the splash's 2 s, the ad's countdown). */
	protected static void advance(long millis) {
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
	}
}
