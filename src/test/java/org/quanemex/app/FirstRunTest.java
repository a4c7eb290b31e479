/*
 * Walks players through the first-run screens and the match-preference form, against the local
 * backend stub. A new player sets match preferences on KO_Info, edits pictures on ImageActivity,
 * reaches the let's-try InfoScreen, then plays a timed round on QuestionAnswer that ends on an
 * all-set InfoScreen and DashBoard. Other tests point the backend setting at a path with no
 * service to show that a failed round load or answer submission can be retried, and check that
 * destroying a round screen mid-round starts nothing later. The last test loads and saves
 * preferences from the dashboard drawer. Most checks read the stub's user record (prefs, answers,
 * flags) straight after the app's requests.
 */
package org.quanemex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.quanemex.app.activity.DashBoard;
import org.quanemex.app.activity.ImageActivity;
import org.quanemex.app.activity.InfoScreen;
import org.quanemex.app.activity.KO_Info;
import org.quanemex.app.activity.QuestionAnswer;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.stub.Backend;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J9 first-run preferences, J10 first round, J16 match preferences from the drawer. */
public class FirstRunTest extends JobTestBase {

	/** Taps the age field, turns the picker to that value and sets it. */
	private static void age(View form, int years) {
		// The tap opens the picker dialog, so the latest dialog is taken to be that picker.
		form.findViewById(R.id.age_difference).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((NumberPicker) picker.findViewById(R.id.numberPicker1)).setValue(years);
		// button1 confirms the picker; the field then shows the chosen number as its text.
		picker.findViewById(R.id.button1).performClick();
	}

	/**
	 * A registered player whose two first-run flags are reset to 0 before signIn stores them, so
	 * the app treats the player as new.
	 */
	private static Backend.User newcomer(String prefix) {
		Backend.User u = player(prefix);
		u.IsAnsweredSuperKo = u.IsAnsweredFirstRound = 0;
		signIn(u);
		return u;
	}

	@Test
	public void firstRunPreferencesThenPicturesThenFirstRound() throws Exception {
		Backend.User u = newcomer("firstrun");
		// Gives the picture screen a stored picture to load; the stub's images are cleared after
		// loading, so the later replacement targets a picture the backend no longer has.
		u.images.put("900", "Extra_old.png");
		KO_Info ko = Robolectric.buildActivity(KO_Info.class).setup().get();
		View form = ko.getWindow().getDecorView();
		// A submit with no age chosen shows a toast and a dialog; button2 closes the dialog before
		// the real choices are made.
		ko.findViewById(R.id.submit).performClick();
		assertEquals("Select maximum age difference ...", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
		age(form, 12);
		assertEquals("12", text(form, R.id.age_difference));
		ko.findViewById(R.id.female).performClick();
		ko.findViewById(R.id.any_country).performClick();
		// This submit carries age 12, female and any-country, then moves on to the pictures.
		ko.findViewById(R.id.submit).performClick();

		ImageActivity pictures = follow(ko, ImageActivity.class);
		// Each preference is stored as a pair of strings; the age difference lands in the second
		// slot of "11", giving 0 and 12.
		assertArrayEquals(new String[] { "163", null }, u.prefs.get("3"));
		assertArrayEquals(new String[] { "172", null }, u.prefs.get("13"));
		assertArrayEquals(new String[] { "0", "12" }, u.prefs.get("11"));
		// The submit also marks the first-run preferences as answered on the stub's record.
		assertEquals(1, u.IsAnsweredSuperKo);
		// Waits for the pictures' loading dialog to close before a picture is touched.
		waitFor("the pictures", () -> !ShadowDialog.getLatestDialog().isShowing());
		u.images.clear(); // removed on another phone, then replaced on this one
		pictures.findViewById(R.id.myimage1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
		ProfileTest.pickAndCrop(pictures, Color.RED);
		// Replacing a picture the backend has lost is answered with a "7Clicks" message dialog.
		assertEquals("This picture is not on your profile.", dialogText("7Clicks"));
		ok();
		// Done leads to an InfoScreen whose header is the let's-try-round text.
		pictures.findViewById(R.id.picture_done).performClick();
		InfoScreen info = follow(pictures, InfoScreen.class);
		assertEquals(app().getString(R.string.lets_try_round), text(info.getWindow().getDecorView(), R.id.header));
	}

	@Test
	public void firstRoundKeepsTheAnswersAndOpensTheDashboard() {
		Backend.User u = newcomer("letstry");
		// With InformationPageFlag "1" the screen's submit starts the round on QuestionAnswer.
		InfoScreen info = Robolectric.buildActivity(InfoScreen.class, new Intent().putExtra("InformationPageFlag", "1")).setup().get();
		info.findViewById(R.id.submit).performClick();
		// Read before the round screen opens, so the wait below knows it has joined once the id
		// changes.
		int before = QuaneMexApplication.UserRoundId;
		QuestionAnswer qa = follow(info, QuestionAnswer.class);
		waitFor("the player to join", () -> QuaneMexApplication.UserRoundId != before);
		GridView grid = qa.findViewById(R.id.listview);
		// Each pass taps an option (except on the second question), then idles one second at a
		// time, at most 12 times, until the question text changes or the screen finishes, so an
		// unanswered question is waited out by the round's own timer.
		for (int q = 0; q < 5; q++) {
			String question = text(qa.getWindow().getDecorView(), R.id.description);
			if (q != 1) // the fourth option first, then none on a question of two
				grid.performItemClick(null, q == 0 ? 3 : 1, q == 0 ? 3 : 1);
			for (int s = 0; s < 12 && !qa.isFinishing() && question.equals(text(qa.getWindow().getDecorView(), R.id.description)); s++)
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		// The finished round starts an InfoScreen whose AnsList is a JSON list that contains the
		// pair shown for question 102.
		Intent done = nextStarted(qa);
		assertTrue(done.getStringExtra("AnsList").contains("{\"QuestionId\":\"102\",\"AnswerId\":\"2927\"}"));
		// That same intent builds the all-set screen, as the app would start it.
		InfoScreen allSet = Robolectric.buildActivity(InfoScreen.class, done).setup().get();
		assertEquals(app().getString(R.string.all_set), text(allSet.getWindow().getDecorView(), R.id.header));
		// The flag is written to preferences only after the answers are sent, so it is waited for.
		waitFor("the answers to be kept", () -> SharedPrefManager.getPreferences(app()).getInt("isFirstRoundAnswered", 0) == 1);
		assertEquals(1, u.IsAnsweredFirstRound);
		// Five questions with the second left unanswered leave four answers on the stub.
		assertEquals(4, u.answers.size());
		assertEquals("1004", u.answers.get("101"));
		allSet.findViewById(R.id.submit).performClick();
		assertEquals(DashBoard.class.getName(), nextStarted(allSet).getComponent().getClassName());
	}

	/** J10: a round load or an answer submission that fails can be made again with the same button. */
	@Test
	public void failedFirstRoundRequestsCanBeMadeAgain() {
		newcomer("retry");
		InfoScreen info = Robolectric.buildActivity(InfoScreen.class, new Intent().putExtra("InformationPageFlag", "1")).setup().get();
		InfoScreen allSet;
		// Points the app at a path with no service so both requests fail; the finally block
		// restores "/apiv2" even when a wait times out, so later tests in this JVM are unaffected.
		System.setProperty("quanemex.backend", backend.url() + "/gone");
		try {
			info.findViewById(R.id.submit).performClick();
			// The button, disabled while the load runs, is enabled again when it fails.
			waitFor("the load to fail", () -> info.findViewById(R.id.submit).isEnabled());
			// Built while the backend is unreachable; with flag "2" and an empty answer list it
			// sends the answers, and that submission fails with a toast.
			allSet = Robolectric.buildActivity(InfoScreen.class, new Intent().putExtra("InformationPageFlag", "2").putExtra("AnsList", "[]")).setup().get();
			waitFor("the submission to fail", () -> "Unable to connect Server".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.setProperty("quanemex.backend", backend.url() + "/apiv2");
		}
		// With the backend restored, the same button on each screen now succeeds: the intro starts
		// QuestionAnswer, and the all-set screen sends the answers, then opens DashBoard on the
		// next tap.
		info.findViewById(R.id.submit).performClick();
		assertEquals(QuestionAnswer.class.getName(), nextStarted(info).getComponent().getClassName());
		allSet.findViewById(R.id.submit).performClick();
		waitFor("the answers to be sent", () -> !allSet.pdialog.isShowing());
		allSet.findViewById(R.id.submit).performClick();
		assertEquals(DashBoard.class.getName(), nextStarted(allSet).getComponent().getClassName());
	}

	@Test
	public void aRoundScreenClosedMidwayStopsItsClock() {
		newcomer("closed");
		InfoScreen info = Robolectric.buildActivity(InfoScreen.class, new Intent().putExtra("InformationPageFlag", "1")).setup().get();
		info.findViewById(R.id.submit).performClick();
		int before = QuaneMexApplication.UserRoundId;
		// Built through its controller so the screen can be paused, stopped and destroyed on
		// purpose.
		ActivityController<QuestionAnswer> round = Robolectric.buildActivity(QuestionAnswer.class, nextStarted(info)).setup();
		waitFor("the player to join", () -> QuaneMexApplication.UserRoundId != before);
		round.pause().stop().destroy();
		// Seventy seconds of looper time pass after the screen is destroyed mid-round, and no
		// activity start is recorded.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
		assertNull(shadowOf(info).getNextStartedActivity());
	}

	@Test
	public void matchPreferencesLoadAndSave() {
		Backend.User u = player("prefs");
		// Stored preferences the form must show; the age difference is 7, in the second slot of
		// "11".
		u.prefs.put("3", new String[] { "163", "0" });
		u.prefs.put("13", new String[] { "171", "0" });
		u.prefs.put("11", new String[] { "0", "7" });
		signIn(u);
		DashBoard d = Robolectric.buildActivity(DashBoard.class, new Intent().putExtra("IsFromSplash", true)).setup().get();
		ListView list = (ListView) d.findViewById(R.id.drawerList);
		// Position 6 is clicked with a real row view from the adapter, which puts the preference
		// form into container_body.
		list.performItemClick(list.getAdapter().getView(6, null, list), 6, 6);
		shadowOf(Looper.getMainLooper()).idle();
		View form = d.findViewById(R.id.container_body);
		// The form fills once the stored values arrive, so it waits for the age field to read 7.
		waitFor("the stored preferences", () -> "7".equals(text(form, R.id.age_difference)));
		assertTrue(((RadioButton) form.findViewById(R.id.female)).isChecked());
		assertTrue(((RadioButton) form.findViewById(R.id.other_country)).isChecked());

		// With nevermind chosen and the age set to 20, the save sends "3" as 164 instead of the
		// stored 163, while "13" stays 171.
		form.findViewById(R.id.nevermind).performClick();
		age(form, 20);
		String token = u.AuthToken;
		// A token the stub refuses makes the save fail with the session-ended toast and leaves
		// submit enabled; the real token is then restored and the same button saves.
		u.AuthToken = "ended";
		form.findViewById(R.id.submit).performClick();
		waitFor("the refusal", () -> "Your session has ended. Please log in again.".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue("submit can be tried again", form.findViewById(R.id.submit).isEnabled());
		u.AuthToken = token;
		form.findViewById(R.id.submit).performClick();
		// Waits for a dialog that has a title view, then reads its content as the saved notice.
		waitFor("the saved notice", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title) != null);
		assertEquals("Your match preferences were saved.", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_content));
		assertArrayEquals(new String[] { "164", "0" }, u.prefs.get("3"));
		assertArrayEquals(new String[] { "171", "0" }, u.prefs.get("13"));
		assertArrayEquals(new String[] { "0", "20" }, u.prefs.get("11"));
	}
}
