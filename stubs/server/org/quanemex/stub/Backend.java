/*
 * Stand-in: the replacement of the app's backend, which can't be had here. A small HTTP server
 * (JDK com.sun.net.httpserver + Gson) that keeps everything in memory and serves
 *   - the app's JSON endpoints under /apiv2/... (request and response fields as the app's models
 *     name them; application errors come back as HTTP 200 with ResponseStatus "false"),
 *   - pictures under /Content/Medias/<file> for any host (picture URLs reach it through the JVM's
 *     http.proxyHost/http.proxyPort, so requests may arrive as absolute URIs),
 *   - the GCM send endpoint /gcm/send, keeping each message per registration id.
 * Questions, countries and "did you know" messages come from stubdata/*.json on the class path.
 */
package org.quanemex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.quanemex.app.util.IConstant.ChatContent;
import org.quanemex.app.util.IConstant.StatusValue;
import org.quanemex.app.util.IConstant.UserMatchOption;
import org.quanemex.app.util.IConstant.UserMatchType;
import org.quanemex.app.util.IConstant.UserStage;
import org.quanemex.app.util.IConstant.UserStatus;
import org.quanemex.app.util.IConstant.userActivation;
import org.quanemex.app.util.IConstant;

public class Backend {

	/** An account as the backend holds it. Public so tests can read it and set it up. */
	public static class User {
		public int Id;
		public String UserName = "", EmailId, Password, FacebookId, DateOfBirth, Gender, City, Country, CountryCode;
		public String ProfImgpath, AuthToken, Udid, AppVersion, DeviceInfo, RegId;
		public String Notification = "1", Vibration = "1";
		public int IsActivated = userActivation.Activated.getActivationCode(), IsAnsweredSuperKo, IsAnsweredFirstRound;
		public int LoggedStatus = UserStatus.Offline.getLogStatus();
		public long LastOnline;
		public boolean deleted;
		/** Match preferences (the KO answers): QuestionId -> {OptionId, AgeDifference}. */
		public final Map<String, String[]> prefs = new LinkedHashMap<>();
		/** Latest answer per question: QuestionId -> option Id. */
		public final Map<String, String> answers = new LinkedHashMap<>();
		/** Extra pictures: ImageId -> file name under /Content/Medias/. */
		public final Map<String, String> images = new LinkedHashMap<>();
		String playedDay, oneOnOneDate, offlineDate;
		int oneOnOnePlayed, offlinePlayed, matchUserId;
	}

	public static class Chat {
		public int UserId, FriendId, ContentType;
		public String ContentDesc, TimeStamp;
		/** Set once the message went out in the recipient's friends list. */
		public boolean delivered;
		/** Went out as unread in the recipient's latest friends list: the history that follows leaves it out. */
		boolean handedOver;
	}

	public static class Invite {
		public int UserId, FriendUserId, MatchType;
		public String Message;
	}

	static class Round {
		int id;
		long started;
		List<JsonObject> questions;
		final Set<Integer> players = new HashSet<>();
	}

	static class Play {
		int id, userId, roundId;
		boolean done;
	}

	static final String MEDIA = "http://media.example/Content/Medias/";
	static final String NO_ANSWER = "2927";
	static final int ROUND_QUESTIONS = 5, LIVE_SECONDS = 300, MIN_PERCENT = 60, MAX_ONE_ON_ONE = 3, MAX_OFFLINE = 3;
	static final long ROUND_OPEN_MS = 10 * 60 * 1000L;
	static final int SUCCESS = StatusValue.Success.getStatusCode(), ERROR = StatusValue.Default.getStatusCode();

	private final HttpServer server;
	private final List<JsonObject> questions = new ArrayList<>();
	private final JsonArray countries = data("countries.json"), didYouKnow = data("didyouknow.json");
	private final Map<Integer, User> users = new LinkedHashMap<>();
	private final Set<String> friendships = new HashSet<>();
	/** Directed pairs "a>b": a turned b down, a accepted a timed chat with b, a kept b after it. */
	private final Set<String> rejected = new HashSet<>(), chatAccepted = new HashSet<>(), kept = new HashSet<>();
	private final List<Invite> invites = new ArrayList<>();
	private final List<Chat> chats = new ArrayList<>();
	private final List<JsonObject> reports = new ArrayList<>(), errorLogs = new ArrayList<>();
	private final Map<String, List<String>> pushes = new HashMap<>();
	private final Map<String, byte[]> media = new HashMap<>();
	private final Map<Integer, Round> rounds = new HashMap<>();
	private final Map<Long, Round> liveRounds = new HashMap<>();
	private final Map<Integer, Play> plays = new HashMap<>();
	private int userSeq, seq;

	private Backend(int port) throws IOException {
		for (JsonElement e : data("questions.json"))
			questions.add(e.getAsJsonObject());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static Backend start(int port) throws IOException {
		return new Backend(port);
	}

	public static void main(String[] args) throws IOException {
		Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Backend replacement on " + b.url() + " (API " + b.url() + "/apiv2, GCM " + b.url() + "/gcm/send)");
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The server's root, e.g. http://127.0.0.1:PORT; the app's API endpoint is url() + "/apiv2". */
	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		server.stop(0);
	}

	// ---- read access and set-up for tests ----

	/** The account of that user name (a deleted one only if no live one has it). */
	public synchronized User user(String name) {
		User found = null;
		for (User u : users.values())
			if (u.UserName.equalsIgnoreCase(name) && (found == null || found.deleted))
				found = u;
		return found;
	}

	public synchronized boolean friends(String a, String b) {
		return friendships.contains(pair(user(a).Id, user(b).Id));
	}

	public synchronized List<Invite> invites() {
		return new ArrayList<>(invites);
	}

	public synchronized List<Chat> chats() {
		return new ArrayList<>(chats);
	}

	public synchronized List<JsonObject> reports() {
		return new ArrayList<>(reports);
	}

	public synchronized List<JsonObject> errorLogs() {
		return new ArrayList<>(errorLogs);
	}

	/** The message texts sent to a registration id, by the app or by this backend, oldest first. */
	public synchronized List<String> pushesTo(String regId) {
		return new ArrayList<>(pushes.getOrDefault(regId, new ArrayList<>()));
	}

	/** An account as if it had signed up (dateOfBirth as MMM/dd/yyyy) and logged in once; its AuthToken is set. */
	public synchronized User register(String name, String email, String password, String gender, String dateOfBirth, String city, String country) {
		User u = newUser();
		u.UserName = name;
		u.EmailId = email;
		u.Password = password;
		u.Gender = gender;
		u.DateOfBirth = dob(dateOfBirth);
		u.City = city;
		setCountry(u, country);
		u.AuthToken = UUID.randomUUID().toString();
		return u;
	}

	public synchronized void befriend(String a, String b) {
		friendships.add(pair(user(a).Id, user(b).Id));
	}

	public synchronized void invite(String from, String to, String message) {
		Invite i = new Invite();
		i.UserId = user(from).Id;
		i.FriendUserId = user(to).Id;
		i.MatchType = UserMatchType.BestMatch.getMatchValue();
		i.Message = message;
		invites.add(i);
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		int code = 200;
		byte[] out = new byte[0];
		String type = "application/json; charset=utf-8";
		try {
			byte[] body = readAll(ex.getRequestBody());
			synchronized (this) {
				if (path.startsWith("/Content/Medias/")) {
					out = media.get(path.substring("/Content/Medias/".length()));
					type = "image/png";
					if (out == null) {
						code = 404;
						out = new byte[0];
					}
				} else if (path.equals("/gcm/send") && ex.getRequestHeaders().getFirst("Authorization") == null) {
					code = 401;
				} else if (path.equals("/gcm/send")) {
					out = gcmSend(parse(body)).toString().getBytes(StandardCharsets.UTF_8);
				} else {
					JsonObject r = path.startsWith("/apiv2/") ? api(path.substring("/apiv2".length()), parse(body)) : null;
					if (r == null)
						code = 404;
					else
						out = r.toString().getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			code = 500;
			out = new byte[0];
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		if (out.length > 0) {
			OutputStream os = ex.getResponseBody();
			os.write(out);
		}
		ex.close();
	}

	/**
	 * Every registration id is counted as a success with a fresh message_id, whatever the id, and
	 * failure is always 0. GCM itself puts an error entry in results for an unknown or
	 * unregistered id and counts it under failure. This reply also leaves out the canonical_ids
	 * count that GCM's JSON reply carries.
	 */
	private JsonObject gcmSend(JsonObject q) {
		JsonObject data = q.has("data") ? q.getAsJsonObject("data") : new JsonObject();
		String message = data.has("message") ? data.get("message").getAsString() : data.toString();
		JsonArray results = new JsonArray();
		for (JsonElement id : arr(q, "registration_ids")) {
			pushes.computeIfAbsent(id.getAsString(), k -> new ArrayList<>()).add(message);
			JsonObject r = new JsonObject();
			r.addProperty("message_id", "0:" + (++seq));
			results.add(r);
		}
		JsonObject r = new JsonObject();
		r.addProperty("multicast_id", ++seq);
		r.addProperty("success", results.size());
		r.addProperty("failure", 0);
		r.add("results", results);
		return r;
	}

	private JsonObject api(String p, JsonObject q) {
		if (open.containsKey(p))
			return open.get(p).apply(q);
		if (!authed.containsKey(p))
			return null;
		int id = num(q, "UserId");
		String token = str(q, "AuthToken");
		if (token != null && token.indexOf('^') >= 0)
			token = token.substring(0, token.indexOf('^'));
		User me = users.get(id);
		if (id == 0)
			return fail(StatusValue.UserIdParameterNull.getStatusCode(), "Please log in.");
		if (me != null && me.deleted)
			return fail(StatusValue.AccountDeletedByUser.getStatusCode(), "This account has been deleted.");
		if (me == null || token == null || !token.equals(me.AuthToken))
			return fail(StatusValue.UnauthorizedUserToken.getStatusCode(), "Your session has ended. Please log in again.");
		return authed.get(p).apply(me, q);
	}

	/** Endpoints that need no session. */
	private final Map<String, Function<JsonObject, JsonObject>> open = new HashMap<>();
	/** Endpoints that need a session (UserId and AuthToken of a logged-in account). */
	private final Map<String, BiFunction<User, JsonObject, JsonObject>> authed = new HashMap<>();

	{
		open.put("/User2/UserRegistration", q -> registration(q.has("user") && q.get("user").isJsonObject() ? q.getAsJsonObject("user") : null));
		open.put("/User2/UserLogin", this::login);
		open.put("/User2/FacebookLogin", this::facebookLogin);
		open.put("/User2/ForgotPassword", q -> forgotPassword(str(q, "EmailId")));
		open.put("/User2/CountryList", q -> with(ok(""), "Country", countries));
		open.put("/User2/GetCurrentTime", q -> serverTime());
		open.put("/ErrorLog2/UserException", q -> {
			errorLogs.add(q);
			return ok("The error report was received.");
		});
		authed.put("/User2/UserInfo", (me, q) -> userInfo(me, ok("")));
		authed.put("/User2/UpdateUserInfo", (me, q) -> updateUserInfo(me, q.has("user") && q.get("user").isJsonObject() ? q.getAsJsonObject("user") : new JsonObject()));
		authed.put("/User2/ChangePassword", (me, q) -> changePassword(me, str(q, "Password"), str(q, "NewPassword")));
		authed.put("/User2/UserDisconnectFb", (me, q) -> disconnectFb(me, str(q, "EmailId"), str(q, "Password")));
		authed.put("/User2/DeleteUserAccount", (me, q) -> deleteAccount(me));
		authed.put("/User2/UpdateLoggedStatus", (me, q) -> loggedStatus(me, num(q, "LoggedStatus")));
		authed.put("/User2/RegIdUpdate", (me, q) -> {
			me.RegId = str(q, "RegId");
			return ok("");
		});
		authed.put("/User2/GetExtraImage", (me, q) -> extraImages(users.get(num(q, "FriendId"))));
		authed.put("/User2/AddOrUpdateExtraImage", (me, q) -> addOrUpdateImage(me, str(q, "ImageId"), str(q, "EncodedImage")));
		authed.put("/User2/DeleteExtraImage", (me, q) -> {
			String file = me.images.remove(str(q, "ImageId"));
			if (file == null)
				return fail("This picture is not on your profile.");
			media.remove(file);
			return ok("The picture was deleted.");
		});
		authed.put("/User2/FriendsList", (me, q) -> friendsList(me));
		authed.put("/User2/PendingInvite", (me, q) -> pendingInvites(me));
		authed.put("/User2/InviteFriends", (me, q) -> inviteFriend(me, users.get(num(q, "MatchedId")), num(q, "MatchType"), str(q, "Message")));
		authed.put("/User2/UpdateUserStatus", (me, q) -> updateUserStatus(me, users.get(num(q, "MatchedId")), num(q, "Option"), num(q, "MatchType"), num(q, "Stage")));
		authed.put("/User2/DeleteFriend", (me, q) -> deleteFriend(me, users.get(num(q, "FriendId"))));
		authed.put("/Chat2/ReportAbuseUser", this::reportAbuse);
		authed.put("/User2/GetLastOnline", (me, q) -> lastOnline(users.get(num(q, "FriendId"))));
		authed.put("/User2/ChatHistoryByUser", (me, q) -> chatHistory(me));
		authed.put("/User2/CheckForRegId", this::checkForRegId);
		BiFunction<User, JsonObject, JsonObject> settings = (me, q) -> {
			if (q.has("Notification"))
				me.Notification = str(q, "Notification");
			if (q.has("Vibration"))
				me.Vibration = str(q, "Vibration");
			JsonObject r = ok(q.has("Notification") || q.has("Vibration") ? "Your settings were saved." : "");
			r.addProperty("Notification", me.Notification);
			r.addProperty("Vibration", me.Vibration);
			return r;
		};
		authed.put("/User2/Settings", settings);
		authed.put("/User2/UpdateNotificationSettings", settings);
		authed.put("/User2/UpdateVibrationSettings", settings);
		authed.put("/User2/DiduknowMessages", (me, q) -> with(ok(""), "Diduknwmsgs", didYouKnow));
		authed.put("/Question2/SubmitAnswerKO", (me, q) -> {
			for (JsonElement e : arr(q, "Answers")) {
				JsonObject a = e.getAsJsonObject();
				me.prefs.put(str(a, "QuestionId"), new String[] { str(a, "AnswerId"), str(a, "AgeDifference") });
			}
			me.IsAnsweredSuperKo = 1;
			return ok("Your match preferences were saved.");
		});
		authed.put("/Question2/SelectMatchPreference", (me, q) -> {
			JsonArray l = new JsonArray();
			for (Map.Entry<String, String[]> e : me.prefs.entrySet()) {
				JsonObject a = new JsonObject();
				a.addProperty("QuestionId", e.getKey());
				a.addProperty("OptionId", e.getValue()[0]);
				a.addProperty("AgeDifference", e.getValue()[1]);
				l.add(a);
			}
			return with(ok(""), "AnswersList", l);
		});
		authed.put("/Question2/RequestForFirstRound", (me, q) -> merge(ok(""), roundJson(newRound(pick(null, null, 0)), me)));
		authed.put("/Question2/RequestForRound", (me, q) -> with(ok(""), "QuestionList", roundJson(liveRound(System.currentTimeMillis() / 1000 / LIVE_SECONDS), me)));
		authed.put("/Question2/RequestForTwoNewRound", (me, q) -> twoNewRound(me, num(q, "RoundType")));
		authed.put("/User2/TwoNewRounds", (me, q) -> with(ok(""), "UserMatches", candidates(me)));
		authed.put("/User2/SelectMatchTwoNewRounds", (me, q) -> selectMatch(me, users.get(num(q, "MatchUserId"))));
		authed.put("/Question2/InitPlayer", (me, q) -> initPlayer(me, rounds.get(num(q, "RoundId")), str(q, "NetworkType")));
		authed.put("/Question2/InterruptMe", (me, q) -> {
			Play play = plays.get(num(q, "UserRoundId"));
			if (play == null || play.userId != me.Id)
				return fail("You are not in this round.");
			play.done = true;
			return ok("You left the round after two unanswered questions.");
		});
		authed.put("/Question2/InterruptMeUnjoin", (me, q) -> {
			Round r = rounds.get(num(q, "RoundId"));
			if (r == null)
				return fail("This round does not exist.");
			r.players.remove(me.Id);
			return ok("You left the live round.");
		});
		authed.put("/User2/GetRandomUserImages", (me, q) -> {
			Round r = rounds.get(num(q, "AppRoundId"));
			if (r == null)
				return fail("This round does not exist.");
			JsonObject res = ok("");
			res.addProperty("PlayersCount", r.players.size());
			return res;
		});
		authed.put("/Question2/SubmitAnswerFirstRound", (me, q) -> {
			JsonObject r = submit(me, q);
			if (r.get("StatusCode").getAsInt() == SUCCESS)
				me.IsAnsweredFirstRound = 1;
			return r;
		});
		authed.put("/Question2/SubmitAnswer", this::submitLive);
		authed.put("/Question2/SubmitAnswerTwoNewRounds", this::submitTwoNewRounds);
	}

	// ---- accounts ----

	private JsonObject registration(JsonObject u) {
		if (u == null || blank(str(u, "UserName")) || blank(str(u, "EmailId")) || blank(str(u, "Password")))
			return fail(StatusValue.UserParameterNull.getStatusCode(), "Please give a user name, an email and a password.");
		String name = str(u, "UserName").trim(), email = str(u, "EmailId").trim();
		if (byName(name) != null)
			return fail(StatusValue.UserAlreadyExist.getStatusCode(), "The user name " + name + " is taken.");
		if (byEmail(email) != null)
			return fail(StatusValue.EmailAlreadyExist.getStatusCode(), "The email " + email + " is already registered.");
		User n = newUser();
		n.UserName = name;
		n.EmailId = email;
		n.Password = str(u, "Password");
		setProfile(n, u);
		return ok("Your account has been created. Please log in with your user name and password.");
	}

	private JsonObject login(JsonObject q) {
		String name = str(q, "UserName");
		User u = blank(name) ? null : byName(name.trim());
		if (u == null && !blank(name))
			u = byEmail(name.trim());
		if (u == null || u.Password == null || !u.Password.equals(str(q, "Password")))
			return fail("Wrong user name or password.");
		return session(u, q, "Welcome back, " + u.UserName + ".");
	}

	private JsonObject facebookLogin(JsonObject q) {
		String fbId = str(q, "FacebookId"), email = str(q, "EmailID");
		if (blank(fbId))
			return fail(StatusValue.UserParameterNull.getStatusCode(), "Facebook did not give an id.");
		User u = null;
		for (User x : users.values())
			if (!x.deleted && fbId.equals(x.FacebookId))
				u = x;
		if (u == null && !blank(email))
			u = byEmail(email);
		if (u == null) {
			u = newUser();
			u.EmailId = email;
			u.Gender = blank(str(q, "Gender")) ? null : capitalize(str(q, "Gender"));
		}
		u.FacebookId = fbId;
		return session(u, q, "Welcome, you are logged in with Facebook.");
	}

	private JsonObject session(User u, JsonObject q, String message) {
		u.AuthToken = UUID.randomUUID().toString();
		String udid = str(q, "UDID");
		if (udid != null) {
			int i = udid.indexOf('^');
			u.Udid = i < 0 ? udid : udid.substring(0, i);
			u.AppVersion = i < 0 ? null : udid.substring(i + 1);
		}
		if (!blank(str(q, "RegId")))
			u.RegId = str(q, "RegId");
		u.LoggedStatus = UserStatus.Online.getLogStatus();
		u.LastOnline = System.currentTimeMillis();
		JsonObject r = ok(message);
		r.addProperty("UserId", u.Id);
		r.addProperty("AuthToken", u.AuthToken);
		r.addProperty("IsActivated", u.IsActivated);
		r.addProperty("AnsweredSuperKO", String.valueOf(u.IsAnsweredSuperKo));
		r.addProperty("CurrentSecond", String.valueOf(System.currentTimeMillis() / 1000 % LIVE_SECONDS));
		return r;
	}

	private JsonObject forgotPassword(String email) {
		User u = blank(email) ? null : byEmail(email.trim());
		if (u == null)
			return fail("No account uses the email " + email + ".");
		u.Password = UUID.randomUUID().toString().substring(0, 8);
		return ok("A new password was sent to " + u.EmailId + ".");
	}

	private JsonObject changePassword(User me, String current, String next) {
		if (me.Password == null || !me.Password.equals(current))
			return fail("Your current password is not correct.");
		if (blank(next))
			return fail("Please give a new password.");
		me.Password = next;
		return res(true, StatusValue.PasswordChangedSuccess.getStatusCode(), "Your password was changed.");
	}

	private JsonObject disconnectFb(User me, String email, String password) {
		if (me.FacebookId == null)
			return fail("This account is not connected to Facebook.");
		if (blank(email) || blank(password))
			return fail("Please give an email and a password.");
		User other = byEmail(email.trim());
		if (other != null && other != me)
			return fail(StatusValue.EmailAlreadyExist.getStatusCode(), "The email " + email + " is already registered.");
		me.EmailId = email.trim();
		me.Password = password;
		me.FacebookId = null;
		me.AuthToken = null;
		return res(true, StatusValue.DisconnectFb.getStatusCode(), "Facebook is disconnected. Log in with your email and password.");
	}

	private JsonObject deleteAccount(User me) {
		for (User f : friendsOf(me))
			push(f, note(ChatContent.FriendAccountDeleted, me, me.UserName + " has left."));
		friendships.removeIf(k -> k.startsWith(me.Id + "-") || k.endsWith("-" + me.Id));
		invites.removeIf(i -> i.UserId == me.Id || i.FriendUserId == me.Id);
		me.deleted = true;
		me.AuthToken = null;
		me.LoggedStatus = UserStatus.Offline.getLogStatus();
		return res(true, StatusValue.AccountDeletedByUser.getStatusCode(), "Your account has been deleted.");
	}

	private JsonObject loggedStatus(User me, int status) {
		me.LoggedStatus = status;
		me.LastOnline = System.currentTimeMillis();
		JsonArray regIds = new JsonArray();
		for (User f : friendsOf(me))
			if (!blank(f.RegId))
				regIds.add(f.RegId);
		if (status == UserStatus.Offline.getLogStatus())
			me.AuthToken = null;
		JsonObject r = ok(status == UserStatus.Offline.getLogStatus() ? "You are logged out." : "");
		if (regIds.size() > 0) // with no friend's device to tell, the reply carries no list
			r.add("RegIds", regIds);
		return r;
	}

	private JsonObject userInfo(User me, JsonObject r) {
		today(me);
		JsonObject u = person(me, null);
		u.addProperty("EmailId", me.EmailId);
		u.addProperty("ProfImg", me.ProfImgpath == null ? null : MEDIA + me.ProfImgpath);
		u.addProperty("FriendsCount", String.valueOf(friendsOf(me).size()));
		u.addProperty("AnswerCount", String.valueOf(me.answers.size()));
		u.addProperty("IsAnsweredSuperKo", me.IsAnsweredSuperKo);
		u.addProperty("IsAnsweredFirstRound", me.IsAnsweredFirstRound);
		u.addProperty("OneonOneRound", MAX_ONE_ON_ONE - me.oneOnOnePlayed);
		u.addProperty("OfflineRound", MAX_OFFLINE - me.offlinePlayed);
		u.addProperty("OneonOneTextcontent", me.oneOnOneDate == null ? 0 : 1);
		u.addProperty("OfflineTextcontent", me.offlineDate == null ? 0 : 1);
		u.addProperty("OneonOnePlayedDate", me.oneOnOneDate);
		u.addProperty("OfflinePlayedDate", me.offlineDate);
		r.add("User", u);
		int unread = 0, received = 0;
		for (Chat c : chats)
			if (c.FriendId == me.Id && !c.delivered)
				unread++;
		for (Invite i : invites)
			if (i.FriendUserId == me.Id)
				received++;
		r.addProperty("NewMessageCount", unread);
		r.addProperty("PendngInvitesRecdCount", received);
		r.addProperty("Maxoneonone", MAX_ONE_ON_ONE);
		r.addProperty("Maxoffline", MAX_OFFLINE);
		r.addProperty("OneonOneRoundCounts", me.oneOnOnePlayed);
		r.addProperty("OfflineRoundCounts", me.offlinePlayed);
		return r;
	}

	private JsonObject updateUserInfo(User me, JsonObject u) {
		String name = str(u, "UserName"), email = str(u, "EmailId");
		User other = blank(name) ? null : byName(name.trim());
		if (other != null && other != me)
			return fail(StatusValue.UserAlreadyExist.getStatusCode(), "The user name " + name + " is taken.");
		other = blank(email) ? null : byEmail(email.trim());
		if (other != null && other != me)
			return fail(StatusValue.EmailAlreadyExist.getStatusCode(), "The email " + email + " is already registered.");
		if (!blank(name))
			me.UserName = name.trim();
		if (!blank(email))
			me.EmailId = email.trim();
		if (!blank(str(u, "Password")))
			me.Password = str(u, "Password");
		setProfile(me, u);
		for (User f : friendsOf(me))
			push(f, note(ChatContent.ProfileUpdate, me, null));
		for (Invite i : invites)
			if (i.UserId == me.Id || i.FriendUserId == me.Id)
				push(users.get(i.UserId == me.Id ? i.FriendUserId : i.UserId), note(ChatContent.PendingInviteProfileUpdate, me, null));
		return userInfo(me, ok("Your profile was saved."));
	}

	private void setProfile(User u, JsonObject p) {
		if (!blank(str(p, "DateOfBirth")))
			u.DateOfBirth = dob(str(p, "DateOfBirth"));
		if (!blank(str(p, "Gender")))
			u.Gender = str(p, "Gender");
		if (str(p, "City") != null)
			u.City = str(p, "City");
		if (!blank(str(p, "Country")))
			setCountry(u, str(p, "Country"));
		if (!blank(str(p, "ProfImg"))) {
			if (u.ProfImgpath != null)
				media.remove(u.ProfImgpath);
			u.ProfImgpath = "Image_" + u.UserName + ".png";
			media.put(u.ProfImgpath, Base64.getMimeDecoder().decode(str(p, "ProfImg")));
		}
	}

	private void setCountry(User u, String country) {
		u.Country = country;
		u.CountryCode = null;
		for (JsonElement e : countries)
			if (country.equalsIgnoreCase(str(e.getAsJsonObject(), "Name")))
				u.CountryCode = str(e.getAsJsonObject(), "CountryCode");
	}

	// ---- pictures ----

	private JsonObject extraImages(User owner) {
		if (owner == null || owner.deleted)
			return fail("This player does not exist.");
		JsonArray l = new JsonArray();
		for (Map.Entry<String, String> e : owner.images.entrySet())
			l.add(image(e.getKey(), e.getValue()));
		JsonObject r = ok("");
		r.add("ProfileImages", l);
		return r;
	}

	private JsonObject addOrUpdateImage(User me, String imageId, String encoded) {
		if (blank(encoded))
			return fail("Please choose a picture.");
		boolean add = "-1".equals(imageId);
		if (add && me.images.size() >= 3)
			return fail("You can add up to 3 pictures.");
		if (!add && !me.images.containsKey(imageId))
			return fail("This picture is not on your profile.");
		if (add)
			imageId = String.valueOf(++seq);
		else
			media.remove(me.images.get(imageId));
		String file = "Extra_" + me.Id + "_" + (++seq) + ".png";
		media.put(file, Base64.getMimeDecoder().decode(encoded));
		me.images.put(imageId, file);
		return merge(ok(add ? "The picture was added." : "The picture was replaced."), image(imageId, file));
	}

	private static JsonObject image(String id, String file) {
		JsonObject i = new JsonObject();
		i.addProperty("ImageId", id);
		i.addProperty("ImageUrl", file);
		return i;
	}

	// ---- friends, invites, chat ----

	private JsonObject friendsList(User me) {
		JsonArray l = new JsonArray();
		for (User f : friendsOf(me)) {
			JsonObject p = person(f, me);
			p.addProperty("FriendUserId", f.Id);
			p.addProperty("LoggedStatus", f.LoggedStatus);
			JsonArray unread = new JsonArray();
			for (Chat c : chats)
				if (c.UserId == f.Id && c.FriendId == me.Id) {
					c.handedOver = !c.delivered;
					if (c.handedOver)
						unread.add(chatJson(c));
					c.delivered = true;
				}
			p.addProperty("NewMessageCount", unread.size());
			p.add("ChatList", unread);
			l.add(p);
		}
		JsonObject r = ok("");
		r.add("UserList", l);
		return r;
	}

	private JsonObject pendingInvites(User me) {
		JsonArray l = new JsonArray();
		for (Invite i : invites) {
			if (i.UserId != me.Id && i.FriendUserId != me.Id)
				continue;
			boolean received = i.FriendUserId == me.Id;
			JsonObject p = person(users.get(received ? i.UserId : i.FriendUserId), me);
			p.addProperty("UserId", i.UserId);
			p.addProperty("FriendUserId", i.FriendUserId);
			p.addProperty("InviteType", received ? 1 : 2);
			p.addProperty("Message", i.Message);
			l.add(p);
		}
		JsonObject r = ok("");
		r.add("UserList", l);
		return r;
	}

	private JsonObject inviteFriend(User me, User to, int matchType, String message) {
		if (to == null || to.deleted || to == me)
			return fail("This player does not exist.");
		if (areFriends(me, to))
			return fail(to.UserName + " is already your friend.");
		for (Invite i : invites)
			if ((i.UserId == me.Id && i.FriendUserId == to.Id) || (i.UserId == to.Id && i.FriendUserId == me.Id))
				return fail("There is already an invite between you and " + to.UserName + ".");
		Invite i = new Invite();
		i.UserId = me.Id;
		i.FriendUserId = to.Id;
		i.MatchType = matchType;
		i.Message = message;
		invites.add(i);
		push(to, note(ChatContent.PendingInvite, me, message));
		return ok("Your invite was sent to " + to.UserName + ".");
	}

	/** An answer to an invite or a match; the other player is told by a push (the text says it from their side). */
	private JsonObject updateUserStatus(User me, User other, int option, int matchType, int stage) {
		if (other == null || other.deleted)
			return fail("This player does not exist.");
		boolean accept = option == UserMatchOption.Accept.getMatchOption(), reject = option == UserMatchOption.Reject.getMatchOption();
		JsonObject r;
		ChatContent tell;
		String told;
		if (stage == UserStage.BestMatchAfter.getStage()) {
			Invite received = null, any = null;
			for (Invite i : invites) {
				if (i.UserId == other.Id && i.FriendUserId == me.Id)
					received = i;
				if (i.UserId == other.Id && i.FriendUserId == me.Id || i.UserId == me.Id && i.FriendUserId == other.Id)
					any = i;
			}
			if (accept && received == null || !accept && any == null)
				return fail("There is no invite between you and " + other.UserName + ".");
			invites.remove(accept ? received : any);
			if (accept) {
				friendships.add(pair(me.Id, other.Id));
				r = ok("You and " + other.UserName + " are now friends.");
				tell = ChatContent.AcceptStatus;
				told = me.UserName + " accepted your invite.";
			} else {
				r = ok("The invite was removed.");
				tell = received != null ? ChatContent.RejectStatus : ChatContent.CancelInvite;
				told = me.UserName + (received != null ? " declined your invite." : " withdrew the invite.");
			}
		} else if (stage == UserStage.BestMatchBefore.getStage()) {
			rejected.add(me.Id + ">" + other.Id);
			return ok("You passed on " + other.UserName + ".");
		} else if (stage == UserStage.PerfectMatchBefore.getStage() && option == UserMatchOption.InitiateChat.getMatchOption()) {
			chatAccepted.add(me.Id + ">" + other.Id);
			if (chatAccepted.contains(other.Id + ">" + me.Id)) {
				r = res(true, StatusValue.ChatInitiated.getStatusCode(), "Your chat with " + other.UserName + " starts now.");
				tell = ChatContent.AcceptStatus;
				told = me.UserName + " accepted the chat.";
			} else {
				r = ok("Waiting for " + other.UserName + " to accept the chat.");
				tell = ChatContent.WaitingforChatStatus;
				told = me.UserName + " wants to chat with you.";
			}
		} else if (stage == UserStage.PerfectMatchAfter.getStage() && accept) {
			kept.add(me.Id + ">" + other.Id);
			boolean both = kept.contains(other.Id + ">" + me.Id);
			if (both)
				friendships.add(pair(me.Id, other.Id));
			r = both ? res(true, StatusValue.RedirectChatScreen.getStatusCode(), "You and " + other.UserName + " are now friends.")
					: ok("Waiting for " + other.UserName + " to answer.");
			tell = ChatContent.AcceptStatus;
			told = both ? "You and " + me.UserName + " are now friends." : me.UserName + " wants to stay in touch.";
		} else if (stage == UserStage.PerfectMatchAfter.getStage() && option == UserMatchOption.EndChat.getMatchOption()) {
			r = ok("The chat with " + other.UserName + " has ended.");
			tell = ChatContent.EndChat;
			told = me.UserName + " ended the chat.";
		} else if (reject) {
			rejected.add(me.Id + ">" + other.Id);
			r = ok("You passed on " + other.UserName + ".");
			tell = ChatContent.RejectStatus;
			told = me.UserName + " passed on you.";
		} else {
			return fail("Unknown answer.");
		}
		JsonObject n = note(tell, me, told);
		n.addProperty("MatchType", matchType);
		n.addProperty("Stage", stage);
		push(other, n);
		return r;
	}

	private JsonObject deleteFriend(User me, User f) {
		if (f == null || !friendships.remove(pair(me.Id, f.Id)))
			return fail("This player is not your friend.");
		JsonObject r = ok(f.UserName + " was removed from your friends.");
		r.addProperty("RegId", f.RegId);
		r.addProperty("FriendsCount", String.valueOf(friendsOf(me).size()));
		return r;
	}

	private JsonObject reportAbuse(User me, JsonObject q) {
		User f = users.get(num(q, "FriendId"));
		if (f == null)
			return fail("This player does not exist.");
		JsonObject report = new JsonObject();
		report.addProperty("UserId", me.Id);
		report.addProperty("UserName", str(q, "UserName"));
		report.addProperty("FriendId", f.Id);
		report.addProperty("Friendname", str(q, "Friendname"));
		reports.add(report);
		rejected.add(me.Id + ">" + f.Id);
		return ok("Thank you. Your report about " + f.UserName + " was sent.");
	}

	private JsonObject lastOnline(User f) {
		if (f == null)
			return fail("This player does not exist.");
		boolean online = f.LoggedStatus == UserStatus.Online.getLogStatus() && !f.deleted;
		JsonObject r = ok("");
		r.addProperty("LastOnline", String.valueOf(online ? System.currentTimeMillis() : f.LastOnline));
		return r;
	}

	private JsonObject chatHistory(User me) {
		Map<Integer, JsonArray> byUser = new LinkedHashMap<>();
		for (Chat c : chats) {
			int other = c.UserId == me.Id ? c.FriendId : c.FriendId == me.Id ? c.UserId : 0;
			if (other != 0 && !(c.handedOver && c.FriendId == me.Id))
				byUser.computeIfAbsent(other, k -> new JsonArray()).add(chatJson(c));
		}
		JsonArray l = new JsonArray();
		for (Map.Entry<Integer, JsonArray> e : byUser.entrySet()) {
			JsonObject p = person(users.get(e.getKey()), me);
			p.add("ChatList", e.getValue());
			l.add(p);
		}
		JsonObject r = ok("");
		r.add("UserList", l);
		return r;
	}

	/** One chat message from me: kept (a picture sent as Base64 is stored and becomes its URL); replies with the friend's RegId. */
	private JsonObject checkForRegId(User me, JsonObject q) {
		User f = users.get(num(q, "FriendId"));
		if (f == null || f.deleted)
			return fail("This player does not exist.");
		int type = num(q, "ContentType");
		String desc = str(q, "ContentDesc");
		if (type == ChatContent.Image.getChatContentValue() && !blank(desc) && !desc.startsWith("http")) {
			String file = "Chat_" + me.Id + "_" + (++seq) + ".png";
			media.put(file, Base64.getMimeDecoder().decode(desc));
			desc = MEDIA + file;
		}
		if (type == ChatContent.Text.getChatContentValue() || type == ChatContent.Image.getChatContentValue()) {
			Chat c = new Chat();
			c.UserId = me.Id;
			c.FriendId = f.Id;
			c.ContentType = type;
			c.ContentDesc = desc;
			c.TimeStamp = blank(str(q, "TimeStamp")) ? String.valueOf(System.currentTimeMillis()) : str(q, "TimeStamp");
			chats.add(c);
		}
		JsonObject r = ok("");
		r.addProperty("RegId", f.RegId);
		r.addProperty("ContentType", String.valueOf(type));
		r.addProperty("ContentDesc", desc);
		r.addProperty("TimeStamp", str(q, "TimeStamp"));
		return r;
	}

	private static JsonObject chatJson(Chat c) {
		JsonObject o = new JsonObject();
		o.addProperty("UserId", c.UserId);
		o.addProperty("FriendId", c.FriendId);
		o.addProperty("ContentType", c.ContentType);
		o.addProperty("ContentDesc", c.ContentDesc);
		o.addProperty("TimeStamp", c.TimeStamp);
		return o;
	}

	// ---- rounds ----

	/** The seconds until the next live round, and that round's id in Data. */
	private JsonObject serverTime() {
		long s = System.currentTimeMillis() / 1000;
		Round next = liveRound(s / LIVE_SECONDS + 1);
		int duration = 0;
		for (JsonObject q : next.questions)
			duration += seconds(q);
		JsonObject r = ok("");
		r.addProperty("Data", String.valueOf(next.id));
		r.addProperty("RoundDurationSecond", duration);
		r.addProperty("ProgressSeconds", s % LIVE_SECONDS);
		r.addProperty("RemainingSeconds", LIVE_SECONDS - s % LIVE_SECONDS);
		return r;
	}

	/** The live round of period no (one every LIVE_SECONDS, all players get the same questions). */
	private Round liveRound(long no) {
		Round r = liveRounds.get(no);
		if (r == null) {
			r = newRound(pick(null, null, (int) (no * ROUND_QUESTIONS % questions.size())));
			r.started = no * LIVE_SECONDS * 1000;
			liveRounds.put(no, r);
		}
		return r;
	}

	private JsonObject twoNewRound(User me, int type) {
		today(me);
		if (type == 1 ? me.oneOnOnePlayed >= MAX_ONE_ON_ONE : me.offlinePlayed >= MAX_OFFLINE)
			return fail("You have played all your rounds of this kind for today. Come back tomorrow.");
		JsonObject r = ok("");
		r.add("QuestionList", roundJson(newRound(pick(me, type == 1 ? users.get(me.matchUserId) : null, 0)), me));
		return r;
	}

	private Round newRound(List<JsonObject> qs) {
		Round r = new Round();
		r.id = ++seq;
		r.started = System.currentTimeMillis();
		r.questions = qs;
		rounds.put(r.id, r);
		return r;
	}

	/** Round questions from the data file: those another player answered first, then those I have not. */
	private List<JsonObject> pick(User me, User other, int offset) {
		List<JsonObject> l = new ArrayList<>();
		for (int i = 0; i < questions.size(); i++)
			l.add(questions.get((i + offset) % questions.size()));
		l.sort(Comparator.comparingInt(q -> (other != null && !other.answers.containsKey(str(q, "Id")) ? 2 : 0)
				+ (me != null && me.answers.containsKey(str(q, "Id")) ? 1 : 0)));
		return new ArrayList<>(l.subList(0, Math.min(ROUND_QUESTIONS, l.size())));
	}

	private JsonObject roundJson(Round r, User me) {
		int played = 0;
		for (Play p : plays.values())
			if (p.userId == me.Id && p.done)
				played++;
		JsonObject o = new JsonObject();
		o.addProperty("RoundId", r.id);
		o.addProperty("UserRound", played + 1);
		o.addProperty("RoundStartedTime", LocalDateTime.ofEpochSecond(r.started / 1000, 0, ZoneOffset.UTC).toString());
		JsonArray qa = new JsonArray(), all = new JsonArray();
		for (JsonObject q : r.questions) {
			JsonObject x = new JsonObject();
			x.addProperty("Id", str(q, "Id"));
			x.addProperty("QuestionName", str(q, "QuestionName"));
			x.addProperty("QuestionDuration", str(q, "QuestionDuration"));
			JsonArray opts = new JsonArray();
			for (JsonElement e : arr(q, "Options")) {
				JsonObject op = e.getAsJsonObject().deepCopy();
				op.addProperty("QuestionId", str(q, "Id"));
				opts.add(op);
				all.add(op);
			}
			x.add("ansList", opts);
			qa.add(x);
		}
		o.add("Questions", qa);
		o.add("Options", all);
		return o;
	}

	private JsonObject initPlayer(User me, Round r, String networkType) {
		if (r == null)
			return fail(StatusValue.InternalServerError.getStatusCode(), "This round is over.");
		me.DeviceInfo = networkType;
		Play p = new Play();
		p.id = ++seq;
		p.userId = me.Id;
		p.roundId = r.id;
		plays.put(p.id, p);
		r.players.add(me.Id);
		JsonObject res = ok("");
		res.addProperty("Data", String.valueOf(p.id));
		return res;
	}

	/** Stores the answers of a round the player joined; a second or late submission is refused. */
	private JsonObject submit(User me, JsonObject q) {
		Play p = plays.get(num(q, "UserRoundId"));
		Round r = rounds.get(num(q, "AppRoundId"));
		if (p == null || r == null || p.userId != me.Id || p.roundId != r.id)
			return fail("You did not join this round.");
		if (p.done || System.currentTimeMillis() - r.started > ROUND_OPEN_MS)
			return res(true, StatusValue.AnswerSubmittedInWrongTime.getStatusCode(), "This round is over; your answers came too late.");
		p.done = true;
		for (JsonElement e : arr(q, "Answers")) {
			JsonObject a = e.getAsJsonObject();
			if (!blank(str(a, "QuestionId")) && !blank(str(a, "AnswerId")) && !NO_ANSWER.equals(str(a, "AnswerId")))
				me.answers.put(str(a, "QuestionId"), str(a, "AnswerId"));
		}
		JsonObject res = ok("Your answers were saved.");
		res.addProperty("AnswersCount", me.answers.size());
		return res;
	}

	/** Live round: a player of the same round is a perfect match, anyone else at most a best match. */
	private JsonObject submitLive(User me, JsonObject q) {
		JsonObject res = submit(me, q);
		if (res.get("StatusCode").getAsInt() != SUCCESS)
			return res;
		Round r = rounds.get(num(q, "AppRoundId"));
		List<Integer> mates = new ArrayList<>();
		for (Play p : plays.values())
			if (p.roundId == r.id && p.done)
				mates.add(p.userId);
		User o = best(me, mates);
		int type = UserMatchType.PerfectMatch.getMatchValue();
		if (o == null || percent(me, o) < MIN_PERCENT) {
			o = best(me, new ArrayList<>(users.keySet()));
			type = UserMatchType.BestMatch.getMatchValue();
		}
		if (o == null || percent(me, o) < MIN_PERCENT)
			type = UserMatchType.NoMatch.getMatchValue();
		return result(res, me, o, type);
	}

	private JsonObject submitTwoNewRounds(User me, JsonObject q) {
		int roundType = num(q, "RoundType");
		JsonObject res = submit(me, q);
		if (res.get("StatusCode").getAsInt() != SUCCESS)
			return res;
		today(me);
		User o;
		if (roundType == 1) {
			me.oneOnOnePlayed++;
			me.oneOnOneDate = me.playedDay;
			o = users.get(num(q, "MatchUserId"));
			if (o != null && o.deleted)
				o = null;
		} else {
			me.offlinePlayed++;
			me.offlineDate = me.playedDay;
			o = best(me, new ArrayList<>(users.keySet()));
		}
		res.addProperty("RoundCount", roundType == 1 ? MAX_ONE_ON_ONE - me.oneOnOnePlayed : MAX_OFFLINE - me.offlinePlayed);
		boolean match = o != null && percent(me, o) >= MIN_PERCENT;
		if (roundType == 1 && o != null && rejected.contains(o.Id + ">" + me.Id))
			res.addProperty("RejectMessage", o.UserName + " has passed on you before.");
		return result(res, me, o, match ? UserMatchType.BestMatch.getMatchValue() : UserMatchType.NoMatch.getMatchValue());
	}

	private JsonObject result(JsonObject res, User me, User o, int type) {
		res.addProperty("MatchType", type);
		res.addProperty("MinmatchPercentage", MIN_PERCENT);
		if (o == null)
			return res;
		int[] c = compare(me, o);
		res.add("PlayerMatch", person(o, me));
		res.addProperty("Percent", percent(me, o));
		res.addProperty("SameQuestionCount", c[0]);
		res.addProperty("MatchText", "You gave the same answer as " + o.UserName + " to " + c[0] + " of " + c[1] + " questions.");
		res.addProperty("LastOnline", o.LoggedStatus == UserStatus.Online.getLogStatus() ? System.currentTimeMillis() : o.LastOnline);
		return res;
	}

	private JsonArray candidates(User me) {
		List<User> l = new ArrayList<>();
		for (User o : users.values())
			if (matchable(me, o))
				l.add(o);
		l.sort(Comparator.comparingInt(o -> -percent(me, o)));
		JsonArray a = new JsonArray();
		for (User o : l.subList(0, Math.min(4, l.size())))
			a.add(person(o, me));
		return a.size() == 0 ? null : a;
	}

	private JsonObject selectMatch(User me, User o) {
		JsonObject r;
		if (o == null || !matchable(me, o))
			r = res(true, StatusValue.SameUserMatch.getStatusCode(), "You can't play with this player now. Please pick another one.");
		else {
			r = ok("");
			me.matchUserId = o.Id;
		}
		today(me);
		r.add("UserMatches", candidates(me));
		r.addProperty("RoundCount", String.valueOf(MAX_ONE_ON_ONE - me.oneOnOnePlayed));
		r.addProperty("MinmatchPercentage", String.valueOf(MIN_PERCENT));
		return r;
	}

	// ---- matching ----

	private boolean matchable(User me, User o) {
		return o != null && o != me && !o.deleted && o.Country != null && o.Country.length() > 2 && !areFriends(me, o)
				&& !rejected.contains(me.Id + ">" + o.Id) && !rejected.contains(o.Id + ">" + me.Id) && allows(me, o) && allows(o, me);
	}

	/** Whether a's match preferences (gender 3, country 13, age difference 11) let b in. */
	private static boolean allows(User a, User b) {
		String g = a.prefs.containsKey("3") ? a.prefs.get("3")[0] : "164";
		String c = a.prefs.containsKey("13") ? a.prefs.get("13")[0] : "172";
		String d = a.prefs.containsKey("11") ? a.prefs.get("11")[1] : null;
		if (g.equals("162") && !IConstant.GenderList[0].equalsIgnoreCase(b.Gender) || g.equals("163") && !IConstant.GenderList[1].equalsIgnoreCase(b.Gender))
			return false;
		if (c.equals("170") && !Objects.equals(a.Country, b.Country) || c.equals("171") && Objects.equals(a.Country, b.Country))
			return false;
		int aa = age(a), ab = age(b);
		return d == null || !d.matches("\\d+") || aa < 0 || ab < 0 || Math.abs(aa - ab) <= Integer.parseInt(d);
	}

	private User best(User me, List<Integer> ids) {
		User best = null;
		for (int id : ids) {
			User o = users.get(id);
			if (matchable(me, o) && compare(me, o)[1] > 0 && (best == null || percent(me, o) > percent(me, best)))
				best = o;
		}
		return best;
	}

	/** {same answers, questions both answered}. */
	private static int[] compare(User a, User b) {
		int same = 0, common = 0;
		for (Map.Entry<String, String> e : a.answers.entrySet())
			if (b.answers.containsKey(e.getKey())) {
				common++;
				if (b.answers.get(e.getKey()).equals(e.getValue()))
					same++;
			}
		return new int[] { same, common };
	}

	private static int percent(User a, User b) {
		int[] c = compare(a, b);
		return c[1] == 0 ? 0 : c[0] * 100 / c[1];
	}

	// ---- helpers ----

	private User newUser() {
		User u = new User();
		u.Id = ++userSeq;
		users.put(u.Id, u);
		return u;
	}

	private User byName(String name) {
		for (User u : users.values())
			if (!u.deleted && name.equalsIgnoreCase(u.UserName))
				return u;
		return null;
	}

	private User byEmail(String email) {
		for (User u : users.values())
			if (!u.deleted && email.equalsIgnoreCase(u.EmailId))
				return u;
		return null;
	}

	private boolean areFriends(User a, User b) {
		return friendships.contains(pair(a.Id, b.Id));
	}

	private List<User> friendsOf(User me) {
		List<User> l = new ArrayList<>();
		for (User u : users.values())
			if (u != me && areFriends(me, u))
				l.add(u);
		return l;
	}

	private static String pair(int a, int b) {
		return Math.min(a, b) + "-" + Math.max(a, b);
	}

	/** A player as friends lists, invites and match results show them, with the share of same answers with me. */
	private JsonObject person(User o, User me) {
		JsonObject p = new JsonObject();
		p.addProperty("Id", o.Id);
		p.addProperty("UserId", o.Id);
		p.addProperty("UserName", o.UserName);
		p.addProperty("Gender", o.Gender);
		p.addProperty("DateOfBirth", o.DateOfBirth);
		p.addProperty("Age", Math.max(age(o), 0));
		p.addProperty("City", o.City);
		p.addProperty("Country", o.Country);
		p.addProperty("CountryCode", o.CountryCode);
		p.addProperty("ProfImgpath", o.ProfImgpath);
		if (me != null) {
			p.addProperty("Percent", percent(me, o));
			p.addProperty("SameQuestionCount", compare(me, o)[0]);
		}
		return p;
	}

	private JsonObject note(ChatContent type, User from, String message) {
		JsonObject m = new JsonObject();
		m.addProperty("ContentType", type.getChatContentValue());
		m.addProperty("FriendId", from.Id);
		if (message != null)
			m.addProperty("Message", message);
		JsonObject u = person(from, null);
		u.remove("Id");
		m.add("UserObject", u);
		return m;
	}

	private void push(User to, JsonObject message) {
		if (to != null && !to.deleted && !blank(to.RegId))
			pushes.computeIfAbsent(to.RegId, k -> new ArrayList<>()).add(message.toString());
	}

	private void today(User u) {
		String d = LocalDate.now().toString();
		if (!d.equals(u.playedDay)) {
			u.playedDay = d;
			u.oneOnOnePlayed = u.offlinePlayed = 0;
		}
	}

	/** "Mar/05/1990" as the app sends it becomes "1990-03-05T00:00:00"; anything else is kept. */
	private static String dob(String s) {
		try {
			return LocalDate.parse(s, DateTimeFormatter.ofPattern("MMM/dd/yyyy", Locale.US)) + "T00:00:00";
		} catch (RuntimeException e) {
			return s;
		}
	}

	private static int age(User u) {
		try {
			return Period.between(LocalDate.parse(u.DateOfBirth.substring(0, 10)), LocalDate.now()).getYears();
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private static int seconds(JsonObject q) {
		try {
			return Integer.parseInt(str(q, "QuestionDuration").split(" ")[0]);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String capitalize(String s) {
		return s.substring(0, 1).toUpperCase(Locale.US) + s.substring(1).toLowerCase(Locale.US);
	}

	private static JsonObject res(boolean ok, int code, String message) {
		JsonObject r = new JsonObject();
		r.addProperty("ResponseStatus", ok ? "true" : "false");
		r.addProperty("Message", message);
		r.addProperty("StatusCode", code);
		return r;
	}

	private static JsonObject ok(String message) {
		return res(true, SUCCESS, message);
	}

	private static JsonObject fail(int code, String message) {
		return res(false, code, message);
	}

	private static JsonObject fail(String message) {
		return fail(ERROR, message);
	}

	private static JsonObject with(JsonObject r, String key, JsonElement value) {
		r.add(key, value);
		return r;
	}

	private static JsonObject merge(JsonObject into, JsonObject from) {
		for (Map.Entry<String, JsonElement> e : from.entrySet())
			into.add(e.getKey(), e.getValue());
		return into;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static int num(JsonObject o, String key) {
		try {
			return Integer.parseInt(str(o, key).trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static JsonArray arr(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static JsonObject parse(byte[] body) {
		String s = new String(body, StandardCharsets.UTF_8).trim();
		return s.isEmpty() ? new JsonObject() : new JsonParser().parse(s).getAsJsonObject();
	}

	private static JsonArray data(String name) throws IOException {
		try (InputStream in = Backend.class.getResourceAsStream("/stubdata/" + name)) {
			return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("items");
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			b.write(buf, 0, n);
		return b.toByteArray();
	}
}
