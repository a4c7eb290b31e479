/*
 * Integer codes grouped as enums, each wrapping one int read through its own getter, plus two
 * string constants. The wrapped number, not ordinal(), is the code. For example,
 * AccountDeletedByUser has ordinal 16 but value 26.
 */
package org.quanemex.app.util;

/**
 * Codes shared with the backend (status codes, chat content types, match values) and a few
 * client-only ones. Within one enum every value is distinct.
 */
public interface IConstant {

	/**
	 * Interface fields are implicitly public static final, and every nested enum is implicitly
	 * static.
	 */
	String[] GenderList = {"Male", "Female"};

	/**
	 * Folder under external storage where chat images are kept.
	 */
	String SharedImage_Path = "QuaneMex/Images";

	enum StatusValue {
		Default(0), Exit(1), InternalServerError(2), Success(3), UserAlreadyExist(4),
		EmailAlreadyExist(5), UserIdParameterNull(6), UserParameterNull(7),
		UnauthorizedUserToken(8), PasswordChangedSuccess(9), SessionExpired(10), DisconnectFb(11),
		ChatInitiated(12), RedirectChatScreen(13), SameUserMatch(14),
		/**
		 * Codes 16 to 25 have no constant here, so a status in that range maps to no StatusValue.
		 */
		AnswerSubmittedInWrongTime(15), AccountDeletedByUser(26);

		private final int value;

		StatusValue(int value) {
			this.value = value;
		}

		public int getStatusCode() {
			return value;
		}
	}

	/**
	 * Online(1) is the status HeartBeatService sends on each run.
	 */
	enum UserStatus {
		Online(1), Away(2), Offline(3);

		private final int value;

		UserStatus(int value) {
			this.value = value;
		}

		public int getLogStatus() {
			return value;
		}
	}

	enum UserMatchType {
		NoMatch(0), BestMatch(1), PerfectMatch(2), AbuseUser(3), ErrorUser(4);

		private final int value;

		UserMatchType(int value) {
			this.value = value;
		}

		public int getMatchValue() {
			return value;
		}
	}

	enum UserMatchOption {
		Accept(1), Reject(2), EndChat(3), Abuse(4), InitiateChat(5);

		private final int value;

		UserMatchOption(int value) {
			this.value = value;
		}

		public int getMatchOption() {
			return value;
		}
	}

	enum UserStage {
		BestMatchBefore(1), BestMatchAfter(2), PerfectMatchBefore(3), PerfectMatchAfter(4);

		private final int value;

		UserStage(int value) {
			this.value = value;
		}

		public int getStage() {
			return value;
		}
	}

	/**
	 * UserAck shares Accept(1) and Reject(2) with UserMatchOption but differs after that. Abuse is
	 * 3 here and 4 as a match option, so the two enums are not interchangeable.
	 */
	enum UserAck {
		Accept(1), Reject(2), Abuse(3);

		private final int value;

		UserAck(int value) {
			this.value = value;
		}

		public int getAckValue() {
			return value;
		}
	}

	/**
	 * ContentType of chat messages and push payloads. Typing is 3, the type a push without a
	 * readable ContentType is taken as.
	 */
	enum ChatContent {
		/**
		 * Values run from 1 to 17 with no gap, so each number in that range names exactly one
		 * content type.
		 */
		Text(1), Image(2), Typing(3), EndChat(4), SendMessage(5), Online(6), Offline(7),
		AwayStatus(8), ProfileUpdate(9), PendingInviteProfileUpdate(10), PendingInvite(11),
		WaitingforChatStatus(12), AcceptStatus(13), RejectStatus(14), DeleteFriend(15),
		FriendAccountDeleted(16), CancelInvite(17);

		private final int value;

		ChatContent(int value) {
			this.value = value;
		}

		public int getChatContentValue() {
			return value;
		}
	}

	enum ChatAlign {
		/**
		 * Left and Right start at 1, so a ChatDetail.ChatAlign left at its default 0 matches
		 * neither.
		 */
		Left(1), Right(2);

		private final int value;

		ChatAlign(int value) {
			this.value = value;
		}

		public int getChatAlignValue() {
			return value;
		}
	}

	enum TabPostion {
		/**
		 * TabPostion starts at 0, unlike most enums here, so its values run like zero-based
		 * indexes.
		 */
		HOME(0), CHAT(1), INVITES(2);

		private final int value;

		TabPostion(int value) {
			this.value = value;
		}

		public int getTabValue() {
			return value;
		}
	}

	/**
	 * _NoInternet is the lowest value: callers treat any higher status as connected.
	 */
	enum NetworkStatus {
		_NoInternet(0), _Wifi(1), _MobileData(2);

		private final int value;

		NetworkStatus(int value) {
			this.value = value;
		}

		public int getNetworkstatus() {
			return value;
		}
	}

	enum LoginType {
		/**
		 * LoginType holds a single constant, FBLogin(2); no other login code is named here.
		 */
		FBLogin(2);

		private final int value;

		LoginType(int value) {
			this.value = value;
		}

		public int getLoginCode() {
			return value;
		}
	}

	enum userActivation {
		Activated(1);

		private final int value;

		userActivation(int value) {
			this.value = value;
		}

		public int getActivationCode() {
			return value;
		}
	}
}
