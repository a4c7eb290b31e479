/*
 * Holds the base addresses and relative paths used by APIServiceInterface. Interface fields are
 * implicitly public static final compile-time constants, which is what lets them appear inside
 * Retrofit annotations. Each path begins with a slash and is joined to the endpoint given to the
 * adapter.
 */
package org.quanemex.app.api;

public interface IConstantsV2 {

	/**
	 * Has no trailing slash, and every path constant begins with one, so joining the two yields
	 * exactly one separator.
	 */
	String END_POINTS = "https://api.example/apiv2";

	/**
	 * Ends with a slash, so a name appended to it needs none of its own. It sits outside the apiv2
	 * base used for the service calls.
	 */
	String IMAGE_URL_FOR_DOWNLOAD ="http://api.example/Content/Medias/" ;

	String INIT_PLAYER_URL= "/Question2/InitPlayer";

	String INTERRUPT_ME_URL= "/Question2/InterruptMe";
	/**
	 * Both InterruptMeUnjoinRound and interruptMeunjoin bind this path, so changing it changes
	 * both calls.
	 */
	String INTERRUPT_ME_UN_JOIN= "/Question2/InterruptMeUnjoin";

	String USER_INFO_URL="/User2/UserInfo";

	String UpdateUserInfo_URL="/User2/UpdateUserInfo";

	String Registration_URL="/User2/UserRegistration";

	String LOGIN_URL="/User2/UserLogin";

	String FACEBOOK_LOGIN="/User2/FacebookLogin";

	String FRIENDS_LIST="/User2/FriendsList";

	String INITIAL_ROUND="/Question2/RequestForFirstRound";

	String GCM_SEND="/gcm/send";

	/**
	 * Used by RequestForMatch. RequestForTwoNewRound has its own path below.
	 */
	String FOUR_MATCH_REQUEST="/User2/TwoNewRounds";

	String REQUEST_FOR_ROUND_URL="/Question2/RequestForRound";

	String REQUEST_FOR_TWO_NEW_ROUND="/Question2/RequestForTwoNewRound";
	
	String SelectMatchTwoNewRounds="/User2/SelectMatchTwoNewRounds";

	String REGID_UPDATE="/User2/RegIdUpdate";

	String FORGOT_PASSWORD="/User2/ForgotPassword";

	String GetRegID_URL="/User2/CheckForRegId";

	String SUBMIT_ANSWER_URL="/Question2/SubmitAnswer";

	String UPDATE_LOGGED_STATUS="/User2/UpdateLoggedStatus";
	
	String SUBMIT_KO_ANSWERS="/Question2/SubmitAnswerKO";


	String SUBMIT_ANSWER_FIRST_ROUND="/Question2/SubmitAnswerFirstRound";

	String SUBMIT_ANSWER_FOR_TWO_NEWROUNDS="/Question2/SubmitAnswerTwoNewRounds";

	String UPLOAD_COVER_IMAGE_URL="/User2/UploadCoverImage";

	String USER_DISCONNECT_FB="/User2/UserDisconnectFb";

	/**
	 * Bound to a GET, so the server receives no request body here. The same holds for Country_URL.
	 */
	String SERVER_TIME="/User2/GetCurrentTime";

	String SETTINGS_NOTIFICATION="/User2/UpdateNotificationSettings";

	String SETTINGS_VIBRATION="/User2/UpdateVibrationSettings";

	String UPDATE_USER_STATUS="/User2/UpdateUserStatus";

	String Country_URL="/User2/CountryList";

	String DID_YOU_KNOW="/User2/DiduknowMessages";

	String SETTINGS="/User2/Settings";
	
	String GET_MATCH_PREF="/Question2/SelectMatchPreference";


	String InitiateChat_URL="/User2/InitiateChat";

	String CHANGE_PASSWORD_URL="/User2/ChangePassword";

	String DeleteAccount="/User2/DeleteUserAccount";

	String GetExtraImage_URL="/User2/GetExtraImage";

	String DeletExtraImage="/User2/DeleteExtraImage";
	
	String AddOrUpdateExtraImage="/User2/AddOrUpdateExtraImage";

	String INVITE_FRIENDS="/User2/InviteFriends";

	/**
	 * Uses the Chat prefix while REPORT_ABUSE_USER uses Chat2, so the chat paths do not share one
	 * prefix.
	 */
	String CHAT_HISTORY="/Chat/ChatHistory";

	String REPORT_ABUSE_USER="/Chat2/ReportAbuseUser";

	String GetLastOnline="/User2/GetLastOnline";

	String DELETE_FRIEND="/User2/DeleteFriend";

	String CancelInvite="/User2/CancelInvite";
	
	String PENDING_INVITE="/User2/PendingInvite";

	String CHAT_HISTORY_BY_USER="/User2/ChatHistoryByUser";

	String USER_EXCEPTION_URL="/ErrorLog2/UserException";

	String GET_RANDOM_USER_IMAGES="/User2/GetRandomUserImages";




}
