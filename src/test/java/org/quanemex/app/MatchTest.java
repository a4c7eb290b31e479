/*
 * Plays the app's matching flows end to end against the local backend stub: quick match,
 * one-on-one from a list of four, the live round, the match card that follows, and the choice made
 * after a timed chat. alone gives the signed-in player a country no other player has, and mate
 * adds one player of that country who took each question's first option from the stub's question
 * file. So the only candidate is known, and answering option 0 agrees with it fully. Each flow is
 * a chain of screens built by hand from the intent the previous screen started, with the main
 * looper idled in simulated seconds to run the app's timers. Several tests call signIn again to
 * act as both players of one match.
 */
package org.quanemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.time.Duration;

import org.junit.Test;
import org.quanemex.app.activity.AddFriendList;
import org.quanemex.app.activity.Chat;
import org.quanemex.app.activity.DashBoard;
import org.quanemex.app.activity.FourMatch;
import org.quanemex.app.activity.InfoScreen;
import org.quanemex.app.activity.MatchCalculation;
import org.quanemex.app.activity.Profile;
import org.quanemex.app.activity.QuestionAnswer;
import org.quanemex.app.activity.ResponseActivity;
import org.quanemex.app.activity.UserRequestStatus;
import org.quanemex.app.model.response_extra.UserMatches;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.stub.Backend;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J11 quick match, J12 one-on-one, J13 live round, J14 match card, J15 after a timed chat. */
public class MatchTest extends JobTestBase {

	/** A signed-in player whose preferences let in only players of a country of their own. */
	private static Backend.User alone(String prefix) {
		Backend.User me = player(prefix);
		// A country made with uniq keeps players made by other tests in this JVM out of this
		// player's candidates.
		me.Country = uniq("Land");
		me.prefs.put("13", new String[] { "170", null });
		signIn(me);
		return me;
	}

	/** A player of my country who picked every question's first option. */
	private static Backend.User mate(Backend.User me) {
		Backend.User mate = player(me.UserName + "mate");
		mate.Country = me.Country;
		mate.prefs.put("13", new String[] { "170", null });
		// Reads the stub's question file; each item's Id becomes a key and its first option's Id
		// the mate's answer.
		JsonObject data = new JsonParser().parse(new InputStreamReader(Backend.class.getResourceAsStream("/stubdata/questions.json"))).getAsJsonObject();
		for (JsonElement e : data.getAsJsonArray("items")) {
			JsonObject q = e.getAsJsonObject();
			mate.answers.put(q.get("Id").getAsString(), q.getAsJsonArray("Options").get(0).getAsJsonObject().get("Id").getAsString());
		}
		return mate;
	}

	/**
	 * Cleared so the next start read after a tap is the one that tap caused, not any start made
	 * while the dashboard was set up.
	 */
	private static DashBoard home() {
		DashBoard d = Robolectric.buildActivity(DashBoard.class, new Intent().putExtra("IsFromSplash", true)).setup().get();
		shadowOf(d).clearNextStartedActivities();
		return d;
	}

	private static <T extends Activity> T open(Class<T> type, Intent i) {
		assertEquals(type.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(type, i).setup().get();
	}

	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/**
	 * Same as the base helper, but reads from the activity rather than from a view.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Plays the round's timed questions, tapping that option on each (or none); returns the round screen. */
	private static QuestionAnswer play(Intent round, int option) {
		// Read before the round screen opens; the join is seen once this id changes.
		int before = QuaneMexApplication.UserRoundId;
		QuestionAnswer qa = open(QuestionAnswer.class, round);
		waitFor("the player to join", () -> QuaneMexApplication.UserRoundId != before);
		GridView grid = qa.findViewById(R.id.listview);
		// The second counter s is shared by both loops, so the whole round, not each question, is
		// capped at 60 simulated seconds; a negative option leaves every question unanswered.
		for (int s = 0; s < 60 && !qa.isFinishing();) {
			String question = text(qa, R.id.description);
			if (option >= 0)
				grid.performItemClick(null, option, option);
			// Idles one second at a time until the question text changes, the screen finishes or
			// the cap is reached.
			for (; s < 60 && !qa.isFinishing() && question.equals(text(qa, R.id.description)); s++)
				idle(1);
		}
		return qa;
	}

	/** The match calculation of a played round, drawn before the server answers (as a device draws it). */
	private static MatchCalculation calculate(QuestionAnswer round) {
		// The screen is opened and idled 100 ms while this thread holds the backend object's
		// monitor, which is released only when the method returns.
		synchronized (backend) {
			MatchCalculation mc = open(MatchCalculation.class, nextStarted(round));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return mc;
		}
	}

	/** A match card, left to run out its 8 s (with no choice made it accepts the chat). */
	private static Profile card(Intent i) {
		Profile card = open(Profile.class, i);
		// Eight seconds with no tap let the card's timer run out, after which the card starts
		// UserRequestStatus.
		idle(8);
		assertEquals(UserRequestStatus.class.getName(), nextStarted(card).getComponent().getClassName());
		return card;
	}

	/** From the home tab's quick match to the screen after the match calculation. */
	private static Intent quickMatch(int option) {
		DashBoard d = home();
		d.findViewById(R.id.quick_match).performClick();
		InfoScreen info = open(InfoScreen.class, nextStarted(d));
		assertEquals(app().getString(R.string.what_is_quickmatch), text(info, R.id.header));
		info.findViewById(R.id.submit).performClick();
		// Plays the round, opens the calculation, and returns the intent that screen starts,
		// whether a card or a no-match InfoScreen.
		return nextStarted(calculate(play(nextStarted(info), option)));
	}

	/** From the home tab's one-on-one to the list of four. */
	private static FourMatch fourMatch() {
		DashBoard d = home();
		d.findViewById(R.id.one_on_one).performClick();
		InfoScreen info = open(InfoScreen.class, nextStarted(d));
		assertEquals(app().getString(R.string.one_on_one_h), text(info, R.id.header));
		info.findViewById(R.id.submit).performClick();
		return open(FourMatch.class, nextStarted(info));
	}

	/** Joins the live round on the home tab and plays it when it starts; returns the round screen. */
	private static QuestionAnswer liveRound(DashBoard d, int option) {
		d.findViewById(R.id.join_round).performClick();
		// Joining shows a countdown on round_timer before the round screen is started.
		waitFor("the countdown", () -> text(d, R.id.round_timer).startsWith("Live round starts in"));
		idle(310); // up to 300 ticks, each a little over a second on the test looper
		return play(nextStarted(d), option);
	}

	@Test
	public void quickMatchShowsTheMatchedPlayerOrNoMatch() {
		Backend.User me = alone("quick"), mate = mate(me);
		// recreate builds a second card instance from the same intent, and the checks that follow
		// are made on the new one.
		Profile card = Robolectric.buildActivity(Profile.class, quickMatch(0)).setup().recreate().get(); // the phone turned
		idle(8);
		assertEquals(UserRequestStatus.class.getName(), nextStarted(card).getComponent().getClassName());
		assertNull(shadowOf(card).getNextStartedActivity()); // from the card that was closed
		assertTrue(text(card, R.id.name_age_location).startsWith(mate.UserName + ", "));
		// Both players took the first option of every question, so the card shows 100%.
		assertEquals("100%", text(card, R.id.percentage));
		// One round of five questions stored five answers for this player.
		assertEquals(5, me.answers.size());
		assertEquals(2, SharedPrefManager.getPreferences(app()).getInt("quickMatchCount", 0));

		// A second quick match answering option 1 finds no match, and the player's stored answers
		// grow from 5 to 10.
		InfoScreen none = open(InfoScreen.class, quickMatch(1));
		assertEquals(app().getString(R.string.no_matches), text(none, R.id.header));
		assertEquals(10, me.answers.size());
	}

	@Test
	public void failedSubmitClosesTheCalculationWithoutALateNoMatch() {
		signIn(player("unsent"));
		System.setProperty("quanemex.backend", backend.url() + "/gone");
		try {
			// RoundType 2 with an empty answer list makes the screen submit at once, to a backend
			// path that fails.
			MatchCalculation mc = open(MatchCalculation.class, new Intent(app(), MatchCalculation.class).putExtra("RoundType", 2).putExtra("AnsList", "[]"));
			waitFor("the error", () -> mc.isFinishing());
			assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
			// Idles 31 s after the error closed the screen, and no late screen such as a no-match
			// screen is started.
			idle(31);
			assertNull(shadowOf(mc).getNextStartedActivity());
		} finally {
			System.setProperty("quanemex.backend", backend.url() + "/apiv2");
		}
	}

	@Test
	public void afterChatScreenClosedByATurnActsOnce() {
		signIn(player("turned"));
		// recreate replaces the first instance; after 7 s exactly one UserRequestStatus start is
		// recorded.
		AddFriendList after = Robolectric.buildActivity(AddFriendList.class, new Intent(app(), AddFriendList.class).putExtra("MatchType", 2)).setup().recreate().get();
		idle(7);
		assertEquals(UserRequestStatus.class.getName(), nextStarted(after).getComponent().getClassName());
		assertNull(shadowOf(after).getNextStartedActivity());
	}

	@Test
	public void oneOnOnePicksOneOfFourThenCardOrNoChemistry() {
		Backend.User me = alone("four");
		// Before any mate exists, the list of four shows its no-match layout.
		FourMatch empty = fourMatch();
		waitFor("the no-match layout", () -> empty.findViewById(R.id.no_match_layout).getVisibility() == View.VISIBLE);

		Backend.User mate = mate(me);
		// Option 0 agrees with the mate and ends on a card; option 1 ends on a no-chemistry screen
		// that reports 50% with the mate.
		for (int option = 0; option < 2; option++) {
			FourMatch list = fourMatch();
			ListView rows = list.findViewById(R.id.forMatchListView);
			waitFor("one candidate", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
			rows.performItemClick(null, 0, 0);
			Intent next = nextStarted(calculate(play(nextStarted(list), option)));
			if (option == 0) {
				assertTrue(text(card(next), R.id.name_age_location).startsWith(mate.UserName + ", "));
			} else {
				InfoScreen info = open(InfoScreen.class, next);
				assertEquals(app().getString(R.string.no_chemistry), text(info, R.id.header));
				assertEquals("You matched 50% with " + mate.UserName, text(info, R.id.content));
			}
		}
		// The counter reads 1 after both one-on-one rounds.
		assertEquals(1, SharedPrefManager.getPreferences(app()).getInt("oneOnOneCount", 0));
	}

	@Test
	public void oneOnOneRowWithoutPhotoDropsTheRecycledOne() throws Exception {
		Backend.User me = alone("fourphoto"), pictured = mate(me);
		// A second candidate with no profile picture, so the list holds one row with a photo and
		// one without.
		mate(me);
		SocialTest.post(pictured, "/User2/UpdateUserInfo", "\"user\":{\"ProfImg\":\"" + SocialTest.PNG + "\"}");
		ListView rows = fourMatch().findViewById(R.id.forMatchListView);
		waitFor("two candidates", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
		// Finds which of the two rows has a picture path; that row index and the other are handed
		// to the shared helper.
		int first = ((UserMatches) rows.getAdapter().getItem(0)).getProfImgpath() != null ? 0 : 1;
		SocialTest.recycledRowDropsPhoto(rows, R.id.imageView1, first, 1 - first);
	}

	@Test
	public void liveRoundOpensAtRoundTimeAndEndsInACardOrAnAbort() {
		Backend.User me = alone("live"), mate = mate(me);
		DashBoard d = home();
		MatchCalculation mc = calculate(liveRound(d, 0));
		// Waits until the subtitle no longer shows the text built for zero players.
		waitFor("the players count", () -> !text(mc, R.id.calcmatchsubtitle).equals(app().getString(R.string.calculatingsubtext, 0)));
		Profile card = open(Profile.class, nextStarted(mc));
		assertTrue(text(card, R.id.name_age_location).startsWith(mate.UserName + ", "));
		assertEquals(5, me.answers.size());

		// A live round with every question unanswered finishes the round screen early, and the
		// server's reason then shows as a toast.
		QuestionAnswer aborted = liveRound(d, -1);
		assertTrue(aborted.isFinishing());
		waitFor("the server's answer", () -> "You left the round after two unanswered questions.".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void matchCardInvitesABestMatchAndStartsAChatWhenBothAccept() {
		Backend.User me = alone("card"), mate = mate(me);
		MatchCalculation mc = calculate(liveRound(home(), 0));
		Profile best = open(Profile.class, nextStarted(mc));
		EditText message = best.findViewById(R.id.inviteMessage);
		// Liking without a message does not send; it turns the message hint red.
		best.findViewById(R.id.imgLike).performClick();
		assertEquals(app().getColor(R.color.red), message.getCurrentHintTextColor());
		message.setText("Hello from the live round");
		// With a message typed, liking sends the invite and opens ResponseActivity with the
		// offline-invite text naming the mate.
		best.findViewById(R.id.imgLike).performClick();
		ResponseActivity sent = open(ResponseActivity.class, nextStarted(best));
		assertEquals(app().getString(R.string.offlineinviteresponse, mate.UserName), text(sent, R.id.responsetext));
		// The last invite on the stub holds sender, receiver and message as typed.
		Backend.Invite invite = backend.invites().get(backend.invites().size() - 1);
		assertEquals(me.Id + ">" + mate.Id + " Hello from the live round", invite.UserId + ">" + invite.FriendUserId + " " + invite.Message);

		Profile perfect = open(Profile.class, quickMatch(0));
		// Liking the perfect match and letting the card run out leads to a waiting message until
		// the mate accepts.
		perfect.findViewById(R.id.imgLike).performClick();
		idle(8);
		UserRequestStatus waiting = open(UserRequestStatus.class, nextStarted(perfect));
		assertEquals("Waiting for " + mate.UserName + " to accept the chat.", text(open(ResponseActivity.class, nextStarted(waiting)), R.id.responsetext));

		// Signed in as the mate, its own quick match shows this player; letting the card run out
		// opens a chat with this player, ChatType false.
		signIn(mate);
		Profile other = open(Profile.class, quickMatch(0));
		assertTrue(text(other, R.id.name_age_location).startsWith(me.UserName + ", "));
		idle(8);
		Intent chat = nextStarted(open(UserRequestStatus.class, nextStarted(other)));
		assertEquals(Chat.class.getName(), chat.getComponent().getClassName());
		assertEquals(me.Id, chat.getIntExtra("FriendId", 0));
		assertFalse(chat.getBooleanExtra("ChatType", true));
	}

	/** The end of a timed chat with that player, a choice on AddFriendList, and the message the app then shows. */
	private static ResponseActivity decide(Backend.User partner, int choice) {
		// A Chat with ChatType false and MatchType 2; 120 s of idling run it out, and it starts
		// AddFriendList.
		Chat chat = open(Chat.class, new Intent(app(), Chat.class).putExtra("ChatType", false).putExtra("FriendId", partner.Id).putExtra("MatchType", 2));
		idle(120);
		AddFriendList after = open(AddFriendList.class, nextStarted(chat));
		View button = after.findViewById(choice);
		button.requestRectangleOnScreen(new Rect(0, 0, button.getWidth(), button.getHeight()), true); // scrolled to, on a small screen
		Rect seen = new Rect();
		// The button must be fully visible, its whole height on screen, before it is clicked.
		assertTrue(button.getGlobalVisibleRect(seen) && seen.height() == button.getHeight());
		button.performClick();
		// After 7 s the app moves on to UserRequestStatus, which starts the ResponseActivity that
		// is returned.
		idle(7);
		UserRequestStatus status = open(UserRequestStatus.class, nextStarted(after));
		return open(ResponseActivity.class, nextStarted(status));
	}

	@Test
	public void afterATimedChatKeepPassOrReport() {
		Backend.User me = alone("after"), mate = mate(me);
		// Each player's quick match sets up the chat between them before either decides.
		quickMatch(0);
		signIn(mate);
		quickMatch(0);
		// The mate keeps first and is told it waits for this player; when this player also keeps,
		// both become friends on the stub.
		assertEquals("Waiting for " + me.UserName + " to answer.", text(decide(me, R.id.imgLike), R.id.responsetext));
		signIn(me);
		quickMatch(0);
		ResponseActivity friends = decide(mate, R.id.imgLike);
		assertEquals("You and " + mate.UserName + " are now friends.", text(friends, R.id.responsetext));
		assertTrue(backend.friends(me.UserName, mate.UserName));
		// Ok on the friends message opens a chat with the mate, now with ChatType true.
		friends.findViewById(R.id.ok).performClick();
		Intent chat = nextStarted(friends);
		assertEquals(Chat.class.getName(), chat.getComponent().getClassName());
		assertEquals(mate.Id + " true", chat.getIntExtra("FriendId", 0) + " " + chat.getBooleanExtra("ChatType", false));
		// Passing and reporting each end on their own message; the report lands on the stub with
		// both user names.
		assertEquals("You passed on " + mate.UserName + ".", text(decide(mate, R.id.imgClose), R.id.responsetext));
		assertEquals("Thank you. Your report about " + mate.UserName + " was sent.", text(decide(mate, R.id.abuse), R.id.responsetext));
		JsonObject report = backend.reports().get(backend.reports().size() - 1);
		assertEquals(me.UserName + ">" + mate.UserName, report.get("UserName").getAsString() + ">" + report.get("Friendname").getAsString());
	}
}
