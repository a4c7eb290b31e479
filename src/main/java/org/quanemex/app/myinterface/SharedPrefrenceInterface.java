/*
 * Collects string constants that serve as preference store titles, keys and one file name, so
 * every place that reads or writes a value uses the same spelling. Interface fields are implicitly
 * public, static and final. Every entry here is therefore a compile-time constant whether or not
 * those modifiers are written. The explicit public static final on the later group changes
 * nothing. Classes can implement the interface to use the names unqualified, or refer to them
 * through the interface name.
 */
package org.quanemex.app.myinterface;

public interface SharedPrefrenceInterface {

	/**
	 * Two distinct title strings; the later SharedPref_Title_General and SharedPref_Title_GCMFIle
	 * add two more.
	 */
	static String SharedPref_Title="7Clicks_v20";
	static String SharedPref_Title1="7ClicksChatHistory";
	
	/**
	 * Most keys carry a _SharedPref_ or _SharedPreference_ prefix, but some below are bare words
	 * such as NetworkKey, Vibrate or gcmKey. The exact literal, not a pattern, must match wherever
	 * a value is read back.
	 */
	static String SharedPref_Userid = "_SharedPref_Userid";
	static String SharedPref_AuthToken = "_SharedPref_AuthToken";
	static String SharedPref_ProfImg="_SharedPref_ProfImg";
	static String SharedPref_CoverImg="_SharedPref_CoverImg";
	static String SharedPref_ProfImgpath="_SharedPref_ProfImgpath";
	static String SharedPref_NetworkKey="NetworkKey";
	static String SharedPref_FriendsCount="_SharedPreference_FriendsCount";
	static String SharedPref_AnswerCount="_SharedPreference_AnswerCount";
	static String SharedPref_CurrentTab="_SharedPreference_CurrentTab";
	static String SharedPref_ProfileUpdateStatus="false";
	static String SharedPref_UserName="_SharedPref_UserName";
	static String SharedPref_Pass="_SharedPref_Pass";
	static String SharedPref_EmailId="_SharedPref_EmailId";
	static String SharedPref_DOB="_SharedPref_DOB";
	static String SharedPref_Gender="_SharedPref_Gender";
	static String SharedPref_Country="_SharedPref_Country";
	static String SharedPref_City="_SharedPref_City";
	static String SharedPref_State="_SharedPref_State";
	static String SharedPref_Zip="_SharedPref_Zip";
	static String SharedPref_Upgrade="_SharedPreference_Upgrade_AdFree";
	
	static String SharedPref_Vibrate="Vibrate";
	static String SharedPref_Notification_Toggle="Notification";
	static String SharedPref_Login_Type="_LoginType";
	static String SharedPref_oneOnOneCount="oneOnOneCount";
	static String SharedPref_quickMatchCount="quickMatchCount";

	/**
	 * Upper-case names hold mixed-case values; only the string value matters at runtime, not the
	 * constant's name.
	 */
	static String SHAREDPREF_ONEONONE_INFO = "OneOnOne_info_flag";
	static String SHAREDPREF_QUICKMATCH_INFO = "QuickMatch_info_flag";

	static String SHAREDPREF_ONEONONEPLAYEDDATE="OneonOnePlayedDate";
	static String SHAREDPREF_OFFLINEPLAYEDDATE="OfflinePlayedDate";
	static String SHAREDPREF_MAX_ONEONONE="Maxoneonone";
	static String SHAREDPREF_MAX_OFFLINE="Maxoffline";
	static String SHAREDPREF_IS_KO_ANSWERED="_SharedPref_Ko_Answered";
	static String SHAREDPREF_INVITES_RECD_COUNT ="InvitesRecdCount";
	static String SHAREDPREF_MESSAGE_COUNT ="messageCount";
	static String SHAREDPREF_PROFILE_TYPE = "_SharedPreference_ProfileType";
	static String SHAREDPREF_FB_BASE64 = "fbBase64";
	static String SHAREDPREF_isFirstRoundAnswered = "isFirstRoundAnswered";	
	
	
	public static final String Current_Tab_Number="_CurrentTab_Number";
	public static final String userMatchID = "userMatchID";
	public static final String ONEoneRoundInfo = "ONEoneRoundInfo";
	public static final String QuickMatchInfo = "QuickMatchInfo";
	/**
	 * A file name ending in .jpg rather than a key, grouped here with the other shared strings.
	 */
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

	/**
	 * A third title string with its own key, apart from SharedPref_Title and SharedPref_Title1.
	 */
	public static final String SharedPref_Title_General="GeneralForInstallation";
	public static final String SharedPref_Title_GCMFIle="GCMFIle";
	public static final String SHARED_PREF_GCM_KEY="gcmKey";

}
