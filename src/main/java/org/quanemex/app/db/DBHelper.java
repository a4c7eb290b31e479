package org.quanemex.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.quanemex.app.model.ChatDetail;
import org.quanemex.app.model.FriendDetail;
import org.quanemex.app.model.PendingInviteDetail;
import org.quanemex.app.shared_preference.SharedPrefManager;

/**
 * Owns one SQLiteDatabase handle, DB, which createDatabase opens in the constructor with
 * openOrCreateDatabase. Every query method reads DB directly, so it must be open before any of
 * them run. The tables are the chat history, the friends list and the pending invites.
 */
public class DBHelper extends SQLiteOpenHelper {

	public Context currentContext;
	public String DBPath;
	/**
	 * Both the SQLiteOpenHelper constructor and openOrCreateDatabase use this name, so they
	 * address the same file.
	 */
	protected static final String DBNAME = "fivestepstolove_database.sqlite";
	public static final String TAG = "DatabaseHandler.java";
	public static String Table_Chat_History = "tbl_chat_history";
	public static String Table_Friends_List = "tbl_friends";
	public static String Table_Pending_Invite_List = "tbl_pending_invite";
	
	public static String FRIEND_ID = "friend_id";
	public static String FRIEND_NAME = "fname";
	public static String FRIEND_EMAILID = "femail_id";
	public static String FRIEND_DOB = "dob";
	public static String FRIEND_GENDER = "gender";
	public static String FRIEND_CITY = "city";
	public static String FRIEND_COUNTRY = "country";
	public static String FRIEND_IMAGE = "profile_img";
	public static String FRIEND_IMAGE_NAME = "profile_img_name";
	public static String FRIEND_MESSAGE_COUNT = "msg_count";
	public static String FRIEND_NETWORK_STATUS = "status";
	public static String FRIEND_AGE = "Age";
	public static String FRIEND_COUNTRYCODE = "CountryCode";
	public static String FRIEND_PERCENT = "Percent";
	public static String FRIEND_SAME_QUESTION_COUNT = "SameQuestionCount";

	public static String PENDING_INVITE_FRIEND_ID = "friend_id";
	public static String PENDING_INVITE_FRIEND_NAME = "fname";
	public static String PENDING_INVITE_FRIEND_DOB = "dob";
	public static String PENDING_INVITE_FRIEND_GENDER = "gender";
	public static String PENDING_INVITE_FRIEND_CITY = "city";
	public static String PENDING_INVITE_FRIEND_COUNTRY = "country";
	public static String PENDING_INVITE_FRIEND_IMAGE = "profile_img";
	public static String PENDING_INVITE_FRIEND_MESSAGE = "message";
	public static String PENDING_INVITE_AGE = "Age";
	public static String PENDING_INVITE_COUNTRYCODE = "CountryCode";
	public static String PENDING_INVITE_PERCENT = "Percent";
	public static String PENDING_INVITE_SAME_QUESTION_COUNT = "SameQuestionCount";
	public static String PENDING_INVITE_FRIEND_INVITETYPE = "invites_type";

	public static String ID = "id";
	public static String CHAT_ID = "chat_id";
	public static String CHAT_USER_ID = "user_id";
	public static String CHAT_FRIEND_ID = "friend_id";
	public static String CHAT_CONTENT_DESC = "content_desc";
	public static String CHAT_CONTENT_TYPE = "content_type";
	public static String CHAT_TIMESTAMP = "chat_timestamp";
	public static String CHAT_VIEW = "chat_view";
	public static String CHAT_ALIGN = "chat_align";
	/**
	 * Raising this makes onUpgrade run for existing installs; the branch there checks for reaching
	 * 3.
	 */
	private static final int DATABASE_VERSION = 3;

	public DBHelper(Context context) {
		super(context, DBNAME, null, DATABASE_VERSION);
		currentContext = context;
		DBPath = "/data/data/" + context.getPackageName() + "/databases/";
		createDatabase();
	}

	public SQLiteDatabase DB;
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Tables are created in createDatabase()
	}

	/**
	 * The framework calls this only when getReadableDatabase or getWritableDatabase opens a file
	 * stored at a lower version. Only an upgrade from 2 or below to 3 or above is handled.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// execute needed queries depending on old version
		if(oldVersion<=2 && newVersion>=3){
			db.execSQL("DROP TABLE IF EXISTS " + Table_Chat_History);
			db.execSQL("DROP TABLE IF EXISTS " + Table_Friends_List);
			db.execSQL("DROP TABLE IF EXISTS " + Table_Pending_Invite_List);
			createDatabase();
			Log.d("SuccessfullyUpgraded","SuccessfullyUpgraded");
		}
	}

	/**
	 * Tables are created only when the database file is absent. If the file exists, DB is just
	 * reopened. Exceptions are logged and swallowed, so a failure leaves DB as it was.
	 */
	private void createDatabase() {
		try {
			boolean dbExists = checkDbExists();
			if (dbExists) {
				Log.d("Database : ", "Exists");
				// Mode 0 is Context.MODE_PRIVATE.
				DB = currentContext.openOrCreateDatabase(DBNAME, 0, null);
			}
			else {
				DB = currentContext.openOrCreateDatabase(DBNAME, 0, null);

				Log.d("DB Created Successfully", "DB Created Successfully");
				String CHAT_TABLE = "";

				CHAT_TABLE += "CREATE TABLE IF NOT EXISTS "+Table_Chat_History;
				CHAT_TABLE += "(";
				CHAT_TABLE += ID + " INTEGER PRIMARY KEY AUTOINCREMENT,";
				CHAT_TABLE += CHAT_USER_ID + " TEXT,";
				CHAT_TABLE += CHAT_FRIEND_ID + " TEXT,";
				CHAT_TABLE += CHAT_CONTENT_DESC + " TEXT,";
				CHAT_TABLE += CHAT_CONTENT_TYPE + " INTEGER,";
				CHAT_TABLE += CHAT_TIMESTAMP + " INTEGER,";
				CHAT_TABLE += CHAT_VIEW + " INTEGER,";
				CHAT_TABLE += CHAT_ALIGN + " INTEGER";
				CHAT_TABLE +=")";
				Log.d("Create Table Query",CHAT_TABLE);
				DB.execSQL(CHAT_TABLE);
				String FRIENDS_TABLE = "";
				FRIENDS_TABLE += "CREATE TABLE IF NOT EXISTS "+Table_Friends_List;
				FRIENDS_TABLE += "(";
				FRIENDS_TABLE += ID + " INTEGER PRIMARY KEY AUTOINCREMENT,";
				FRIENDS_TABLE += FRIEND_ID + " TEXT,";
				FRIENDS_TABLE += FRIEND_NAME + " TEXT,";
				FRIENDS_TABLE += FRIEND_EMAILID + " TEXT,";
				FRIENDS_TABLE += FRIEND_DOB + " TEXT,";
				FRIENDS_TABLE += FRIEND_GENDER + " TEXT,";
				FRIENDS_TABLE += FRIEND_IMAGE_NAME + " TEXT,";
				FRIENDS_TABLE += FRIEND_CITY + " TEXT,";
				FRIENDS_TABLE += FRIEND_COUNTRY + " TEXT,";
				FRIENDS_TABLE += FRIEND_IMAGE + " TEXT,";
				FRIENDS_TABLE += FRIEND_AGE + " INTEGER,";
				FRIENDS_TABLE += FRIEND_SAME_QUESTION_COUNT + " TEXT,";
				FRIENDS_TABLE += FRIEND_COUNTRYCODE + " TEXT,";
				FRIENDS_TABLE += FRIEND_PERCENT + " INTEGER,";
				FRIENDS_TABLE += FRIEND_MESSAGE_COUNT + " INTEGER,";
				FRIENDS_TABLE += FRIEND_NETWORK_STATUS + " INTEGER";
				FRIENDS_TABLE +=")";
				Log.d("Create Table Query",FRIENDS_TABLE);
				DB.execSQL(FRIENDS_TABLE);
				
				String PENDING_FRIENDS_TABLE = "";
				PENDING_FRIENDS_TABLE += "CREATE TABLE IF NOT EXISTS "+Table_Pending_Invite_List;
				PENDING_FRIENDS_TABLE += "(";
				PENDING_FRIENDS_TABLE += ID + " INTEGER PRIMARY KEY AUTOINCREMENT,";
				PENDING_FRIENDS_TABLE += PENDING_INVITE_FRIEND_ID + " TEXT,";
				PENDING_FRIENDS_TABLE += PENDING_INVITE_FRIEND_NAME + " TEXT,";
				PENDING_FRIENDS_TABLE += PENDING_INVITE_FRIEND_DOB + " TEXT,";
				PENDING_FRIENDS_TABLE += PENDING_INVITE_FRIEND_GENDER + " TEXT,";
				PENDING_FRIENDS_TABLE += PENDING_INVITE_FRIEND_MESSAGE + " TEXT,";
				PENDING_FRIENDS_TABLE += PENDING_INVITE_FRIEND_CITY + " TEXT,";
				PENDING_FRIENDS_TABLE += PENDING_INVITE_FRIEND_COUNTRY + " TEXT,";
				PENDING_FRIENDS_TABLE += PENDING_INVITE_FRIEND_IMAGE + " TEXT,";
				PENDING_FRIENDS_TABLE += PENDING_INVITE_AGE + " INTEGER,";
				PENDING_FRIENDS_TABLE += PENDING_INVITE_SAME_QUESTION_COUNT + " TEXT,";
				PENDING_FRIENDS_TABLE += PENDING_INVITE_COUNTRYCODE + " TEXT,";
				PENDING_FRIENDS_TABLE += PENDING_INVITE_PERCENT + " INTEGER,";
				PENDING_FRIENDS_TABLE += PENDING_INVITE_FRIEND_INVITETYPE + " TINYINT";
				PENDING_FRIENDS_TABLE +=")";
				DB.execSQL(PENDING_FRIENDS_TABLE);
			}
		} catch (Exception e) {
			Log.d("Error : ", e.toString());
		}
	}

	private boolean checkDbExists() {
		boolean checkdb = false;
		try {
			// The databases directory sits next to the app's files directory
			String myPath = currentContext.getFilesDir().getAbsolutePath().replace("files", "databases") + File.separator + DBNAME;
			File dbfile = new File(myPath);
			checkdb = dbfile.exists(); 
		} catch (SQLiteException e) {

			System.out.println("Database doesn't exist");
		}
		return checkdb;
	}

	/**
	 * Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails.
	 */
	public long AddChat(ChatDetail cb) {
		if(cb.getChatView()==0){
			System.out.println("ChatBean ttt Level2 >>>> " + cb.getContentDesc() + " : "+ cb.getChatId()+ " : "+ cb.getFriendId());

		}
		ContentValues cols = null;
		try {
			
			cols = new ContentValues();
			cols.put(CHAT_USER_ID, cb.getUserId());
			cols.put(CHAT_FRIEND_ID, cb.getFriendId());
			cols.put(CHAT_CONTENT_TYPE, cb.getContentType());
			cols.put(CHAT_CONTENT_DESC, cb.getContentDesc());
			cols.put(CHAT_TIMESTAMP, cb.getTimeStamp());
			cols.put(CHAT_VIEW, cb.getChatView());
			cols.put(CHAT_ALIGN, cb.getChatAlign());

		} catch (Exception e) {

		}

		return DB.insert(Table_Chat_History, null, cols);
	}

	/**
	 * Marks the conversation as read before querying, so the returned rows already carry the
	 * updated chat_view. Only rows stored with exactly this user_id and friend_id pair are
	 * returned. With no ORDER BY, row order is whatever SQLite yields. On any exception the rows
	 * read so far are returned.
	 */
	public ArrayList<ChatDetail> getChatList(int UserId, int FriendId) {

		UpdateChatView(1,FriendId,UserId);
		ArrayList<ChatDetail> _chatList = new ArrayList<>();
		try {
			// Both ids are bound as strings and compared against TEXT columns.
			Cursor _chatCursor = DB.rawQuery("SELECT * FROM "+Table_Chat_History +" WHERE "+CHAT_USER_ID +"=?"+" AND "+CHAT_FRIEND_ID +"=?", new String[]{String.valueOf(UserId), "" + FriendId });

			if (_chatCursor.moveToFirst()) {
				do {
					ChatDetail chatBean = new ChatDetail();
					chatBean.setChatId(_chatCursor.getString(_chatCursor.getColumnIndex(ID)));
					chatBean.setContentDesc(_chatCursor.getString(_chatCursor.getColumnIndex(CHAT_CONTENT_DESC)));
					chatBean.setContentType(_chatCursor.getInt(_chatCursor.getColumnIndex(CHAT_CONTENT_TYPE)));
					chatBean.setFriendId(_chatCursor.getInt(_chatCursor.getColumnIndex(CHAT_FRIEND_ID)));
					chatBean.setUserId(_chatCursor.getInt(_chatCursor.getColumnIndex(CHAT_USER_ID)));
					chatBean.setTimeStamp(_chatCursor.getString(_chatCursor.getColumnIndex(CHAT_TIMESTAMP)));
					chatBean.setChatAlign(_chatCursor.getInt(_chatCursor.getColumnIndex(CHAT_ALIGN)));
					chatBean.setChatView(_chatCursor.getInt(_chatCursor.getColumnIndex(CHAT_VIEW)));
					_chatList.add(chatBean);
				} while (_chatCursor.moveToNext());
			}
			_chatCursor.close();
		} catch (Exception e) {

		}

		return _chatList;
	}

	/**
	 * Inserts one row per entry with no duplicate check, so adding the same list twice doubles the
	 * rows. Returns the row id of the last insert, not a count. That is -1 if the last insert
	 * failed and 0 for an empty list.
	 */
	public long AddFriends(ArrayList<PendingInviteDetail> FriendsList) {
		long insertCount = 0;
		try {

			for (int friends_pos = 0; friends_pos < FriendsList.size(); friends_pos++) {
				ContentValues cols = new ContentValues();
				PendingInviteDetail friendsBean = FriendsList.get(friends_pos);
				cols.put(FRIEND_ID, friendsBean.getUserId());
				cols.put(FRIEND_NAME, friendsBean.getUserName());
				cols.put(FRIEND_EMAILID, friendsBean.getEmailId());
				// The image path is stored in profile_img_name, which UpdateFriendsDetails also sets.
				cols.put(FRIEND_IMAGE_NAME,friendsBean.getProfImgpath());
				cols.put(FRIEND_CITY, friendsBean.getCity());
				cols.put(FRIEND_COUNTRY, friendsBean.getCountry());
				cols.put(FRIEND_DOB, friendsBean.getDateOfBirth());
				cols.put(FRIEND_GENDER, friendsBean.getGender());
				cols.put(FRIEND_AGE, friendsBean.getAge());
				cols.put(FRIEND_SAME_QUESTION_COUNT, friendsBean.getSameQuestionCount());
				cols.put(FRIEND_COUNTRYCODE, friendsBean.getCountryCode());
				cols.put(FRIEND_PERCENT, friendsBean.getPercent());

				cols.put(FRIEND_MESSAGE_COUNT, friendsBean.getNewMessageCount());
				cols.put(FRIEND_NETWORK_STATUS, friendsBean.getLoggedStatus());
				Log.d("InserQuery"+cols.toString(),cols.toString());
				insertCount = DB.insert(Table_Friends_List, null, cols);
			}
			Log.d("Friends", "Successfully Added " + insertCount);
		} catch (Exception e) {
			Log.d("Chat ", "Exception " + e);
		}
		return insertCount;
	}
	/**
	 * Stores the other party of each invite. If the logged-in user id from preferences equals the
	 * invite's user id, the friend's id is stored; otherwise the invite's user id is stored. A
	 * missing preference reads as 0.
	 */
	public long AddPendingFriends(Context context,List<PendingInviteDetail> PendingFriendsList) {
		long insertCount = 0;
		try {

			for (int friends_pos = 0; friends_pos < PendingFriendsList.size(); friends_pos++) {
				ContentValues cols = new ContentValues();
				PendingInviteDetail pendingInvitesBean = PendingFriendsList.get(friends_pos);
				int UserId = SharedPrefManager.getPreferences(context).getInt("_SharedPref_Userid", 0);
			if(UserId==pendingInvitesBean.getUserId()){
				cols.put(PENDING_INVITE_FRIEND_ID, pendingInvitesBean.getFriendUserId());
			}
			else{
				cols.put(PENDING_INVITE_FRIEND_ID, pendingInvitesBean.getUserId());
			}

				cols.put(PENDING_INVITE_FRIEND_NAME, pendingInvitesBean.getUserName());

				cols.put(PENDING_INVITE_FRIEND_MESSAGE, pendingInvitesBean.getMessage());
				cols.put(PENDING_INVITE_FRIEND_CITY, pendingInvitesBean.getCity());
				cols.put(PENDING_INVITE_FRIEND_COUNTRY, pendingInvitesBean.getCountry());
				cols.put(PENDING_INVITE_FRIEND_DOB, pendingInvitesBean.getDateOfBirth());
				cols.put(PENDING_INVITE_FRIEND_GENDER, pendingInvitesBean.getGender());
				cols.put(PENDING_INVITE_FRIEND_IMAGE, pendingInvitesBean.getProfImgpath());
				cols.put(PENDING_INVITE_FRIEND_INVITETYPE, pendingInvitesBean.getInviteType());

				// The FRIEND_* and PENDING_INVITE_* column names are equal strings, so these keys
				// land in the invite table's columns. Renaming one set alone breaks these inserts
				// and the reads in the invite getters.
				cols.put(FRIEND_AGE, pendingInvitesBean.getAge());
				cols.put(FRIEND_SAME_QUESTION_COUNT, pendingInvitesBean.getSameQuestionCount());
				cols.put(FRIEND_COUNTRYCODE, pendingInvitesBean.getCountryCode());
				cols.put(FRIEND_PERCENT, pendingInvitesBean.getPercent());
				Log.d("InserQuery PendingFrnd"+cols.toString(),cols.toString());
				insertCount = DB.insert(Table_Pending_Invite_List, null, cols);
			}
			Log.d("Friends", "Successfully Added " + insertCount);
		} catch (Exception e) {
			Log.d("Chat ", "Exception " + e);
		}
		return insertCount;
	}
	public void UpdateChatItem(String ChatId, String Desc) {
		DB.execSQL("UPDATE " + Table_Chat_History + " SET " + CHAT_CONTENT_DESC + "=? WHERE " + ID + " = ?", new Object[]{Desc, ChatId});
	}

	/**
	 * Sorted by status ascending, then the stored msg_count descending. The message count placed
	 * in each entry is recounted from chat history, so it can differ from the sort key. Each
	 * friend costs one extra query.
	 */
	public ArrayList<PendingInviteDetail> getFriendsList() {
		ArrayList<PendingInviteDetail> _friendsList = new ArrayList<>();
		Cursor _friendsCursor = DB.rawQuery("SELECT * FROM " + Table_Friends_List + " ORDER BY " + FRIEND_NETWORK_STATUS + " ASC, " + FRIEND_MESSAGE_COUNT + " DESC", null);

		if (_friendsCursor.moveToFirst()) {
			do {
				// The list is typed PendingInviteDetail, so FriendDetail has to be assignable to
				// it for this add to compile.
				FriendDetail friendsBean = new FriendDetail();
				friendsBean.setUserId(_friendsCursor.getInt(_friendsCursor.getColumnIndex(FRIEND_ID)));
				friendsBean.setUserName(_friendsCursor.getString(_friendsCursor.getColumnIndex(FRIEND_NAME)));
				friendsBean.setEmailId(_friendsCursor.getString(_friendsCursor.getColumnIndex(FRIEND_EMAILID)));
				friendsBean.setGender(_friendsCursor.getString(_friendsCursor.getColumnIndex(FRIEND_GENDER)));
				friendsBean.setDateOfBirth(_friendsCursor.getString(_friendsCursor.getColumnIndex(FRIEND_DOB)));
				friendsBean.setCity(_friendsCursor.getString(_friendsCursor.getColumnIndex(FRIEND_CITY)));
				friendsBean.setCountry(_friendsCursor.getString(_friendsCursor.getColumnIndex(FRIEND_COUNTRY)));

				friendsBean.setAge(_friendsCursor.getInt(_friendsCursor.getColumnIndex(FRIEND_AGE)));
				friendsBean.setPercent(_friendsCursor.getInt(_friendsCursor.getColumnIndex(FRIEND_PERCENT)));
				friendsBean.setSameQuestionCount(_friendsCursor.getInt(_friendsCursor.getColumnIndex(FRIEND_SAME_QUESTION_COUNT)));
				friendsBean.setCountryCode(_friendsCursor.getString(_friendsCursor.getColumnIndex(FRIEND_COUNTRYCODE)));
				friendsBean.setProfImgpath(_friendsCursor.getString(_friendsCursor.getColumnIndex(FRIEND_IMAGE_NAME)));

				int msgcount = getUserChatCount(_friendsCursor.getInt(_friendsCursor.getColumnIndex(FRIEND_ID)));

				friendsBean.setNewMessageCount(msgcount);
				friendsBean.setLoggedStatus(_friendsCursor.getInt(_friendsCursor.getColumnIndex(FRIEND_NETWORK_STATUS)));
				Log.d("NSTATUS: ", _friendsCursor.getInt(_friendsCursor.getColumnIndex(FRIEND_NETWORK_STATUS)) + "");
				_friendsList.add(friendsBean);
				Log.d("Name: ", friendsBean.getUserName() + " MC: " + friendsBean.getNewMessageCount());
			} while (_friendsCursor.moveToNext());
		}
		_friendsCursor.close();
		return _friendsList;
	}


	/**
	 * True when at least one friends row has this id; duplicates still give true.
	 */
	public boolean CheckFriendId(int FriendId) {
		boolean chkFriendID = false;
		Cursor _friendsCursor = DB.rawQuery("SELECT * FROM " + Table_Friends_List + " WHERE " + FRIEND_ID + "=" + FriendId, null);
		if(_friendsCursor.getCount()>0){
			Log.d("_frindIdCount",""+_friendsCursor.getCount());
			chkFriendID=true;
		}
		return chkFriendID;

	}

	/**
	 * invites_type 1 marks received invites; getSentInvites reads type 2.
	 */
	public ArrayList<PendingInviteDetail> getReceivedInvites() {
		ArrayList<PendingInviteDetail> _pending_friendsList = new ArrayList<PendingInviteDetail>();
		Cursor _pending_friendsCursor = DB.rawQuery("SELECT * FROM " + Table_Pending_Invite_List+ " WHERE " + PENDING_INVITE_FRIEND_INVITETYPE + "=1", null);

		if (_pending_friendsCursor.moveToFirst()) {
			do {
				PendingInviteDetail pendingInvitesBean = new PendingInviteDetail();
				pendingInvitesBean.setFriendUserId(_pending_friendsCursor.getInt(_pending_friendsCursor.getColumnIndex(PENDING_INVITE_FRIEND_ID)));
				pendingInvitesBean.setUserName(_pending_friendsCursor.getString(_pending_friendsCursor.getColumnIndex(PENDING_INVITE_FRIEND_NAME)));
				pendingInvitesBean.setGender(_pending_friendsCursor.getString(_pending_friendsCursor.getColumnIndex(PENDING_INVITE_FRIEND_GENDER)));
				pendingInvitesBean.setDateOfBirth(_pending_friendsCursor.getString(_pending_friendsCursor.getColumnIndex(PENDING_INVITE_FRIEND_DOB)));
				pendingInvitesBean.setCity(_pending_friendsCursor.getString(_pending_friendsCursor.getColumnIndex(PENDING_INVITE_FRIEND_CITY)));
				pendingInvitesBean.setCountry(_pending_friendsCursor.getString(_pending_friendsCursor.getColumnIndex(PENDING_INVITE_FRIEND_COUNTRY)));
				pendingInvitesBean.setProfImgpath(_pending_friendsCursor.getString(_pending_friendsCursor.getColumnIndex(PENDING_INVITE_FRIEND_IMAGE)));

				pendingInvitesBean.setAge(_pending_friendsCursor.getInt(_pending_friendsCursor.getColumnIndex(FRIEND_AGE)));
				pendingInvitesBean.setPercent(_pending_friendsCursor.getInt(_pending_friendsCursor.getColumnIndex(FRIEND_PERCENT)));
				pendingInvitesBean.setSameQuestionCount(_pending_friendsCursor.getInt(_pending_friendsCursor.getColumnIndex(FRIEND_SAME_QUESTION_COUNT)));
				pendingInvitesBean.setCountryCode(_pending_friendsCursor.getString(_pending_friendsCursor.getColumnIndex(FRIEND_COUNTRYCODE)));

				pendingInvitesBean.setMessage(_pending_friendsCursor.getString(_pending_friendsCursor.getColumnIndex(PENDING_INVITE_FRIEND_MESSAGE)));
				pendingInvitesBean.setInviteType(_pending_friendsCursor.getInt(_pending_friendsCursor.getColumnIndex(PENDING_INVITE_FRIEND_INVITETYPE)));
				_pending_friendsList.add(pendingInvitesBean);
			} while (_pending_friendsCursor.moveToNext());
		}
		_pending_friendsCursor.close();
		return _pending_friendsList;
	}

	public ArrayList<PendingInviteDetail> getSentInvites() {
		ArrayList<PendingInviteDetail> _pending_friendsList = new ArrayList<PendingInviteDetail>();
		Cursor _pending_friendsCursor = DB.rawQuery("SELECT * FROM " + Table_Pending_Invite_List+" WHERE "+PENDING_INVITE_FRIEND_INVITETYPE+"=2", null);

		if (_pending_friendsCursor.moveToFirst()) {
			do {
				PendingInviteDetail pendingInvitesBean = new PendingInviteDetail();
				pendingInvitesBean.setFriendUserId(_pending_friendsCursor.getInt(_pending_friendsCursor.getColumnIndex(PENDING_INVITE_FRIEND_ID)));
				pendingInvitesBean.setUserName(_pending_friendsCursor.getString(_pending_friendsCursor.getColumnIndex(PENDING_INVITE_FRIEND_NAME)));
				pendingInvitesBean.setGender(_pending_friendsCursor.getString(_pending_friendsCursor.getColumnIndex(PENDING_INVITE_FRIEND_GENDER)));
				pendingInvitesBean.setDateOfBirth(_pending_friendsCursor.getString(_pending_friendsCursor.getColumnIndex(PENDING_INVITE_FRIEND_DOB)));
				pendingInvitesBean.setCity(_pending_friendsCursor.getString(_pending_friendsCursor.getColumnIndex(PENDING_INVITE_FRIEND_CITY)));
				pendingInvitesBean.setCountry(_pending_friendsCursor.getString(_pending_friendsCursor.getColumnIndex(PENDING_INVITE_FRIEND_COUNTRY)));
				pendingInvitesBean.setProfImgpath(_pending_friendsCursor.getString(_pending_friendsCursor.getColumnIndex(PENDING_INVITE_FRIEND_IMAGE)));

				pendingInvitesBean.setAge(_pending_friendsCursor.getInt(_pending_friendsCursor.getColumnIndex(FRIEND_AGE)));
				pendingInvitesBean.setPercent(_pending_friendsCursor.getInt(_pending_friendsCursor.getColumnIndex(FRIEND_PERCENT)));
				pendingInvitesBean.setSameQuestionCount(_pending_friendsCursor.getInt(_pending_friendsCursor.getColumnIndex(FRIEND_SAME_QUESTION_COUNT)));
				pendingInvitesBean.setCountryCode(_pending_friendsCursor.getString(_pending_friendsCursor.getColumnIndex(FRIEND_COUNTRYCODE)));

				pendingInvitesBean.setMessage(_pending_friendsCursor.getString(_pending_friendsCursor.getColumnIndex(PENDING_INVITE_FRIEND_MESSAGE)));
				pendingInvitesBean.setInviteType(_pending_friendsCursor.getInt(_pending_friendsCursor.getColumnIndex(PENDING_INVITE_FRIEND_INVITETYPE)));
				_pending_friendsList.add(pendingInvitesBean);
			} while (_pending_friendsCursor.moveToNext());
		}
		_pending_friendsCursor.close();
		return _pending_friendsList;
	}

	/**
	 * Removes every invite row for FriendId, received and sent alike. Always returns 0.
	 */
	public long DeletePendingInvite(int FriendId){
		try {
			Cursor c = DB.rawQuery("select * from " + Table_Pending_Invite_List+" WHERE "+PENDING_INVITE_FRIEND_ID+"="+FriendId, null);
			int count = c.getCount();
			if (count > 0) {
				DB.execSQL("DELETE FROM " + Table_Pending_Invite_List+" WHERE "+PENDING_INVITE_FRIEND_ID+"="+FriendId);
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		return 0;
	}
	/**
	 * Never returns null. With no match every field stays at its default, and with duplicate rows
	 * the last row wins because each pass overwrites the same object.
	 */
	public FriendDetail getFriendDetails(int FriendId) {
		FriendDetail friendsBean = new FriendDetail();
		Cursor _friendsCursor = DB.rawQuery("SELECT * FROM " + Table_Friends_List + " WHERE " + FRIEND_ID + "=" + FriendId, null);

		if (_friendsCursor.moveToFirst()) {
			do {

				friendsBean.setUserId(_friendsCursor.getInt(_friendsCursor.getColumnIndex(FRIEND_ID)));
				// Both ids come from friend_id, so callers can read either one.
				friendsBean.setFriendUserId(_friendsCursor.getInt(_friendsCursor.getColumnIndex(FRIEND_ID)));

				friendsBean.setUserName(_friendsCursor.getString(_friendsCursor.getColumnIndex(FRIEND_NAME)));
				friendsBean.setEmailId(_friendsCursor.getString(_friendsCursor.getColumnIndex(FRIEND_EMAILID)));
				friendsBean.setGender(_friendsCursor.getString(_friendsCursor.getColumnIndex(FRIEND_GENDER)));
				friendsBean.setDateOfBirth(_friendsCursor.getString(_friendsCursor.getColumnIndex(FRIEND_DOB)));
				friendsBean.setCity(_friendsCursor.getString(_friendsCursor.getColumnIndex(FRIEND_CITY)));
				friendsBean.setCountry(_friendsCursor.getString(_friendsCursor.getColumnIndex(FRIEND_COUNTRY)));

				friendsBean.setAge(_friendsCursor.getInt(_friendsCursor.getColumnIndex(FRIEND_AGE)));
				friendsBean.setPercent(_friendsCursor.getInt(_friendsCursor.getColumnIndex(FRIEND_PERCENT)));
				friendsBean.setSameQuestionCount(_friendsCursor.getInt(_friendsCursor.getColumnIndex(FRIEND_SAME_QUESTION_COUNT)));
				friendsBean.setCountryCode(_friendsCursor.getString(_friendsCursor.getColumnIndex(FRIEND_COUNTRYCODE)));
				friendsBean.setProfImgpath(_friendsCursor.getString(_friendsCursor.getColumnIndex(FRIEND_IMAGE_NAME)));

				int msgcount = getUserChatCount(_friendsCursor.getInt(_friendsCursor.getColumnIndex(FRIEND_ID)));
				friendsBean.setNewMessageCount(msgcount);
				friendsBean.setLoggedStatus(_friendsCursor.getInt(_friendsCursor.getColumnIndex(FRIEND_NETWORK_STATUS)));

			} while (_friendsCursor.moveToNext());
		}
		_friendsCursor.close();
		return friendsBean;
	}
	/**
	 * Counts every row, so duplicate friend rows are counted twice.
	 */
	public long getUserCount() {
		Cursor _userCursor = DB.rawQuery("SELECT * FROM " + Table_Friends_List, null);
		int count = _userCursor.getCount();
		_userCursor.close();
		return count;
	}

	/**
	 * Deletes only messages stored with this user_id and friend_id pair, not the reverse
	 * direction. Always returns 0.
	 */
	public long DeleteChatHistory(int UserId,int FriendId) {

		try {
			Cursor c = DB.rawQuery("SELECT * FROM " + Table_Chat_History+" WHERE "+ CHAT_USER_ID+"="+UserId+" AND "+CHAT_FRIEND_ID+"="+FriendId, null);
			int count = c.getCount();
			if (count > 0) {
				DB.execSQL("DELETE FROM " + Table_Chat_History + " WHERE " + CHAT_USER_ID+"=?"+" AND "+CHAT_FRIEND_ID+"=?", new String[]{"" + UserId, String.valueOf(FriendId) });

			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * SQLite identifiers are case-insensitive, so FRIEND_ID here matches the friend_id column.
	 * Always returns 0.
	 */
	public long DeleteFriends(int friendId) {
		try {
			Cursor c = DB.rawQuery("select * from " + Table_Friends_List, null);
			int count = c.getCount();
			if (count > 0) {
				DB.execSQL("DELETE FROM " + Table_Friends_List + " WHERE FRIEND_ID ="+friendId);
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		return 0;
	}
	/**
	 * Clears every friend, then deletes the table's SQLITE_SEQUENCE entry so ids restart. The next
	 * insert gets id 1. That table exists because the id columns use AUTOINCREMENT.
	 */
	public long RemoveFriends() {
		try {
			Cursor c = DB.rawQuery("select * from " + Table_Friends_List, null);
			int count = c.getCount();
			if (count > 0) {
				Log.d("RemovedCount", "2222 " + DB.delete(Table_Friends_List, null, null));
				DB.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME ='" + Table_Friends_List + "'");
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * With type 1, friendId is ignored: all invites of both types are removed and the id sequence
	 * restarts. Any other type removes every invite for friendId, whatever its invite type.
	 */
	public long RemovePendingInvites(int type,int friendId) {
		try {
			Cursor c = DB.rawQuery("select * from " + Table_Pending_Invite_List, null);
			int count = c.getCount();
			Log.d("Pending friends ", " count " + count);
			if (count > 0) {
				if(type==1) {
					Log.d("Pending RemovedCount", " 3333 " + DB.delete(Table_Pending_Invite_List, null, null));
					DB.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME ='" + Table_Pending_Invite_List + "'");
				}
				else {  Log.d("Pending RemovedCount", " 3333 " +"DELETE FROM " + Table_Pending_Invite_List + " WHERE " + PENDING_INVITE_FRIEND_ID + "=" +friendId);
					DB.execSQL("DELETE FROM " + Table_Pending_Invite_List + " WHERE " + PENDING_INVITE_FRIEND_ID + "=" +friendId);
				}
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		return 0;
	}
	/**
	 * No WHERE clause, so every friend row gets the same status.
	 */
	public void UpdateUserNetworkStatus(int status) {
		DB.execSQL("UPDATE " + Table_Friends_List + " SET " + FRIEND_NETWORK_STATUS + "=" + status);
	}
	public void UpdateSpecificUserNetworkStatus(int status,int FriendId) {
		// The id is quoted, so it is compared as text against the TEXT friend_id column.
		String sql = "UPDATE " + Table_Friends_List + " SET " + FRIEND_NETWORK_STATUS + "=" + status+" WHERE "+FRIEND_ID+" = '" +FriendId+"'";
		Log.d(">>>>TwoMinChat up",sql);
		DB.execSQL(sql);
	}
	public void UpdateChatView(int chatView,int FriendId,int UserId) {
		Cursor _updateChatView = DB.rawQuery("UPDATE " + Table_Chat_History + " SET " + CHAT_VIEW + "=" + chatView + " WHERE " + FRIEND_ID + " = " + FriendId +" and "+ CHAT_USER_ID+"="+UserId, null);
		// Building this string calls getCount on _updateChatView, and that call is what runs the
		// chat-history UPDATE above.
		Cursor _updateFriendId = DB.rawQuery("UPDATE  " + Table_Friends_List + " SET " + FRIEND_MESSAGE_COUNT + "=" + _updateChatView.getCount()+ " WHERE " + FRIEND_ID + " = " + FriendId, null);
		// rawQuery does not run a statement until its cursor is read. The getCount call on
		// _updateFriendId here is what runs the friends-table UPDATE. Removing this log line also
		// removes that update.
		Log.d("UpdateChatCount: ", _updateChatView.getCount() + " UpdatedFriendId Count:  " + _updateFriendId.getCount());

		_updateChatView.close();
		_updateFriendId.close();
	}

	/**
	 * Result is the unread rows sent by FriendId, plus the stored msg_count, plus one. For
	 * example, 2 unread rows and a stored count of 3 store and return 6. A null msg_count makes
	 * parseInt throw.
	 */
	public int UpdateUserMessageCount(int FriendId) {
		Cursor _userViewCursor = DB.rawQuery("SELECT * FROM " + Table_Chat_History + " WHERE " + CHAT_USER_ID + " = '" + FriendId + "' AND " + CHAT_VIEW + " = 0", null);
		int MsgCount = _userViewCursor.getCount();
		Log.d("UpdatedMsgCount: ",MsgCount+"");

		Cursor _userCursor = DB.rawQuery("SELECT * FROM " + Table_Friends_List +" WHERE "+FRIEND_ID+" = '" + FriendId + "'", null);
		if (_userCursor.moveToFirst()) {
			MsgCount += Integer.parseInt( _userCursor.getString(_userCursor.getColumnIndex(FRIEND_MESSAGE_COUNT)));
			Log.d("MessageCount: ",MsgCount+" FriendId : "+FriendId);
			MsgCount++;
		}
		// When FriendId has no friends row, MsgCount is only the unread count, and this UPDATE
		// matches nothing.
		DB.execSQL("UPDATE " + Table_Friends_List + " SET " + FRIEND_MESSAGE_COUNT + " = " + MsgCount + " WHERE " + FRIEND_ID + " = " + FriendId);
		Log.d("MUserCount: ", "count: " + _userCursor.getCount() + "," + "FriendId " + FriendId);
		_userCursor.close();
		_userViewCursor.close();
		return MsgCount;
	}

	/**
	 * String.valueOf turns a null argument into the text "null", so a null parameter is stored as
	 * that text, not as SQL NULL. The image goes into profile_img_name, which the list reads.
	 */
	public int UpdateFriendsDetails(String friendId, String gender,String dob,String city,String country,String img) {
		String UpdateQuery="UPDATE " + Table_Friends_List + " SET " + FRIEND_GENDER + " = ?, " + FRIEND_DOB + " = ?, " + FRIEND_CITY + " = ?, " + FRIEND_COUNTRY + " = ?, " + FRIEND_IMAGE_NAME + " = ? WHERE " + FRIEND_ID + " = ?";
		Cursor _updateFriendsDetails = DB.rawQuery(UpdateQuery, new String[]{String.valueOf(gender), String.valueOf(dob), String.valueOf(city), String.valueOf(country), String.valueOf(img), String.valueOf(friendId)});
		// getCount is what runs this UPDATE, because rawQuery only prepares it. The statement
		// returns no rows, so the returned value is not the number of rows changed.
		int updateCount=_updateFriendsDetails.getCount();
		Log.d("_updateFriendsDetails", "count "+updateCount);
		_updateFriendsDetails.close();
		return updateCount;
	}
	public int UpdatePendingInviteDetails(String friendId, String gender,String dob,String city,String country,String img) {
		// FRIEND_ID and PENDING_INVITE_FRIEND_ID are the same string, so this WHERE matches the
		// invite table's friend_id column.
		String UpdateQuery="UPDATE " + Table_Pending_Invite_List + " SET " + PENDING_INVITE_FRIEND_GENDER + " = ?, " + PENDING_INVITE_FRIEND_DOB + " = ?, " + PENDING_INVITE_FRIEND_CITY + " = ?, " + PENDING_INVITE_FRIEND_COUNTRY + " = ?, " + PENDING_INVITE_FRIEND_IMAGE + " = ? WHERE " + FRIEND_ID + " = ?";
		Cursor _updateFriendsDetails = DB.rawQuery(UpdateQuery, new String[]{String.valueOf(gender), String.valueOf(dob), String.valueOf(city), String.valueOf(country), String.valueOf(img), String.valueOf(friendId)});
		int updateCount=_updateFriendsDetails.getCount();
		Log.d("_UpPendingInviteDetails", "count "+updateCount);
		_updateFriendsDetails.close();
		return updateCount;
	}

	/**
	 * FRIEND_ID holds the same string as CHAT_FRIEND_ID, so this counts unread chat rows for that
	 * friend_id.
	 */
	public int getUserChatCount(int FriendId) {
		Cursor _chatCountCursor = DB.rawQuery("SELECT * FROM " + Table_Chat_History + " WHERE " + CHAT_VIEW + " = 0 AND " + FRIEND_ID + " =" + FriendId, null);
		int totalChatCount = _chatCountCursor.getCount();
		Log.d("Chat FriendId Count***", totalChatCount + " : FriendId " + FriendId);
		_chatCountCursor.close();
		return totalChatCount;
	}

	/**
	 * Counts unread rows across all conversations.
	 */
	public int getTotalChatCount() {
		Cursor _chatCountCursor = DB.rawQuery("SELECT * FROM " + Table_Chat_History + " WHERE " + CHAT_VIEW + " = 0", null);
		int totalChatCount = _chatCountCursor.getCount();
		Log.d("ChatTotalCount***", ""+totalChatCount);

		return totalChatCount;
	}

	/**
	 * Counts received invites only.
	 */
	public int getTotalPendingInviteCount() {
		int InviteReceived=1;
		Cursor _pendingInviteCursor = DB.rawQuery("SELECT * FROM " + Table_Pending_Invite_List + " WHERE " + PENDING_INVITE_FRIEND_INVITETYPE + "=" +InviteReceived, null);
		int totalInviteCount = _pendingInviteCursor.getCount();
		Log.d("PendingInTotalCount***", ""+totalInviteCount);

		return totalInviteCount;
	}

	/**
	 * The query has no ORDER BY, so the row deleted is whichever one SQLite yields last. Nothing
	 * happens on an empty table.
	 */
	public void RemoveLastChat() {
		Cursor cursor = DB.query(Table_Chat_History, null, null, null, null, null, null);

		if (cursor.moveToLast()) {
			String rowId = cursor.getString(cursor.getColumnIndex(ID));
			DB.delete(Table_Chat_History, ID + "=?", new String[] { rowId });
		}
	}
	/**
	 * Same count as getUserCount, returned as int.
	 */
	public int getFriendsCount(){
		Cursor c = DB.rawQuery("select * from " + Table_Friends_List, null);
			return c.getCount();
	}

}
