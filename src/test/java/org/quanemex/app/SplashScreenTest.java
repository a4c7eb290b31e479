/*
 * Checks the launcher's routing: with preferences cleared the splash starts LoginScreen, and after
 * signIn it starts DashBoard and the user's presence on the backend becomes Online. launch
 * resolves the manifest's launcher intent, asserts it targets SplashScreen, builds it, and moves
 * the main looper's clock on before reading the intent the splash started.
 */
package org.quanemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.quanemex.app.activity.DashBoard;
import org.quanemex.app.activity.LoginScreen;
import org.quanemex.app.activity.SplashScreen;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.app.util.IConstant;
import org.quanemex.stub.Backend;
import org.robolectric.Robolectric;

/** J1: the launcher routes to login without a stored user, and to the dashboard with one. */
public class SplashScreenTest extends JobTestBase {

	private Intent launch() {
		Intent main = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		assertEquals(SplashScreen.class.getName(), main.getComponent().getClassName());
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, main).setup().get();
		// 2100 ms of simulated time must cover the splash's timed hand-off before nextStarted is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		return nextStarted(splash);
	}

	@Test
	public void routesToLoginWithoutUserAndToDashboardWithOne() {
		assertTrue(app() instanceof QuaneMexApplication);
		// Clearing preferences removes any stored user, so the first launch must reach
		// LoginScreen.
		SharedPrefManager.clearAllPreferences(app());
		assertEquals(LoginScreen.class.getName(), launch().getComponent().getClassName());

		Backend.User u = player("splash");
		signIn(u);
		Intent next = launch();
		assertEquals(DashBoard.class.getName(), next.getComponent().getClassName());
		// The Online status reaches the backend's record of u asynchronously, hence the poll.
		waitFor("presence Online", () -> u.LoggedStatus == IConstant.UserStatus.Online.getLogStatus());
	}
}
