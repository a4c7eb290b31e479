/*
 * Drives the dashboard's friends list, friend info with picture preview, and the invites tabs
 * under Robolectric against the backend replacement, checking both what the screens show and what
 * the server ends up holding. Each test seeds users and relations through backend and post, opens
 * the dashboard with drawer, waits for an exact row count with list, and follows each started
 * intent with nextStarted or open. Pictures are uploaded through the server's endpoints and arrive
 * only as the main looper's clock runs on, so every picture wait puts later() before its check.
 */
package org.quanemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.quanemex.app.activity.Chat;
import org.quanemex.app.activity.DashBoard;
import org.quanemex.app.activity.FriendInfo;
import org.quanemex.app.activity.ImagePreview;
import org.quanemex.app.db.DBHelper;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.app.util.IConstant;
import org.quanemex.stub.Backend;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J17 friends list, J18 friend info and picture preview, J19 pending invites. */
public class SocialTest extends JobTestBase {
	/**
	 * The picture payload posted as ProfImg and EncodedImage; recycledRowDropsPhoto recognises the
	 * loaded result only by its bitmap width.
	 */
	static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

	/** Signs the user in, opens the dashboard as the splash does and picks a drawer item. */
	private static DashBoard drawer(Backend.User me, int item) {
		// Drawer item 1 leads to the friends list and item 2 to the invites tabs in these tests.
		signIn(me);
		Intent i = new Intent(app(), DashBoard.class).putExtra("IsFromSplash", true);
		// setup() takes the activity through create, start and resume, so the drawer list exists
		// before the click.
		DashBoard dash = Robolectric.buildActivity(DashBoard.class, i).setup().get();
		((ListView) dash.findViewById(R.id.drawerList)).performItemClick(null, item, item);
		return dash;
	}

	private static ListView list(Activity a, int id, int rows) {
		// Runs pending main-thread work, such as a fragment transaction, before polling begins.
		shadowOf(Looper.getMainLooper()).idle();
		ListView l = (ListView) a.findViewById(id);
		// The count must equal rows exactly, so a list still showing more rows keeps the wait
		// going; the null check covers the time before an adapter is set.
		waitFor(rows + " rows", () -> l.getAdapter() != null && l.getAdapter().getCount() == rows);
		return l;
	}

	private static <T extends Activity> T open(Class<T> type, Activity from) {
		// Builds the next activity from the very intent that was started, so extras such as
		// FriendId reach it.
		Intent next = nextStarted(from);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void friendsListFiltersOpensChatAndInfoAndDeletes() throws Exception {
		Backend.User me = player("fl"), ann = player("ann"), bob = player("bob");
		// Gives ann a registration id so the pushes sent to her can be read back later in this
		// test.
		ann.RegId = uniq("reg");
		backend.befriend(me.UserName, ann.UserName);
		backend.befriend(me.UserName, bob.UserName);
		// Only ann gets a profile picture, so her row has a photo and bob's has none, which
		// recycledRowDropsPhoto needs.
		post(ann, "/User2/UpdateUserInfo", "\"user\":{\"ProfImg\":\"" + PNG + "\"}");
		DashBoard dash = drawer(me, 1);
		ListView rows = list(dash, R.id.Friends_Listview, 2);
		recycledRowDropsPhoto(rows, R.id.userimage, row(rows, ann), row(rows, bob));

		TextView search = (TextView) dash.findViewById(R.id.Search_box);
		// The query has a leading space and upper case, yet exactly one row must remain.
		search.setText(" ANN");
		list(dash, R.id.Friends_Listview, 1);
		View clear = dash.findViewById(R.id.clearable_button_clear);
		// The clear button shows while there is text, and after the click it hides and both rows
		// return.
		assertEquals(View.VISIBLE, clear.getVisibility());
		clear.performClick();
		list(dash, R.id.Friends_Listview, 2);
		assertEquals(View.GONE, clear.getVisibility());

		// Looked up once both rows are back, since the filtered list held only one.
		int pos = row(rows, ann);
		rows.performItemClick(null, pos, pos);
		Intent chat = nextStarted(dash);
		assertEquals(Chat.class.getName(), chat.getComponent().getClassName());
		assertEquals(ann.Id, chat.getIntExtra("FriendId", 0));
		// A freshly built row's profileinfo child opens FriendInfo, while a click on the row
		// itself opened Chat.
		rows.getAdapter().getView(pos, null, rows).findViewById(R.id.profileinfo).performClick();
		Intent info = nextStarted(dash);
		assertEquals(FriendInfo.class.getName(), info.getComponent().getClassName());
		assertEquals(ann.Id, info.getIntExtra("FriendId", 0));

		rows.getOnItemLongClickListener().onItemLongClick(rows, null, pos, pos);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) ask.findViewById(R.id.dialog_content)).getText().toString().contains(ann.UserName));
		// In this dialog dialog_no is the button that carries out the deletion, as the waits after
		// it show.
		ask.findViewById(R.id.dialog_no).performClick();
		waitFor("the friend gone on the server", () -> !backend.friends(me.UserName, ann.UserName));
		list(dash, R.id.Friends_Listview, 1);
		// The server must push a DeleteFriend message to ann's registration id.
		waitFor("the DeleteFriend push", () -> backend.pushesTo(ann.RegId).toString()
				.contains("\"ContentType\":" + IConstant.ChatContent.DeleteFriend.getChatContentValue()));

		// Position 0 is now bob, the only row left.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_no).performClick();
		waitFor("the empty text", () -> dash.findViewById(R.id.emptylist).getVisibility() == View.VISIBLE);
		assertTrue(text(dash, R.id.emptylist).startsWith("No Friends in your list"));
		assertFalse(backend.friends(me.UserName, bob.UserName));
		// The stored friends count follows the list down to "0".
		assertEquals("0", SharedPrefManager.getPreferences(app()).getString("_SharedPreference_FriendsCount", null));
	}

	/** The position of the user's row, by the name it shows. */
	private static int row(ListView rows, Backend.User u) {
		// Each position gets a new view with no convertView; the shown name must equal the user
		// name exactly.
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			if (((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.User_Name)).getText().toString().equals(u.UserName))
				return i;
		// Failing the lookup fails the test at once.
		throw new AssertionError("no row for " + u.UserName);
	}

	@Test
	public void friendInfoShowsPicturesAndLastLoginAndPreview() throws Exception {
		Backend.User me = player("fi"), eve = player("eve");
		// Three days and one extra minute back, so the text reads "3 days ago".
		eve.LastOnline = System.currentTimeMillis() - 3 * 24 * 3600 * 1000L - 60000;
		backend.befriend(me.UserName, eve.UserName);
		// Two extra pictures fill myimageview1 and myimageview2.
		addPicture(eve);
		addPicture(eve);
		DashBoard dash = drawer(me, 1);
		ListView rows = list(dash, R.id.Friends_Listview, 1);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.profileinfo).performClick();
		FriendInfo info = open(FriendInfo.class, dash);

		// Expects the name, a number, Paris and further text, comma separated.
		assertTrue(text(info, R.id.name_age_location).matches(eve.UserName + ", \\d+, Paris, .+"));
		waitFor("Last Login", () -> text(info, R.id.lastLogintxt).startsWith("Last Login: 3 days ago "));
		// later() comes first, so each poll moves the clock on 250 ms before checking.
		waitFor("both pictures", () -> later() && info.findViewById(R.id.myimageview1).getVisibility() == View.VISIBLE
				&& info.findViewById(R.id.myimageview2).getVisibility() == View.VISIBLE);

		info.findViewById(R.id.myimageview2).performClick();
		ImagePreview preview = open(ImagePreview.class, info);
		// The picture has arrived once the shared progress dialog has been cleared.
		waitFor("the picture full screen", () -> later() && QuaneMexApplication.customProgressDialog == null);
		ImageView shown = preview.findViewById(R.id.imagepreview);
		Drawable second = shown.getDrawable();
		assertTrue(second != null);
		long t = SystemClock.uptimeMillis(); // a swipe right, back to the first picture
		// A drag from x 50 to x 350 at a constant y, 300 px rightwards in 100 ms.
		preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
		preview.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 300, 0));
		preview.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 350, 300, 0));
		// Any drawable other than the second one counts as the swipe having taken effect.
		waitFor("the first picture", () -> later() && shown.getDrawable() != second);
		preview.findViewById(R.id.btnclose).performClick();
		assertTrue(preview.isFinishing());
	}

	/** A row that showed the first row's photo, reused for the second row that has none, drops that photo. */
	static void recycledRowDropsPhoto(ListView rows, int photoId, int pictured, int plain) {
		// This view is kept and later rebound, as a list recycles a row.
		View reused = rows.getAdapter().getView(pictured, null, rows);
		ImageView photo = reused.findViewById(photoId);
		// Each poll lets the loader's batch land; the width check accepts only the posted picture.
		waitFor("the photo", () -> later() && photo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 1);
		Drawable shown = photo.getDrawable();
		// Passing reused as convertView binds the plain row into the same ImageView, so a leftover
		// drawable fails the assertion.
		rows.getAdapter().getView(plain, reused, rows);
		assertNotSame(shown, photo.getDrawable());
	}

	/** Lets the clock run on, as the picture loader delivers its results in timed batches. */
	private static boolean later() {
		// 250 ms a poll; returning true lets it lead an && chain without changing the result.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		return true;
	}

	/** Adds an extra picture to the user's profile through the server's own endpoint. */
	private static void addPicture(Backend.User u) throws Exception {
		post(u, "/User2/AddOrUpdateExtraImage", "\"ImageId\":\"-1\",\"EncodedImage\":\"" + PNG + "\"");
	}

	/** Calls the server's endpoint as the user, with these fields besides the session. */
	static void post(Backend.User u, String endpoint, String fields) throws Exception {
		// Endpoints are given without the /apiv2 prefix.
		HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "/apiv2" + endpoint).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		try (OutputStream o = c.getOutputStream()) {
			// fields is spliced raw after the session, so it must be JSON members without braces:
			// for Id 7 and the addPicture fields the body becomes
			// {"UserId":7,"AuthToken":"…","ImageId":"-1","EncodedImage":"…"}.
			o.write(("{\"UserId\":" + u.Id + ",\"AuthToken\":\"" + u.AuthToken + "\"," + fields + "}").getBytes(StandardCharsets.UTF_8));
		}
		// Reading the response code sends the request; any status other than 200 fails the test.
		assertEquals(200, c.getResponseCode());
	}

	@Test
	public void pendingInvitesAcceptRejectAndWithdraw() throws Exception {
		// kim and lee invite me and me invites max: two received invites and one sent.
		Backend.User me = player("pi"), kim = player("kim"), lee = player("lee"), max = player("max");
		backend.invite(kim.UserName, me.UserName, "Hello from Kim");
		backend.invite(lee.UserName, me.UserName, "Hi");
		backend.invite(me.UserName, max.UserName, "Hey Max");
		post(kim, "/User2/UpdateUserInfo", "\"user\":{\"ProfImg\":\"" + PNG + "\"}");
		DashBoard dash = drawer(me, 2);
		ListView received = list(dash, R.id.listviewinvitesreceived, 2);
		recycledRowDropsPhoto(received, R.id.userimage, row(received, kim), row(received, lee));
		// The tab's view made anew for the same fragment, as on a return from the back stack, still loads.
		FragmentManager fm = dash.getSupportFragmentManager();
		Fragment tab = fm.findFragmentById(R.id.container_body);
		// Detaching and attaching again rebuilds the tab's view for the same fragment; commitNow
		// applies each step at once.
		fm.beginTransaction().detach(tab).commitNow();
		fm.beginTransaction().attach(tab).commitNow();
		// The old ListView belonged to the destroyed view, so the list is looked up again.
		received = list(dash, R.id.listviewinvitesreceived, 2);

		received.performItemClick(null, row(received, kim), 0);
		FriendInfo info = open(FriendInfo.class, dash);
		assertEquals("Hello from Kim", text(info, R.id.inviteMessage));
		// imgLike accepts the invite: kim becomes a friend and the local store is refetched down
		// to lee's invite.
		info.findViewById(R.id.imgLike).performClick();
		waitFor("kim a friend", () -> backend.friends(me.UserName, kim.UserName));
		waitFor("the invites refetched", () -> new DBHelper(app()).getReceivedInvites().size() == 1);

		// Selecting the received tab again reloads the list from that store.
		dash.findViewById(R.id.invites_received_text).performClick();
		received = list(dash, R.id.listviewinvitesreceived, 1);
		received.performItemClick(null, 0, 0);
		// imgClose rejects lee's invite, leaving only the one sent to max, with no friendship
		// made.
		open(FriendInfo.class, dash).findViewById(R.id.imgClose).performClick();
		waitFor("lee's invite gone", () -> backend.invites().size() == 1);
		assertFalse(backend.friends(me.UserName, lee.UserName));

		dash.findViewById(R.id.invites_sent_text).performClick();
		ListView sent = list(dash, R.id.listviewinvitessent, 1);
		sent.performItemClick(null, 0, 0);
		// imgDelete withdraws the sent invite, leaving the server with none.
		open(FriendInfo.class, dash).findViewById(R.id.imgDelete).performClick();
		waitFor("the invite withdrawn", () -> backend.invites().isEmpty());
		// Clicking the sent tab again reloads it, now empty.
		dash.findViewById(R.id.invites_sent_text).performClick();
		waitFor("the empty sent text", () -> dash.findViewById(R.id.emptylist).getVisibility() == View.VISIBLE);
		assertEquals(app().getString(R.string.emptyinvitessent), text(dash, R.id.emptylist));
		((ListView) dash.findViewById(R.id.drawerList)).performItemClick(null, 1, 1);
		// The friends list must hold exactly one row, and it must be kim's.
		row(list(dash, R.id.Friends_Listview, 1), kim);
	}
}
