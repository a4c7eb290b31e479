/*
 * Exercises the dashboard with Robolectric against the stub Backend. dashboard() signs a user in
 * and grants camera and storage permissions. It then starts DashBoard as if from the splash and
 * waits until the profile has stored Maxoneonone. The other helpers idle the main looper, click
 * drawer rows and find dialogs by their title. The tests cover the drawer sections and logout
 * dialog, a notification's target section, logout effects, the home tab's counts and round
 * entries, the splash path with the server unreachable, and presence pushes to a friend on stop
 * and logout.
 */
package org.quanemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.quanemex.app.activity.DashBoard;
import org.quanemex.app.activity.FakeRoundInfo;
import org.quanemex.app.activity.FourMatch;
import org.quanemex.app.activity.InfoScreen;
import org.quanemex.app.activity.KO_Info;
import org.quanemex.app.activity.QuestionAnswer;
import org.quanemex.app.activity.LoginScreen;
import org.quanemex.app.fragment.AboutUsFragment;
import org.quanemex.app.fragment.FriendsFragment;
import org.quanemex.app.fragment.HomeFragment;
import org.quanemex.app.fragment.ImageFragment;
import org.quanemex.app.fragment.InvitesFragment;
import org.quanemex.app.fragment.MatchPreferenceFragment;
import org.quanemex.app.fragment.ProfileFragment;
import org.quanemex.app.fragment.SettingsFragment;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.app.util.Constant;
import org.quanemex.app.util.IConstant;
import org.quanemex.stub.Backend;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J7 drawer, J8 home tab, J27 log out, J33 presence. */
public class DashBoardTest extends JobTestBase {

	/** The dashboard as the splash opens it for a stored user, once the profile has loaded. */
	private static ActivityController<DashBoard> dashboard(Backend.User u, Intent intent) {
		signIn(u);
		// Permissions are granted before setup() creates the activity, so they are already in
		// place when it starts.
		shadowApp().grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
		ActivityController<DashBoard> c = Robolectric.buildActivity(DashBoard.class, intent.putExtra("IsFromSplash", true)).setup();
		// A Maxoneonone above 0 shows the profile reply has been written to preferences. Tests
		// that read round counts rely on this wait.
		waitFor("the profile", () -> SharedPrefManager.getPreferences(app()).getInt("Maxoneonone", 0) > 0);
		return c;
	}

	private static Fragment shown(DashBoard d, int body) {
		// Idling first lets pending fragment transactions commit, so findFragmentById sees the
		// fragment now shown.
		shadowOf(Looper.getMainLooper()).idle();
		return d.getSupportFragmentManager().findFragmentById(body);
	}

	private static void drawer(DashBoard d, int row) {
		ListView list = (ListView) d.findViewById(R.id.drawerList);
		// Passing the row's own view with its position and id calls the list's item-click listener
		// the way a tap would.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	private static Dialog dialog(String title) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Takes the most recent dialog and checks its custom title view, so it fails if another
		// dialog was shown last.
		assertEquals(title, text(d.getWindow().getDecorView(), R.id.dialog_title));
		return d;
	}

	@Test
	public void drawerOpensEachSection() {
		DashBoard d = dashboard(player("drawer"), new Intent()).get();
		assertTrue(shown(d, R.id.home_body) instanceof HomeFragment);
		DrawerLayout menu = (DrawerLayout) d.findViewById(R.id.drawer_layout);
		// The search action opens the drawer on the right. One second of looper time runs the
		// slide, and computeScroll plus idle settle its last frame, so isDrawerOpen is true.
		shadowOf(d).clickMenuItem(R.id.action_search);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		menu.computeScroll(); // the frame that ends the slide
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isDrawerOpen(Gravity.RIGHT));
		// Drawer rows 1 to 7 map in order to these fragments, each shown in container_body. Row 0
		// restores home_body and hides container_body, and row 8 asks to log out.
		Class<?>[] sections = { FriendsFragment.class, InvitesFragment.class, ProfileFragment.class, ImageFragment.class,
				SettingsFragment.class, MatchPreferenceFragment.class, AboutUsFragment.class };
		for (int row = 1; row <= 7; row++) {
			drawer(d, row);
			assertEquals(sections[row - 1], shown(d, R.id.container_body).getClass());
			assertEquals(View.VISIBLE, d.findViewById(R.id.container_body).getVisibility());
		}
		drawer(d, 0);
		shown(d, R.id.home_body);
		assertEquals(View.VISIBLE, d.findViewById(R.id.home_body).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.container_body).getVisibility());
		drawer(d, 8);
		Dialog logout = dialog("Logout");
		assertEquals("Do you wish to logout from the app?", text(logout.getWindow().getDecorView(), R.id.dialog_content));
		// Cancel closes the dialog and leaves the dashboard running.
		logout.findViewById(R.id.dialog_cancel).performClick();
		assertTrue(!logout.isShowing() && !d.isFinishing());
	}

	/** A tapped invite notification opens the dashboard on the invites section. */
	@Test
	public void notificationOpensItsSection() {
		// The ViewType extra, set to the invites tab value, passes through FakeRoundInfo. Its next
		// started intent opens the dashboard on InvitesFragment with home_body gone.
		Intent tap = new Intent().putExtra("ViewType", IConstant.TabPostion.INVITES.getTabValue());
		FakeRoundInfo f = Robolectric.buildActivity(FakeRoundInfo.class, tap).setup().get();
		DashBoard d = dashboard(player("tapped"), nextStarted(f)).get();
		assertTrue(shown(d, R.id.container_body) instanceof InvitesFragment);
		assertEquals(View.GONE, d.findViewById(R.id.home_body).getVisibility());
	}

	@Test
	public void logOut() {
		Backend.User u = player("leaving");
		DashBoard d = dashboard(u, new Intent()).get();
		drawer(d, 8);
		// Clicking dialog_no logs out. It leads to LoginScreen, marks the backend user Offline,
		// clears the token and resets the stored user id to 0, and the dashboard finishes.
		dialog("Logout").findViewById(R.id.dialog_no).performClick();
		assertEquals(LoginScreen.class.getName(), nextStarted(d).getComponent().getClassName());
		assertEquals(IConstant.UserStatus.Offline.getLogStatus(), u.LoggedStatus);
		assertNull(u.AuthToken);
		assertEquals(0, SharedPrefManager.getPreferences(app()).getInt("_SharedPref_Userid", 0));
		assertTrue(d.isFinishing());
	}

	@Test
	public void homeTabEntriesAndCounts() {
		DashBoard d = dashboard(player("home"), new Intent()).get();
		// The home counts read 3 / 3 for both round kinds once the profile is stored.
		drawer(d, 0); // the home tab as it shows once the profile is stored
		View home = shown(d, R.id.home_body).getView();
		assertEquals("One-on-one rounds left: 3 / 3", text(home, R.id.one_on_one_count));
		assertEquals("Quick match rounds left: 3 / 3", text(home, R.id.quick_match_count));
		// Lowering quickMatchCount to 2 and sending the local OneOneAndQuickMatch broadcast with
		// message "G" makes the home tab re-read the stored count. The quick match line then reads
		// 2 / 3.
		SharedPrefManager.writeInt(app(), "quickMatchCount", 2);
		LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("OneOneAndQuickMatch").putExtra("message", "G"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Quick match rounds left: 2 / 3", text(home, R.id.quick_match_count));

		home.findViewById(R.id.one_on_one).performClick();
		Intent info = nextStarted(d);
		// One-on-one opens InfoScreen with flag "3", whose submit starts FourMatch. Quick match
		// uses flag "4" and leads to QuestionAnswer with RoundType 2.
		assertEquals("3", info.getStringExtra("InformationPageFlag"));
		InfoScreen oneOnOne = Robolectric.buildActivity(InfoScreen.class, info).setup().get();
		oneOnOne.findViewById(R.id.submit).performClick();
		assertEquals(FourMatch.class.getName(), nextStarted(oneOnOne).getComponent().getClassName());

		home.findViewById(R.id.quick_match).performClick();
		info = nextStarted(d);
		assertEquals("4", info.getStringExtra("InformationPageFlag"));
		// By the time the quick match info screen opens, the static Constant list holds five
		// questions, the fifth with more than one answer.
		assertEquals(5, Constant.RoundQuestionsQuickMatchList.size());
		assertTrue(Constant.RoundQuestionsQuickMatchList.get(4).getAnsList().size() > 1);
		InfoScreen quick = Robolectric.buildActivity(InfoScreen.class, info).setup().get();
		quick.findViewById(R.id.submit).performClick();
		Intent round = nextStarted(quick);
		assertEquals(QuestionAnswer.class.getName(), round.getComponent().getClassName());
		assertEquals(2, round.getIntExtra("RoundType", -1));

		home.findViewById(R.id.join_round).performClick();
		// The countdown must appear first. When it ends, the dashboard starts QuestionAnswer with
		// RoundType 0.
		waitFor("the countdown", () -> text(home, R.id.round_timer).startsWith("Live round starts in"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(310)); // up to 300 ticks, each a little over a second on the test looper
		round = nextStarted(d);
		assertEquals(QuestionAnswer.class.getName(), round.getComponent().getClassName());
		assertEquals(0, round.getIntExtra("RoundType", -1));
	}

	/** From the splash with the server out of reach: the user is told, and the stored profile's answers are checked. */
	@Test
	public void unreachableProfileStillChecksTheAnswers() {
		Backend.User u = player("cutoff");
		// IsAnsweredSuperKo 0 sends the user to KO_Info. Reaching KO_Info shows the stored profile
		// was still checked although the fetch failed.
		u.IsAnsweredSuperKo = 0;
		signIn(u);
		shadowApp().grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
		// The backend base URL comes from the quanemex.backend system property. Pointing it at
		// /gone makes the profile request fail, and the finally block restores /apiv2 so later
		// tests reach the server.
		System.setProperty("quanemex.backend", backend.url() + "/gone");
		try {
			// Built directly rather than through dashboard(), because that helper waits for a
			// profile that never arrives here.
			DashBoard d = Robolectric.buildActivity(DashBoard.class, new Intent().putExtra("IsFromSplash", true)).setup().get();
			assertEquals(KO_Info.class.getName(), nextStarted(d).getComponent().getClassName());
			assertEquals("Unable to connect Server", ShadowToast.getTextOfLatestToast());
		} finally {
			System.setProperty("quanemex.backend", backend.url() + "/apiv2");
		}
	}

	@Test
	public void presenceReachesServerAndFriends() throws Exception {
		Backend.User u = player("present"), friend = player("friend");
		// The friend is given a RegId so the backend records pushes to it, and befriend links the
		// two users so presence changes are sent.
		friend.RegId = uniq("reg");
		backend.befriend(u.UserName, friend.UserName);
		// Taking the dashboard through pause, stop and destroy sets the user Away. It also pushes
		// one AwayStatus message whose FriendId is the user's id.
		dashboard(u, new Intent()).pause().stop().destroy();
		waitFor("Away pushed", () -> backend.pushesTo(friend.RegId).size() == 1);
		assertEquals(IConstant.UserStatus.Away.getLogStatus(), u.LoggedStatus);
		JSONObject away = new JSONObject(backend.pushesTo(friend.RegId).get(0));
		assertEquals(IConstant.ChatContent.AwayStatus.getChatContentValue(), away.getInt("ContentType"));
		assertEquals(u.Id, away.getInt("FriendId"));

		ActivityController<DashBoard> c = dashboard(u, new Intent());
		DashBoard d = c.get();
		// Adding landscape and calling configurationChange must keep the same activity instance,
		// which assertSame checks.
		RuntimeEnvironment.setQualifiers("+en-land"); // the phone turned; the app keeps its English
		c.configurationChange();
		assertSame(d, c.get());
		drawer(c.get(), 8);
		dialog("Logout").findViewById(R.id.dialog_no).performClick();
		// Logout sends the second push, this one with Offline content.
		waitFor("Offline pushed", () -> backend.pushesTo(friend.RegId).size() == 2);
		assertEquals(IConstant.UserStatus.Offline.getLogStatus(), u.LoggedStatus);
		JSONObject offline = new JSONObject(backend.pushesTo(friend.RegId).get(1));
		assertEquals(IConstant.ChatContent.Offline.getChatContentValue(), offline.getInt("ContentType"));
		// Destroying after logout must leave the user Offline. The second of looper time lets any
		// posted update run before the final check.
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(IConstant.UserStatus.Offline.getLogStatus(), u.LoggedStatus);
	}
}
