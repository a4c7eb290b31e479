/*
 * Shows the signed-in user's friends from the local database, filters them by name as the user
 * types, opens a chat on tap and deletes a friend on long press. onCreateView registers a local
 * broadcast receiver for "Refresh_Friends_List", and process() sends that broadcast so the
 * receiver fills friendsListData (the full list) and TempFriendsListData (the list on screen) from
 * DBHelper. Search, click and long-click all work on TempFriendsListData. Confirming a delete runs
 * DeleteFriendsAsync, which on server success removes the friend and their chat locally,
 * broadcasts refreshes and then runs FriendsListAsync. FriendsListAsync reloads friends and chats
 * from the server and rewrites the local tables. Both tasks share the fragment's friendId,
 * dHelper, list and adapter fields.
 */
package org.quanemex.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.quanemex.app.R;
import org.quanemex.app.QuaneMexApplication;
import org.quanemex.app.activity.Chat;
import org.quanemex.app.adapter.FriendsAdapter;
import org.quanemex.app.api.APIService;
import org.quanemex.app.db.DBHelper;
import org.quanemex.app.model.ChatDetail;
import org.quanemex.app.model.PendingInviteDetail;
import org.quanemex.app.model.request.DeleteFriendRequest;
import org.quanemex.app.model.request.FriendsListRequest;
import org.quanemex.app.model.response.DeleteFriendResponse;
import org.quanemex.app.model.response_extra.FriendListResponse;
import org.quanemex.app.myinterface.OnFragmentMenu;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.app.util.Constant;
import org.quanemex.app.util.IConstant;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FriendsFragment extends Fragment {

    EditText Search_box;
    Button clearBtn;
    ListView Friends_Listview;
    View view;
    Context ctx;
    FriendsAdapter mFriendsAdapter;
    TextView emptylist;
    DBHelper dHelper;
    /**
     * The list the ListView shows: either the same object as friendsListData or a new filtered
     * list built by the search watcher.
     */
    List<PendingInviteDetail> TempFriendsListData;
    /**
     * The full, unfiltered friend list, loaded from the database by the receiver or from the
     * server by FriendsListAsync.
     */
    List<PendingInviteDetail> friendsListData;
    ProgressDialog pdialog;
    Dialog CustomAlertDialog;
    /**
     * Set by the long-click handler and read later by DeleteFriendsAsync when it builds the delete
     * request.
     */
    int friendId;
    String name;


    OnFragmentMenu mOnFragmentMenu;
    /**
     * Static, so it is shared by every instance; this class only ever increments it, adding one
     * per friend that arrives from the server with a non-empty chat list.
     */
    public static int unreadMsgCountFF = 0;

    public void setmOnFragmentMenu(OnFragmentMenu mOnFragmentMenu) {
        this.mOnFragmentMenu = mOnFragmentMenu;
    }

    public FriendsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_friends, container, false);
        ctx = getContext();
        dHelper = new DBHelper(ctx);
        // Registration must come before process(), because process() sends the broadcast that
        // first fills the list, and a receiver registered later would miss it.
        LocalBroadcastManager.getInstance(ctx).registerReceiver(RefreshFriendsList,
                new IntentFilter("Refresh_Friends_List"));
        init();
        process();
        // Records "ChatTab" as the current tab; commit() writes the preference synchronously
        // before the view is returned.
        SharedPreferences.Editor editor = SharedPrefManager.getPreferences(ctx).edit();
        editor.putString("_SharedPreference_CurrentTab", "ChatTab");
        editor.commit();
        return view;
    }

    private void init() {
        Search_box = view.findViewById(R.id.Search_box);
        clearBtn = view.findViewById(R.id.clearable_button_clear);
        Friends_Listview = view.findViewById(R.id.Friends_Listview);
        emptylist = view.findViewById(R.id.emptylist);
        QuaneMexApplication.setSertig(emptylist);
    }

    private void process() {


        // The first load goes through the same receiver that later refreshes use, so one code path
        // fills the list and toggles the empty-state text.
        Intent lintent = new Intent("Refresh_Friends_List");
        lintent.putExtra("message", "1");
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(lintent);


        Friends_Listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {


                    // Stays null until the first load finishes, so a tap before then is ignored.
                    if (TempFriendsListData != null) {


                        // The chosen position and the chat flag go into static Constant fields
                        // before Chat starts, next to the intent extras.
                        Constant._Friends_ClickPosition = position;
                        Constant._Friend_Chat = true;
                        final Intent intent = new Intent(ctx, Chat.class);
                        intent.putExtra("ChatType", true);
                        try {
                            // The whole friend entry is sent as Gson JSON under "FriendDetail". If
                            // serialising fails, the error is logged and the intent is still sent
                            // without that extra.
                            String data = new Gson().toJson(TempFriendsListData.get(position));
                            intent.putExtra("FriendDetail", data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        intent.putExtra("FriendId", TempFriendsListData.get(position).getUserId());
                        Constant.LiveChatUser = TempFriendsListData.get(position).getUserId();
                        Log.d("live chat user***** ", "" + Constant.LiveChatUser);

                        startActivity(intent);
                        ((Activity) ctx).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                        // Clearing the text fires the watcher with an empty query, which matches
                        // every name, so the full list is shown again on return.
                        Search_box.setText("");
                        Search_box.clearFocus();

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        Friends_Listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {

                // the list view shows the filtered list, so the position refers to it
                friendId = TempFriendsListData.get(position).getUserId();
                // The name is only used in the confirmation text; the delete itself uses the
                // friendId field.
                name = TempFriendsListData.get(position).getUserName();
                CustomAlertDialog(ctx, "Are you sure to delete this friend. It will be really hard to get a match with "
                        + "\"" + name + "\" again!", "7Clicks", friendId);

                // Returning true consumes the long press, so the item's normal click listener does
                // not also open a chat.
                return true;
            }
        });

        clearBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting empty text goes through onTextChanged, which hides this button and
                // restores the full list.
                Search_box.setText("");

            }
        });

        // Filters on every keystroke by matching each name, case-insensitively, against the
        // trimmed query. Example: friends "Anna", "Ben" and "joanna" with query "ANN " give "ann",
        // which keeps "Anna" and "joanna".
        Search_box.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {

                    // Guards the case where text changes before any load, so the loop below runs
                    // zero times instead of failing.
                    if (friendsListData == null) {
                        friendsListData = new ArrayList<PendingInviteDetail>();
                    }
                    if (s.length() > 0) {
                        clearBtn.setVisibility(View.VISIBLE);

                    } else {
                        clearBtn.setVisibility(View.GONE);
                        TempFriendsListData = friendsListData;
                    }

                    // A fresh list is built on every change. An empty query keeps every entry
                    // because contains("") is true, so the result equals the full list but is a
                    // separate object.
                    TempFriendsListData = new ArrayList<PendingInviteDetail>();
                    TempFriendsListData.clear();
                    for (int i = 0; i < friendsListData.size(); i++) {
                        // Reads the text from the box instead of s; both hold the same text inside
                        // this callback.
                        if (friendsListData.get(i).getUserName().toLowerCase().contains(Search_box.getText().toString().trim().toLowerCase())) {
                            TempFriendsListData.add(friendsListData.get(i));
                        }
                    }

                    // A new adapter is created and set each time rather than updating the old one,
                    // so the ListView always reflects this keystroke's list.
                    mFriendsAdapter = new FriendsAdapter(ctx, TempFriendsListData);
                    Friends_Listview.setAdapter(mFriendsAdapter);
                    mFriendsAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Reloads the list from the local database whenever a "Refresh_Friends_List" broadcast carries
     * message "1"; both the initial load and DeleteFriendsAsync send that broadcast.
     */
    public BroadcastReceiver RefreshFriendsList = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getExtras().getString("message");
            try {
                // Only the value "1" triggers a reload; any other message is ignored.
                if (message.equalsIgnoreCase("1")) {

                    friendsListData = dHelper.getFriendsList();
                    // The shown list becomes the full list again, so any filter text left in the
                    // search box is not reapplied until the next keystroke.
                    TempFriendsListData = friendsListData;
                    mFriendsAdapter = new FriendsAdapter(ctx, TempFriendsListData);
                    Friends_Listview.setAdapter(mFriendsAdapter);
                    mFriendsAdapter.notifyDataSetChanged();
                    // With no friends, the list is hidden and the empty-state text is shown in its
                    // place; otherwise the opposite.
                    if (TempFriendsListData.size() < 1) {
                        emptylist.setVisibility(View.VISIBLE);
                        emptylist.setText("No Friends in your list,\n Please join the round to get your match");
                        Friends_Listview.setVisibility(View.GONE);
                    } else {
                        Friends_Listview.setVisibility(View.VISIBLE);
                        emptylist.setVisibility(View.GONE);
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreateView, so later broadcasts no longer reach this
        // fragment's views.
        LocalBroadcastManager.getInstance(QuaneMexApplication.mContext).unregisterReceiver(RefreshFriendsList);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Builds a modal confirm dialog from the custom layout. Its confirming button is the view with
     * id dialog_no, and it starts the delete only when the device reports a connection.
     */
    public void CustomAlertDialog(final Context ctx, String content, String title,
                                  final int friendId) {
        CustomAlertDialog = new Dialog(ctx, R.style.Dialog);
        // Not cancelable, so back or an outside touch does not close it; only the two buttons
        // dismiss it.
        CustomAlertDialog.setCancelable(false);
        CustomAlertDialog.setContentView(R.layout.custom_alertdialog);
        TextView dialog_title = CustomAlertDialog.findViewById(R.id.dialog_title);
        dialog_title.setText(title);
        TextView Content = CustomAlertDialog.findViewById(R.id.dialog_content);
        Button Ok = CustomAlertDialog.findViewById(R.id.dialog_no);
        Button cancel = CustomAlertDialog.findViewById(R.id.dialog_cancel);

        dialog_title.setTypeface(QuaneMexApplication.sertig);
        Content.setTypeface(QuaneMexApplication.sertig);
        Ok.setTypeface(QuaneMexApplication.sertig);
        cancel.setTypeface(QuaneMexApplication.sertig);

        Content.setText(content);
        CustomAlertDialog.show();
        cancel.setVisibility(View.VISIBLE);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomAlertDialog.dismiss();

            }
        });

        Ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomAlertDialog.dismiss();
                // Connectivity is checked first; offline, an alert is shown instead and no request
                // is made.
                if (Constant.isConnectingToInternet(ctx)) {
                    new DeleteFriendsAsync(ctx).execute();
                } else {
                    QuaneMexApplication.CustomAlertDialog(ctx, "Internet Connection Required",
                            IConstant.StatusValue.Default.getStatusCode(), "Signup");
                }


            }
        });

    }

    /**
     * Sends the delete-friend request. On success it cleans up local data, notifies other screens,
     * reloads the friend list from the server and, when the server returns a registration id,
     * pushes a delete notice to the removed friend.
     */
    public class DeleteFriendsAsync extends AsyncTask<Void, Void, Void> {
        Context ctx;
        int UserId;
        String AuthToken;

        public DeleteFriendsAsync(Context ctx) {
            this.ctx = ctx;
            // User id and auth token come from shared preferences, defaulting to 0 and "0" when
            // absent.
            UserId = SharedPrefManager.getPreferences(ctx).getInt("_SharedPref_Userid", 0);
            AuthToken = SharedPrefManager.getPreferences(ctx).getString("_SharedPref_AuthToken", "0");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // pdialog is a fragment field, and the request callbacks dismiss it; it is
                // cancelable, so the user can also close it while waiting.
                pdialog = new ProgressDialog(ctx);
                pdialog.setMessage("Loading...");
                pdialog.setCancelable(true);
                pdialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // doInBackground only starts the API call with a callback and returns at once. All
            // result handling, including closing the progress dialog, happens in the callback.
            APIService mApiService = new APIService();
            DeleteFriendRequest mDeleteFriendRequest = new DeleteFriendRequest();

            mDeleteFriendRequest.setAuthToken(AuthToken);
            mDeleteFriendRequest.setUserId(UserId);
            // The friend id comes from the fragment field set on long press, not from the dialog's
            // parameter.
            mDeleteFriendRequest.setFriendId(friendId);

            mApiService.deletFriend(mDeleteFriendRequest, new Callback<DeleteFriendResponse>() {
                @Override
                public void success(final DeleteFriendResponse deleteFriendResponse, Response response) {
                    try {
                        // dismiss() can throw IllegalArgumentException when the dialog's window is
                        // no longer attached, so it is caught and logged.
                        pdialog.dismiss();
                    }
                    catch (IllegalArgumentException e)
                    {
                        e.printStackTrace();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    try {
                        String ResponseStatus = deleteFriendResponse.getResponseStatus().toLowerCase();
                        String Message = deleteFriendResponse.getMessage();
                        int StatusCode = deleteFriendResponse.getStatusCode();
                        // Local changes happen only when the status text is "true" (in any case)
                        // and the status code equals the Success code; any other response changes
                        // nothing.
                        if (ResponseStatus.equals("true"))
                        {
                            if (StatusCode == IConstant.StatusValue.Success.getStatusCode())
                            {
                                // Both the friend row and the chat history between this user and
                                // the friend are removed before the refresh broadcast, so the
                                // receiver reloads a list without them.
                                dHelper.DeleteFriends(friendId);
                                dHelper.DeleteChatHistory(UserId, friendId);

                                Intent lintent = new Intent("Refresh_Friends_List");
                                lintent.putExtra("message", "1");
                                LocalBroadcastManager.getInstance(ctx).sendBroadcast(lintent);
                                // Sends the new total chat count to whatever listens for
                                // "CHAT_TAB_UPDATE".
                                int count = dHelper.getTotalChatCount();
                                Intent intent = new Intent("CHAT_TAB_UPDATE");
                                intent.putExtra("CHAT_MESSAGE", "1");
                                intent.putExtra("CHAT_COUNT",count);
                                LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);


                                // The friend count is stored as a string, recounted from the
                                // database after the delete.
                                int friendsCount = dHelper.getFriendsCount();
                                SharedPreferences.Editor editor = SharedPrefManager.getPreferences(ctx).edit();
                                editor.putString("_SharedPreference_FriendsCount", friendsCount + "");
                                editor.commit();


                                try {
                                    // Then the list is reloaded from the server, which replaces
                                    // the local friends table and adds the chats again.
                                    new FriendsListAsync(ctx).execute();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                String regId = deleteFriendResponse.getRegId();
                                // Both a null id and the literal text "null" skip the
                                // notification.
                                if(regId!=null && !regId.equalsIgnoreCase("null"))
                                {
                                // The array holds exactly one id here, so the length check below
                                // always passes; only regId itself is passed to sendPost.
                                JSONArray regIds = new JSONArray();
                                regIds.put(regId);
                                JSONObject messagecontent = new JSONObject();
                                messagecontent.put("Message", Message);
                                // The payload's FriendId holds the current user's own id, read
                                // again from preferences.
                                messagecontent.put("FriendId", SharedPrefManager.getPreferences(ctx).getInt("_SharedPref_Userid", 0));
                                messagecontent.put("ContentType", IConstant.ChatContent.DeleteFriend.getChatContentValue());

                                if (regIds.length() > 0) {
                                    Chat.sendPost(regId, ctx.getString(R.string.gcm_key), messagecontent.toString());
                                }
                                }

                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    try {
                        pdialog.dismiss();
                    }
                    catch (IllegalArgumentException e)
                    {
                        e.printStackTrace();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });


            return null;
        }

    }


    @Override
    public void onPause()
    {
        super.onPause();
    }


    /**
     * Fetches the friend list from the server, shows it, replaces the local friends table and
     * stores each friend's chat messages through DBHelper.
     */
    public class FriendsListAsync extends AsyncTask<Void, Void, Void> {
        Context ctx;
        int UserId;
        String AuthToken;
        ProgressDialog pd;

        public FriendsListAsync(Context ctx) {
            this.ctx = ctx;
            UserId = SharedPrefManager.getPreferences(ctx).getInt("_SharedPref_Userid", 0);
            AuthToken = SharedPrefManager.getPreferences(ctx).getString("_SharedPref_AuthToken", "0");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("FriendsFragment", "FriendsListAsync");
            try {
                pd = new ProgressDialog(ctx);
                // Unlike the delete dialog, this one cannot be cancelled by the user; only the
                // callbacks close it.
                pd.setCancelable(false);
                pd.setMessage("Loading...");
                pd.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                APIService mApiService = new APIService();
                FriendsListRequest mFriendsListRequest = new FriendsListRequest();

                mFriendsListRequest.setAuthToken(AuthToken);
                mFriendsListRequest.setUserId(UserId);

                mApiService.friendsList(mFriendsListRequest, new Callback<FriendListResponse>() {
                    @Override
                    public void success(final FriendListResponse friendListResponse, Response response) {

                        try {

                            // isShowing() is checked before dismiss(), and any error from closing
                            // the dialog is only logged.
                            if (pd.isShowing()) {
                                pd.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d("JSON ResponseActivity: ", friendListResponse.getResponseStatus().toString());
                        String ResponseStatus = friendListResponse.getResponseStatus().toLowerCase();
                        String Message = friendListResponse.getMessage();
                        int StatusCode = friendListResponse.getStatusCode();
                        // A non-"true" status goes to the else branch, which shows the server's
                        // message and status code in an alert.
                        if (ResponseStatus.equals("true"))

                        {
                            if (friendListResponse.getUserList() != null && friendListResponse.getUserList().size() > 0) {
                                Log.d("friend frag: ", friendListResponse.getUserList().get(0).getCountry());
                            }
                            try {


                                TempFriendsListData = null;
                                friendsListData = null;
                                TempFriendsListData = new ArrayList<PendingInviteDetail>();

                                friendsListData = friendListResponse.getUserList();

                                // The shown list and the full list become the same server list, so
                                // a filter typed earlier is dropped until the text changes again.
                                TempFriendsListData = friendsListData;
                                mFriendsAdapter = new FriendsAdapter(ctx, TempFriendsListData);
                                Friends_Listview.setAdapter(mFriendsAdapter);


                                try {
                                    // The local friends table is emptied before the server list is
                                    // inserted. The cast needs the server list to be an ArrayList;
                                    // if it or the insert throws, the error is logged and
                                    // processing continues, with the table possibly already
                                    // cleared.
                                    dHelper.RemoveFriends();
                                    dHelper.AddFriends((ArrayList<PendingInviteDetail>) friendListResponse.getUserList());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                // For each friend with chat history, the counter rises once per
                                // friend (not per message) and every message is stored.
                                for (int j = 0; j < friendListResponse.getUserList().size(); j++) {
                                    PendingInviteDetail mUserDetail = friendListResponse.getUserList().get(j);

                                    List<ChatDetail> mChatDetailList = mUserDetail.getChatList();
                                    if (mChatDetailList != null && mChatDetailList.size() > 0) {
                                        unreadMsgCountFF++;
                                        Log.e("unreadMsgCountFF ", ">>>> " + unreadMsgCountFF);

                                        for (int i = 0; i < mChatDetailList.size(); i++) {
                                            ChatDetail cb = new ChatDetail();
                                            // Normalises each message so UserId is always the
                                            // current user. Example: current user 5 and message
                                            // {UserId 9, FriendId 5} give a stored UserId of 5 and
                                            // FriendId of 9.
                                            if (UserId == mChatDetailList.get(i).UserId) {
                                                cb.setUserId(mChatDetailList.get(i).UserId);
                                                cb.setFriendId(mChatDetailList.get(i).FriendId);
                                            } else {
                                                cb.setUserId(mChatDetailList.get(i).FriendId);
                                                cb.setFriendId(mChatDetailList.get(i).UserId);
                                            }
                                            cb.setContentType(mChatDetailList.get(i).ContentType);
                                            cb.setTimeStamp(mChatDetailList.get(i).TimeStamp);

                                            // Messages addressed to the current user (FriendId
                                            // equals UserId) align Left, and messages the user
                                            // sent align Right.
                                            if (mChatDetailList.get(i).FriendId == UserId) {
                                                cb.setChatAlign(IConstant.ChatAlign.Left.getChatAlignValue());
                                            } else {
                                                cb.setChatAlign(IConstant.ChatAlign.Right.getChatAlignValue());
                                            }


                                            cb.setChatView(1);
                                            // Only text messages get their description copied;
                                            // other content types are stored with just type, time
                                            // and alignment.
                                            if (mChatDetailList.get(i).ContentType == IConstant.ChatContent.Text.getChatContentValue()) {
                                                cb.setContentDesc(mChatDetailList.get(i).ContentDesc);
                                            }
                                            Log.d("ChatBean MSG FF", String.valueOf(cb.getContentDesc()));
                                            Log.d("ChatBean MSG ID FF", cb.FriendId + "");

                                            if (cb.getChatView() == 0) {
                                                System.out.println("ChatBean ttt Level2 FF " + ">>>> " + cb.ContentDesc
                                                        + " : " + cb.ChatId + " : " + cb.getFriendId());
                                            }


                                            // Each normalised message is added to the local chat
                                            // table through dHelper.AddChat.
                                            dHelper.AddChat(cb);

                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("friend json error", "" + e);

                            }

                        } else {
                            // Shows the server's message and status code when the status is not
                            // "true"; the list and local tables are left unchanged.
                            QuaneMexApplication.CustomAlertDialog(ctx, Message, StatusCode, "7Clicks");
                        }


                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        System.out.println("========" + retrofitError);
                        try {
                            if (pd.isShowing()) {
                                pd.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

    }

}
