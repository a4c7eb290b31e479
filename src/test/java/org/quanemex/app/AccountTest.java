/*
 * Drives the account screens with Robolectric against the stub Backend. Each test builds a screen,
 * fills its fields, clicks its buttons, and then checks one of four things: the dialog text, the
 * next started activity, the stored preferences, or the Backend.User record. createAccount walks
 * the full sign-up path from the login screen. It goes through the gender and country pickers and
 * the date dialog, and routes a camera picture through CropImage. It then recreates the activity
 * before submitting, so the form's entries must survive a configuration change. The other tests
 * cover validation messages and taken names, login outcomes and routing, password reset, and the
 * activation notice.
 */
package org.quanemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.quanemex.app.activity.Activation;
import org.quanemex.app.activity.CreateAccount;
import org.quanemex.app.activity.DashBoard;
import org.quanemex.app.activity.ForgotPassword;
import org.quanemex.app.activity.InfoScreen;
import org.quanemex.app.activity.KO_Info;
import org.quanemex.app.activity.LoginScreen;
import org.quanemex.app.customcrop.CropImage;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.stub.Backend;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** J2 create an account, J3 log in, J5 forgot password, J6 activation notice. */
public class AccountTest extends JobTestBase {

	/**
	 * True when the view's hint is drawn in the app's red colour, which these tests read as the
	 * mark of a rejected field. The cast means id must name a TextView or a subclass such as
	 * EditText.
	 */
	private static boolean red(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getCurrentHintTextColor() == a.getResources().getColor(R.color.red);
	}

	/** A picture as the camera or gallery leaves it. */
	private static File picture(File f) throws Exception {
		// A 60x40 solid blue bitmap is enough for the crop screen to open; its pixels are never
		// checked in this class.
		Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		// try-with-resources closes the stream, so the PNG is fully on disk before any activity
		// reads the file.
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/** Answers the picture request with data, then saves the crop screen it opens. */
	private static void pictureThroughCrop(CreateAccount form, IntentForResult asked, Intent data) {
		// Hands the camera or gallery result to the form. The form must answer it by starting
		// CropImage for a result, which the next line picks up and checks by class name.
		shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, data);
		IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
		// The crop screen is built from the very intent the form sent, so it gets whatever extras
		// the form chose. Clicking save sets its result code and intent, and these are then given
		// back to the form as the answer to the crop request.
		CropImage cropper = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
		cropper.findViewById(R.id.save).performClick();
		shadowOf(form).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
	}

	@Test
	public void createAccount() throws Exception {
		// Starting from the login screen means the create-account button's own intent, not a
		// hand-built one, opens the form.
		LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
		login.findViewById(R.id.create_account).performClick();
		// The controller is kept, not only the activity, so recreate() can rotate the same screen
		// before sign-up.
		ActivityController<CreateAccount> screen = Robolectric.buildActivity(CreateAccount.class, nextStarted(login)).setup();
		CreateAccount form = screen.get();
		String name = uniq("new");
		type(form, R.id.username, name);
		type(form, R.id.password, "secret12");
		type(form, R.id.e_mail_address, name + "@mail.test");
		type(form, R.id.repeat_e_mail_address, name + "@mail.test");
		type(form, R.id.city_edittext, "Lyon");

		// Position 1 of the gender list is Female, as the next assertion shows. The dialog is
		// reached through a static field on QuaneMexApplication rather than through the activity.
		form.findViewById(R.id.gender).performClick();
		((ListView) QuaneMexApplication.GenderDialog.findViewById(R.id.ContentList)).performItemClick(null, 1, 1);
		assertEquals("Female", text(form.getWindow().getDecorView(), R.id.gender));

		form.findViewById(R.id.country_edittext).performClick();
		// cList is read after the click that fills it. Its adapter loads later, so waitFor polls
		// until more than one country is present before filtering.
		ListView countries = QuaneMexApplication.cList;
		waitFor("the country list", () -> countries.getAdapter() != null && countries.getAdapter().getCount() > 1);
		((EditText) countries.getRootView().findViewById(R.id.Search_box)).setText("fr");
		// Typing "fr" into the search box must leave exactly one entry. That entry is clicked
		// through its own row view and becomes France.
		assertEquals(1, countries.getAdapter().getCount());
		countries.performItemClick(countries.getAdapter().getView(0, null, countries), 0, 0);
		assertEquals("France", text(form.getWindow().getDecorView(), R.id.country_edittext));

		form.findViewById(R.id.date_of_birth).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes a zero-based month, so 2 is March. The field shows Mar/05/1992, and the
		// backend later holds 1992-03-05T00:00:00.
		date.updateDate(1992, 2, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the posted date callback before the field is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Mar/05/1992", text(form.getWindow().getDecorView(), R.id.date_of_birth));

		// The camera intent carries an EXTRA_OUTPUT file Uri. The test writes the picture there
		// itself, as a camera would, and passes a null data intent.
		form.findViewById(R.id.camera_relative4).performClick();
		IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		picture(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		pictureThroughCrop(form, camera, null);

		// The old form reference is replaced by the recreated instance. The later assertions on
		// every field and on ProfImgpath show that the typed values and the cropped picture
		// outlived the recreation.
		form = screen.recreate().get(); // the phone is turned before sending
		form.findViewById(R.id.sign_up).performClick();
		// The Signup dialog reports success, and each stored field must match what was entered or
		// picked above.
		assertTrue(dialogText("Signup").startsWith("Your account has been created"));
		Backend.User u = backend.user(name);
		assertEquals(name + "@mail.test", u.EmailId);
		assertEquals("secret12", u.Password);
		assertEquals("Female", u.Gender);
		assertEquals("France", u.Country);
		assertEquals("Lyon", u.City);
		assertNotNull(u.ProfImgpath);
		assertEquals("1992-03-05T00:00:00", u.DateOfBirth);
		// Once the dialog is answered, the form must lead on to the login screen.
		ok();
		follow(form, LoginScreen.class);
	}

	/** J2's own checks, a picture from the gallery, and a user name or email another account has. */
	@Test
	public void signUpChecksAndTakenNames() throws Exception {
		// Another account is made first, so its user name and email can be reused below to reach
		// the taken-name replies.
		Backend.User other = player("taken");
		CreateAccount form = Robolectric.buildActivity(CreateAccount.class).setup().get();
		// An empty submit must flag all eight required fields red at once, not just the first.
		form.findViewById(R.id.sign_up).performClick();
		for (int id : new int[] { R.id.username, R.id.password, R.id.e_mail_address, R.id.repeat_e_mail_address,
				R.id.gender, R.id.date_of_birth, R.id.city_edittext, R.id.country_edittext })
			assertTrue(red(form, id));

		String name = uniq("form");
		type(form, R.id.username, name);
		type(form, R.id.e_mail_address, name + "@mail.test");
		type(form, R.id.repeat_e_mail_address, name + "@mail.test");
		// Gender, date and country are set directly on their EditTexts, skipping the pickers that
		// createAccount exercises.
		type(form, R.id.city_edittext, "Rome");
		((EditText) form.findViewById(R.id.gender)).setText("Male");
		((EditText) form.findViewById(R.id.date_of_birth)).setText("Jan/02/1990");
		((EditText) form.findViewById(R.id.country_edittext)).setText("Italy");
		// Each row gives a password, an email and a fragment of the expected Signup message. Each
		// row clears the previous fault and exposes the next: four characters is too short, seven
		// letters lack a digit, bad@mail fails the email check, a different first email mismatches
		// the repeat, and the last row passes the text checks but still has no picture.
		String[][] cases = { { "abc1", name + "@mail.test", "between 6 - 20 characters" },
				{ "abcdefg", name + "@mail.test", "contains both numbers and letters" },
				{ "abc123", "bad@mail", "Please enter a valid email address" },
				{ "abc123", "other@mail.test", "are not same" },
				{ "abc123", name + "@mail.test", "Please choose your image" } };
		for (String[] c : cases) {
			type(form, R.id.password, c[0]);
			type(form, R.id.e_mail_address, c[1]);
			form.findViewById(R.id.sign_up).performClick();
			assertTrue(c[2], dialogText("Signup").contains(c[2]));
			ok();
		}
		// None of the rejected submits may have created the account.
		assertEquals(null, backend.user(name));

		// The gallery path answers ACTION_PICK with a data Uri pointing to a file in the cache
		// directory, unlike the camera path, which uses EXTRA_OUTPUT.
		form.findViewById(R.id.galery_relative5).performClick();
		IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		File chosen = picture(new File(app().getCacheDir(), "chosen.png"));
		pictureThroughCrop(form, gallery, new Intent().setData(Uri.fromFile(chosen)));

		// With a picture now set and the other fields valid, the taken user name is the only
		// conflict. After the dialog the form has emptied the user name field.
		type(form, R.id.username, other.UserName);
		form.findViewById(R.id.sign_up).performClick();
		assertEquals("Username \"" + other.UserName + "\" already exists", dialogText("Signup"));
		ok();
		assertEquals("", text(form.getWindow().getDecorView(), R.id.username));

		// Restoring the fresh name and putting the other account's email in both email fields
		// leaves the email as the only conflict, and no account is stored.
		type(form, R.id.username, name);
		type(form, R.id.e_mail_address, other.EmailId);
		type(form, R.id.repeat_e_mail_address, other.EmailId);
		form.findViewById(R.id.sign_up).performClick();
		assertTrue(dialogText("Signup").contains("already registered"));
		ok();
		assertEquals(null, backend.user(name));
	}

	@Test
	public void logIn() {
		Backend.User u = player("login");
		LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
		// relative2 is the login control here. An empty submit must mark both fields red.
		login.findViewById(R.id.relative2).performClick();
		assertTrue(red(login, R.id.username) && red(login, R.id.password));

		type(login, R.id.username, u.UserName);
		// A wrong password for an existing user yields a Login dialog instead of navigation.
		type(login, R.id.password, "wrong123");
		login.findViewById(R.id.relative2).performClick();
		assertEquals("Wrong user name or password.", dialogText("Login"));
		ok();

		type(login, R.id.password, u.Password);
		login.findViewById(R.id.relative2).performClick();
		// A successful login opens DashBoard and stores the user's id, token, email and country
		// under these preference keys. The defaults make a missing key fail the comparison.
		assertEquals(DashBoard.class.getName(), nextStarted(login).getComponent().getClassName());
		SharedPreferences prefs = SharedPrefManager.getPreferences(app());
		assertEquals(u.Id, prefs.getInt("_SharedPref_Userid", 0));
		assertEquals(u.AuthToken, prefs.getString("_SharedPref_AuthToken", ""));
		assertEquals(u.EmailId, prefs.getString("_SharedPref_EmailId", ""));
		assertEquals("France", prefs.getString("_SharedPref_Country", ""));
	}

	/** J3's routing for accounts that have not answered the match preferences or the first round. */
	@Test
	public void logInRoutesToFirstRunScreens() {
		// Each account misses one first-run step: fresh has IsAnsweredSuperKo 0, and noRound has
		// IsAnsweredFirstRound 0. Both are set on the backend's user objects before the login
		// reads them.
		Backend.User fresh = player("fresh"), noRound = player("noround");
		fresh.IsAnsweredSuperKo = 0;
		noRound.IsAnsweredFirstRound = 0;
		for (Backend.User u : new Backend.User[] { fresh, noRound }) {
			LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
			type(login, R.id.username, u.UserName);
			type(login, R.id.password, u.Password);
			login.findViewById(R.id.relative2).performClick();
			Intent next = nextStarted(login);
			// fresh is routed to KO_Info. noRound is routed to InfoScreen with InformationPageFlag
			// "1" as a string extra.
			if (u == fresh) {
				assertEquals(KO_Info.class.getName(), next.getComponent().getClassName());
			} else {
				assertEquals(InfoScreen.class.getName(), next.getComponent().getClassName());
				assertEquals("1", next.getStringExtra("InformationPageFlag"));
			}
		}
	}

	@Test
	public void forgotPassword() {
		Backend.User u = player("forgot");
		LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
		login.findViewById(R.id.forgot_password).performClick();
		ForgotPassword screen = follow(login, ForgotPassword.class);
		// The field with id username takes an email on this screen. A non-email is rejected with a
		// dialog.
		type(screen, R.id.username, "not-an-email");
		screen.findViewById(R.id.resetpass).performClick();
		assertEquals("Please enter a valid email address", dialogText("Forgot Password"));
		ok();

		type(screen, R.id.username, u.EmailId);
		screen.findViewById(R.id.resetpass).performClick();
		// The reset replaces the backend user's password, which must no longer equal secret12
		// afterwards.
		assertEquals("A new password was sent to " + u.EmailId + ".", dialogText("Forgot Password"));
		assertNotEquals("secret12", u.Password);
		ok();
		follow(screen, LoginScreen.class);
	}

	@Test
	public void activationNotice() {
		Intent intent = new Intent(app(), Activation.class);
		// A non-null resolveActivity shows that Activation is declared, so an explicit intent can
		// reach it.
		assertNotNull(app().getPackageManager().resolveActivity(intent, 0));
		Activation notice = Robolectric.buildActivity(Activation.class, intent).setup().get();
		Animation blink = notice.findViewById(R.id.activetext).getAnimation();
		// The activation text carries an animation that repeats without end.
		assertEquals(Animation.INFINITE, blink.getRepeatCount());
		notice.findViewById(R.id.ok).performClick();
		// OK leads to the login screen and finishes the notice, so it is not left behind on the
		// back stack.
		follow(notice, LoginScreen.class);
		assertTrue(notice.isFinishing());
	}
}
