/*
 * Covers the ad-free purchase, crash reporting through ACRA, and screen tracking. PaidForTests
 * sets which product the billing layer reports as owned. unpaid() clears it after each test, so a
 * purchase never carries into the next one. Results are read from shared preferences, static
 * fields on QuaneMexApplication, the stub Backend's error logs and the analytics Tracker's fields.
 */
package org.quanemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.time.Duration;

import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;

import org.acra.ACRA;
import org.acra.CrashReportDialog;
import org.junit.After;
import org.junit.Test;
import org.quanemex.app.activity.DashBoard;
import org.quanemex.app.activity.ImagePreview;
import org.quanemex.app.activity.SplashScreen;
import org.quanemex.app.billing.PaidForTests;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.stub.Backend;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J28 ad-free upgrade and ads, J32 crash report, J34 analytics. */
public class ExtrasTest extends JobTestBase {

	@After
	public void unpaid() {
		PaidForTests.own(null);
	}

	private static boolean adFree() {
		// The default of false means a missing key counts as not upgraded.
		return SharedPrefManager.getPreferences(app()).getBoolean("_SharedPreference_Upgrade_AdFree", false);
	}

	private static DashBoard openDrawerItem(ActivityController<DashBoard> c, int position) {
		// Clicks the row through the shadow ListView, then idles the looper so the chosen section
		// is attached before the activity is returned.
		shadowOf((ListView) c.get().findViewById(R.id.drawerList)).performItemClick(position);
		shadowOf(Looper.getMainLooper()).idle();
		return c.get();
	}

	@Test
	public void adFreeUpgradeEndsUnpaidUnlessTestPays() {
		// The interstitial already exists before any screen opens, but it has not loaded in this
		// environment.
		assertNotNull("interstitial requested at start", QuaneMexApplication.interstitial);
		assertFalse(QuaneMexApplication.interstitial.isLoaded());
		signIn(player("ads"));
		ActivityController<DashBoard> c = Robolectric.buildActivity(DashBoard.class).setup();
		// Drawer row 5 is the section with the upgrade button, which is visible while nothing is
		// owned.
		DashBoard dash = openDrawerItem(c, 5);
		Button upgrade = (Button) dash.findViewById(R.id.upgrade);
		assertEquals(View.VISIBLE, upgrade.getVisibility());

		// One second of looper time passes before the click. With nothing owned, the purchase ends
		// in an alert starting "Error: Error purchasing", the stored flag stays false and the
		// button stays visible.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		upgrade.performClick();
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(failed).getMessage().toString().startsWith("Error: Error purchasing"));
		assertFalse(adFree());
		assertEquals(View.VISIBLE, upgrade.getVisibility());

		// After the product is marked owned, cycling pause and resume must hide the button and
		// store the ad-free flag.
		PaidForTests.own("7clicksadfree");
		c.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, upgrade.getVisibility());
		assertTrue(adFree());
		// Clearing interstitial and calling LoadAd again shows that an ad-free user gets no
		// interstitial at the next start.
		QuaneMexApplication.interstitial = null;
		((QuaneMexApplication) app()).LoadAd();
		assertNull("no interstitial at the next start", QuaneMexApplication.interstitial);
	}

	@Test
	public void crashReportReachesBackend() throws Exception {
		Backend.User u = player("crash");
		signIn(u);
		// ACRA keeps the first app of this JVM; start the app again as a new process takes ACRA up.
		Field first = ACRA.class.getDeclaredField("mApplication");
		first.setAccessible(true);
		first.set(null, null);
		((QuaneMexApplication) app()).onCreate();
		// Counting the logs before the crash lets the test find the new entry by index, whatever
		// earlier tests logged.
		int before = backend.errorLogs().size();
		// What ACRA's uncaught-exception handler does, short of ending the process (System.exit).
		ACRA.getErrorReporter().handleException(new IllegalStateException("boom in test"), false);
		// The crash dialog is not started at once, so the test polls until it has been started.
		waitFor("the crash dialog", () -> shadowApp().peekNextStartedActivity() != null);
		Intent shown = shadowApp().getNextStartedActivity();
		assertEquals(CrashReportDialog.class.getName(), shown.getComponent().getClassName());
		Robolectric.buildActivity(CrashReportDialog.class, shown).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app().getString(R.string.title_crash_dialog), shadowOf(dialog).getTitle().toString());
		// Confirming the dialog sends the report. The backend entry carries the signed-in user's
		// id and token, the exception's toString as ErrorMsg, and a frame naming this test method
		// in ErrorPage.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("the error log", () -> backend.errorLogs().size() > before);
		assertEquals(app().getString(R.string.message_crash_report_sending), ShadowToast.getTextOfLatestToast());
		JsonObject log = backend.errorLogs().get(before);
		assertEquals(u.Id, log.get("UserId").getAsInt());
		assertEquals(u.AuthToken, log.get("AuthToken").getAsString());
		assertEquals("java.lang.IllegalStateException: boom in test", log.get("ErrorMsg").getAsString());
		assertTrue(log.get("ErrorPage").getAsString().contains("ExtrasTest.crashReportReachesBackend"));
	}

	@Test
	public void analyticsTracksScreens() {
		// Preferences are cleared so no stored user affects the splash screen.
		SharedPrefManager.clearAllPreferences(app());
		Robolectric.buildActivity(SplashScreen.class).setup();
		// &cd holds the screen name last set, which these screens set to 7Clicks~ followed by
		// their class name.
		Tracker tracker = ((QuaneMexApplication) app()).getDefaultTracker();
		assertEquals("UA-00000000-0", tracker.get("&tid"));
		Intent preview = new Intent(app(), ImagePreview.class).putExtra("Type", 0).putExtra("ImageString", "x.png");
		Robolectric.buildActivity(ImagePreview.class, preview).setup();
		assertEquals("7Clicks~ImagePreview", tracker.get("&cd"));

		// Clearing the screen name first means the later value must come from opening drawer row
		// 2, the invites section.
		tracker.setScreenName(null);
		signIn(player("track"));
		openDrawerItem(Robolectric.buildActivity(DashBoard.class).setup(), 2);
		assertEquals("7Clicks~InvitesFragment", tracker.get("&cd"));
	}
}
