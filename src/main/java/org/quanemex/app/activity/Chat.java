/*
 * Runs one chat screen. onCreate loads the stored conversation between this user and the friend
 * from the local database into the list adapter. Each message sent is written to that database and
 * shown first, then passed to CheckForRegId; the answer gives the registration id that push sends
 * the message on to. Incoming messages arrive as local broadcasts, which liveChatReceiver adds the
 * same way, fetching pictures in the background with DownloadImage. The static chatLeaveStatus and
 * Constant.LiveChatUser are shared with the rest of the app: the first lets endTimedChat act only
 * once, and the second holds this friend's id while the screen lives.
 */
package org.quanemex.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rockerhieu.emojicon.EmojiconEditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.quanemex.app.R;
import org.quanemex.app.QuaneMexApplication;
import org.quanemex.app.adapter.ChatAdapter;
import org.quanemex.app.api.APIService;
import org.quanemex.app.db.DBHelper;
import org.quanemex.app.model.ChatDetail;
import org.quanemex.app.model.CheckRegIdDetail;
import org.quanemex.app.model.FriendDetail;
import org.quanemex.app.model.request.CheckForRegIdRequest;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.app.util.Constant;
import org.quanemex.app.util.IConstant;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Chat with a friend (ChatType true) or the timed chat with a match (ChatType false), which ends
 * after two minutes into AddFriendList. Each message goes to the server (/User2/CheckForRegId),
 * which answers with the other user's registration id, and then to that user as a push.
 */
public class Chat extends AppCompatActivity {

    /**
     * Cleared on every onCreate and set true when the screen is left. endTimedChat reads it, so
     * the timer, the back key and the end-chat broadcast together end a timed chat at most once.
     * It is static, so all Chat instances share it.
     */
    public static boolean chatLeaveStatus = false;
    private static final int PICK_IMAGE = 1;
    private static final long TIMED_CHAT_MILLIS = 120000;

    Context mContext;
    /**
     * True for a friend chat, false for the timed match chat. It decides the header, whether the
     * timer runs and what back does.
     */
    boolean chatType;
    /**
     * matchType is only handed on to AddFriendList when a timed chat ends; userId is 0 when none
     * is stored.
     */
    int friendId, matchType, userId;
    String authToken;
    DBHelper dHelper;
    /**
     * Backing list of chatAdapter: every add or remove must be followed by notifyDataSetChanged
     * for the list view to show it.
     */
    ArrayList<ChatDetail> chatList;
    ChatAdapter chatAdapter;
    ListView chatListView;
    EmojiconEditText messageBox;
    TextView friendName, chatTimer;
    /**
     * Only created for a timed chat, hence the null check in onDestroy.
     */
    CountDownTimer timer;

    /**
     * Wraps the single registration id in a list for the application-wide sender. Any exception it
     * throws reaches the caller, where push catches and logs it.
     */
    public static void sendPost(String regId, String apiKey, String json) throws Exception {
        List<String> regIds = new ArrayList<String>();
        regIds.add(regId);
        QuaneMexApplication.sendPost(regIds, apiKey, json);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat);
        mContext = this;
        // Reset here because the field is static and may still be true from an earlier chat
        // screen.
        chatLeaveStatus = false;
        // Missing extras give a friend chat with friend id 0.
        chatType = getIntent().getBooleanExtra("ChatType", true);
        friendId = getIntent().getIntExtra("FriendId", 0);
        matchType = getIntent().getIntExtra("MatchType", 0);
        userId = SharedPrefManager.getPreferences(this).getInt("_SharedPref_Userid", 0);
        authToken = SharedPrefManager.getPreferences(this).getString("_SharedPref_AuthToken", "0");
        dHelper = new DBHelper(this);
        Constant.LiveChatUser = friendId;

        friendName = findViewById(R.id.chat_name);
        chatTimer = findViewById(R.id.chat_timer);
        chatListView = findViewById(R.id.chat_list);
        messageBox = findViewById(R.id.chat_message);
        QuaneMexApplication.setSertig(friendName);

        if (chatType) {
            String detail = getIntent().getStringExtra("FriendDetail");
            // Prefers the friend passed as JSON in the intent and falls back to the local database
            // by id.
            FriendDetail friend = detail != null ? new Gson().fromJson(detail, FriendDetail.class) : dHelper.getFriendDetails(friendId);
            friendName.setText(friend.getUserName());
            chatTimer.setVisibility(View.GONE);
        } else {
            friendName.setText(QuaneMexApplication.currentTwoMinCahtFriendName);
            timer = new CountDownTimer(TIMED_CHAT_MILLIS, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long seconds = millisUntilFinished / 1000;
                    // Example: 95,000 ms left gives 95 s, shown as 95 / 60 = 1 and 95 % 60 = 35,
                    // that is "1:35".
                    chatTimer.setText(String.format("%d:%02d", seconds / 60, seconds % 60));
                }

                @Override
                public void onFinish() {
                    // Passing false sends no end-chat notice to the friend; only leaving early
                    // does that.
                    endTimedChat(false);
                }
            }.start();
        }

        // New rows from send and liveChatReceiver are appended to this same list, after this
        // initial load.
        chatList = dHelper.getChatList(userId, friendId);
        chatAdapter = new ChatAdapter(this, chatList);
        chatListView.setAdapter(chatAdapter);

        // Both receivers are unregistered in onDestroy; each registration here needs that matching
        // call.
        LocalBroadcastManager.getInstance(this).registerReceiver(liveChatReceiver, new IntentFilter("LiveUser_ChatUpdate"));
        LocalBroadcastManager.getInstance(this).registerReceiver(endChatReceiver, new IntentFilter("Update_EndChat"));

        findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or whitespace-only input sends nothing and leaves the box as it is.
                String text = messageBox.getText().toString().trim();
                if (text.length() > 0) {
                    messageBox.setText("");
                    String desc = StringEscapeUtils.escapeJava(text);
                    send(IConstant.ChatContent.Text.getChatContentValue(), desc, desc);
                }
            }
        });
        findViewById(R.id.chat_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // The picked picture comes back in onActivityResult under PICK_IMAGE.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);
            }
        });
        findViewById(R.id.chat_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A friend chat just closes. A timed chat goes through endTimedChat with tellFriend true,
        // because this user is leaving before the timer ends.
        if (chatType) {
            chatLeaveStatus = true;
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        } else {
            endTimedChat(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from firing later and opening AddFriendList after this screen
        // is gone.
        if (timer != null) {
            timer.cancel();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(liveChatReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(endChatReceiver);
        // Cleared only while it still holds this friend's id, so a chat screen opened since keeps
        // its own value.
        if (Constant.LiveChatUser == friendId) {
            Constant.LiveChatUser = 0;
        }
    }

    /**
     * Ends the timed chat once, into AddFriendList. tellFriend is true when this user leaves
     * early, so the other side's chat ends too.
     */
    private void endTimedChat(boolean tellFriend) {
        // The timer, the back key and an end-chat broadcast can each call this; only the first
        // call goes on.
        if (chatLeaveStatus) {
            return;
        }
        chatLeaveStatus = true;
        if (tellFriend) {
            // Sends an EndChat-type request with empty content. Its answer's registration id is
            // used to push a notice whose FriendId is this user's id, the field endChatReceiver
            // matches against friendId.
            new APIService().CheckForRegId(new CheckForRegIdRequest(authToken, userId, friendId, Constant.getTimeStamp(), "", IConstant.ChatContent.EndChat.getChatContentValue()), new Callback<CheckRegIdDetail>() {
                @Override
                public void success(CheckRegIdDetail detail, Response response) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("Message", detail.getMessage());
                        json.put("FriendId", userId);
                        json.put("ContentType", IConstant.ChatContent.EndChat.getChatContentValue());
                        push(detail.getRegId(), json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A failed request is ignored; this side leaves anyway.
                @Override
                public void failure(RetrofitError error) {
                }
            });
        }
        // Opens AddFriendList without waiting for the request, whose answer may still arrive after
        // finish.
        Intent intent = new Intent(mContext, AddFriendList.class);
        intent.putExtra("MatchType", matchType);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * Shows and stores the message at once; if the server step fails the row is taken back.
     * localDesc is what this device keeps (text, or the picture's file path), serverDesc what the
     * server gets (text, or the picture as Base64).
     */
    private void send(final int contentType, String localDesc, String serverDesc) {
        final ChatDetail chat = new ChatDetail();
        chat.setUserId(userId);
        chat.setFriendId(friendId);
        chat.setContentType(contentType);
        chat.setContentDesc(localDesc);
        chat.setTimeStamp(Constant.getTimeStamp());
        chat.setChatAlign(IConstant.ChatAlign.Right.getChatAlignValue());
        chat.setChatView(1);
        // The id returned by AddChat becomes the chat id as text; DownloadImage uses it later to
        // update the row.
        chat.setChatId(String.valueOf(dHelper.AddChat(chat)));
        chatList.add(chat);
        chatAdapter.notifyDataSetChanged();

        // The server gets serverDesc (Base64 for a picture), while the stored row keeps localDesc.
        new APIService().CheckForRegId(new CheckForRegIdRequest(authToken, userId, friendId, chat.getTimeStamp(), serverDesc, contentType), new Callback<CheckRegIdDetail>() {
            @Override
            public void success(CheckRegIdDetail detail, Response response) {
                // Success needs both the "true" status, compared ignoring case, and the Success
                // status code. Anything else takes the message back and shows the server's
                // message.
                if ("true".equalsIgnoreCase(detail.getResponseStatus()) && detail.getStatusCode() == IConstant.StatusValue.Success.getStatusCode()) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("UserId", userId);
                        json.put("FriendId", friendId);
                        json.put("ContentType", contentType);
                        // For a picture the friend gets the server's ContentDesc from the answer
                        // rather than this device's file path; text goes as stored.
                        json.put("ContentDesc", contentType == IConstant.ChatContent.Image.getChatContentValue() ? detail.getContentDesc() : chat.getContentDesc());
                        // The same timestamp was sent to the server and stored locally.
                        json.put("TimeStamp", chat.getTimeStamp());
                        push(detail.getRegId(), json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    takeBack(chat);
                    QuaneMexApplication.CustomAlertDialog(mContext, detail.getMessage(), detail.getStatusCode(), "7Clicks");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                takeBack(chat);
                Toast.makeText(mContext, "Unable to connect Server", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Undoes the optimistic add in send: RemoveLastChat on the database, then this exact object
     * out of the list, then a refresh.
     */
    private void takeBack(ChatDetail chat) {
        dHelper.RemoveLastChat();
        chatList.remove(chat);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Skips the push when the id is null or the text "null" in any letter case. A send failure is
     * only logged, and the message stays shown and stored.
     */
    private void push(String regId, JSONObject json) {
        if (regId != null && !regId.equalsIgnoreCase("null")) {
            try {
                sendPost(regId, getString(R.string.gcm_key), json.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick and a missing result.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            // The whole picture is read into memory because the same bytes are saved to a file and
            // also encoded for the server.
            InputStream in = getContentResolver().openInputStream(data.getData());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // Saved in the shared image folder under a timestamp name; the stored message keeps
            // this absolute path.
            File file = new File(imageFolder(), "IMG_" + Constant.getTimeStamp() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            bytes.writeTo(out);
            out.close();
            send(IConstant.ChatContent.Image.getChatContentValue(), file.getAbsolutePath(), Constant.encodeImage(bytes.toByteArray()));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "Unable to read the picture", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Chat pictures are kept where the rest of the app keeps them.
     */
    private static File imageFolder() {
        // mkdirs does nothing when the folder already exists, so this can be called before every
        // write.
        File folder = new File(Environment.getExternalStorageDirectory(), IConstant.SharedImage_Path);
        folder.mkdirs();
        return folder;
    }

    /**
     * A message from this friend while the chat is open: shown and stored as read. A picture is
     * stored with its URL first and with the downloaded file's path once it is here.
     */
    BroadcastReceiver liveChatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The "message" extra holds the pushed JSON. Messages whose UserId is not this
                // friend are left alone.
                JSONObject message = new JSONObject(intent.getStringExtra("message"));
                if (message.getInt("UserId") != friendId) {
                    return;
                }
                ChatDetail chat = new ChatDetail();
                chat.setUserId(userId);
                chat.setFriendId(friendId);
                chat.setContentType(message.getInt("ContentType"));
                chat.setContentDesc(message.getString("ContentDesc"));
                // Stamped with this device's time on arrival, not with any time sent by the
                // friend.
                chat.setTimeStamp(Constant.getTimeStamp());
                // Left alignment marks the friend's message, still stored under this user's id
                // together with the friend's id.
                chat.setChatAlign(IConstant.ChatAlign.Left.getChatAlignValue());
                chat.setChatView(1);
                // Stored before the download starts, so DownloadImage can update this row by its
                // chat id.
                chat.setChatId(String.valueOf(dHelper.AddChat(chat)));
                chatList.add(chat);
                chatAdapter.notifyDataSetChanged();
                if (chat.getContentType() == IConstant.ChatContent.Image.getChatContentValue()) {
                    new DownloadImage(chat).execute();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    BroadcastReceiver endChatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Only a timed chat reacts, and only to a notice whose FriendId is this friend. It
                // ends without sending a notice back.
                if (!chatType && new JSONObject(intent.getStringExtra("message")).getInt("FriendId") == friendId) {
                    endTimedChat(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Fetches a received picture from the URL in the chat's ContentDesc into the image folder.
     * Afterwards it points both the stored row and the shown item at the local file.
     */
    class DownloadImage extends AsyncTask<Void, Void, String> {
        ChatDetail chat;

        DownloadImage(ChatDetail chat) {
            this.chat = chat;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                String url = chat.getContentDesc();
                // The file name is the URL's last path segment; for example, a URL ending in
                // /img/abc.jpg is saved as abc.jpg.
                File file = new File(imageFolder(), Uri.parse(url).getLastPathSegment());
                InputStream in = new URL(url).openStream();
                FileOutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                out.close();
                in.close();
                return file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                // null tells onPostExecute to keep the URL as the content.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String path) {
            if (path != null) {
                // onPostExecute runs on the main thread, so the list can be touched here: the
                // database row first, then the in-memory item, then a refresh.
                dHelper.UpdateChatItem(chat.getChatId(), path);
                chat.setContentDesc(path);
                chatAdapter.notifyDataSetChanged();
            }
        }
    }
}
