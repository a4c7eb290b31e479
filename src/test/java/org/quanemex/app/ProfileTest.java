/*
 * Robolectric tests drive the dashboard's profile, extra-pictures and settings sections, the
 * change-password screen and account deletion against the stub backend. After each step they check
 * the stub's stored user fields and the app's shared preferences. The helpers work in sequence.
 * They open a signed-in DashBoard on a drawer item. They find shown dialogs by a child view or by
 * their content text. They answer a started camera or gallery with a one-colour picture and save
 * the crop screen that follows. Colour checks sample only the centre pixel, so pictures still
 * compare after compression and server round trips. Constant.joinRoundStatus is static; the one
 * test that sets it resets it in a finally block so later tests are not locked.
 */
package org.quanemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.quanemex.app.activity.DashBoard;
import org.quanemex.app.activity.LoginScreen;
import org.quanemex.app.activity.SettingsChangePassword;
import org.quanemex.app.customcrop.CropImage;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.app.util.Constant;
import org.quanemex.stub.Backend;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J21 own profile, J22 extra pictures, J23 settings toggles, J24 change password, J26 delete account. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends JobTestBase {

	/** A signed-in player's dashboard, opened as the splash opens it, showing drawer item n. */
	private static DashBoard dashboard(Backend.User u, int item) {
		// Signing in must come before building the activity, because setup() runs onCreate,
		// onStart and onResume at once.
		signIn(u);
		// The IsFromSplash extra makes DashBoard start the way the splash screen starts it.
		DashBoard d = Robolectric.buildActivity(DashBoard.class, new Intent().putExtra("IsFromSplash", true)).setup().get();
		ListView drawer = d.findViewById(R.id.drawerList);
		// The click passes a null row view, with the drawer position used as both position and id.
		drawer.performItemClick(null, item, item);
		// The fragment is not in place straight after the click, so this polls until
		// container_body holds one.
		waitFor("drawer item " + item, () -> d.getSupportFragmentManager().findFragmentById(R.id.container_body) != null);
		return d;
	}

	/**
	 * Reads the same preference store the code under test writes, so assertions see its saved
	 * values.
	 */
	static SharedPreferences prefs() {
		return SharedPrefManager.getPreferences(app());
	}

	/** The latest shown dialog that holds a view with this id. */
	static Dialog dialogWith(int id) {
		// Because the loop keeps overwriting found, the last matching dialog in shown order wins,
		// and a newer dialog is picked over an older one with the same view. If no showing dialog
		// has the view, the assertion fails the test.
		Dialog found = null;
		for (Dialog dl : ShadowDialog.getShownDialogs())
			if (dl.isShowing() && dl.findViewById(id) != null)
				found = dl;
		assertNotNull("a dialog with view " + id, found);
		return found;
	}

	/** The showing dialog whose content reads this text, or null. */
	static Dialog saying(String text) {
		// The first showing dialog whose dialog_content text equals the argument exactly is
		// returned. Dialogs without that TextView are skipped.
		for (Dialog dl : ShadowDialog.getShownDialogs()) {
			TextView content = dl.findViewById(R.id.dialog_content);
			if (dl.isShowing() && content != null && content.getText().toString().equals(text))
				return dl;
		}
		return null;
	}

	/** Whether the picture's centre has this colour (near enough, after JPEG). */
	static boolean is(int color, Bitmap b) {
		// The summed per-channel distance must stay below 60, and alpha is ignored. Example: a
		// decoded blue of (5,3,240) against pure blue (0,0,255) gives 5+3+15=23 and passes; pure
		// green against blue gives 255+255=510 and fails.
		int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		return Math.abs(Color.red(c) - Color.red(color)) + Math.abs(Color.green(c) - Color.green(color))
				+ Math.abs(Color.blue(c) - Color.blue(color)) < 60;
	}

	/** Whether the view shows a loaded picture of this colour. */
	static boolean shows(ImageView v, int color) {
		// Only a BitmapDrawable counts as a loaded picture; any other drawable type, or none,
		// yields false.
		return v.getDrawable() instanceof BitmapDrawable && is(color, ((BitmapDrawable) v.getDrawable()).getBitmap());
	}

	/** Waits as waitFor does, with the clock running: Picasso hands its pictures over in timed batches. */
	static void waitShown(String what, BooleanSupplier condition) {
		waitFor(what, () -> {
			// Each poll advances the main looper by 100 ms of scheduled time. Without this,
			// delayed deliveries posted to the looper would never run, and the condition could
			// never turn true.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return condition.getAsBoolean();
		});
	}

	/** A picture file of one colour. */
	private static File picture(int color) throws Exception {
		// The 120x80 ARGB bitmap is filled with one colour and written as PNG, which is lossless.
		// uniq keeps each file name fresh, so repeated picks never overwrite each other.
		Bitmap b = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		new Canvas(b).drawColor(color);
		File f = new File(app().getCacheDir(), uniq("pick") + ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/**
	 * Answers the started camera (by writing its output file) or gallery (with a file Uri) with a
	 * picture of that colour, then saves the crop screen it leads to.
	 */
	static void pickAndCrop(Activity a, int color) throws Exception {
		// asked is the intent the activity started to get a picture; its action decides how the
		// answer is shaped.
		Intent asked = nextStarted(a);
		File f = picture(color);
		// For the gallery, the result's data carries a file Uri pointing at the picture.
		Intent answer = new Intent().setData(Uri.fromFile(f));
		// For the camera, the picture is copied to the EXTRA_OUTPUT path the app chose, and the
		// result carries no data, as a camera writing to EXTRA_OUTPUT returns.
		if (MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction())) {
			Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			Files.copy(f.toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			answer = null;
		}
		// Delivers RESULT_OK to the activity's onActivityResult, which must then start CropImage.
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, answer);
		Intent cropIntent = nextStarted(a);
		assertEquals(CropImage.class.getName(), cropIntent.getComponent().getClassName());
		// The crop screen is built from the exact intent the activity started, so it sees the same
		// extras and source Uri.
		CropImage crop = Robolectric.buildActivity(CropImage.class, cropIntent).setup().get();
		crop.findViewById(R.id.save).performClick();
		// The crop's own result code and intent are fed back to the starting activity, closing the
		// picker → crop → activity loop.
		shadowOf(a).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
	}

	@Test
	public void ownProfileShowsEditsAndSavesCityCountryAndPicture() throws Exception {
		// The test expects the stub player to start with Paris and France, as the asserts below
		// show.
		Backend.User u = player("prof");
		DashBoard d = dashboard(u, 3);
		EditText city = d.findViewById(R.id.city_edittext), country = d.findViewById(R.id.country_edittext);
		assertEquals(u.UserName, ((TextView) d.findViewById(R.id.username)).getText().toString());
		assertEquals("Paris", city.getText().toString());
		assertEquals("France", country.getText().toString());

		city.setText("Lyon");
		// Tapping the country field opens a searchable picker dialog instead of editing text.
		country.performClick();
		Dialog picker = dialogWith(R.id.Search_box);
		ListView rows = picker.findViewById(R.id.ContentList);
		// The country rows load after the dialog shows, so this waits for more than one row before
		// filtering.
		waitFor("the country list", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
		((EditText) picker.findViewById(R.id.Search_box)).setText("Germ");
		// Typing "Germ" in the search box must filter the list down to exactly one row.
		assertEquals(1, rows.getAdapter().getCount());
		// A real row view is built from the adapter, since an item click handler may read the
		// clicked view.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		assertEquals("Germany", country.getText().toString());

		d.findViewById(R.id.camera_relative4).performClick();
		// A cancelled camera is answered with RESULT_CANCELED and null data;
		// peekNextStartedActivity then checks without consuming that no CropImage was started.
		shadowOf(d).receiveResult(nextStarted(d), Activity.RESULT_CANCELED, null);
		Intent latest = shadowOf(d).peekNextStartedActivity();
		assertFalse("a cancelled camera starts no crop", latest != null && latest.getComponent() != null
				&& CropImage.class.getName().equals(latest.getComponent().getClassName()));
		d.findViewById(R.id.galery_relative5).performClick();
		pickAndCrop(d, Color.BLUE);
		d.findViewById(R.id.submit_text).performClick();
		// The save is asynchronous; the success dialog shows once the stub server has replied.
		waitFor("the server's answer", () -> saying("Your profile was saved.") != null);
		assertEquals("Lyon", u.City);
		assertEquals("Germany", u.Country);
		assertNotNull(u.ProfImgpath);
		assertEquals("Lyon", prefs().getString("_SharedPref_City", ""));
		assertEquals(u.ProfImgpath, prefs().getString("_SharedPref_ProfImgpath", ""));
		// Downloads the uploaded file from the stub's media path and checks its centre is blue,
		// proving the cropped picture survived the upload.
		assertTrue(is(Color.BLUE, BitmapFactory.decodeStream(new URL(backend.url() + "/Content/Medias/" + u.ProfImgpath).openStream())));

		// Opened again, the profile shows the stored picture, loaded from the server.
		ImageView edited = d.findViewById(R.id.profileimage);
		((ListView) d.findViewById(R.id.drawerList)).performItemClick(null, 3, 3);
		// Reopening drawer item 3 builds a new fragment, so a different ImageView instance must
		// appear and show the stored blue picture.
		waitFor("the stored picture", () -> {
			ImageView shown = d.findViewById(R.id.profileimage);
			return shown != edited && shows(shown, Color.BLUE);
		});
	}

	@Test
	public void extraPicturesAreAddedReplacedAndDeleted() throws Exception {
		Backend.User u = player("pics");
		// Drawer item 4 is the extra-pictures section; each slot opens a camera-or-gallery dialog.
		DashBoard d = dashboard(u, 4);
		d.findViewById(R.id.myimage1).performClick();
		dialogWith(R.id.gallery).findViewById(R.id.gallery).performClick();
		pickAndCrop(d, Color.RED);
		// A slot only becomes visible after the slot before it holds a picture.
		waitShown("slot 2 to open", () -> d.findViewById(R.id.myimage2).getVisibility() == View.VISIBLE);
		d.findViewById(R.id.myimage2).performClick();
		dialogWith(R.id.camera).findViewById(R.id.camera).performClick();
		pickAndCrop(d, Color.GREEN);
		waitShown("picture 2", () -> d.findViewById(R.id.btnmyimagedelete2).getVisibility() == View.VISIBLE);
		// Each upload adds one entry to the stub user's images map, keyed separately from its file
		// name.
		assertEquals(2, u.images.size());

		// The first key in the map's iteration order is the one slot 1 is expected to hold.
		String first = u.images.keySet().iterator().next(), firstFile = u.images.get(first);
		d.findViewById(R.id.myimage1).performClick();
		dialogWith(R.id.gallery).findViewById(R.id.gallery).performClick();
		pickAndCrop(d, Color.BLUE);
		waitShown("the replaced picture", () -> shows(d.findViewById(R.id.myimageview1), Color.BLUE));
		// Replacing keeps the count at two; the same key now maps to a different file.
		assertEquals(2, u.images.size());
		assertFalse(firstFile.equals(u.images.get(first)));

		d.findViewById(R.id.btnmyimagedelete1).performClick();
		// In this confirmation dialog, the dialog_no view is the one that goes ahead with the
		// deletion, as the checks below expect.
		saying("Are you sure you want to delete this image?").findViewById(R.id.dialog_no).performClick();
		// After a deletion, the remaining pictures shift down a slot. With one picture left, slot
		// 3 hides and slot 2 loses its delete button.
		waitShown("slot 2 to close", () -> d.findViewById(R.id.myimage3).getVisibility() == View.GONE
				&& d.findViewById(R.id.btnmyimagedelete2).getVisibility() == View.GONE);
		assertEquals(1, u.images.size());
		assertFalse(u.images.containsKey(first));
		waitShown("picture 2 in slot 1", () -> shows(d.findViewById(R.id.myimageview1), Color.GREEN));
	}

	@Test
	public void settingsLoadAndSendTheToggles() {
		Backend.User u = player("toggles");
		// The server starts with notifications off, so the load must turn that toggle off and
		// store 0.
		u.Notification = "0";
		DashBoard d = dashboard(u, 5);
		ToggleButton notification = d.findViewById(R.id.notificationtoggle), vibrate = d.findViewById(R.id.vibratetoggle);
		waitFor("the stored settings", () -> !notification.isChecked() && prefs().getInt("Notification", 1) == 0);
		// Vibration was left as the stub's default, and the toggle is expected checked.
		assertTrue(vibrate.isChecked());
		// Set by the load, the toggle's listener sends the loaded value back: let that reply come in first.
		long quiet = System.currentTimeMillis() + 500;
		// This uses the real clock, not looper time, giving the echoed request half a second to
		// finish before the clicks below.
		waitFor("the echo of the loaded value", () -> System.currentTimeMillis() > quiet);

		vibrate.performClick();
		// Each click flips one toggle and sends it; polling the stub's fields shows the request
		// arrived.
		waitFor("vibration off on the server", () -> "0".equals(u.Vibration));
		notification.performClick();
		waitFor("notifications on on the server", () -> "1".equals(u.Notification));
		// The preferences must follow the toggles: Vibrate becomes 0 and Notification becomes 1.
		assertEquals(0, prefs().getInt("Vibrate", 1));
		assertEquals(1, prefs().getInt("Notification", 0));
		assertTrue(notification.isChecked() && !vibrate.isChecked());
	}

	@Test
	public void profileRefusesEmptyCityOrCountryAndIsLockedDuringARound() {
		DashBoard d = dashboard(player("lock"), 3);
		EditText city = d.findViewById(R.id.city_edittext), country = d.findViewById(R.id.country_edittext);
		// With both fields empty, submitting must not reach the server. It shows an error toast
		// and turns both hints red.
		city.setText("");
		country.setText("");
		d.findViewById(R.id.submit_text).performClick();
		assertEquals("profile fragment Contains error", ShadowToast.getTextOfLatestToast());
		int red = app().getResources().getColor(R.color.red);
		assertEquals(red, city.getCurrentHintTextColor());
		assertEquals(red, country.getCurrentHintTextColor());

		// A joined round locks the profile. The finally block clears the static flag so later
		// tests start unlocked.
		Constant.joinRoundStatus = true;
		try {
			((ListView) d.findViewById(R.id.drawerList)).performItemClick(null, 3, 3);
			// A new city EditText instance shows the profile fragment was rebuilt under the lock.
			waitFor("the profile again", () -> d.findViewById(R.id.city_edittext) != city);
			assertEquals("Already joined the round, so you are disallowed to modify the profile info.", ShadowToast.getTextOfLatestToast());
			assertFalse(d.findViewById(R.id.city_edittext).isEnabled() || d.findViewById(R.id.country_edittext).isEnabled());
			// Clearing earlier starts means any activity found below was started by these clicks.
			shadowOf(d).clearNextStartedActivities();
			d.findViewById(R.id.galery_relative5).performClick();
			d.findViewById(R.id.submit_text).performClick();
			// Locked, neither the gallery tap nor submit starts an activity or shows a dialog.
			assertNull(shadowOf(d).getNextStartedActivity());
			assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
		} finally {
			Constant.joinRoundStatus = false;
		}
	}

	/** Types the three passwords into the change-password screen and submits them. */
	private static void submit(SettingsChangePassword s, String current, String next, String confirm) {
		((EditText) s.findViewById(R.id.curpass)).setText(current);
		((EditText) s.findViewById(R.id.newpass)).setText(next);
		((EditText) s.findViewById(R.id.confirmpass)).setText(confirm);
		// Clicking submit triggers validation in order. Local checks show a dialog at once; only
		// input passing all of them reaches the server.
		s.findViewById(R.id.submit).performClick();
	}

	@Test
	public void changePasswordChecksThenChangesIt() {
		Backend.User u = player("pass");
		// Both values are set to 1 before the dashboard opens; the test relies on them for the
		// password row to start SettingsChangePassword.
		SharedPrefManager.writeInt(app(), "_SharedPreference_ProfileType", 1);
		LoginScreen.loginTypeFlag = 1;
		DashBoard d = dashboard(u, 5);
		d.findViewById(R.id.passlayout).performClick();
		Intent open = nextStarted(d);
		SettingsChangePassword s = Robolectric.buildActivity(SettingsChangePassword.class, open).setup().get();
		// Four refusals, each with its dialog text: too short (4 characters), letters only, a
		// confirmation that differs, and the same password as the current one.
		String[][] refused = { { "abc1", "Invalid password, please use a password between 6 - 20 characters" },
				{ "abcdefg", "Invalid password, please use a password that contains both numbers and letters" },
				{ "abcdef1", "New password and Confirm password did not match." },
				{ "secret12", "The new password cannot be the same as the old password" } };
		for (String[] r : refused) {
			// Confirmation equals the new password in every case except the mismatch case, which
			// gets abcdef2.
			submit(s, "secret12", r[0], r[0].equals("abcdef1") ? "abcdef2" : r[0]);
			saying(r[1]).findViewById(R.id.dialog_no).performClick();
			// Each refusal empties the new-password field.
			assertEquals("", ((EditText) s.findViewById(R.id.newpass)).getText().toString());
		}
		submit(s, "secret12", "newpass34", "NEWPASS34"); // differs in case alone
		saying("New password and Confirm password did not match.").findViewById(R.id.dialog_no).performClick();
		// This one passes every local check, so the server decides; it refuses the wrong current
		// password and leaves the stored password unchanged.
		submit(s, "wrong99", "newpass34", "newpass34");
		waitFor("the server's refusal", () -> saying("Your current password is not correct.") != null);
		assertEquals("secret12", u.Password);

		// A fresh screen is built from the same intent for the successful attempt.
		s = Robolectric.buildActivity(SettingsChangePassword.class, open).setup().get();
		submit(s, "secret12", "newpass34", "newpass34");
		waitFor("the change", () -> saying("Your password was changed.") != null);
		saying("Your password was changed.").findViewById(R.id.dialog_no).performClick();
		// Dismissing the success dialog finishes the screen.
		assertTrue(s.isFinishing());
		assertEquals("newpass34", u.Password);
	}

	@Test
	public void deleteAccountAsksThenDeletesAndGoesToLogin() {
		Backend.User u = player("gone");
		DashBoard d = dashboard(u, 5);
		d.findViewById(R.id.deletelayout).performClick();
		// Confirming in this dialog is what sends the delete request.
		saying("Are you sure you want to delete your account? We hate to see you leave!").findViewById(R.id.dialog_no).performClick();
		waitFor("the server's answer", () -> saying("Your account has been deleted.") != null);
		assertTrue(u.deleted);
		// After deletion the stored user id and name are cleared to their defaults.
		assertEquals(0, prefs().getInt("_SharedPref_Userid", 0));
		assertEquals("", prefs().getString("_SharedPref_UserName", ""));

		saying("Your account has been deleted.").findViewById(R.id.dialog_no).performClick();
		// Dismissing the final dialog starts LoginScreen and finishes the dashboard.
		assertEquals(LoginScreen.class.getName(), nextStarted(d).getComponent().getClassName());
		assertTrue(d.isFinishing());
	}
}
