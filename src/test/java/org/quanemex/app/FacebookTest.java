/*
 * Drives the app's Facebook login and Facebook disconnect through Robolectric, against the shared
 * local backend stub and a stub Facebook service started once for the class. facebookLogin taps
 * the login screen's Facebook entry and builds the SDK activity from the intent the app started.
 * It then finds the WebView in the SDK's dialog and either cancels the dialog or feeds it the
 * redirect the stub makes for a person, and hands the SDK's result back to the login screen. The
 * first test covers a backed-out login, a first Facebook sign-up through to the created account,
 * and a later returning login. The second turns a Facebook account into a password account from
 * Settings and logs in with the new password.
 */
package org.quanemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.FacebookActivity;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.quanemex.app.activity.CreateAccount;
import org.quanemex.app.activity.DashBoard;
import org.quanemex.app.activity.KO_Info;
import org.quanemex.app.activity.LoginScreen;
import org.quanemex.app.activity.SettingsChangePassword;
import org.quanemex.app.activity.SplashScreen;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.stub.Backend;
import org.quanemex.stub.FacebookService;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J4 log in with Facebook and finish a Facebook sign-up, J25 disconnect Facebook. */
public class FacebookTest extends JobTestBase {
	/**
	 * Shared by both tests and set before either runs, so facebookLogin can ask it for a login
	 * redirect URL.
	 */
	private static FacebookService facebook;

	/**
	 * JUnit runs the base class's BeforeClass first, so the backend and the app's server settings
	 * are already in place when this stub starts.
	 */
	@BeforeClass
	public static void startFacebook() throws Exception {
		facebook = FacebookService.start();
	}

	/**
	 * Depth-first search: the view itself if it is a WebView, otherwise each child in order until
	 * one yields a match; the loop condition stops at the first hit, and null comes back when the
	 * tree has none.
	 */
	private static WebView webView(View v) {
		WebView w = v instanceof WebView ? (WebView) v : null;
		for (int i = 0; w == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			w = webView(((ViewGroup) v).getChildAt(i));
		return w;
	}

	/** Taps the Facebook entry; in the SDK's login dialog the person logs in (or, if null, backs out). */
	private static void facebookLogin(LoginScreen login, FacebookService.Person p) throws Exception {
		shadowApp().grantPermissions(Manifest.permission.INTERNET); // granted at install, as the manifest asks
		// Clears earlier starts so the intent read after the tap is the one the tap produced; the
		// first test calls this twice on the same login screen.
		shadowOf(login).clearNextStartedActivities();
		login.findViewById(R.id.relative3).performClick();
		// Kept, because receiveResult later pairs the SDK's result with this same request intent.
		Intent asked = shadowOf(login).getNextStartedActivity();
		assertEquals(FacebookActivity.class.getName(), asked.getComponent().getClassName());
		ActivityController<FacebookActivity> c = Robolectric.buildActivity(FacebookActivity.class, asked);
		// Set before setup, so the SDK activity sees the login screen as its caller while it is
		// being created, as after startActivityForResult.
		shadowOf(c.get()).setCallingActivity(login.getComponentName());
		FacebookActivity fb = c.setup().get();
		// Setup shows the SDK's login dialog, so the latest dialog is that one and its WebView is
		// the login page.
		Dialog d = ShadowDialog.getLatestDialog();
		WebView web = webView(d.getWindow().getDecorView());
		// A null person stands for a user who backs out: the dialog is cancelled instead of being
		// sent to the stub's redirect URL.
		if (p == null)
			d.cancel();
		else
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, facebook.login(p, shadowOf(web).getLastLoadedUrl()));
		// Either path ends with the SDK activity finishing; waiting for that makes its result code
		// and intent final before they are read.
		waitFor("the Facebook screen to close", fb::isFinishing);
		// Delivers the SDK result to the login screen as an activity result, which is how the app
		// learns of the login.
		shadowOf(login).receiveResult(asked, shadowOf(fb).getResultCode(), shadowOf(fb).getResultIntent());
	}

	@Test
	public void logInWithFacebookAndFinishSignUp() throws Exception {
		// Clears the stored user, token and profile type so nothing from an earlier test steers
		// this sign-up.
		SharedPrefManager.clearAllPreferences(app());
		String name = uniq("fb");
		// Gender is given in lowercase here; the sign-up form is expected to show it as "Female".
		FacebookService.Person p = facebook.person("Ana Lopez", name + "@fb.test", "female", "03/05/1991");
		LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
		facebookLogin(login, null);
		// After idling, no screen has started and the login screen is still open, so a cancelled
		// Facebook login leaves the user where they were.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(login).peekNextStartedActivity());
		assertFalse(login.isFinishing());

		facebookLogin(login, p);
		CreateAccount form = follow(login, CreateAccount.class);
		assertEquals(p.email, text(form.getWindow().getDecorView(), R.id.e_mail_address));
		assertEquals("Female", text(form.getWindow().getDecorView(), R.id.gender));
		// The password field is hidden on a sign-up reached through Facebook; the plain
		// create-account path further down shows it visible.
		assertEquals(View.INVISIBLE, form.findViewById(R.id.password).getVisibility());
		type(form, R.id.username, name);
		type(form, R.id.city_edittext, "Lima");
		type(form, R.id.country_edittext, "Peru");
		// Typed in the month-name form the form uses, not the stub person's numeric date.
		type(form, R.id.date_of_birth, "Mar/05/1991");
		form.findViewById(R.id.sign_up).performClick();
		// The loading dialog is captured right after the tap, so the wait watches that dialog and
		// not the result dialog that follows.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor("the reply", () -> !loading.isShowing());
		// A short extra idle lets the result dialog show once the loading dialog is gone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("Account created", dialogText("Signup"));
		// The stub's record shows the account was tied to the Facebook id and email, took the
		// typed country and got a profile image path.
		Backend.User u = backend.user(name);
		assertEquals(p.id, u.FacebookId);
		assertEquals(p.email, u.EmailId);
		assertEquals("Peru", u.Country);
		assertNotNull(u.ProfImgpath);
		ok();
		assertEquals(KO_Info.class.getName(), nextStarted(form).getComponent().getClassName());
		// after a restart, Settings tells a Facebook account by this alone
		assertEquals(2, SharedPrefManager.getPreferences(app()).getInt("_SharedPreference_ProfileType", 0));

		// A fresh login screen's create-account path shows the password field, so hiding it
		// depends on arriving through Facebook.
		LoginScreen again = Robolectric.buildActivity(LoginScreen.class).setup().get();
		again.findViewById(R.id.create_account).performClick();
		assertEquals(View.VISIBLE, follow(again, CreateAccount.class).findViewById(R.id.password).getVisibility());

		// With both first-run flags set on the stub's record, the same person's next Facebook
		// login goes straight to DashBoard and skips the first-run screens.
		u.IsAnsweredSuperKo = 1;
		u.IsAnsweredFirstRound = 1;
		LoginScreen later = Robolectric.buildActivity(LoginScreen.class).setup().get();
		facebookLogin(later, p);
		assertEquals(DashBoard.class.getName(), nextStarted(later).getComponent().getClassName());
	}

	@Test
	public void disconnectFacebook() throws Exception {
		// Starts from a complete password player, then gives it a Facebook id and no password, so
		// the backend sees a Facebook-only account.
		Backend.User u = player("fbd");
		u.FacebookId = facebook.person(u.UserName, null, "male", null).id;
		u.Password = null;
		signIn(u);
		// signIn does not store the profile type, so the value the first test saw after a Facebook
		// sign-up is written by hand.
		SharedPrefManager.writeInt(app(), "_SharedPreference_ProfileType", 2);
		DashBoard dash = Robolectric.buildActivity(DashBoard.class).setup().get();
		// Drawer position 5 is chosen with no row view; the settings row that opens is then read
		// from the dashboard's own layout.
		dash.onDrawerItemSelected(null, 5);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app().getString(R.string.disconnectfromfb), text(dash.getWindow().getDecorView(), R.id.changepasstext));
		// Cleared so follow picks up the start caused by the tap on the password row.
		shadowOf(dash).clearNextStartedActivities();
		dash.findViewById(R.id.passlayout).performClick();
		SettingsChangePassword screen = follow(dash, SettingsChangePassword.class);
		assertEquals(View.GONE, screen.findViewById(R.id.curpass).getVisibility());
		type(screen, R.id.e_mail_address, u.UserName + "@new.test");
		type(screen, R.id.newpass, "newpass12");
		// The confirmation differs from the new password only in case, and the first submit is
		// refused with a mismatch message.
		type(screen, R.id.confirmpass, "NEWPASS12");
		screen.findViewById(R.id.submit).performClick();
		assertEquals("New password and Confirm password did not match.", dialogText("7Clicks"));
		ok();
		// Only the confirmation is retyped; the email and the new password typed before are kept.
		type(screen, R.id.confirmpass, "newpass12");
		screen.findViewById(R.id.submit).performClick();
		assertTrue(dialogText("7Clicks").startsWith("Facebook is disconnected"));
		// The stub's record now holds the new email and no Facebook id.
		assertEquals(u.UserName + "@new.test", u.EmailId);
		assertNull(u.FacebookId);
		ok();
		// After the message the app goes back to SplashScreen and the stored user id reads 0,
		// which is also getInt's default if the key was removed.
		assertEquals(SplashScreen.class.getName(), nextStarted(screen).getComponent().getClassName());
		assertEquals(0, SharedPrefManager.getPreferences(app()).getInt("_SharedPref_Userid", 0));

		// Logging in with the new email and password reaches the dashboard, so the password set
		// during the disconnect is the one the backend now checks.
		LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
		type(login, R.id.username, u.EmailId);
		type(login, R.id.password, "newpass12");
		login.findViewById(R.id.relative2).performClick();
		assertEquals(DashBoard.class.getName(), nextStarted(login).getComponent().getClassName());
	}
}
