/*
 * Robolectric tests cover push registration, chat, incoming push messages and connectivity changes
 * against the stub backend. Pushes are replayed by starting MyGcmListenerService with an intent
 * whose "message" extra holds JSON. That JSON is often the one the stub recorded for the signed-in
 * player's RegId after another player's request. api() plays that other player, posting straight
 * to the stub's HTTP API with their id and AuthToken. Results are read from the app's database
 * through DBHelper, and from notifications, dialogs and started intents. connectivity() sets the
 * active network, broadcasts CONNECTIVITY_ACTION and idles the main looper, so receivers have run
 * before the next step.
 */
package org.quanemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.quanemex.app.activity.AddFriendList;
import org.quanemex.app.activity.Chat;
import org.quanemex.app.activity.DashBoard;
import org.quanemex.app.activity.FakeRoundInfo;
import org.quanemex.app.activity.LoginScreen;
import org.quanemex.app.activity.SplashScreen;
import org.quanemex.app.db.DBHelper;
import org.quanemex.app.gcm.MyGcmListenerService;
import org.quanemex.app.gcm.RegistrationIntentService;
import org.quanemex.app.model.ChatDetail;
import org.quanemex.app.receiver.NetworkChangeReceiver;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.app.util.Constant;
import org.quanemex.app.util.IConstant.ChatContent;
import org.quanemex.app.util.IConstant.StatusValue;
import org.quanemex.app.util.IConstant.TabPostion;
import org.quanemex.app.util.IConstant.UserMatchOption;
import org.quanemex.app.util.IConstant.UserMatchType;
import org.quanemex.app.util.IConstant.UserStage;
import org.quanemex.app.util.IConstant.UserStatus;
import org.quanemex.stub.Backend;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;

/** J20 chat, J29 push registration, J30 push messages, J31 network change. */
public class PushTest extends JobTestBase {

	/**
	 * A device with Play services: the Play Store and Play services installed, signed with the
	 * certificate GoogleApiAvailability checks for (taken from the library itself).
	 */
	private static void installPlayServices() throws Exception {
		// Reads the first entry of a static array in the Play services library through reflection;
		// setAccessible lets the test read a non-public field.
		Field known = Class.forName("com.google.android.gms.common.zzd$zzd").getDeclaredField("zzafK");
		known.setAccessible(true);
		Object cert = ((Object[]) known.get(null))[0];
		// The entry's getBytes method yields the certificate bytes used to sign the fake packages
		// below.
		Method bytes = Class.forName("com.google.android.gms.common.zzd$zza").getDeclaredMethod("getBytes");
		bytes.setAccessible(true);
		// Both packages are installed in the shadow package manager with that signature, so the
		// library's checks find them.
		for (String name : new String[] { "com.android.vending", "com.google.android.gms" }) {
			PackageInfo p = new PackageInfo();
			p.packageName = name;
			p.versionCode = 9999999;
			p.signatures = new Signature[] { new Signature((byte[]) bytes.invoke(cert)) };
			shadowOf(app().getPackageManager()).installPackage(p);
		}
	}

	@Test
	public void registrationGivesTheTokenToTheServer() throws Exception {
		installPlayServices();
		Backend.User u = player("reg");
		signIn(u);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		// The Splash screen is built only after the network is set to offline.
		connectivity(null); // offline, the token fetch fails and no token is sent
		Robolectric.buildActivity(SplashScreen.class).setup();
		// Started services without a component are skipped until the explicit
		// RegistrationIntentService start appears.
		Intent start = shadowApp().getNextStartedService();
		while (start.getComponent() == null)
			start = shadowApp().getNextStartedService();
		assertEquals(RegistrationIntentService.class.getName(), start.getComponent().getClassName());
		// startCommand runs the service's work on this thread, so its effects are visible right
		// after.
		Robolectric.buildIntentService(RegistrationIntentService.class, start).create().startCommand(0, 1);
		// The default is true, so reading false proves the service wrote the flag as false.
		assertFalse(SharedPrefManager.getPreferences(app()).getBoolean("sentTokenToServer", true));

		connectivity(wifi);
		Robolectric.buildIntentService(RegistrationIntentService.class, start).create().startCommand(0, 1);
		waitFor("the server to hold the token", () -> u.RegId != null);
		// The token the server holds must equal the one saved under gcmKey in the GCMFIle
		// preferences.
		assertEquals(u.RegId, app().getSharedPreferences("GCMFIle", 0).getString("gcmKey", null));
		waitFor("the token marked sent", () -> SharedPrefManager.getPreferences(app()).getBoolean("sentTokenToServer", false));

		u.AuthToken = uniq("elsewhere"); // a login on another phone ends this session
		// The third run sends the old AuthToken; the server's refusal must reset the sent flag to
		// false.
		Robolectric.buildIntentService(RegistrationIntentService.class, start).create().startCommand(0, 1);
		waitFor("the refusal marks the token not sent", () -> !SharedPrefManager.getPreferences(app()).getBoolean("sentTokenToServer", true));
	}

	/** A push as the push service hands it on: an Intent whose extras are the message bundle. */
	private static void deliver(String json) {
		// The "message" extra carries the push JSON; the listener service reads its data from this
		// intent's extras.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "1234").putExtra("message", json);
		// Creating and starting the service handles one push.
		Robolectric.buildService(MyGcmListenerService.class, push).create().startCommand(0, 1);
	}

	/** A chat message as the sender's Chat screen pushes it. */
	private static String chatPush(Backend.User from, Backend.User to, ChatContent type, String desc) throws Exception {
		// TimeStamp comes from nanoTime, so successive pushes carry different values.
		return new JSONObject().put("UserId", from.Id).put("FriendId", to.Id).put("ContentType", type.getChatContentValue())
				.put("ContentDesc", desc).put("TimeStamp", String.valueOf(System.nanoTime())).toString();
	}

	private static String rowText(ListView list, int i) {
		// A chat row holds both an own-message and a friend-message layout; userlayout being
		// visible marks the row as the player's own.
		View row = list.getAdapter().getView(i, null, list);
		TextView mine = row.findViewById(R.id.message_text), theirs = row.findViewById(R.id.message_text_friend);
		return (row.findViewById(R.id.userlayout).getVisibility() == View.VISIBLE ? mine : theirs).getText().toString();
	}

	@Test
	public void chatShowsHistorySendsReceivesAndEndsATimedChat() throws Exception {
		Backend.User me = player("chat"), f = player("chatf");
		// Befriending first is what lets the two players chat.
		backend.befriend(me.UserName, f.UserName);
		// Giving the friend a RegId makes the stub record every push sent to them.
		f.RegId = uniq("reg");
		signIn(me);
		DBHelper db = QuaneMexApplication.dHelper;
		// sent while the app was closed; the app starts and syncs
		for (String text : new String[] { "Hello from before", "Are you there?" })
			api(f, "/User2/CheckForRegId", new JSONObject().put("FriendId", me.Id).put("ContentType", ChatContent.Text.getChatContentValue())
					.put("ContentDesc", text).put("TimeStamp", Constant.getTimeStamp()));
		// Opening the dashboard as the splash does starts the sync that stores the two offline
		// messages as unread.
		Robolectric.buildActivity(DashBoard.class, new Intent().putExtra("IsFromSplash", true)).setup();
		waitFor("the messages stored as unread", () -> db.getUserChatCount(f.Id) == 2);

		// opened as a chat notification opens it
		ActivityController<Chat> controller = Robolectric.buildActivity(Chat.class,
				new Intent(app(), Chat.class).putExtra("ChatType", true).putExtra("FriendId", f.Id)).setup();
		// ChatType true opens a friend chat; the adapter must list both stored messages in order.
		Chat chat = controller.get();
		ListView list = chat.findViewById(R.id.chat_list);
		assertEquals(f.UserName, ((TextView) chat.findViewById(R.id.chat_name)).getText().toString());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Hello from before", rowText(list, 0));
		assertEquals("Are you there?", rowText(list, 1));

		((EditText) chat.findViewById(R.id.chat_message)).setText("Hi there");
		chat.findViewById(R.id.chat_send).performClick();
		// Sending posts the text to the server, which records a push for the friend's RegId and
		// keeps the message in its chat list.
		waitFor("the text pushed to the friend", () -> backend.pushesTo(f.RegId).size() == 1);
		JSONObject sent = new JSONObject(backend.pushesTo(f.RegId).get(0));
		assertEquals(me.Id, sent.getInt("UserId"));
		assertEquals("Hi there", sent.getString("ContentDesc"));
		assertEquals("Hi there", backend.chats().get(backend.chats().size() - 1).ContentDesc);
		// The sent text is appended as row 2, after the two history rows.
		assertEquals("Hi there", rowText(list, 2));

		File picture = new File(app().getCacheDir(), "picture.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		chat.findViewById(R.id.chat_picture).performClick();
		// The picture is picked through an activity result; the chat then uploads it and pushes
		// the returned media URL.
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
		waitFor("the picture pushed to the friend", () -> backend.pushesTo(f.RegId).size() == 2);
		String url = new JSONObject(backend.pushesTo(f.RegId).get(1)).getString("ContentDesc");
		// The stub serves uploads under this media.example path, so the pushed ContentDesc must
		// start with it.
		assertTrue(url, url.startsWith("http://media.example/Content/Medias/"));
		assertEquals(url, backend.chats().get(backend.chats().size() - 1).ContentDesc);

		// the friend answers while the chat is open, with a text and that picture
		deliver(chatPush(f, me, ChatContent.Text, "Welcome back"));
		// Five rows: two history messages, the sent text, the sent picture and the received
		// answer.
		waitFor("the answer shown", () -> list.getAdapter().getCount() == 5);
		assertEquals("Welcome back", rowText(list, 4));
		deliver(chatPush(f, me, ChatContent.Image, url));
		// A received image push is downloaded, and its stored ContentDesc becomes a local file
		// path, the sixth row.
		waitFor("the picture stored as a file", () -> {
			List<ChatDetail> rows = db.getChatList(me.Id, f.Id);
			return rows.size() == 6 && new File(rows.get(5).getContentDesc()).isFile();
		});
		// With the chat open, received messages are marked read, so the unread count is 0.
		assertEquals(0, db.getUserChatCount(f.Id));

		chat.findViewById(R.id.chat_back).performClick();
		assertTrue(chat.isFinishing());
		// Running the controller through pause, stop and destroy closes the screen fully before
		// the next push.
		controller.pause().stop().destroy();
		deliver(chatPush(f, me, ChatContent.Text, "Still there?"));
		// With no chat open, a new message is counted as unread.
		waitFor("the later message stored as unread", () -> db.getUserChatCount(f.Id) == 1);

		// a timed chat with a match who is no friend ends after two minutes
		Backend.User m = player("chatm");
		m.RegId = uniq("reg");
		// The match's name is set in the static field before the timed chat opens.
		QuaneMexApplication.currentTwoMinCahtFriendName = m.UserName;
		// ChatType false plus a MatchType opens the timed chat with a match.
		Chat timed = Robolectric.buildActivity(Chat.class, new Intent(app(), Chat.class).putExtra("ChatType", false)
				.putExtra("FriendId", m.Id).putExtra("MatchType", UserMatchType.PerfectMatch.getMatchValue())).setup().get();
		((EditText) timed.findViewById(R.id.chat_message)).setText("Nice to meet you");
		timed.findViewById(R.id.chat_send).performClick();
		waitFor("the text pushed to the match", () -> backend.pushesTo(m.RegId).size() == 1);
		// Advancing 121 seconds of looper time passes the two-minute limit, firing the scheduled
		// end of chat.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
		Intent next = nextStarted(timed);
		// The timer's end opens AddFriendList, carrying the match type on.
		assertEquals(AddFriendList.class.getName(), next.getComponent().getClassName());
		assertEquals(UserMatchType.PerfectMatch.getMatchValue(), next.getIntExtra("MatchType", 0));
	}

	/** What another player's app asks of the server. */
	private static JSONObject api(Backend.User as, String path, JSONObject body) throws Exception {
		// setDoOutput makes this a POST. NO_PROXY sends it directly to the stub's URL.
		HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "/apiv2" + path).openConnection(Proxy.NO_PROXY);
		c.setDoOutput(true);
		// The body passed in is mutated: UserId and AuthToken are added before it is sent,
		// identifying the acting player.
		c.getOutputStream().write(body.put("UserId", as.Id).put("AuthToken", as.AuthToken).toString().getBytes(StandardCharsets.UTF_8));
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	private static JSONObject answer(Backend.User to, UserMatchOption option, UserMatchType type, UserStage stage) throws Exception {
		// The match answer names the player it targets in MatchedId, plus the option, match type
		// and stage values.
		return new JSONObject().put("MatchedId", to.Id).put("Option", option.getMatchOption()).put("MatchType", type.getMatchValue()).put("Stage", stage.getStage());
	}

	/** The latest push the server keeps for this player. */
	private static String lastPush(Backend.User u) {
		// At least one push must exist; an empty list makes the get throw
		// IndexOutOfBoundsException.
		List<String> l = backend.pushesTo(u.RegId);
		return l.get(l.size() - 1);
	}

	private static Notification notice(String text) {
		ShadowNotificationManager nm = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
		// A one-element array lets the polling lambda store its find; if several notifications
		// match, the last one listed is kept.
		Notification[] found = new Notification[1];
		waitFor("the notice " + text, () -> {
			for (Notification n : nm.getAllNotifications())
				if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))))
					found[0] = n;
			return found[0] != null;
		});
		return found[0];
	}

	/** Taps an invite notice: FakeRoundInfo opens the dashboard on the section it returns. */
	private static int tapInviteNotice(String text) {
		// The saved intent inside the notice's PendingIntent is the activity the tap would open.
		Intent open = shadowOf(notice(text).contentIntent).getSavedIntent();
		assertEquals(FakeRoundInfo.class.getName(), open.getComponent().getClassName());
		Intent next = nextStarted(Robolectric.buildActivity(FakeRoundInfo.class, open).setup().get());
		assertEquals(DashBoard.class.getName(), next.getComponent().getClassName());
		// -1 is returned if the dashboard intent has no tab extra.
		return next.getIntExtra("_CurrentTab_Number", -1);
	}

	@Test
	public void pushMessagesUpdateTheStoreAndNotify() throws Exception {
		Backend.User me = player("push"), f = player("pushf"), g = player("pushg");
		me.RegId = uniq("reg");
		signIn(me);
		// Notifications are switched on in preferences before any push arrives.
		SharedPrefManager.writeInt(app(), "Notification", 1);
		DBHelper db = QuaneMexApplication.dHelper;

		backend.invite(me.UserName, f.UserName, "Hi");
		api(f, "/User2/UpdateUserStatus", answer(me, UserMatchOption.Accept, UserMatchType.BestMatch, UserStage.BestMatchAfter));
		// The accepted invite's push must store the accepter as a friend, and its notice must lead
		// to the chat tab.
		deliver(lastPush(me));
		waitFor("f stored as a friend", () -> db.CheckFriendId(f.Id));
		assertEquals(TabPostion.CHAT.getTabValue(), tapInviteNotice("Accepted your request"));

		deliver(chatPush(f, me, ChatContent.Text, "Lunch?"));
		waitFor("the text stored as unread", () -> db.getUserChatCount(f.Id) == 1);
		// The text push also posts a notice titled with the sender's name; tapping it opens Chat
		// for that friend.
		Notification n = notice("Lunch?");
		assertEquals(f.UserName, n.extras.getString(Notification.EXTRA_TITLE));
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Chat.class.getName(), open.getComponent().getClassName());
		assertEquals(f.Id, open.getIntExtra("FriendId", 0));
		// The encoded image goes to the server first. Its reply returns the media URL, which the
		// push then carries.
		String url = api(f, "/User2/CheckForRegId", new JSONObject().put("FriendId", me.Id).put("ContentType", ChatContent.Image.getChatContentValue())
				.put("ContentDesc", Constant.encodeImage(new byte[] { 1, 2, 3 })).put("TimeStamp", Constant.getTimeStamp())).getString("ContentDesc");
		deliver(chatPush(f, me, ChatContent.Image, url));
		waitFor("the picture stored as unread", () -> db.getUserChatCount(f.Id) == 2);
		List<ChatDetail> rows = db.getChatList(me.Id, f.Id);
		// The newest row of the image push must point to a downloaded local file.
		assertTrue(new File(rows.get(rows.size() - 1).getContentDesc()).isFile());

		// An Online push carries only a type and a friend id, and it marks that friend online in
		// the database.
		deliver(new JSONObject().put("ContentType", ChatContent.Online.getChatContentValue()).put("FriendId", f.Id).toString());
		waitFor("f shown online", () -> db.getFriendDetails(f.Id).getLoggedStatus() == UserStatus.Online.getLogStatus());
		api(f, "/User2/UpdateUserInfo", new JSONObject().put("user", new JSONObject().put("City", "Lyon")));
		// Updating the friend's info makes the server push to this player; the stored city
		// follows.
		deliver(lastPush(me));
		waitFor("f's new city", () -> "Lyon".equals(db.getFriendDetails(f.Id).getCity()));

		api(g, "/User2/InviteFriends", new JSONObject().put("MatchedId", me.Id).put("MatchType", UserMatchType.BestMatch.getMatchValue()).put("Message", "Play?"));
		deliver(lastPush(me));
		waitFor("g's invite stored", () -> db.getReceivedInvites().size() == 1);
		// A friend invite is stored as received, and its notice opens the invites tab.
		assertEquals(TabPostion.INVITES.getTabValue(), tapInviteNotice(g.UserName + " want to be friends with you"));
		api(g, "/User2/UpdateUserStatus", answer(me, UserMatchOption.Reject, UserMatchType.BestMatch, UserStage.BestMatchAfter));
		deliver(lastPush(me));
		// A later reject from the same player removes the stored invite.
		waitFor("g's invite withdrawn", () -> db.getReceivedInvites().isEmpty());

		deliver(new JSONObject().put("ContentType", ChatContent.DeleteFriend.getChatContentValue()).put("FriendId", f.Id).toString());
		waitFor("f removed", () -> !db.CheckFriendId(f.Id));

		deliver(new JSONObject().put("ContentType", ChatContent.SendMessage.getChatContentValue()).put("ContentDesc", "Maintenance tonight").toString());
		// The admin message dialog shows only after looper time passes, so 10 seconds are run
		// first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		waitFor("the admin message", () -> ShadowDialog.getLatestDialog() != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("Maintenance tonight", ((TextView) d.findViewById(R.id.dialog_content)).getText().toString());
	}

	@Test
	public void unlistedPushTypesAndRejectNoticesKeepTheAppRunning() throws Exception {
		Backend.User me = player("pushw"), o = player("pusho"), h = player("pushh");
		me.RegId = uniq("reg");
		signIn(me);
		// A one-element array lets the anonymous receiver record that CHAT_TAB_UPDATE was
		// broadcast locally.
		boolean[] handled = new boolean[1];
		LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				handled[0] = true;
			}
		}, new IntentFilter("CHAT_TAB_UPDATE"));
		api(o, "/User2/UpdateUserStatus", answer(me, UserMatchOption.InitiateChat, UserMatchType.PerfectMatch, UserStage.PerfectMatchBefore));
		// The server turns an InitiateChat answer into a WaitingforChatStatus push, which this
		// test replays.
		assertEquals(ChatContent.WaitingforChatStatus.getChatContentValue(), new JSONObject(lastPush(me)).getInt("ContentType"));
		deliver(lastPush(me));
		waitFor("the status update handled", () -> handled[0]);

		backend.invite(me.UserName, h.UserName, "Hi");
		api(h, "/User2/UpdateUserStatus", answer(me, UserMatchOption.Reject, UserMatchType.BestMatch, UserStage.BestMatchAfter));
		deliver(lastPush(me));
		// A reject of this player's own invite still gives a notice, and it opens the invites tab.
		assertEquals(TabPostion.INVITES.getTabValue(), tapInviteNotice("Rejected your request"));
	}

	/** The system's connectivity broadcast, to the receivers the manifest declares. */
	private static void connectivity(NetworkInfo network) {
		// A null network means offline; sendBroadcast reaches manifest receivers, and idle runs
		// them.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void networkChangeMarksFriendsOfflineAndRefetchesOnReturn() throws Exception {
		Backend.User me = player("net"), f = player("netf"), g = player("netg"), k = player("netk");
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		// The manifest's first receiver for the connectivity action must be NetworkChangeReceiver.
		assertEquals(NetworkChangeReceiver.class.getName(),
				app().getPackageManager().queryBroadcastReceivers(new Intent(ConnectivityManager.CONNECTIVITY_ACTION), 0).get(0).activityInfo.name);
		LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
		connectivity(null);
		// Going offline on the login screen must not close it.
		assertFalse(login.isFinishing());

		backend.befriend(me.UserName, f.UserName);
		backend.invite(g.UserName, me.UserName, "Hello");
		f.LoggedStatus = UserStatus.Online.getLogStatus();
		signIn(me);
		connectivity(wifi);
		// The dashboard's first sync must store the received invite and the friend, with the
		// friend shown online.
		DashBoard dash = Robolectric.buildActivity(DashBoard.class, new Intent().putExtra("IsFromSplash", true)).setup().get();
		DBHelper db = QuaneMexApplication.dHelper;
		waitFor("the dashboard's first sync", () -> db.getReceivedInvites().size() == 1 && db.CheckFriendId(f.Id));
		assertEquals(UserStatus.Online.getLogStatus(), db.getFriendDetails(f.Id).getLoggedStatus());

		connectivity(null);
		// Going offline marks friends offline straight away, during the broadcast.
		assertEquals(UserStatus.Offline.getLogStatus(), db.getFriendDetails(f.Id).getLoggedStatus());
		api(f, "/User2/CheckForRegId", new JSONObject().put("FriendId", me.Id).put("ContentType", ChatContent.Text.getChatContentValue())
				.put("ContentDesc", "Sent while you were away").put("TimeStamp", Constant.getTimeStamp()));
		// A message and an invite arrive on the server while the app is offline.
		backend.invite(k.UserName, me.UserName, "Hi");

		connectivity(wifi);
		// Reconnecting refetches everything: the second invite, the friend's online state and the
		// unread message.
		waitFor("friends, unread chat and invites refetched", () -> db.getReceivedInvites().size() == 2
				&& db.getFriendDetails(f.Id).getLoggedStatus() == UserStatus.Online.getLogStatus() && db.getUserChatCount(f.Id) == 1);
		((ListView) dash.findViewById(R.id.drawerList)).performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		ListView friends = dash.findViewById(R.id.Friends_Listview);
		// The friends list shows the unread count of 1 on the friend's row.
		assertEquals("1", text(friends.getAdapter().getView(0, null, friends), R.id.Message_Count));
		List<ChatDetail> rows = db.getChatList(me.Id, f.Id);
		assertEquals("Sent while you were away", rows.get(rows.size() - 1).getContentDesc());

		// The app is taken offline first, so the reconnect below is a real change.
		connectivity(null);
		Constant.RedirectChatScreen = StatusValue.RedirectChatScreen.getStatusCode(); // a match's chat waits for the connection
		Constant.matchedId = f.Id;
		connectivity(wifi);
		// With RedirectChatScreen set, reconnecting opens Chat for the matched friend.
		waitFor("the chat to open", () -> {
			Intent next = shadowApp().getNextStartedActivity();
			return next != null && next.getComponent() != null && Chat.class.getName().equals(next.getComponent().getClassName())
					&& next.getIntExtra("FriendId", 0) == f.Id;
		});
		// After the redirect, matchedId is reset to 0 and the last dialog is dismissed.
		assertEquals(0, Constant.matchedId);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
