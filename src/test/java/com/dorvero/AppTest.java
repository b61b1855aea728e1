package com.dorvero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.dorvero.server.Communicator;
import com.dorvero.util.LocalPreferenceManager;
import com.facebook.LoginActivity;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Hashtable;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the app as the program joins it: static state reset before each test, helpers to wait for jobs and next screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void resetAppState() throws Exception {
		// The app keeps process-wide singletons; a new test is a new process for it.
		Field prefs = LocalPreferenceManager.class.getDeclaredField("prefs");
		prefs.setAccessible(true);
		prefs.set(LocalPreferenceManager.INSTANCE, RuntimeEnvironment.getApplication().getSharedPreferences("dorvero", 0));
		Field cache = LocalPreferenceManager.class.getDeclaredField("localCache");
		cache.setAccessible(true);
		((Hashtable<?, ?>) cache.get(LocalPreferenceManager.INSTANCE)).clear();
		Communicator.setPcid(null);
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
		// As a device has it: mock locations off.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ALLOW_MOCK_LOCATION, "0");
	}

	/** Runs the main looper and waits for background jobs until the condition holds. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!Boolean.TRUE.equals(condition.call())) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the next activity the given one starts, and starts it. */
	public static Activity next(Activity from, Class<? extends Activity> expected) throws Exception {
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (!intent.getComponent().getClassName().equals(expected.getName()))
			throw new AssertionError("started " + intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Runs the Facebook login screen the host started (the stand-in SDK's) and hands its result back. */
	public static void facebookLogin(Activity host) throws Exception {
		waitUntil(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
		Intent i = shadowOf(host).getNextStartedActivityForResult().intent;
		Activity login = Robolectric.buildActivity(LoginActivity.class, i).setup().get();
		shadowOf(host).receiveResult(i, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
	}

	/** Asks the stand-in server something only it knows (e.g. the code it sent). */
	public static String stub(String pathAndQuery) throws Exception {
		try (InputStream in = new URL("http://www.rideshare-api.example" + pathAndQuery).openStream()) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}
}
