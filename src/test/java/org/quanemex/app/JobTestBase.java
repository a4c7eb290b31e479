package org.quanemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.quanemex.app.model.response.UserInfo;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.stub.Backend;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Shared set-up for the job tests: one backend replacement on 127.0.0.1 per JVM, the app's server
 * setting pointed at it, and the waits a user would make for a reply.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
	protected static Backend backend;
	private static int names;

	@BeforeClass
	public static void startBackend() throws Exception {
		if (backend == null) {
			backend = Backend.start(0);
		}
		System.setProperty("quanemex.backend", backend.url() + "/apiv2");
		System.setProperty("quanemex.gcm", backend.url());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
	}

	/**
	 * A device as the app meets it: storage mounted, the app signed, and no ad-id service bound
	 * (the Facebook SDK asks for one).
	 */
	@Before
	public void prepareDevice() throws Exception {
		// The Facebook SDK's event flush, on a timer thread of its own, may make the broadcast manager
		// between two tests, for the app it first met; this test's app is the one it must hand receivers.
		Field context = LocalBroadcastManager.class.getDeclaredField("mAppContext");
		context.setAccessible(true);
		context.set(LocalBroadcastManager.getInstance(app()), app());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PackageInfo info = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
		info.signatures = new Signature[] { new Signature("0a0b0c0d") };
		shadowApp().declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
	}

	/** LocalBroadcastManager keeps its first application for the JVM; each test's app gets its own. */
	@After
	public void forgetLocalBroadcasts() throws Exception {
		Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/**
	 * The ads library's flag store loads from Play services' package, absent here, so each ad request
	 * tries again on a worker that holds the store's lock while it asks the package manager, which
	 * Robolectric locks while it makes the next test's app, whose onCreate then waits on the store.
	 * The store is marked loaded, with the app's own preferences, as on a device with Play services.
	 */
	@Before
	public void loadAdFlags() throws Exception {
		Object flags = Class.forName("com.google.android.gms.ads.internal.zzr").getMethod("zzbL").invoke(null);
		Field prefs = flags.getClass().getDeclaredField("zzvx"), loaded = flags.getClass().getDeclaredField("zzqA");
		prefs.setAccessible(true);
		loaded.setAccessible(true);
		if (prefs.get(flags) == null)
			prefs.set(flags, app().getSharedPreferences("google_ads_flags", Context.MODE_PRIVATE));
		loaded.set(flags, true);
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A user name no other test has used in this JVM. */
	protected static String uniq(String prefix) {
		return prefix + (++names) + System.nanoTime() % 100000;
	}

	/** Idles the main looper, as the app's callbacks arrive, until the condition holds (at most 15 s). */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The next activity the app started, after waiting for it. */
	protected static Intent nextStarted(Activity from) {
		waitFor("an activity to start", () -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	protected static ShadowApplication shadowApp() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	/** Builds the next screen the app started, after checking it is the expected one. */
	protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent next = nextStarted(from);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** Waits for the app's message dialog with that title and returns its text. */
	protected static String dialogText(String title) {
		waitFor("dialog " + title, () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(R.id.dialog_title) != null
					&& title.equals(text(d.getWindow().getDecorView(), R.id.dialog_title));
		});
		return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_content);
	}

	/** Answers the app's message dialog. */
	protected static void ok() {
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_no).performClick();
	}

	/** Types as a user does: the field takes the focus (Robolectric's Activity reports it through its shadow). */
	protected static void type(Activity a, int id, String text) {
		a.findViewById(id).requestFocus();
		shadowOf(a).setCurrentFocus(a.findViewById(id));
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A user with a complete profile who has answered the first-run questions. */
	protected static Backend.User player(String prefix) {
		String name = uniq(prefix);
		Backend.User u = backend.register(name, name + "@mail.test", "secret12", "Male", "Mar/05/1990", "Paris", "France");
		u.IsAnsweredSuperKo = 1;
		u.IsAnsweredFirstRound = 1;
		return u;
	}

	/** Stores what a login stores: the user's id, token and profile. */
	protected static void signIn(Backend.User u) {
		Context c = app();
		SharedPrefManager.writeInt(c, "_SharedPref_Userid", u.Id);
		SharedPrefManager.writeString(c, "_SharedPref_AuthToken", u.AuthToken);
		UserInfo info = new UserInfo();
		info.UserName = u.UserName;
		info.EmailId = u.EmailId;
		info.Gender = u.Gender;
		info.DateOfBirth = u.DateOfBirth;
		info.City = u.City;
		info.Country = u.Country;
		info.setIsAnsweredSuperKo(u.IsAnsweredSuperKo);
		info.IsAnsweredFirstRound = u.IsAnsweredFirstRound;
		QuaneMexApplication.SaveProfileSharedPreferences(c, info);
	}
}
