/*
 * On each broadcast it received, this receiver reads the connectivity status and keeps the local
 * friends, pending-invite and chat tables in step with the server. With no connection it marks the
 * user offline in the database and clears the chat-redirect flag. With a connection and a
 * signed-in user it clears pending invites and starts the friends-list and pending-invite tasks.
 * The friends reply replaces the friends table and starts RestoreChatHistoryAsync, which stores
 * the server chat history and then each friend's unread messages, downloading non-text content to
 * external storage. All tasks share the static DBHelper, database and preference handles, which
 * every constructor reassigns, and they report changes through local broadcasts.
 */
package org.quanemex.app.receiver;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.quanemex.app.R;
import org.quanemex.app.QuaneMexApplication;
import org.quanemex.app.activity.Chat;
import org.quanemex.app.api.APIService;
import org.quanemex.app.db.DBHelper;
import org.quanemex.app.model.ChatDetail;
import org.quanemex.app.model.PendingInviteDetail;
import org.quanemex.app.model.UserDetail;
import org.quanemex.app.model.request.ChatHistoryByUserRequest;
import org.quanemex.app.model.request.FriendsListRequest;
import org.quanemex.app.model.request.PendingInviteRequest;
import org.quanemex.app.model.response.ChatHistoryByUserResponse;
import org.quanemex.app.model.response.PendingInvitesResponse;
import org.quanemex.app.model.response_extra.FriendListResponse;
import org.quanemex.app.network.NetworkUtil;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.app.util.Constant;
import org.quanemex.app.util.IConstant;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Static, so the nested tasks and the receiver all write through the same helper; whichever
     * constructor ran last owns the handle in use.
     */
    public static DBHelper dHelper;
    public static SQLiteDatabase DB;
    Context ctx;
    public static SharedPreferences sharedPref, sharedPrefUserId;

    /**
     * Reset to zero each time a receiver is built, then raised by one for every chat entry in a
     * successful friends-list reply.
     */
    public static int unreadMsgCount = 0;


    /**
     * Uses the application-wide context, not the one passed to onReceive, so everything it
     * creates, including the tasks' context, is the application context. Any failure is only
     * logged, which leaves the static handles as they were before.
     */
    public NetworkChangeReceiver() {
        try {
            ctx = QuaneMexApplication.mContext;
            dHelper = new DBHelper(ctx);
            DB = dHelper.getWritableDatabase();

            sharedPref = ctx.getSharedPreferences(
                    "7Clicks_v20", Context.MODE_PRIVATE);

            sharedPrefUserId = ctx.getSharedPreferences(
                    "7ClicksChatHistory", Context.MODE_PRIVATE);
            Log.d("Network class", "NetChange");

            unreadMsgCount = 0;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Two phases run in order: the offline handling applies only to the no-internet status, and
     * the sync applies only to a connected status. Both read the same status value, so the two
     * phases can never run on the same broadcast.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {

        int status = NetworkUtil.getConnectivityStatus(context);

        if (status == IConstant.NetworkStatus._Wifi.getNetworkstatus()) {

        } else if (status == IConstant.NetworkStatus._MobileData.getNetworkstatus()) {

        } else if (status == IConstant.NetworkStatus._NoInternet.getNetworkstatus()) {

        }

        if (status == IConstant.NetworkStatus._NoInternet.getNetworkstatus()) {
            // The user is marked offline in the local table first, so screens that react to the
            // Update_User_Status broadcast read the new state.
            dHelper.UpdateUserNetworkStatus(IConstant.UserStatus.Offline.getLogStatus());
            Intent lintent = new Intent("Update_User_Status");
            lintent.putExtra("Status", "Update");
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(lintent);
            // Clearing the flag drops any pending jump to the chat screen, so a later friends
            // reply will not redirect while the flag stays zero.
            Constant.RedirectChatScreen = 0;
        }

        // A zero user id means no one is signed in, and the sync below is skipped; "NOW" must also
        // be positive.
        int userId = SharedPrefManager.getPreferences(context).getInt("_SharedPref_Userid", 0);
        int now = SharedPrefManager.getPreferences(context).getInt("NOW", 0);

        // This relies on every connected status having a larger number than the no-internet one,
        // so Wifi and mobile data both pass the check.
        if (status > IConstant.NetworkStatus._NoInternet.getNetworkstatus()
                && userId != 0 && now > 0) {

            // Pending invites are cleared before the tasks start; PendingFriendsListAsync clears
            // them again when its reply arrives and then refills them on success.
            dHelper.RemovePendingInvites(1, 0);
            new FriendsListAsync(ctx).execute();
            new PendingFriendsListAsync(ctx).execute();

        }
    }

    /**
     * Fetches the friend list, replaces the local friends table, and triggers the chat-history
     * restore. It also clears the chat of a previously signed-in user when the signed-in id has
     * changed.
     */
    public static class FriendsListAsync extends AsyncTask<Void, Void, Boolean> {

        Context ctx;
        int UserId;
        /**
         * Id of the last user whose chat was kept, read from the chat-history preferences. It is
         * compared with UserId to detect a change of account.
         */
        int UserIdLocal;
        String AuthToken;
        ArrayList<PendingInviteDetail> FriendsListData;

        ProgressDialog pd;

        public FriendsListAsync(Context context) {
            ctx = context;

            sharedPref = ctx.getSharedPreferences(
                    "7Clicks_v20", Context.MODE_PRIVATE);

            UserId = SharedPrefManager.getPreferences(ctx).getInt("_SharedPref_Userid", 0);
            AuthToken = SharedPrefManager.getPreferences(ctx).getString("_SharedPref_AuthToken", "0");


            FriendsListData = new ArrayList<>();
            dHelper = new DBHelper(context);
            DB = dHelper.getWritableDatabase();

            Log.d("FriendsListAsync***", "FriendsListAsync***");

            //	Shared Pref (User Chat History)
            sharedPrefUserId = ctx.getSharedPreferences(
                    "7ClicksChatHistory", Context.MODE_PRIVATE);

            UserIdLocal = sharedPrefUserId.getInt("_SharedPref_Userid", 0);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                pd = new ProgressDialog(ctx);
                pd.setCancelable(false);
                pd.setMessage("Loading...");
                // The dialog is built every time but shown only while a chat redirect is pending.
                // Any failure in building or showing it is caught, so the task still runs.
                if (Constant.RedirectChatScreen == IConstant.StatusValue.RedirectChatScreen.getStatusCode()) {
                    pd.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The outcome is delivered through the callback. Returning true means only that the
         * request was issued and the account check below finished without an exception.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                APIService mApiService = new APIService();
                FriendsListRequest mFriendsListRequest = new FriendsListRequest();
                mFriendsListRequest.setAuthToken(AuthToken);
                mFriendsListRequest.setUserId(UserId);

                mApiService.friendsList(mFriendsListRequest, new Callback<FriendListResponse>() {

                    @Override
                    public void success(FriendListResponse friendListResponse, Response response) {
                        // The loading dialog of a pending chat redirect ends with the reply.
                        try {
                            pd.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // This local list hides the task's field of the same name. When the reply
                        // has no list it stays null, and the size() call further down then throws
                        // into the catch that shows the toast.
                        ArrayList<PendingInviteDetail> FriendsListData = null;
                        try {
                            FriendsListData = (ArrayList<PendingInviteDetail>) friendListResponse.getUserList();

                            // clear chat history

                            if (FriendsListData != null) {

                                // The chat stored between the previous local user and each listed
                                // friend is deleted before the history restore refills it.
                                for (int i = 0; i < friendListResponse.getUserList().size(); i++) {

                                    dHelper.DeleteChatHistory(UserIdLocal, FriendsListData.get(i).getUserId());
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            Log.d("ChatClearedSuccessfully", "ChatClearedSuccessfully");
                            // The restore task receives the whole reply, so it can later store the
                            // unread chat entries carried in each friend's list.
                            new RestoreChatHistoryAsync(ctx, friendListResponse).execute();
                        } catch (Exception ex) {
                            ex.printStackTrace();

                        }

                        try {
                            Log.d("JSON ResponseActivity: ", friendListResponse.toString());
                            // Lower-casing accepts "True" or "TRUE"; a null status throws here and
                            // ends in the toast below.
                            String ResponseStatus = friendListResponse.getResponseStatus().toLowerCase();
                            String Message = friendListResponse.getMessage();
                            int StatusCode = friendListResponse.getStatusCode();

                            if (ResponseStatus.equals("true") && StatusCode == IConstant.StatusValue.Success.getStatusCode()) {

                                if (friendListResponse != null && ResponseStatus.equals("true") && StatusCode == IConstant.StatusValue.Success.getStatusCode()) {


                                    // Each chat entry raises unreadMsgCount and is turned into a
                                    // ChatDetail. Entries are oriented to the signed-in user: if
                                    // that user is 5 and an entry has UserId 9 and FriendId 5, the
                                    // copy gets UserId 5, FriendId 9 and left alignment. Left
                                    // alignment marks a message that came from the friend.
                                    for (int j = 0; j < friendListResponse.getUserList().size(); j++) {
                                        List<ChatDetail> mChatDetailList = friendListResponse.getUserList().get(j).getChatList();

                                        if (mChatDetailList != null && mChatDetailList.size() > 0) {
                                            Log.e("unreadMsgCount ", ">>>>  " + unreadMsgCount);

                                            for (int i = 0; i < mChatDetailList.size(); i++) {
                                                ChatDetail mChatDetail = new ChatDetail();
                                                unreadMsgCount = unreadMsgCount + 1;

                                                if (UserId == mChatDetailList.get(i).UserId) {
                                                    mChatDetail.setUserId(mChatDetailList.get(i).UserId);
                                                    mChatDetail.setFriendId(mChatDetailList.get(i).FriendId);
                                                } else {
                                                    mChatDetail.setUserId(mChatDetailList.get(i).FriendId);
                                                    mChatDetail.setFriendId(mChatDetailList.get(i).UserId);
                                                }
                                                mChatDetail.setContentType(mChatDetailList.get(i).ContentType);
                                                mChatDetail.setTimeStamp(mChatDetailList.get(i).TimeStamp);

                                                if (mChatDetailList.get(i).FriendId == UserId) {
                                                    mChatDetail.setChatAlign(IConstant.ChatAlign.Left.getChatAlignValue());
                                                } else {
                                                    mChatDetail.setChatAlign(IConstant.ChatAlign.Right.getChatAlignValue());
                                                }

                                                // These copies are view 0 and carry text only for
                                                // text content. They are logged and not stored.
                                                mChatDetail.setChatView(0);

                                                if (mChatDetailList.get(i).ContentType == IConstant.ChatContent.Text.getChatContentValue()) {
                                                    mChatDetail.setContentDesc(mChatDetailList.get(i).ContentDesc);
                                                }

                                                Log.d("ChatBean MSG NW", String.valueOf(mChatDetail.getContentDesc()));
                                                Log.d("ChatBean MSG ID NW", "" + mChatDetail.FriendId);

                                                if (mChatDetail.getChatView() == 0) {
                                                    System.out.println("ChatBean ttt Level2 NW >>>> " + mChatDetail.ContentDesc + " : " + mChatDetail.ChatId + " : " + mChatDetail.getFriendId());
                                                }

                                            }
                                        }
                                    }
                                }

                                // The friend count is stored as a string before the table is
                                // swapped, so it matches the list written just after.
                                SharedPreferences.Editor edit = sharedPref.edit();
                                edit.putString("_SharedPreference_FriendsCount", FriendsListData.size() + "");
                                edit.commit();
                                Log.d("FriendsListData", FriendsListData.size() + "");

                                // Remove then add replaces the friends table outright. A friend
                                // missing from the reply disappears locally.
                                dHelper.RemoveFriends();
                                dHelper.AddFriends(FriendsListData);

                                Intent lintent = new Intent("Update_User_Status");
                                lintent.putExtra("Status", "Update");
                                LocalBroadcastManager.getInstance(ctx).sendBroadcast(lintent);

                                // The count extra is an int here, while the stored preference
                                // above holds the same number as a string.
                                Intent fintent = new Intent("Refresh_Friends_Count");
                                fintent.putExtra("Count", FriendsListData.size());
                                LocalBroadcastManager.getInstance(ctx).sendBroadcast(fintent);

                            } else {

                                // A reply with a failing status empties the friends table but
                                // still broadcasts, so listeners refresh to an empty list.
                                dHelper.RemoveFriends();
                                Intent lintent = new Intent("Update_User_Status");
                                lintent.putExtra("Status", "Update");
                                LocalBroadcastManager.getInstance(ctx).sendBroadcast(lintent);

                            }

                            // The flag is reset before Chat is started, so the redirect happens
                            // once per setting. The receiver brings the application context, which
                            // starts Chat in a new task and has no screen to finish.
                            if (Constant.RedirectChatScreen == IConstant.StatusValue.RedirectChatScreen.getStatusCode()) {
                                Constant.RedirectChatScreen = 0;
                                Intent intent = new Intent(ctx, Chat.class);
                                intent.putExtra("ChatType", true);
                                intent.putExtra("FriendId", Constant.matchedId);
                                if (!(ctx instanceof Activity))
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ctx.startActivity(intent);
                                // The message count is updated with matchedId before it is zeroed
                                // further down. Reversing these two steps would update the count
                                // for id 0.
                                QuaneMexApplication.UpdateMessageCount(ctx, Constant.matchedId);
                                if (ctx instanceof Activity) {
                                    ((Activity) ctx).finish();
                                    ((Activity) ctx).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                                }
                                Constant.matchedId = 0;
                                QuaneMexApplication.displayInterstitial(ctx);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ctx, "Something went wrong on Server", Toast.LENGTH_LONG).show();
                        }
                    }

                    // A failed request only closes the dialog. The friends table, the chat and the
                    // redirect flag all stay as they were.
                    @Override
                    public void failure(RetrofitError error) {
                        try {
                            pd.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                Log.d("UserId", UserId + "");


                // After an account change, the new id is saved first, and then the chat between
                // the old id and each friend already in the local table is deleted. The success
                // callback also clears chat using the old id it read at construction.
                if (UserId != UserIdLocal) {
                    SharedPreferences.Editor edit = sharedPrefUserId.edit();
                    edit.putInt("_SharedPref_Userid", UserId);
                    edit.commit();

                    ArrayList<PendingInviteDetail> FriendsListData = dHelper.getFriendsList();
                    for (int i = 0; i < FriendsListData.size(); i++) {
                        dHelper.DeleteChatHistory(UserIdLocal, FriendsListData.get(i).
                                getUserId());
                    }
                    Log.d("ChatClearedSuccessfully", "ChatClearedSuccessfully");
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

    }

    /**
     * Rebuilds local chat from the server history, then stores each friend's unread messages from
     * the earlier friends reply. Attachments in those unread messages are saved as local files.
     */
    public static class RestoreChatHistoryAsync extends AsyncTask<Void, Void, Boolean> {

        Context ctx;
        int UserId;
        String AuthToken;
        ArrayList<PendingInviteDetail> FriendsListData;

        /**
         * The reply's user list is kept by reference, and its size and entries are read later on a
         * worker thread. A null list skips the unread-message pass.
         */
        public RestoreChatHistoryAsync(Context context, FriendListResponse friendListResponse) {
            ctx = context;
            UserId = SharedPrefManager.getPreferences(ctx).getInt("_SharedPref_Userid", 0);
            AuthToken = SharedPrefManager.getPreferences(ctx).getString("_SharedPref_AuthToken", "0");

            FriendsListData = new ArrayList<>();
            FriendsListData = (ArrayList<PendingInviteDetail>) friendListResponse.getUserList();

            dHelper = new DBHelper(context);
            DB = dHelper.getWritableDatabase();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("NetworkChangeReceiver", "22222222 FriendsListAsync");
        }

        /**
         * The result is always false, because status is never changed. The real work is done in
         * the callback.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            boolean status = false;
            APIService mApiService = new APIService();
            ChatHistoryByUserRequest mChatHistoryByUserRequest = new ChatHistoryByUserRequest();
            mChatHistoryByUserRequest.setUserId(UserId);
            mChatHistoryByUserRequest.setAuthToken(AuthToken);
            mApiService.restoreChatHistroy(mChatHistoryByUserRequest, new Callback<ChatHistoryByUserResponse>() {
                @Override
                public void success(final ChatHistoryByUserResponse chatHistoryByUserResponse, final Response response) {
                    // The picture downloads below are network work, which the main thread may not do.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        new Thread(new Runnable() {
                            public void run() {
                                // The plain Thread has no Looper, so on re-entry the check above
                                // is false and the body runs on that thread.
                                success(chatHistoryByUserResponse, response);
                            }
                        }).start();
                        return;
                    }
                    try {
                        Log.d("Chat history GGG: ", chatHistoryByUserResponse.toString());
                        String ResponseStatus = chatHistoryByUserResponse.getResponseStatus().toLowerCase();
                        String Message = chatHistoryByUserResponse.getMessage();
                        int StatusCode = chatHistoryByUserResponse.getStatusCode();

                        // Only a reply that is "true" in any case and has the success code is
                        // stored. Any other reply writes nothing to the history, but the unread
                        // pass below still runs.
                        if (ResponseStatus.equals("true") && StatusCode == IConstant.StatusValue.Success.getStatusCode()) {


                            for (int j = 0; j < chatHistoryByUserResponse.getUserList().size(); j++) {
                                UserDetail mUserDetail = chatHistoryByUserResponse.getUserList().get(j);
                                List<ChatDetail> mChatDetailList = mUserDetail.getChatList();

                                if (mChatDetailList != null && mChatDetailList.size() > 0) {
                                    for (int i = 0; i < mChatDetailList.size(); i++) {
                                        ChatDetail mChatDetail = new ChatDetail();

                                        // The same orientation rule as in the friends reply: the
                                        // copy's UserId is always the signed-in user. Unlike
                                        // there, every content type keeps its ContentDesc, and the
                                        // view is 1.
                                        if (UserId == mChatDetailList.get(i).UserId) {
                                            mChatDetail.setUserId(mChatDetailList.get(i).UserId);
                                            mChatDetail.setFriendId(mChatDetailList.get(i).FriendId);
                                        } else {
                                            mChatDetail.setUserId(mChatDetailList.get(i).FriendId);
                                            mChatDetail.setFriendId(mChatDetailList.get(i).UserId);
                                        }
                                        mChatDetail.setContentType(mChatDetailList.get(i).ContentType);
                                        mChatDetail.setTimeStamp(mChatDetailList.get(i).TimeStamp);


                                        if (mChatDetailList.get(i).FriendId == UserId) {
                                            mChatDetail.setChatAlign(IConstant.ChatAlign.Left.getChatAlignValue());
                                        } else {
                                            mChatDetail.setChatAlign(IConstant.ChatAlign.Right.getChatAlignValue());
                                        }

                                        mChatDetail.setChatView(1);

                                        mChatDetail.setContentDesc(mChatDetailList.get(i).ContentDesc);

                                        try {
                                            Log.d("ChatBean Message", "" + mChatDetail.getContentDesc());
                                            Log.d("ID", "" + mChatDetailList.get(i).FriendId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // A null ContentDesc throws here. The catch then ends the
                                        // history loop, so the remaining entries are not stored.
                                        Log.d("ChatBean MSG NW2",mChatDetail.getContentDesc().toString());
                                        Log.d("ChatBean MSG ID NW2",""+mChatDetail.FriendId);

                                        if(mChatDetail.getChatView()==0)
                                        {
                                            System.out.println("ChatBean ttt Level2 RSTR >>>> "+ mChatDetail.ContentDesc+" : "+ mChatDetail.ChatId +" : "+mChatDetail.getFriendId());
                                        }

                                        dHelper.AddChat(mChatDetail);


                                    }
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Posted to the main Looper because this thread has none, and a Toast
                        // needs a Looper to show.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                Toast.makeText(ctx, "Something went wrong on Server", Toast.LENGTH_LONG).show();
                            }
                        });
                    }


                    // This runs after the history step even if that step failed, because the
                    // history catch does not return.
                    try {
                        if (FriendsListData != null) {
                            for (int i = 0; i < FriendsListData.size(); i++) {
                                PendingInviteDetail friendsBean = FriendsListData.get(i);

                                // Only friends with a positive new-message count have their chat
                                // entries stored here. A count of zero skips the friend even when
                                // its chat list is non-empty.
                                int msgcount = friendsBean.getNewMessageCount();

                                if (msgcount > 0) {
                                    Log.d("ChatList", FriendsListData.toString());
                                    if (FriendsListData.get(i).getChatList() != null && FriendsListData.get(i).getChatList().size() > 0) {
                                        for (int j = 0; j < FriendsListData.get(i).getChatList().size(); j++) {
                                            ChatDetail cb = new ChatDetail();

                                            // Unread entries are treated as incoming without
                                            // checking ids: the sender becomes FriendId, the
                                            // signed-in side becomes UserId, and alignment is
                                            // always left.
                                            cb.setUserId(friendsBean.getChatList().get(j).FriendId);
                                            cb.setFriendId(friendsBean.getChatList().get(j).UserId);
                                            cb.setContentType(friendsBean.getChatList().get(j).ContentType);
                                            cb.setTimeStamp(FriendsListData.get(i).getChatList().get(j).TimeStamp);
                                            cb.setChatAlign(IConstant.ChatAlign.Left.getChatAlignValue());

                                            cb.setChatView(0);

                                            if (friendsBean.getChatList().get(j).ContentType == IConstant.ChatContent.Text.getChatContentValue()) {
                                                cb.setContentDesc(friendsBean.getChatList().get(j).ContentDesc);
                                            } else {
                                                // The file name is the text after "Medias" and one
                                                // more character; a URL ending in Medias/pic.jpg
                                                // gives pic.jpg. If "Medias" is absent, indexOf
                                                // gives -1 and the name starts at index 6 of the
                                                // URL.
                                                try {
                                                    //getImage From Server
                                                    String image_URL = friendsBean.getChatList().get(j).ContentDesc;

                                                    //Getting filename from full url
                                                    String filename = image_URL.substring(image_URL.indexOf("Medias") + 7);

                                                    URL url = new URL(image_URL);
                                                    // The directory is created on first use under
                                                    // external storage, and all downloads go into that
                                                    // one directory.
                                                    File file = new File(Environment.getExternalStorageDirectory().getPath(), IConstant.SharedImage_Path);
                                                    if (!file.exists())
                                                        file.mkdirs();

                                                    String uriString = (file.getAbsolutePath() + File.separator + filename);
                                                    String baseDir = file.getCanonicalPath() + File.separator;
                                                    // Both paths are made canonical, so a name holding
                                                    // ".." segments that would resolve outside the
                                                    // directory is rejected. The IOException then skips
                                                    // the download and setContentDesc.
                                                    if (!new File(uriString).getCanonicalPath().startsWith(baseDir)) {
                                                        throw new IOException("Invalid file name: " + filename);
                                                    }
                                                    Log.d("uriString", uriString);

                                                    URLConnection ucon = url.openConnection();
                                                    InputStream is = null;
                                                    HttpURLConnection httpConn = (HttpURLConnection) ucon;
                                                    httpConn.setRequestMethod("GET");
                                                    httpConn.connect();
                                                    // Only a 200 reply opens the stream. For any other
                                                    // code, is stays null and the read below throws, so
                                                    // this entry keeps no content.
                                                    if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                                        is = httpConn.getInputStream();
                                                    }

                                                    FileOutputStream fos = new FileOutputStream(uriString);
                                                    int totalSize = httpConn.getContentLength();
                                                    int downloadedSize = 0;
                                                    byte[] buffer = new byte[1024];
                                                    int bufferLength = 0;
                                                    // The loop copies in chunks of up to 1024 bytes
                                                    // until read returns -1 at the end of the stream.
                                                    while ((bufferLength = is.read(buffer)) > 0) {
                                                        fos.write(buffer, 0, bufferLength);
                                                        downloadedSize += bufferLength;
                                                    }
                                                    fos.close();

                                                    // On success, the stored content is the local file
                                                    // path, not the server URL.
                                                    cb.setContentDesc(uriString);


                                                } catch (IOException e) {
                                                    // After a failed download the chat row is still
                                                    // added below, without content.
                                                    e.printStackTrace();
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }


                                            if (cb.getChatView() == 0) {
                                                System.out.println("ChatBean ttt Level2 NW2 >>>> " + cb.ContentDesc + " : " + cb.ChatId + " : " + cb.getFriendId());
                                            }

                                            dHelper.AddChat(cb);
                                            // The shared timestamp is overwritten for every entry,
                                            // so after the loops it holds the last stored entry's
                                            // time.
                                            Constant.timeStamp = friendsBean.getChatList().get(j).TimeStamp;
                                            int FriendId = friendsBean.getChatList().get(j).UserId;
                                            // The count is updated once per stored entry, using
                                            // the sender's id.
                                            QuaneMexApplication.UpdateMessageCount(ctx, FriendId);

                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A failed history request does nothing, so neither the history nor the unread
                // messages are stored.
                @Override
                public void failure(RetrofitError error) {

                }
            });

            return status;
        }
    }

    /**
     * An inner, non-static class, so it can only be built through a receiver instance, as
     * onReceive does. It uses the shared static dHelper.
     */
    public class PendingFriendsListAsync extends AsyncTask<Void, Void, Boolean> {

        Context ctx;
        int UserId;
        String AuthToken;

        public PendingFriendsListAsync(Context context) {
            ctx = context;

            UserId = SharedPrefManager.getPreferences(ctx).getInt("_SharedPref_Userid", 0);
            AuthToken = SharedPrefManager.getPreferences(ctx).getString("_SharedPref_AuthToken", "0");
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                APIService mApiService = new APIService();
                PendingInviteRequest mPendingInviteRequest = new PendingInviteRequest();
                mPendingInviteRequest.setAuthToken(AuthToken);
                mPendingInviteRequest.setUserId(UserId);


                mApiService.pendinginvite(mPendingInviteRequest, new Callback<PendingInvitesResponse>() {

                    @Override
                    public void success(PendingInvitesResponse pendingInvitesResponse, Response response) {
                        try {
                            Log.d("JSON ResponseActivity: ", pendingInvitesResponse.toString());
                            String ResponseStatus = pendingInvitesResponse.getResponseStatus().toLowerCase();
                            String Message = pendingInvitesResponse.getMessage();
                            int StatusCode = pendingInvitesResponse.getStatusCode();

                            // On success, the pending invites are cleared and refilled from the
                            // reply. Otherwise they are only cleared. Both paths broadcast
                            // Update_User_Status.
                            if (ResponseStatus.equals("true") && StatusCode == IConstant.StatusValue.Success.getStatusCode()) {
                                dHelper.RemovePendingInvites(1, 0);
                                dHelper.AddPendingFriends(ctx, pendingInvitesResponse.getUserList());
                                Intent lintent = new Intent("Update_User_Status");
                                lintent.putExtra("Status", "Update");
                                LocalBroadcastManager.getInstance(ctx).sendBroadcast(lintent);
                            } else {

                                dHelper.RemovePendingInvites(1, 0);

                                Intent lintent = new Intent("Update_User_Status");
                                lintent.putExtra("Status", "Update");
                                LocalBroadcastManager.getInstance(ctx).sendBroadcast(lintent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ctx, "Something went wrong on Server", Toast.LENGTH_LONG).show();
                        }
                    }

                    // A failed request leaves the invites that onReceive already removed still
                    // removed.
                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
                // True means the request was issued without an exception, not that the server
                // replied.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

    }

}
