/*
 * Receives GCM push messages, parses the JSON "message" payload and routes it by its ContentType
 * to local broadcasts and system notifications. Chat text and images go to a live-chat broadcast
 * when the sender is the open chat, and otherwise to a chat-history broadcast plus a notification
 * built by LoadFriendImage. Status payloads go out as an "Update_User_Status" broadcast whose
 * "Status" extra says which kind it is. Accept, reject and pending-invite payloads also start
 * LoadImage, whose onPostExecute calls generateinviteNotification, and then queue a
 * LoadFriendImage notice keyed by FriendId. FriendId, matchType and stage are instance fields
 * written while parsing, and shared Constant flags and preferences steer each path.
 */
package org.quanemex.app.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

import java.io.InputStream;
import java.net.URL;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.quanemex.app.R;
import org.quanemex.app.QuaneMexApplication;
import org.quanemex.app.activity.Chat;
import org.quanemex.app.activity.DashBoard;
import org.quanemex.app.activity.FakeRoundInfo;
import org.quanemex.app.activity.SplashScreen;
import org.quanemex.app.model.FriendDetail;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.app.util.CommonUtilities;
import org.quanemex.app.util.Constant;
import org.quanemex.app.util.IConstant;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";

    /**
     * Peer id of the latest parsed message. It is an instance field, so a payload whose id key
     * fails to parse leaves the value from an earlier message in place.
     */
    int FriendId = 0;
    /**
     * Written only for accept and reject payloads, from "MatchType" and "Stage".
     */
    int matchType, stage;
    /**
     * The image tasks keep their own images and leave this field unset.
     */
    Bitmap bitmap = null;

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Clears the shared timestamp on every incoming message, before any parsing.
        Constant.timeStamp = "";
        String message = data.getString("message");
        System.out.println("MyGcmListenerService>>  data = " + data);
        // Msg keeps the raw JSON text. message is later replaced with display text, but every
        // broadcast below carries Msg.
        final String Msg = message;
        CommonUtilities.displayMessage(this, message);

        Log.i(TAG, "Received message : " + message);
        JSONObject notifyMsg = null;
        // Keeps this starting value if the payload is not JSON or has no readable ContentType.
        int ContentType = 3;
        boolean notificationGenereated = false;
        // A non-JSON message stops here, after displayMessage and the log line.
        if (Constant.isJSONValid(message)) {
            try {
                notifyMsg = new JSONObject(message);
                ContentType = notifyMsg.getInt("ContentType");
                // Status-style payloads name the peer under "FriendId"; every other type, such as
                // chat text, names it under "UserId".
                if (ContentType == IConstant.ChatContent.Offline.getChatContentValue() ||
                        ContentType == IConstant.ChatContent.Online.getChatContentValue() ||
                        ContentType == IConstant.ChatContent.ProfileUpdate.getChatContentValue() ||
                        ContentType == IConstant.ChatContent.PendingInvite.getChatContentValue() ||
                        ContentType == IConstant.ChatContent.PendingInviteProfileUpdate.getChatContentValue() || ContentType == IConstant.ChatContent.AwayStatus.getChatContentValue()
                        || ContentType == IConstant.ChatContent.WaitingforChatStatus.getChatContentValue() || ContentType == IConstant.ChatContent.AcceptStatus.getChatContentValue() || ContentType == IConstant.ChatContent.RejectStatus.getChatContentValue()
                        || ContentType == IConstant.ChatContent.DeleteFriend.getChatContentValue()
                        || ContentType == IConstant.ChatContent.FriendAccountDeleted.getChatContentValue()
                        || ContentType == IConstant.ChatContent.EndChat.getChatContentValue() || ContentType == IConstant.ChatContent.CancelInvite.getChatContentValue()) {
                    FriendId = notifyMsg.getInt("FriendId");
                } else {
                    if (ContentType != IConstant.ChatContent.ProfileUpdate.getChatContentValue()) {
                        FriendId = notifyMsg.getInt("UserId");
                    }
                }
                if (ContentType == IConstant.ChatContent.AcceptStatus.getChatContentValue() || ContentType == IConstant.ChatContent.RejectStatus.getChatContentValue()) {
                    matchType = notifyMsg.getInt("MatchType");
                    System.out.println("matchType = " + matchType);
                    stage = notifyMsg.getInt("Stage");
                    System.out.println("stage = " + stage);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // Typing payloads are parsed but cause no broadcast or notification.
            if (ContentType != IConstant.ChatContent.Typing.getChatContentValue()) {

                if (ContentType == IConstant.ChatContent.Image.getChatContentValue() || ContentType == IConstant.ChatContent.Text.getChatContentValue()) {
                    try {
                        // Reads UserId again as a string and parses it. If either step fails,
                        // FriendId keeps the value set above.
                        FriendId = Integer.parseInt(notifyMsg.getString("UserId"));
                    } catch (NumberFormatException e1) {
                    } catch (JSONException e1) {
                    }
                    Log.d("Live - Friend: ", "Both: " + Constant.LiveChatUser + " - " + FriendId);
                    // If the sender is not the user whose chat is open, the message goes to
                    // history and a notification. If it is, only the live chat screen is updated.
                    if (Constant.LiveChatUser != FriendId) {
                        try {
                            if (ContentType == IConstant.ChatContent.Text.getChatContentValue()) {
                                // For text the notification shows ContentDesc; for images it shows
                                // a fixed line instead.
                                message = notifyMsg.getString("ContentDesc");
                            } else {
                                message = "You Received Image";
                            }
                            // The message is handled only for a friend found in the local
                            // database, or while twoMinChatEarly is set. Otherwise it is dropped
                            // with no broadcast.
                            if (QuaneMexApplication.dHelper.CheckFriendId(FriendId) || Constant.twoMinChatEarly) {
                                Intent lintent = new Intent("ChatTabUpdate_MSG_Count_Chat_History");
                                lintent.putExtra("message", Msg);
                                System.out.println(" **** chat message received " + SharedPrefManager.getPreferences(this).getInt("Notification", 0) + " : " + ContentType);
                                // The preference defaults to 0 here, so when it was never saved no
                                // chat notification is posted. LoadImage reads the same key with a
                                // default of 1.
                                if (SharedPrefManager.getPreferences(this).getInt("Notification", 0) == 1) {
                                    // The task loads the friend record and profile image off the
                                    // main thread, then posts under FriendId, so several messages
                                    // from one friend replace a single notification.
                                    new LoadFriendImage(message, this, ContentType, FriendId).execute("");
                                }
                                LocalBroadcastManager.getInstance(this).sendBroadcast(lintent);
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        // Inside the open chat, the only alert is a 500 ms vibration, and only
                        // when the Vibrate preference is 1.
                        if (SharedPrefManager.getPreferences(this).getInt("Vibrate", 0) == 1) {
                            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(500);
                        }
                        Intent lintent = new Intent("LiveUser_ChatUpdate");
                        lintent.putExtra("message", Msg);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(lintent);
                    }
                } else if (ContentType == IConstant.ChatContent.EndChat.getChatContentValue()) {
                    // Resets the chat redirect state before telling receivers the chat ended.
                    Constant.RedirectChatScreen = 0;
                    Intent lintent = new Intent("Update_EndChat");
                    lintent.putExtra("message", Msg);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(lintent);
                } else if (ContentType == IConstant.ChatContent.SendMessage.getChatContentValue()) {

                    try {

                        final String content = notifyMsg.getString("ContentDesc");
                        // Posting through a main-looper Handler makes the runnable run on the main
                        // thread.
                        Handler h = new Handler(Looper.getMainLooper());

                        // Logs the ContentDesc text and broadcasts the raw payload as "Send_Msg".
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                Log.d("MessageContent", content);

                                Intent lintent = new Intent("Send_Msg");
                                lintent.putExtra("message", Msg);
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(lintent);
                            }
                        };

                        h.postAtTime(r, 10000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Receivers tell these payloads apart by the "Status" extra. A type not
                    // matched below is sent as a plain "Update".
                    Intent lintent = new Intent("Update_User_Status");
                    lintent.putExtra("message", Msg);
                    lintent.putExtra("Status", "Update");
                    // Accept and reject read the sender's name and image path from "UserObject".
                    // If that fails, both stay null and the title becomes the text "null" through
                    // the string concatenation below.
                    if (ContentType == IConstant.ChatContent.AcceptStatus.getChatContentValue() || ContentType == IConstant.ChatContent.RejectStatus.getChatContentValue()) {
                        System.out.println(" **** GGGG1 Update_Invite  " + FriendId + " : " + ContentType + " Msg " + Msg);
                        lintent.putExtra("Status", "Update_Invite");
                        String name = null;
                        String imageUrl = null;
                        try {
                            JSONObject jsonInvite = new JSONObject(Msg).getJSONObject("UserObject");
                            name = jsonInvite.getString("UserName");
                            imageUrl = jsonInvite.getString("ProfImgpath");
                            System.out.println(" **** GGGG1 Update_Invite name " + name + " :imageUrl " + imageUrl);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                        // LoadImage downloads the image path and then calls
                        // generateinviteNotification from onPostExecute, which AsyncTask runs on
                        // the main thread.
                        new LoadImage("" + name, this, ContentType, imageUrl).execute();
                        // Marks that a second notice, keyed by FriendId, is to be queued after the
                        // broadcast.
                        notificationGenereated = true;
                    } else if (ContentType == IConstant.ChatContent.Offline.getChatContentValue() || ContentType == IConstant.ChatContent.Online.getChatContentValue() || ContentType == IConstant.ChatContent.AwayStatus.getChatContentValue()
                            || ContentType == IConstant.ChatContent.DeleteFriend.getChatContentValue() || ContentType == IConstant.ChatContent.FriendAccountDeleted.getChatContentValue()) {
                        System.out.println(" **** GGGG1 Offline DeleteFriend " + FriendId + " : " + ContentType);
                        // Presence and deletion updates are tagged "Update_Server".
                        lintent.putExtra("Status", "Update_Server");
                    } else if (ContentType == IConstant.ChatContent.ProfileUpdate.getChatContentValue()
                            || ContentType == IConstant.ChatContent.PendingInviteProfileUpdate.getChatContentValue()) {
                        System.out.println(" **** GGGG1 Update_Profile " + FriendId + " : " + ContentType);
                        lintent.putExtra("Status", "Update_Profile");
                    } else if (ContentType == IConstant.ChatContent.CancelInvite.getChatContentValue()) {
                        System.out.println(" **** GGGG1 Update_PendingInviteSent CancelInvite " + FriendId + " : " + ContentType);
                        lintent.putExtra("Status", "Update_PendingInviteSent");
                    } else if (ContentType == IConstant.ChatContent.PendingInvite.getChatContentValue()) {
                        System.out.println(" **** GGGG1 Update_PendingInviteSent PendingInvite " + FriendId + " : " + ContentType);
                        // If UserObject cannot be read, LoadImage is not started and the flag
                        // stays false, so no notification of either kind appears for this invite.
                        lintent.putExtra("Status", "Update_PendingInvite");
                        try {
                            JSONObject jsonInvite = new JSONObject(Msg).getJSONObject("UserObject");
                            String name = jsonInvite.getString("UserName");
                            String imageUrl = jsonInvite.getString("ProfImgpath");
                            new LoadImage(name, this, ContentType, imageUrl).execute();
                            notificationGenereated = true;
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    // ContentType travels as decimal text, not as an int extra, so receivers must
                    // parse it.
                    lintent.putExtra("ContentType", "" + ContentType);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(lintent);
                    // Online, offline, away and delete-friend updates never notify. Only paths
                    // that set notificationGenereated reach LoadFriendImage.
                    if (ContentType != IConstant.ChatContent.Offline.getChatContentValue() && ContentType != IConstant.ChatContent.Online.getChatContentValue() && ContentType != IConstant.ChatContent.AwayStatus.getChatContentValue()
                            && ContentType != IConstant.ChatContent.DeleteFriend.getChatContentValue()) {
                        // Only accept, reject and successfully parsed pending-invite payloads set
                        // this flag. FriendAccountDeleted passes the check above but never sets
                        // it.
                        if (notificationGenereated) {
                            String msg = "";
                            try {
                                // The text of this second notice comes from the top-level
                                // "Message" key and stays empty if that key is missing.
                                msg = notifyMsg.getString("Message");
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            // This second notification is posted under FriendId, beside the
                            // notice from generateinviteNotification.
                            new LoadFriendImage(msg, this, ContentType, FriendId).execute("");
                        }
                    }
                }
            }
        }
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     *
     * @param message GCM message received.
     */
    private void sendNotification(String message) {
        // The tap opens SplashScreen with FLAG_ACTIVITY_CLEAR_TOP, which clears activities above
        // an existing instance of it.
        Intent intent = new Intent(this, SplashScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT makes the PendingIntent usable for one launch only.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.alert_icon)
                .setContentTitle("GCM Message")
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 means each call replaces the notification from the previous call.
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Builds a chat notification from the locally stored friend record, whose profile image is an
     * encoded string decoded by Constant.decodeImage.
     */
    public void generateNotification(Context context, String message, int friendId) {
        int icon = R.drawable.app_icon;
        int defaultFrienticon = R.drawable.profile_image;
        Bitmap frieniImg;
        FriendDetail frienddetails = QuaneMexApplication.dHelper.getFriendDetails(friendId);
        try {
            if (frienddetails.getProfImgpath() != null
                    && frienddetails.getProfImgpath().toString().length() > 0 && frienddetails.getProfImgpath() != "null") {
                byte[] decodedString = Constant.decodeImage(frienddetails.getProfImgpath());
                frieniImg = BitmapFactory.decodeByteArray(decodedString, 0,
                        decodedString.length);
            } else {
                frieniImg = BitmapFactory
                        .decodeResource(context.getResources(),
                                defaultFrienticon);
            }
        } catch (Exception e) {
            e.printStackTrace();
            frieniImg = BitmapFactory.decodeResource(context.getResources(),
                    defaultFrienticon);
        }
        Intent notificationIntent = new Intent(context, Chat.class);
        // A time-based action makes each intent differ from earlier ones. With request code 0 and
        // only the extras changed, PendingIntent.getActivity would match an earlier PendingIntent
        // for this activity, and the tap could open it with an older FriendId.
        notificationIntent.setAction("actionstring" + System.currentTimeMillis());
        notificationIntent.putExtra("ChatType", true);

        notificationIntent.putExtra("FriendId", friendId);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);

        // The dashboard's leave status is set when the notification is built, not when it is
        // tapped, from joinRoundStatus or the "NOW" preference.
        if (Constant.joinRoundStatus || SharedPrefManager.getPreferences(context).getInt("NOW", 0) == 1) {
            DashBoard.HomeScreenLeaveStatus = true;
        } else {
            DashBoard.HomeScreenLeaveStatus = false;
        }
        PendingIntent pending_intent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        Notification notification = new Notification.Builder(context)
                .setContentTitle(frienddetails.getUserName())
                .setContentText(StringEscapeUtils.unescapeJava(message))
                .setSmallIcon(icon).setContentIntent(pending_intent)
                .setTicker(frienddetails.getUserName())
                .setVibrate(new long[]{0L, 0L}).setLargeIcon(frieniImg)
                .build();

        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;

        if (SharedPrefManager.getPreferences(context).getInt("Vibrate", 0) == 1) {
            // Vibration is added only when the Vibrate preference is 1. The default sound and
            // lights are added on every call.
            notification.defaults = notification.defaults | Notification.DEFAULT_VIBRATE;
        }
        notification.defaults = notification.defaults | Notification.DEFAULT_SOUND;
        notification.flags = notification.flags | Notification.FLAG_SHOW_LIGHTS;

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Keyed by friendId, so each friend has at most one such notification showing.
        notificationManager.notify(friendId, notification);

    }

    private int getNotificationIcon() {
        // Android 5.0 (Lollipop) and later get ic_launcher; older versions get launcher_icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.ic_launcher : R.mipmap.launcher_icon;
    }


    /**
     * Posts the invite notice for accept, pending-invite and any other content type, and records
     * in shared preferences which tab the app should open.
     */
    public void generateinviteNotification(Context context, String name, Bitmap bmp, int contentType) {
        int defaultFrienticon = R.drawable.profile_image;
        // The current time truncated to int gives each call its own id, so invite notices stack
        // instead of replacing each other. Two calls within the same millisecond would share an
        // id.
        int notificationId =
                (int) System.currentTimeMillis();
        Bitmap frieniImg = null;
        // Uses the downloaded image if there is one; otherwise the bundled profile_image drawable.
        if (bmp != null) {
            frieniImg = bmp;
        } else {
            try {
                frieniImg = BitmapFactory.decodeResource(context.getResources(),
                        defaultFrienticon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String msg = "";

        if (Constant.joinRoundStatus || SharedPrefManager.getPreferences(context).getInt("NOW", 0) == 1) {
            DashBoard.HomeScreenLeaveStatus = true;
        } else {
            DashBoard.HomeScreenLeaveStatus = false;
        }
        Intent notificationIntent = new Intent(context, FakeRoundInfo.class);
        notificationIntent.setAction("actionstring" + System.currentTimeMillis());
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        SharedPreferences.Editor editor = SharedPrefManager.getPreferences(context).edit();
        // Written on every call. The type-specific keys below are written and committed
        // separately.
        editor.putString("_SharedPreference_CurrentTab", "InvitesTab");
        editor.commit();
        // Accept opens the CHAT tab view and selects FriendsList. Pending invite opens INVITES
        // with InvitesReceived. Any other type, such as reject, gets only the text, and the intent
        // has no ViewType extra.
        if (contentType == IConstant.ChatContent.AcceptStatus.getChatContentValue()) {
            notificationIntent.putExtra("ViewType", IConstant.TabPostion.CHAT.getTabValue());
            msg = "Accepted your request";
            Constant.viewFlag = false;
            editor.putString("ChatTab", "FriendsList");
            editor.commit();

        } else if (contentType == IConstant.ChatContent.PendingInvite.getChatContentValue()) {

            notificationIntent.putExtra("ViewType", IConstant.TabPostion.INVITES.getTabValue());
            msg = name + " want to be friends with you";
            editor.putString("InvitesTab", "InvitesReceived");
            editor.commit();
            Constant.viewFlag = true;
        } else {
            msg = "Rejected your request";
        }
        // Set to the INVITES tab for every content type, including accept.
        Constant.TabPositon = IConstant.TabPostion.INVITES.getTabValue();
        // Unlike the other builders here, this PendingIntent is created from the service's base
        // context rather than the context argument.
        PendingIntent pending_intent = PendingIntent.getActivity(getBaseContext(), 0,
                notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        Notification notification = new Notification.Builder(context)
                .setContentTitle(name).setContentText(msg)
                .setSmallIcon(getNotificationIcon())
                .setTicker(name)
                .setContentIntent(pending_intent)
                .setVibrate(new long[]{0L, 0L})
                .setLargeIcon(frieniImg).build();

        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
        notification.defaults = notification.defaults | Notification.DEFAULT_SOUND;

        if (SharedPrefManager.getPreferences(context).getInt("Vibrate", 0) == 1) {
            notification.defaults = notification.defaults | Notification.DEFAULT_VIBRATE;
        }

        notification.flags = notification.flags | Notification.FLAG_SHOW_LIGHTS;

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Its own id, so the chat-style notice that follows under FriendId does not replace it.
        notificationManager.notify(notificationId, notification);

    }

    /**
     * Background task that loads a friend's record and remote profile image, then posts a
     * chat-style notification keyed by the friend id.
     */
    private class LoadFriendImage extends AsyncTask<String, String, Bitmap> {
        String message;
        Context ctx;
        int contentType;
        int friendId;
        /**
         * Set in doInBackground and read in onPostExecute for the notification title.
         */
        FriendDetail frienddetails;

        public LoadFriendImage(String message, Context ctx, int ContentType, int friendId) {
            this.message = message;
            this.ctx = ctx;
            this.contentType = ContentType;
            this.friendId = friendId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Bitmap doInBackground(String... args) {
            // Each task keeps its own image, so a task finishing at the same time cannot swap it.
            Bitmap bitmap = null;
            try {
                // A failed lookup is only logged. frienddetails then stays null and the image step
                // below also fails into its catch.
                frienddetails = QuaneMexApplication.dHelper.getFriendDetails(friendId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Appends the stored image path to the fixed media base URL and decodes the
                // response stream directly into a Bitmap.
                if (frienddetails.getProfImgpath() != null)
                    bitmap = BitmapFactory.decodeStream((InputStream) new URL("http://media.example/Content/Medias/" + frienddetails.getProfImgpath()).getContent());

            } catch (Exception e) {
                e.printStackTrace();
                // Any network or decode failure gives null, which onPostExecute replaces with the
                // default drawable.
                bitmap = null;

            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            int icon = R.drawable.app_icon;

            int defaultFrienticon = R.drawable.profile_image;

            try {
                if (image == null) {
                    image = BitmapFactory.decodeResource(ctx.getResources(),
                            defaultFrienticon);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                Intent notificationIntent;
                // Text, image, typing, accept and send-message types open Chat. Anything else, for
                // example a reject, opens DashBoard with the same extras.
                if (contentType == IConstant.ChatContent.Text.getChatContentValue() || contentType == IConstant.ChatContent.Image.getChatContentValue() || contentType == IConstant.ChatContent.Typing.getChatContentValue() ||
                        contentType == IConstant.ChatContent.AcceptStatus.getChatContentValue() || contentType == IConstant.ChatContent.SendMessage.getChatContentValue()) {
                    notificationIntent = new Intent(ctx, Chat.class);
                } else {
                    notificationIntent = new Intent(ctx, DashBoard.class);
                }
                // A per-call action, as in generateNotification, keeps this intent from matching
                // an earlier PendingIntent with request code 0.
                notificationIntent.setAction("actionstring"
                        + System.currentTimeMillis());
                notificationIntent.putExtra("ChatType", true);
                notificationIntent.putExtra("FriendId", friendId);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);

                if (Constant.joinRoundStatus || SharedPrefManager.getPreferences(ctx).getInt("NOW", 0) == 1) {
                    DashBoard.HomeScreenLeaveStatus = true;
                } else {
                    DashBoard.HomeScreenLeaveStatus = false;
                }
                PendingIntent pending_intent = PendingIntent.getActivity(ctx, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

                // If the friend record could not be loaded, building the title throws. The catch
                // below then logs it and no notification is shown.
                Notification notification = new Notification.Builder(ctx).setContentTitle(frienddetails.getUserName()).setContentText(StringEscapeUtils.unescapeJava(message)).setSmallIcon(icon).setContentIntent(pending_intent).setTicker(frienddetails.getUserName()).setVibrate(new long[]{0L, 0L}).setLargeIcon(image).build();

                notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;

                if (SharedPrefManager.getPreferences(ctx).getInt("Vibrate", 0) == 1) {
                    notification.defaults = notification.defaults | Notification.DEFAULT_VIBRATE;
                }
                notification.defaults = notification.defaults | Notification.DEFAULT_SOUND;

                notification.flags = notification.flags | Notification.FLAG_SHOW_LIGHTS;

                NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
                // Uses friendId as the id, so it replaces any earlier notice for the same friend,
                // including one from generateNotification.
                notificationManager.notify(friendId, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Background task that downloads an invite sender's image by path and hands it to
     * generateinviteNotification.
     */
    private class LoadImage extends AsyncTask<Void, String, Bitmap> {
        String name;
        Context ctx;
        int contentType;
        String imageName;

        public LoadImage(String name, Context ctx, int ContentType, String imageName) {
            this.name = name;
            this.ctx = ctx;
            this.contentType = ContentType;
            this.imageName = imageName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Bitmap doInBackground(Void... args) {
            Bitmap bitmap = null;
            try {
                // Skips the download when the path is null, empty or the text "null", leaving the
                // image null.
                if (imageName != null && !imageName.equals("null") && !imageName.equals("")) {
                    bitmap = BitmapFactory.decodeStream((InputStream) new URL("http://media.example/Content/Medias/" + imageName).getContent());
                }
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;

            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            // Defaults to 1 here, so invite notices are shown when the Notification preference was
            // never saved. The message path reads the same key with a default of 0.
            if (SharedPrefManager.getPreferences(ctx).getInt("Notification", 1) == 1) {

                System.out.print(" sucess " + SharedPrefManager.getPreferences(ctx).getInt("Notification", 0));
                generateinviteNotification(ctx, name, image, contentType);
            } else {
                System.out.print(" fail " + SharedPrefManager.getPreferences(ctx).getInt("Notification", 0));
            }
        }
    }
}
