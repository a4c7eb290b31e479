/*
 * Sets up app-wide services at process start: the local database, fonts, the image loader,
 * analytics, ACRA crash reporting, the Facebook SDK and a first interstitial ad. It also registers
 * local-broadcast receivers that turn push messages into database rows and UI refresh broadcasts.
 * Static fields such as the DBHelper, fonts, wake lock, timers, round ids, country lists and
 * dialogs are shared with the activities and with the nested AsyncTasks. Most of those tasks read
 * the stored user id and token, call APIService and react in their Callback, handing failing
 * statuses to CustomAlertDialog, whose status-code rules decide whether to log out, finish the
 * screen or just close. mContext must be set before any static helper that uses it, which
 * attachBaseContext and onCreate do.
 */
package org.quanemex.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;
import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.quanemex.app.activity.Chat;
import org.quanemex.app.activity.CreateAccount;
import org.quanemex.app.activity.DashBoard;
import org.quanemex.app.activity.LoginScreen;
import org.quanemex.app.activity.QuestionAnswer;
import org.quanemex.app.activity.ResponseActivity;
import org.quanemex.app.activity.SplashScreen;
import org.quanemex.app.adapter.CommonListAdapter;
import org.quanemex.app.adapter.CountryListAdapter;
import org.quanemex.app.api.APIService;
import org.quanemex.app.api.GCMAPIService;
import org.quanemex.app.async.FriendsListAsync;
import org.quanemex.app.async.LoadQuestion;
import org.quanemex.app.async.PendingFriendsListAsync;
import org.quanemex.app.db.DBHelper;
import org.quanemex.app.fragment.ProfileFragment;
import org.quanemex.app.model.ChatDetail;
import org.quanemex.app.model.CountryDetail;
import org.quanemex.app.model.PendingInviteDetail;
import org.quanemex.app.model.gcm.GCMRequest;
import org.quanemex.app.model.gcm.MessageData;
import org.quanemex.app.model.request.DeleteAccountRequest;
import org.quanemex.app.model.request.ExceptionRequest;
import org.quanemex.app.model.request.InitPlayerRequest;
import org.quanemex.app.model.request.InterruptMeRequest;
import org.quanemex.app.model.request.InviteFriendsRequest;
import org.quanemex.app.model.request.ReportAbuseUserRequest;
import org.quanemex.app.model.request.UpdateUserStatusRequest;
import org.quanemex.app.model.request.UserLogoutRequest;
import org.quanemex.app.model.response.CommonResponse;
import org.quanemex.app.model.response.CountryResponse;
import org.quanemex.app.model.response.RequestForRoundResponse;
import org.quanemex.app.model.response.UserInfo;
import org.quanemex.app.model.response.UserInfoResponse;
import org.quanemex.app.service.HeartBeatService;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.app.util.Constant;
import org.quanemex.app.util.IConstant;
import org.quanemex.app.util.ScalingUtilities;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * ACRA collects crashes in dialog mode: the user sees a dialog built from these string resources,
 * can add a comment, and a toast confirms sending. Delivery itself goes through MyCrashSender,
 * which onCreate installs right after ACRA.init.
 */
@ReportsCrashes(
		mode = ReportingInteractionMode.DIALOG,
		resDialogTitle = R.string.title_crash_dialog,
		resDialogOkToast = R.string.message_crash_report_sending,
		resDialogText = R.string.message_crash_text,
		resDialogCommentPrompt = R.string.label_crash_comment,
		
		mailTo="dev1@crash.example,dev2@crash.example,dev3@crash.example",
		formKey = "")
public class QuaneMexApplication extends MultiDexApplication {

    /**
     * Log tag used for the unsupported-device message in checkPlayServices.
     */
    private static final String TAG = "7ClicksApp";

    /**
     * Single shared response dialog. CustomReponseAlertDialog builds it only while this is null,
     * and its OK button sets it back to null, so at most one such dialog is open at a time.
     */
    static Dialog CustomReponseAlertDialog;
    /**
     * Application context, set once the base context is attached (before the manifest's receivers
     * are made); it is null before that.
     */
    public static Context mContext = null;
    /**
     * Display options built in onCreate: a profile placeholder for loading, empty and failed
     * images, memory and disk caching, EXIF rotation honoured, and RGB_565 pixels, which take half
     * the memory of ARGB_8888.
     */
    public static DisplayImageOptions ImageOptions;
    /**
     * Typefaces loaded from assets in onCreate. Until then they are null, and the setters below
     * would pass null to setTypeface, which TextView treats as the default font.
     */
    public static Typeface franklin;
    public static Typeface sertig;
    public static Typeface AIRSTREA;
    /**
     * CountryList is the full server list that LoadCountry replaces; CountryListTemp holds the
     * current search matches that CountryDialog's filter shows.
     */
    public static ArrayList<CountryDetail> CountryList;
    public static ArrayList<CountryDetail> CountryListTemp;
    /**
     * Database helper and writable database, both opened in onCreate. The receivers and tasks
     * below use them for friends, chat and invite rows.
     */
    public static DBHelper dHelper;
    public static SQLiteDatabase DB;
    public static boolean Status = false;
    /**
     * Round id returned by the init-player call. InitPlayerAsync stores it and
     * InterruptPlayerAsync sends it back; it stays 0 if no round was initialised in this process.
     */
    public static int UserRoundId = 0;
    /**
     * Options for the gender dialog, rebuilt from IConstant.GenderList on every GenderDialog call.
     */
    public static List<CountryDetail> GenderList;
    public static int Upgraded = 1;
    public static String currentTwoMinCahtFriendName = "";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public boolean ReportFlag = true;
    /**
     * Set by activityResumed and cleared by activityPaused; isActivityVisible reports whichever of
     * the two ran last.
     */
    private static boolean activityVisible;
    /**
     * Guards registerReceiver, so the registration receiver is added to LocalBroadcastManager at
     * most once per application instance.
     */
    private boolean isReceiverRegistered;
    public static String LOG_TAG = "FullScreenAdListener";
    /**
     * Current one-minute countdown. AppCounterClass itself replaces or nulls this field when a
     * cycle ends.
     */
    public static AppCounterClass applicationTimer;
    public static boolean i = false;
    public static AnimationDrawable frameAnimation;
    /**
     * Shared tick counters for AppCounterClass: progress counts the seconds elapsed in the cycle
     * and seconds is decremented each tick, and both are reset together.
     */
    public static int progress;
    public static int seconds;
    public static PowerManager pm;
    /**
     * Wake lock released by JoinRoundReceiver, LogOutProfileAsync and the disconnect branch of
     * CustomAlertDialog, each after checking isHeld. It has to be non-null by the time any of them
     * runs.
     */
    public static PowerManager.WakeLock wakeLock;


    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    /**
     * Builds the spinner dialog once and keeps it in customProgressDialog. While that field is
     * non-null, later calls return at once, so a different content string is only applied after
     * the field has been cleared.
     */
    public static void progressdialogpopup(Context ctx, String content) {

        if (customProgressDialog == null) {
            customProgressDialog = new Dialog(ctx, R.style.Dialog);

            customProgressDialog.setCancelable(false);
            customProgressDialog.setContentView(R.layout.custom_progressdialog_iphone);

            final TextView msg = customProgressDialog.findViewById(R.id.progress_message);
            final ImageView progress = customProgressDialog.findViewById(R.id.spinnerImageView);
            progress.setBackgroundResource(R.anim.spin);
            // The frame animation is started from a posted Runnable so it runs after the ImageView
            // has been laid out and its background drawable is ready to animate.
            progress.post(new Runnable() {
                public void run() {
                    frameAnimation = (AnimationDrawable) progress.getBackground();
                    frameAnimation.start();
                }
            });
            QuaneMexApplication.setSertig(msg);
            msg.setText(content);
        }
    }

    /**
     * Requests a fresh interstitial after one is closed, unless the ad-free upgrade flag is set.
     * The loading and loaded checks keep a second request from starting while one is pending or
     * while an ad is already waiting.
     */
    private void startAdProcess() {
        boolean upgradeValue = SharedPrefManager.getPreferences(QuaneMexApplication.mContext).getBoolean("_SharedPreference_Upgrade_AdFree", false);
        if (upgradeValue == false) {
            if (interstitial != null && !interstitial.isLoading() && !interstitial.isLoaded()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);
            }
        }
    }

    /**
     * Schedules HeartBeatService through AlarmManager, starting now. Cancelling first with an
     * equal PendingIntent (same service, request code 0) removes any earlier schedule, so repeated
     * calls leave only one alarm. FLAG_UPDATE_CURRENT reuses that PendingIntent, and RTC_WAKEUP
     * wakes the device for each run.
     */
    public static void setOnetimeTimer(Context context) {
        Intent iHeartBeatService = new Intent(context, HeartBeatService.class);
        PendingIntent piHeartBeatService = PendingIntent.getService(context, 0, iHeartBeatService,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        alarmManager.cancel(piHeartBeatService);
        // Repeats every five minutes
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                300000L, piHeartBeatService);
    }

    /**
     * Creates a new interstitial for the fixed ad unit and starts loading it; ad-free users skip
     * all of this. Each call replaces the static interstitial, so an earlier ad that was loaded
     * but not shown is dropped. The listener only logs, except onAdClosed, which preloads the next
     * ad.
     */
    public void LoadAd() {
        boolean upgradeValue = SharedPrefManager.getPreferences(QuaneMexApplication.mContext).getBoolean("_SharedPreference_Upgrade_AdFree", false);
        if (upgradeValue == false) {
            interstitial = new InterstitialAd(QuaneMexApplication.mContext);
            interstitial.setAdUnitId(AD_UNIT_ID_INTERSTITIAL);

            AdRequest adRequest = new AdRequest.Builder().build();

            // Begin loading your ad
            interstitial.loadAd(adRequest);
            // Set an AdListener for the InterstitialAd
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.d(LOG_TAG, "AdLoadedSuccessfully");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    String message = "onAdFailedToLoad: " + getErrorReason(errorCode);
                    Log.d(LOG_TAG, message);
                }

                @Override
                public void onAdOpened() {
                    Log.d(LOG_TAG, "onAdOpened");
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Log.d(LOG_TAG, "onAdClosed");
                    // Preloading right after a close gives the next displayInterstitial call a
                    // ready ad to show.
                    startAdProcess();
                }
            });
        }
    }

    /**
     * Maps the four AdRequest error codes to short text for the log; any other code yields an
     * empty string.
     */
    public static String getErrorReason(int errorCode) {
        String errorReason = "";
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No fill";
                break;
        }
        return errorReason;
    }

    /**
     * Tells the server that the user is leaving the given round. The request carries the stored
     * user id and token (0 and "0" when nothing is stored), the round id, and the static
     * UserRoundId set by InitPlayerAsync. A progress dialog is shown on ctx while the request
     * runs.
     */
    public static class InterruptPlayerAsync extends AsyncTask<Void, Void, Boolean> {

        /**
         * mContext and ctx refer to the same object; both names are used below.
         */
        Context mContext;
        Context ctx;
        ProgressDialog pdialog;
        int roundId;

        public InterruptPlayerAsync(Context ctx, int roundId) {

            this.ctx = ctx;
            this.roundId = roundId;
            this.mContext = ctx;

        }

        /**
         * Dialog creation is wrapped because a context that cannot host a window makes show throw.
         * Any failure leaves pdialog null or unshown, and the dismiss calls in the callback then
         * fall into their catch blocks.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                pdialog = new ProgressDialog(mContext);
                pdialog.setMessage("Loading...");
                pdialog.setCancelable(true);
                pdialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Only starts the request. The true returned here says nothing about the server's answer,
         * which is handled in the Callback.
         */
        @Override
        protected Boolean doInBackground(Void... params) {

            boolean status = true;
            int UserId = SharedPrefManager.getPreferences(mContext).getInt("_SharedPref_Userid", 0);
            String AuthToken = SharedPrefManager.getPreferences(mContext).getString("_SharedPref_AuthToken", "0");

            APIService mApiService = new APIService();
            // UserRoundId is read at this point, so it must already hold the value from
            // InitPlayerAsync for the server to match the user's round.
            InterruptMeRequest mInterruptMeRequest = new InterruptMeRequest(UserId, AuthToken, roundId, UserRoundId);
            mApiService.InterruptMe(mInterruptMeRequest, new Callback<CommonResponse>() {
                @Override
                public void success(CommonResponse commonResponse, Response response) {

                    // The progress dialog may already be gone, for example cancelled by the user
                    // because it is cancelable. Dismiss failures are logged and ignored so the
                    // response is still handled.
                    try {
                        pdialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        Log.d("JSON ResponseActivity: ", commonResponse.getResponseStatus().toString());
                        String ResponseStatus = commonResponse.getResponseStatus().toLowerCase();
                        String Message = commonResponse.getMessage();
                        int StatusCode = commonResponse.getStatusCode();

                        // The status string was lower-cased above, so "True" or "TRUE" also count.
                        // A Success code switches the stored tab to home and toasts the server
                        // message. Any other code, or a false status, goes to CustomAlertDialog,
                        // whose status-code rules may log the user out.
                        if (ResponseStatus.equals("true")) {

                            if (StatusCode == IConstant.StatusValue.Success.getStatusCode()) {
                                Constant.TabPositon = IConstant.TabPostion.HOME.getTabValue();
                                Toast.makeText(mContext, Message, Toast.LENGTH_SHORT).show();
                            } else {
                                QuaneMexApplication.CustomAlertDialog(ctx, Message, StatusCode, "7Clicks");
                            }
                        } else {
                            QuaneMexApplication.CustomAlertDialog(ctx, Message, StatusCode, "7Clicks");
                        }

                    } catch (Exception e) {
                        // Also covers a reply without a status string, which fails on toLowerCase
                        // and ends up here as a generic server error toast.
                        e.printStackTrace();
                        Toast.makeText(mContext, "Something went wrong on Server", Toast.LENGTH_LONG).show();
                    }

                }

                // A network or HTTP failure only closes the spinner and toasts; no stored state
                // changes.
                @Override
                public void failure(RetrofitError error) {

                    try {
                        pdialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(mContext, "Internal Server Error", Toast.LENGTH_LONG).show();
                }
            });
            return status;
        }

    }

    /**
     * Reads the push registration key from the private "GCMFIle" preferences and returns an empty
     * string when none is stored.
     */
    public static String getGCMRegistrationId(Context ctx) {

        String returnVal = "";

        SharedPreferences prefs = ctx.getSharedPreferences("GCMFIle", Context.MODE_PRIVATE);
        returnVal = prefs.getString("gcmKey", "");
        return returnVal;

    }

    public static Context getContext() {
        return mContext;
    }

    public static Typeface getFranklin() {
        return franklin;
    }

    public static void setFranklin(TextView tx) {
        tx.setTypeface(franklin);
    }

    public static Typeface getAIRSTREA() {
        return AIRSTREA;
    }

    /**
     * The try guards against a null TextView. The typeface may still be null before onCreate, and
     * TextView takes that as the default font.
     */
    public static void setAIRSTREA(TextView tx) {
        try {
            tx.setTypeface(AIRSTREA);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public static Typeface getSertig() {
        return sertig;
    }

    public static void setSertig(TextView tx) {
        try {
            tx.setTypeface(sertig);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Plain alert whose OK handler does nothing itself; AlertDialog closes on any button press.
     */
    public static void DefaultAlertDialog(Context ctx, String errMsg) {
        new AlertDialog.Builder(ctx).setMessage(errMsg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                }).show();
    }

    /**
     * Two-pass decode. The first pass fills only outWidth and outHeight without allocating pixels,
     * calculateInSampleSize picks a divisor from them, and the second pass decodes at that reduced
     * size. Returns null when the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmapFromUri(String path, int reqWidth, int reqHeight) {

        Bitmap bm = null;

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        bm = BitmapFactory.decodeFile(path, options);
        return bm;
    }

    /**
     * Picks the downscale factor from one side only: landscape images divide height by reqHeight,
     * others divide width by reqWidth, rounded to the nearest integer. Example: a 4000x3000 photo
     * requested at 400x300 is landscape, so 3000/300 gives 10. If neither side exceeds its
     * request, the factor stays 1. The result can round to 0, as for a 5000x100 strip at 400x300
     * (round(100/300) = 0), which BitmapFactory treats like 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    /**
     * Rotates a decoded image to match the EXIF orientation of the file at picturePath. Only the
     * 90, 180 and 270 degree tags rotate; flipped, transposed or missing tags leave the image as
     * it is. Returns a mutable ARGB_8888 copy, or null when the EXIF data cannot be read.
     */
    public static Bitmap adjustImageOrientation(Bitmap image, String picturePath) {
        Bitmap bitmap = null;
        try {

            ExifInterface exif = new ExifInterface(picturePath);
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            int rotate = 0;

            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }

            if (rotate != 0) {
                int w = image.getWidth();
                int h = image.getHeight();
                Matrix mtx = new Matrix();
                mtx.preRotate(rotate);
                // Creating the bitmap with a 90 or 270 degree matrix swaps width and height, so a
                // 4000x3000 image becomes 3000x4000.
                image = Bitmap.createBitmap(image, 0, 0, w, h, mtx, false);
            }
        } catch (IOException e) {
            return bitmap;
        }
        bitmap = image.copy(Bitmap.Config.ARGB_8888, true);
        return bitmap;
    }

    /**
     * Draws the whole source bitmap scaled into a fixed 300x300 square clipped to a circle, giving
     * a round avatar with transparent corners. Non-square sources are stretched, not cropped.
     * Returns null if the target bitmap cannot be created; if only the drawing fails, a blank
     * bitmap comes back.
     */
    public static Bitmap getRoundedCornerImage(Bitmap bitmap) {
        Bitmap targetBitmap = null;
        int targetWidth = 300;
        int targetHeight = 300;
        try {
            targetBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(targetBitmap);
            Path path = new Path();
            // Circle centred at (149.5, 149.5) with radius 150, the largest circle that fits the
            // 300x300 square.
            path.addCircle(((float) targetWidth - 1) / 2, ((float) targetHeight - 1) / 2, (Math
                            .min(((float) targetWidth), ((float) targetHeight)) / 2),
                    Path.Direction.CCW);

            canvas.clipPath(path);

            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new Rect(0, 0, targetWidth, targetHeight), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetBitmap;
    }

    /**
     * Scales the image so it covers requiredWidth x requiredHeight, then centre-crops it. It first
     * applies the percentage that makes the width match; if the height then falls short, the
     * percentage is raised by the missing height. Example: a 200x100 image for 400x300 gets 100%,
     * which gives height 200. The missing 100 adds another 100%, for a target of 600 wide by 300
     * high. ScalingUtilities.performResize receives the height before the width.
     */
    public static Bitmap performResize(Bitmap bitmap, int requiredWidth, int requiredHeight) {

        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        float differenceWidth = requiredWidth - imageWidth;
        float percentage = (differenceWidth / imageWidth) * 100;

        float estimatedheight = (imageHeight + ((imageHeight * percentage) / 100));
        float estimatedwidth = requiredWidth;

        if (estimatedheight < requiredHeight) {

            float incresePercentage = requiredHeight - estimatedheight;
            percentage += ((incresePercentage / imageHeight) * 100);
            estimatedheight = (imageHeight + ((imageHeight * percentage) / 100));
            estimatedwidth = (imageWidth + ((imageWidth * percentage) / 100));
        }
        Bitmap bitmap1 = ScalingUtilities.performResize(bitmap, (int) estimatedheight,
                (int) estimatedwidth);
        // The crop only applies once the scaled height reaches the requested height. The offsets
        // centre the window: a 600x300 result cropped to 400x300 starts at x=100, y=0.
        // createBitmap needs the scaled width to be at least requiredWidth, since the x offset
        // would otherwise be negative.
        if (bitmap1.getHeight() >= requiredHeight) {
            int xCropPosition = (bitmap1.getWidth() - requiredWidth) / 2;
            int yCropPosition = (bitmap1.getHeight() - requiredHeight) / 2;
            bitmap1 = Bitmap.createBitmap(bitmap1, xCropPosition, yCropPosition, requiredWidth, requiredHeight);
        }
        return bitmap1;
    }

    /**
     * Has DBHelper update the stored unread count for FriendId, then sends that count in an
     * "Update_User_Status" local broadcast with Status "Update". UpdateUserStatusReceiver turns
     * that broadcast into list and badge refreshes. Database or broadcast errors are only logged.
     */
    public static void UpdateMessageCount(Context ctx, int FriendId) {
        try {

            int mcount = dHelper.UpdateUserMessageCount(FriendId);
            Intent lintent = new Intent("Update_User_Status");
            lintent.putExtra("count", mcount);
            lintent.putExtra("Status", "Update");
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(lintent);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Cancelable plain alert; back press or OK both close it.
     */
    public static void defaultalertdialog(Context ctx, String message) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(ctx);
        builder1.setMessage(message);
        builder1.setCancelable(true);

        builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

            }
        });

        AlertDialog alert11 = builder1.create();
        alert11.show();

    }

    /**
     * Shows a non-cancelable alert with HTML content, and on OK acts on the title and status code.
     * Branches are tested in order: the image prompt and a Signup default only close; a
     * "SplashScreen" title or the Exit code finish the screen; session and account codes log out
     * to LoginScreen; DisconnectFb resets everything and restarts at SplashScreen. ctx must be an
     * Activity for every branch that finishes it, because it is cast. Returns true even if
     * building the dialog failed.
     */
    public static boolean CustomAlertDialog(final Context ctx, final String content, final int statusCode, final String title) {

        try {

            final Dialog CustomAlertDialog = new Dialog(ctx, R.style.Dialog);

            CustomAlertDialog.setCancelable(false);
            CustomAlertDialog.setContentView(R.layout.custom_alertdialog);
            TextView dialog_title = CustomAlertDialog.findViewById(R.id.dialog_title);
            dialog_title.setText(title);
            TextView Content = CustomAlertDialog.findViewById(R.id.dialog_content);
            Button Ok = CustomAlertDialog.findViewById(R.id.dialog_no);

            dialog_title.setTypeface(sertig);
            Content.setTypeface(sertig);
            Ok.setTypeface(sertig);

            // Html.fromHtml renders markup in server messages, such as line breaks or bold text,
            // instead of showing the tags.
            Content.setText(Html.fromHtml(content));
            CustomAlertDialog.show();
            System.out.println("making a bug content 1  " + content);

            Ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    try {
                        CustomAlertDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Intent intent = null;

                    // The empty branches still matter: they keep the later branches from acting on
                    // these cases, so only the dismiss above takes effect.
                    if (content.equalsIgnoreCase("Please choose your image")) {

                    } else if ("Signup".equalsIgnoreCase(title) && statusCode == IConstant.StatusValue.Default.getStatusCode()) {

                    } else if ("SplashScreen".equalsIgnoreCase(title) || statusCode == IConstant.StatusValue.Exit.getStatusCode()) {

                        ((Activity) ctx).finish();
                    } else if (("Signup".equalsIgnoreCase(title) && statusCode == IConstant.StatusValue.Success.getStatusCode())
                            || ("Forgot Password".equalsIgnoreCase(title) && statusCode == IConstant.StatusValue.Success.getStatusCode())
                            || ("7Clicks".equalsIgnoreCase(title) && (statusCode == IConstant.StatusValue.UnauthorizedUserToken.getStatusCode()))
                            || ("7Clicks".equalsIgnoreCase(title) && (statusCode == IConstant.StatusValue.AccountDeletedByUser.getStatusCode()))
                            || ("7Clicks".equalsIgnoreCase(title) && (statusCode == IConstant.StatusValue.UserIdParameterNull.getStatusCode()))
                            || ("7Clicks".equalsIgnoreCase(title) && (statusCode == IConstant.StatusValue.UserParameterNull.getStatusCode()))
                            || ("7Clicks".equalsIgnoreCase(title) && (statusCode == IConstant.StatusValue.PasswordChangedSuccess.getStatusCode()))
                            || ("7Clicks".equalsIgnoreCase(title) && (statusCode == IConstant.StatusValue.SessionExpired.getStatusCode()))) {

                        // Session and account codes clear the stored login (user id 0, token "0",
                        // blank password) and reset the round flags, so the next login starts with
                        // a fresh player init.
                        if (statusCode == IConstant.StatusValue.UnauthorizedUserToken.getStatusCode() ||
                                statusCode == IConstant.StatusValue.SessionExpired.getStatusCode() ||
                                statusCode == IConstant.StatusValue.UserIdParameterNull.getStatusCode() ||
                                statusCode == IConstant.StatusValue.UserParameterNull.getStatusCode() ||
                                statusCode == IConstant.StatusValue.AccountDeletedByUser.getStatusCode()) {

                            Constant.initPlayerFlag = true;
                            DashBoard.HomeScreenLeaveStatus = true;
                            Constant.joinRoundStatus = false;
                            SaveSharedPreferences(ctx, 0, "0");
                        }
                        // After a password change, intent stays null and no screen is started; the
                        // activity just finishes, with the home tab selected.
                        if (statusCode == IConstant.StatusValue.PasswordChangedSuccess.getStatusCode()) {
                            Constant.TabPositon = IConstant.TabPostion.HOME.getTabValue();
                        } else {
                            intent = new Intent(ctx, LoginScreen.class);
                        }

                        if (statusCode != IConstant.StatusValue.PasswordChangedSuccess.getStatusCode()) {
                            ctx.startActivity(intent);
                        }
                        ((Activity) ctx).finish();
                        ((Activity) ctx).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);


                    } else if ("7Clicks".endsWith(title)
                            && (statusCode == IConstant.StatusValue.DisconnectFb.getStatusCode())) {

                        // A disconnect stops round joining, releases the wake lock, cancels the
                        // round countdown, wipes every stored preference and restarts at
                        // SplashScreen.
                        Constant.joinRoundStatus = false;
                        if (wakeLock.isHeld()) {
                            wakeLock.release();
                        }
                        // The handler is only touched if AppRoundHandler has run; before that
                        // runnableBackground is null and the removal is skipped.
                        if (JoinRoundReceiver != null && runnableBackground != null) {
                            joinRoundHandlerBackground.removeCallbacks(runnableBackground);
                        }
                        SharedPrefManager.clearAllPreferences(ctx);

                        Constant.TabPositon = IConstant.TabPostion.HOME.getTabValue();

                        Intent intent1 = new Intent(ctx, SplashScreen.class);
                        // NEW_TASK with CLEAR_TASK drops every activity of the task before
                        // SplashScreen starts, and NO_HISTORY keeps the splash screen itself off
                        // the back stack.
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        ((Activity) ctx).startActivity(intent1);
                        ((Activity) ctx).finish();
                        ((Activity) ctx).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Same layout as the status-code version, but OK only closes the dialog; it suits messages
     * that need no navigation afterwards.
     */
    public static boolean CustomAlertDialog(final Context ctx, final String content, final String title) {

        try {

            final Dialog CustomAlertDialog = new Dialog(ctx, R.style.Dialog);

            CustomAlertDialog.setCancelable(false);
            CustomAlertDialog.setContentView(R.layout.custom_alertdialog);
            TextView dialog_title = CustomAlertDialog.findViewById(R.id.dialog_title);
            dialog_title.setText(title);
            TextView Content = CustomAlertDialog.findViewById(R.id.dialog_content);
            Button Ok = CustomAlertDialog.findViewById(R.id.dialog_no);

            dialog_title.setTypeface(sertig);
            Content.setTypeface(sertig);
            Ok.setTypeface(sertig);

            Content.setText(Html.fromHtml(content));
            CustomAlertDialog.show();
            Ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CustomAlertDialog.dismiss();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;

    }

    /**
     * Overwrites the stored login and blanks the saved password. Passing 0 and "0" logs out, since
     * those are the same defaults the tasks fall back to when nothing is stored.
     */
    public static void SaveSharedPreferences(Context mContext, int Userid, String AuthToken) {
        SharedPrefManager.writeInt(mContext, "_SharedPref_Userid", Userid);
        SharedPrefManager.writeString(mContext, "_SharedPref_AuthToken", AuthToken);
        SharedPrefManager.writeString(mContext, "_SharedPref_Pass", "");

    }

    /**
     * Stores a new login with its login type, and sets the literal "false" preference key to true,
     * the same key that SaveProfileSharedPreferences and UpdateUserStatusReceiver write.
     */
    public static void SaveSharedPreferences(Context mContext, int Userid, String AuthToken, int LoginType) {
        SharedPrefManager.writeInt(mContext, "_SharedPref_Userid", Userid);
        SharedPrefManager.writeString(mContext, "_SharedPref_AuthToken", AuthToken);
        SharedPrefManager.writeBoolean(mContext, "false", true);
        SharedPrefManager.writeInt(mContext, "_LoginType", LoginType);

    }

    /**
     * Gender dialog currently in use; each GenderDialog call replaces it.
     */
    public static Dialog GenderDialog = null;

    /**
     * Shows the gender picker. The chosen name goes into CreateAccount.gender when Head equals
     * "Signup" in any case. Otherwise it goes into ProfileFragment.gender, and the profile is
     * marked as modified. Both targets are static views that must exist when an item is tapped.
     */
    public static void GenderDialog(final Context ctx, final String Head) {

        try {
            CountryDetail GenderObject;
            GenderList = new ArrayList<CountryDetail>();
            for (int i = 0; i < IConstant.GenderList.length; i++) {
                GenderObject = new CountryDetail();
                GenderObject.setName((IConstant.GenderList[i]));
                GenderList.add(GenderObject);
            }
            {
                GenderDialog = new Dialog(ctx, R.style.Dialog);

                GenderDialog.setCancelable(false);
                GenderDialog.setContentView(R.layout.dialog_gender);

                final ListView cList = GenderDialog.findViewById(R.id.ContentList);
                Button CancelBtn = GenderDialog.findViewById(R.id.CancelBtn);
                TextView title = GenderDialog.findViewById(R.id.DialogTitle);

                final CommonListAdapter genderAdapter = new CommonListAdapter(ctx, GenderList);
                cList.setAdapter(genderAdapter);

                setSertig(CancelBtn);
                setSertig(title);
                cList.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg2) {

                        if (Head.equalsIgnoreCase("Signup")) {
                            CreateAccount.gender.setText(GenderList.get(position).getName());
                        } else {
                            Constant.DataModified = true;
                            ProfileFragment.gender.setText(GenderList.get(position).getName());
                        }
                        GenderDialog.dismiss();

                    }
                });

                CancelBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        GenderDialog.dismiss();
                    }
                });

                GenderDialog.show();

            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Receives the text of the country row the user tapped in CountryDialog.
     */
    public interface OnSelectedItem {
        void onSelectItem(String v);
    }

    /**
     * Country dialog state shared with LoadCountry: cList is the list view that LoadCountry fills,
     * CountryList_Adapter its current adapter, and m_textlength the length of the current search
     * text.
     */
    static Dialog countryDialog = null;
    public static ListView cList;
    static CountryListAdapter CountryList_Adapter;
    public static int m_textlength = 0;

    /**
     * Opens the searchable country picker and starts LoadCountry to fetch the list; rows appear
     * once that reply arrives. Typing filters by case-insensitive prefix, the clear button empties
     * the box, and tapping a row dismisses the dialog and passes the row's text to
     * mOnSelectedItem.
     */
    public static void CountryDialog(final Context ctx, final String head, final OnSelectedItem mOnSelectedItem) {

        try {
            CountryListTemp = new ArrayList<CountryDetail>();

            {

                countryDialog = new Dialog(ctx, R.style.Dialog);

                countryDialog.setCancelable(false);
                countryDialog.setContentView(R.layout.dialog_country);

                cList = countryDialog.findViewById(R.id.ContentList);
                Button CancelBtn = countryDialog.findViewById(R.id.CancelBtn);
                final Button clearBtn = countryDialog.findViewById(R.id.clearable_button_clear);
                final EditText searchText = countryDialog.findViewById(R.id.Search_box);
                TextView title = countryDialog.findViewById(R.id.DialogTitle);

                setSertig(searchText);
                setSertig(CancelBtn);
                setSertig(title);

                // Hides the hint while the box has focus and restores the localized search hint
                // when focus leaves.
                searchText.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            searchText.setHint("");
                        } else {
                            searchText.setHint(ctx.getResources().getString(R.string.search));
                        }
                    }
                });
                cList.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg2) {

                        // countryDialog is nulled after dismiss. The chosen name is read from the
                        // tapped row view, so it matches the filtered list as shown. DataModified
                        // is only set when a listener was supplied.
                        countryDialog.dismiss();
                        countryDialog = null;
                        TextView label = view.findViewById(R.id.descr);

                        if (mOnSelectedItem != null) {
                            mOnSelectedItem.onSelectItem(label.getText().toString());
                            Constant.DataModified = true;
                        }
                    }
                });

                clearBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        searchText.setText("");
                    }
                });
                CancelBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        countryDialog.dismiss();
                    }
                });

                // Filtering runs in onTextChanged on every keystroke and rebuilds the adapter from
                // CountryList. Example: "ind" has length 3, so a name is kept when its first three
                // characters equal "ind" ignoring case, as for India or Indonesia. Names shorter
                // than the search are skipped, which keeps subSequence in range. An empty search
                // matches every name and hides the clear button.
                searchText.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence cs, int arg1, int arg2, int count) {

                        String search_value = cs.toString();
                        m_textlength = search_value.length();

                        CountryListTemp.clear();
                        if (cs.length() > 0) {
                            clearBtn.setVisibility(View.VISIBLE);
                        } else {
                            clearBtn.setVisibility(View.GONE);

                        }

                        // Errors here, such as CountryList still being null before LoadCountry
                        // answers, are logged, and the list keeps its previous adapter.
                        try {
                            for (int i = 0; i < CountryList.size(); i++) {

                                CountryDetail CountryObj = CountryList.get(i);

                                if (m_textlength <= CountryObj.getName().toString().length()) {
                                    if (searchText.getText()
                                            .toString()
                                            .equalsIgnoreCase(
                                                    (String) CountryList
                                                            .get(i)
                                                            .getName()
                                                            .toString()
                                                            .subSequence(
                                                                    0,
                                                                    m_textlength))) {

                                        CountryObj.setName(CountryObj.getName().toString());
                                        CountryListTemp.add(CountryObj);

                                    }
                                }

                            }
                            CountryList_Adapter = new CountryListAdapter(ctx, CountryListTemp);
                            cList.setAdapter(CountryList_Adapter);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                    }

                    @Override
                    public void afterTextChanged(Editable arg0) {

                    }

                });

                countryDialog.show();
                // LoadCountry starts after show, so its progress dialog opens above the picker.
                new LoadCountry(ctx).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Recursively deletes everything inside directory f but leaves f itself. Subdirectories are
     * emptied before their own delete, because File.delete only removes empty directories. Returns
     * true whatever the deletes report. f must be a readable directory, since f.list() returns
     * null otherwise.
     */
    public static boolean DeleteLocalFileAndDirectroy(File f) {

        String[] flist = f.list();

        for (int i = 0; i < flist.length; i++) {
            System.out.println(" " + f.getAbsolutePath());
            File temp = new File(f.getAbsolutePath() + File.separator + flist[i]);
            if (temp.isDirectory()) {
                DeleteLocalFileAndDirectroy(temp);
                temp.delete();
            } else {
                temp.delete();
            }
        }
        return true;

    }

    /**
     * Spinner dialog built by progressdialogpopup and reused while non-null.
     */
    public static Dialog customProgressDialog = null;

    /**
     * Copies the server profile into preferences, storing empty strings for null fields so readers
     * get "" rather than null. ProfImg is only written when present, so an update without a
     * picture keeps the old one. commit writes synchronously before returning.
     */
    public static void SaveProfileSharedPreferences(Context mContext, UserInfo mUserInfo) {
        try {
            SharedPreferences prf = SharedPrefManager.getPreferences(mContext);
            SharedPreferences.Editor edit = prf.edit();
            edit.putString("_SharedPref_UserName", (mUserInfo.UserName == null) ? "" : mUserInfo.UserName);
            edit.putString("_SharedPref_EmailId", (mUserInfo.EmailId == null) ? "" : mUserInfo.EmailId);

            edit.putString("_SharedPref_Gender", (mUserInfo.Gender == null) ? "" : mUserInfo.Gender);
            edit.putString("_SharedPref_DOB", (mUserInfo.DateOfBirth == null) ? "" : mUserInfo.DateOfBirth);
            edit.putString("_SharedPref_City", (mUserInfo.City == null) ? "" : mUserInfo.City);
            edit.putString("_SharedPref_Country", (mUserInfo.Country == null) ? "" : mUserInfo.Country);
            if (mUserInfo.ProfImg != null) {
                edit.putString("_SharedPref_ProfImg", mUserInfo.ProfImg == null ? "" : mUserInfo.ProfImg);

            }
            edit.putString("_SharedPref_ProfImgpath", mUserInfo.ProfImgpath == null ? "" : mUserInfo.ProfImgpath);
            edit.putString("_SharedPref_CoverImg", mUserInfo.CoverImg == null ? "" : mUserInfo.CoverImg);
            edit.putString("_SharedPreference_FriendsCount", (mUserInfo.FriendsCount == null) ? "" : mUserInfo.FriendsCount);
            edit.putString("_SharedPreference_AnswerCount", (mUserInfo.AnswerCount == null) ? "" : mUserInfo.AnswerCount);

            edit.putBoolean("false", true);
            // The inner try means a failure in these round and flag getters, such as a null
            // unboxed to int, still commits the fields already put above.
            try {
                edit.putInt("_SharedPref_Ko_Answered", mUserInfo.getIsAnsweredSuperKo());
                edit.putInt("isFirstRoundAnswered", mUserInfo.getIsAnsweredFirstRound());
                edit.putInt("OneOnOne_info_flag", mUserInfo.getOneonOneTextcontent());
                edit.putInt("QuickMatch_info_flag", mUserInfo.getOfflineTextcontent());
                edit.putString("OneonOnePlayedDate", mUserInfo.getOneonOnePlayedDate());
                edit.putString("OfflinePlayedDate", mUserInfo.getOfflinePlayedDate());

            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds a UserInfo from the keys that SaveProfileSharedPreferences writes. Missing keys
     * give "", 0 for the super-KO flag and null for the two played dates. The first-round and
     * info-flag ints are stored there but not read back here.
     */
    public static UserInfo getUserInfoFromPrefrence(Context mContext) {
        SharedPreferences prf = SharedPrefManager.getPreferences(mContext);
        UserInfo mUserInfo = new UserInfo();
        mUserInfo.UserName = prf.getString("_SharedPref_UserName", "");
        try {
            mUserInfo.EmailId = prf.getString("_SharedPref_EmailId", "");
            mUserInfo.Gender = prf.getString("_SharedPref_Gender", "");
            mUserInfo.DateOfBirth = prf.getString("_SharedPref_DOB", "");
            mUserInfo.City = prf.getString("_SharedPref_City", "");
            mUserInfo.Country = prf.getString("_SharedPref_Country", "");
            mUserInfo.ProfImg = prf.getString("_SharedPref_ProfImg", "");
            mUserInfo.ProfImgpath = prf.getString("_SharedPref_ProfImgpath", "");
            mUserInfo.CoverImg = prf.getString("_SharedPref_CoverImg", "");
            mUserInfo.FriendsCount = prf.getString("_SharedPreference_FriendsCount", "");
            mUserInfo.AnswerCount = prf.getString("_SharedPreference_AnswerCount", "");
            mUserInfo.setIsAnsweredSuperKo(prf.getInt("_SharedPref_Ko_Answered", 0));
            mUserInfo.OneonOnePlayedDate = prf.getString("OneonOnePlayedDate", null);
            mUserInfo.OfflinePlayedDate = prf.getString("OfflinePlayedDate", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mUserInfo;
    }

    /**
     * Configures the global ImageLoader. Loading threads run at priority 3 (normal minus two) so
     * they yield to the UI thread, and only one size of each image is kept in memory. Disk files
     * are named by the MD5 of the image URI, and the newest requests run first (LIFO), so rows
     * that just scrolled into view load before older ones.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * Queues a push message to the given registration ids on a background task. Any exception
     * while starting the task is caught and logged, so nothing reaches the caller despite the
     * throws clause.
     */
    public static void sendPost(List<String> registration_ids, String APIKey, String messageContent) throws Exception {

        try {
            new SendPost(registration_ids, APIKey, messageContent).execute();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a push request whose data carries messageContent and sends it through GCMAPIService
     * with APIKey. send is called directly in doInBackground, so it runs on the AsyncTask worker
     * thread.
     */
    static class SendPost extends AsyncTask<Void, Void, Void> {
        List<String> regIds;
        String APIKey;
        String messageContent;

        public SendPost(List<String> registration_ids, String APIKey, String messageContent) {
            regIds = registration_ids;
            this.APIKey = APIKey;
            this.messageContent = messageContent;
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                JSONObject data = new JSONObject();
                data.putOpt("message", messageContent);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            GCMRequest mGCMRequest = new GCMRequest();
            MessageData mMessageData = new MessageData();
            mMessageData.setMessage(messageContent);
            mGCMRequest.setData(mMessageData);
            mGCMRequest.setRegistration_ids(regIds);

            GCMAPIService mGcmapiService = new GCMAPIService(APIKey);
            mGcmapiService.send(mGCMRequest);

            return null;
        }
    }

    /**
     * Adds one friend to the local database as Online, then refreshes everything that shows
     * friends. It sends an "Update_User_Status" broadcast for lists and badges, stores the friends
     * count as a string, and sends a "Refresh_Friends_Count" broadcast with that count. Returns
     * the new count, or 0 if any step before it failed.
     */
    public static int AddFriendToDb(final Context ctx, PendingInviteDetail friendsBean) {
        int count = 0;
        try {

            friendsBean.setLoggedStatus(IConstant.UserStatus.Online.getLogStatus());
            friendsBean.setUserId(friendsBean.getUserId());
            friendsBean.setUserName(friendsBean.getUserName());
            friendsBean.setEmailId(friendsBean.getEmailId());
            friendsBean.setDateOfBirth(friendsBean.getDateOfBirth());
            friendsBean.setGender(friendsBean.getGender());
            friendsBean.setCity(friendsBean.getCity());
            friendsBean.setCountry(friendsBean.getCountry());
            // ProfImg is filled from ProfImgpath, so the stored row uses the image path; the
            // setters above write each field back unchanged.
            friendsBean.setProfImg(friendsBean.getProfImgpath());

            ArrayList<PendingInviteDetail> FriendsListData = new ArrayList<PendingInviteDetail>();
            FriendsListData.clear();
            FriendsListData.add(friendsBean);
            dHelper.AddFriends(FriendsListData);
            Intent lintent = new Intent("Update_User_Status");
            lintent.putExtra("Status", "Update");
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(lintent);
            count = (int) dHelper.getUserCount();

            SharedPreferences prf = SharedPrefManager.getPreferences(ctx);
            SharedPreferences.Editor edit = prf.edit();
            edit.putString("_SharedPreference_FriendsCount", "" + count);
            edit.commit();

            Intent fintent = new Intent("Refresh_Friends_Count");
            fintent.putExtra("Count", count);
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(fintent);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return count;

    }

    /**
     * Single-instance alert: a call while one is open is ignored but still returns true. OK clears
     * the shared reference and finishes ctx, which must be an Activity.
     */
    public static boolean CustomReponseAlertDialog(final Context ctx, String content, int statusCode, String title) {

        if (CustomReponseAlertDialog == null) {
            CustomReponseAlertDialog = new Dialog(ctx, R.style.Dialog);
            CustomReponseAlertDialog.setCancelable(false);
            CustomReponseAlertDialog.setContentView(R.layout.custom_alertdialog);
            TextView dialog_title = CustomReponseAlertDialog.findViewById(R.id.dialog_title);
            dialog_title.setText(title);
            TextView Content = CustomReponseAlertDialog.findViewById(R.id.dialog_content);
            Button Ok = CustomReponseAlertDialog.findViewById(R.id.dialog_no);
            Content.setText(content);
            CustomReponseAlertDialog.show();

            setSertig(Content);
            setSertig(Ok);
            setSertig(dialog_title);

            Ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CustomReponseAlertDialog.dismiss();
                    CustomReponseAlertDialog = null;
                    ((Activity) ctx).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    ((Activity) ctx).finish();
                }
            });
        }
        return true;
    }

    /**
     * Admin message dialog. Like CustomReponseAlertDialog it is only built while null, so an admin
     * message that arrives while one is open is dropped.
     */
    public static Dialog adminMessageAlertDialog = null;
    /**
     * Handles "Send_Msg" local broadcasts. The "message" extra is a JSON string whose ContentDesc
     * field is shown; malformed JSON is logged and nothing is shown.
     */
    public static BroadcastReceiver AdminMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String newMessage = intent.getExtras().getString("message");
            try {
                JSONObject notifyMsg = new JSONObject(newMessage);
                String content = notifyMsg.getString("ContentDesc");
                messageAlertDialog(context, content);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Builds the admin dialog with the message as plain text (no HTML) under a fixed title. Always
     * returns true, even when the call was ignored.
     */
    public static boolean messageAlertDialog(final Context ctx, final String content) {

        if (adminMessageAlertDialog == null) {
            adminMessageAlertDialog = new Dialog(ctx, R.style.Dialog);
            adminMessageAlertDialog.setCancelable(false);
            adminMessageAlertDialog.setContentView(R.layout.custom_alertdialog);
            TextView dialog_title = adminMessageAlertDialog.findViewById(R.id.dialog_title);
            dialog_title.setText("7Clicks");
            TextView Content = adminMessageAlertDialog.findViewById(R.id.dialog_content);
            Button Ok = adminMessageAlertDialog.findViewById(R.id.dialog_no);
            Content.setText(content);
            // A system-alert window type lets the dialog be shown from the receiver's context,
            // which need not be an Activity.
            adminMessageAlertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

            setSertig(Content);
            setSertig(Ok);
            setSertig(dialog_title);

            Ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    adminMessageAlertDialog.dismiss();
                    adminMessageAlertDialog = null;
                }
            });
            adminMessageAlertDialog.show();

        }
        return true;
    }

    /**
     * Fetches the country list and fills the picker's list view. The status field makes one
     * instance fetch only once, and CountryDialog creates a new instance each time. On success
     * CountryList is replaced and bound to cList; a false status toasts the server message; a
     * network failure only closes the progress dialog.
     */
    public static class LoadCountry extends AsyncTask<Void, Void, Boolean> {

        String buf = "";
        BufferedReader br;
        Context ctx;
        private ProgressDialog pdialog;
        boolean status;
        String Content;

        public LoadCountry(Context context) {

            ctx = context;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                pdialog = new ProgressDialog(ctx);
                pdialog.setMessage("Loading...");
                pdialog.setCancelable(true);
                pdialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String ResponseStatus, Message;

        @Override
        protected Boolean doInBackground(Void... params) {

            // status starts false, so the first run fetches; it is set true once the request has
            // been started, whatever the reply.
            if (!status) {

                try {

                    APIService mApiService = new APIService();
                    mApiService.CountryList(new Callback<CountryResponse>() {
                        @Override
                        public void success(CountryResponse mCountryResponse, Response response) {

                            try {
                                pdialog.dismiss();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {

                                ResponseStatus = mCountryResponse.getResponseStatus().toLowerCase();
                                Message = mCountryResponse.getMessage();

                                // CountryList becomes empty first, so after a false status the
                                // search has nothing to match.
                                CountryList = new ArrayList<CountryDetail>();
                                if (ResponseStatus.equalsIgnoreCase("true")) {
                                    CountryList = mCountryResponse.getCountry();
                                    CountryList_Adapter = new CountryListAdapter(ctx, CountryList);
                                    cList.setAdapter(CountryList_Adapter);

                                } else {

                                    Toast.makeText(ctx, Message, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(ctx, "Something went wrong on Server", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {

                            try {
                                pdialog.dismiss();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                status = true;
            }
            return status;
        }

    }

    /**
     * Handles "User_JoinRound". With a network connection it loads the round questions through
     * LoadQuestion; without one it shows an alert on the application context.
     */
    public static BroadcastReceiver JoinRoundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            intent.getExtras().getString("message");

            // Constant.isConnectingToInternet decides whether to try at all; the request failure
            // callback does nothing.
            if (Constant.isConnectingToInternet(context)) {
                new LoadQuestion(context, new Callback<RequestForRoundResponse>() {
                    @Override
                    public void success(RequestForRoundResponse requestForRoundRoot, Response response) {
                        try {

                            String ResponseStatus = requestForRoundRoot.getResponseStatus().toLowerCase();
                            String Message = requestForRoundRoot.getMessage();
                            int StatusCode = requestForRoundRoot.getStatusCode();

                            // A true status stores the questions globally and clears
                            // joinRoundStatus. The question screen opens only with more than four
                            // questions, that is five or more; otherwise a toast reports none.
                            // Extras pass the round id, user round and start time, and
                            // MatchedUserId and RoundType are 0.
                            if (ResponseStatus.equals("true")) {
                                Constant.RoundQuestions = requestForRoundRoot.getQuestionList().getQuestions();
                                Constant.joinRoundStatus = false;

                                if (Constant.RoundQuestions.size() > 4) {
                                    // Releasing the wake lock here lets the device sleep again
                                    // once the round screen takes over.
                                    if (wakeLock.isHeld()) {
                                        wakeLock.release();
                                    }
                                    Intent i = new Intent(context, QuestionAnswer.class);
                                    i.putExtra("RoundId", requestForRoundRoot.getQuestionList().getRoundId());
                                    i.putExtra("UserRound", requestForRoundRoot.getQuestionList().getUserRound());
                                    i.putExtra("MatchedUserId", 0);
                                    i.putExtra("RoundType", 0);
                                    i.putExtra("RoundStartedTime", requestForRoundRoot.getQuestionList().getRoundStartedTime());
                                    // The local broadcast brings the application context, which starts a screen in a new task.
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(i);
                                    if (context instanceof Activity)
                                        ((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                } else {
                                    Toast.makeText(context, "You have no questions available.", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // A false status goes to CustomAlertDialog on the receiver's
                                // context; its session codes log the user out.
                                QuaneMexApplication.CustomAlertDialog(context, Message, StatusCode, "7Clicks");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                            Toast.makeText(context, "Something went wrong on Server", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                }).execute();
            } else {
                QuaneMexApplication.CustomAlertDialog(mContext, "Internet Connection Required", IConstant.StatusValue.Default.getStatusCode(), "7Clicks");

            }

        }
    };

    /**
     * Counts the static sec down from second to 0, one step per second, on a Handler bound to the
     * calling thread's Looper, so it must run on a thread that has one, such as the main thread.
     * Example: second = 3 decrements at 0, 1 and 2 seconds and stops on the run at 3 seconds, when
     * sec is 0. Logout and disconnect cancel it through runnableBackground.
     */
    public static void AppRoundHandler(Context ctx, int second,
                                       final String roundId, final int UserRound, final String roundStartedTime) {

        Log.d("AppRoundHandler", "AppRoundHandler RoundId" + roundId);
        sec = second;

        joinRoundHandlerBackground = new Handler();
        runnableBackground = new Runnable() {
            public void run() {
                try {
                    if (sec > 0) {
                        sec--;
                        joinRoundHandlerBackground.postDelayed(runnableBackground, 1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        joinRoundHandlerBackground.post(runnableBackground);

    }

    /**
     * Shows the preloaded interstitial if it is ready; otherwise starts a load when none is in
     * progress, so a later call can show it. Nothing happens for ad-free users, and errors are
     * logged, including the case where interstitial is null.
     */
    public static void displayInterstitial(Context ctx) {
        boolean upgradeValue = SharedPrefManager.getPreferences(ctx).getBoolean("_SharedPreference_Upgrade_AdFree", false);
        System.out.println("after match calculation upgradeValue ==rr " + upgradeValue);
        if (upgradeValue == false) {
            try {
                Log.d("upgrade ", upgradeValue + " " + interstitial.isLoaded());
                if (interstitial != null && interstitial.isLoaded() && upgradeValue == false)
                    interstitial.show();
                else if (interstitial != null && !interstitial.isLoading() && !interstitial.isLoaded()) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitial.loadAd(adRequest);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;
    static Bitmap croppedImage;

    /**
     * Sends an invitation with a message to a matched user. On a true status with the Success code
     * it reloads pending invites and replaces the current Activity with ResponseActivity showing
     * name. Any other answer goes to CustomAlertDialog.
     */
    public static class InviteFriendsAsync extends AsyncTask<Void, Void, Boolean> {

        Context mContext;
        ProgressDialog pdialog;

        int matchedId, matchType;
        String name, message;
        int UserId;
        String AuthToken;

        public InviteFriendsAsync(Context context, int matchedId, String message, int matchType, String name) {

            this.mContext = context;
            this.matchedId = matchedId;
            this.message = message;
            this.matchType = matchType;
            this.name = name;
            // User id and token are read when the task is constructed, not when it runs.
            UserId = SharedPrefManager.getPreferences(mContext).getInt("_SharedPref_Userid", 0);
            AuthToken = SharedPrefManager.getPreferences(mContext).getString("_SharedPref_AuthToken", "0");
            this.mContext = context;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                pdialog = new ProgressDialog(mContext);
                pdialog.setMessage("Loading...");
                pdialog.setCancelable(true);
                pdialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean status;
            try {

                APIService mApiService = new APIService();
                // escapeJava turns quotes, backslashes, control characters and non-ASCII
                // characters into Java escape sequences before sending. For example, é becomes a
                // backslash, a u and the hex digits 00E9, which keeps the request body ASCII.
                String unicodeMessage = StringEscapeUtils.escapeJava(message);
                InviteFriendsRequest mInviteFriendsRequest = new InviteFriendsRequest(AuthToken, UserId, matchedId, matchType, unicodeMessage);
                mApiService.invitefriends(mInviteFriendsRequest, new Callback<CommonResponse>() {
                    @Override
                    public void success(CommonResponse commonResponse, Response response) {

                        try {
                            pdialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Log.d("JSON ResponseActivity: ", commonResponse.getResponseStatus().toString());
                            String ResponseStatus = commonResponse.getResponseStatus().toLowerCase();
                            String Message = commonResponse.getMessage();
                            int StatusCode = commonResponse.getStatusCode();

                            // Both a true status and the Success code are needed; any other
                            // combination goes to CustomAlertDialog.
                            if (ResponseStatus.equals("true") && StatusCode == IConstant.StatusValue.Success.getStatusCode()) {

                                new PendingFriendsListAsync(mContext).execute();

                                Intent intent = new Intent(mContext, ResponseActivity.class);
                                intent.putExtra("MatchType", matchType);
                                intent.putExtra("Data", name);
                                ((Activity) mContext).startActivity(intent);
                                ((Activity) mContext).finish();
                                ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                            } else {
                                QuaneMexApplication.CustomAlertDialog(mContext, Message, StatusCode, "7Clicks");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "Something went wrong on Server", Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        try {
                            pdialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                status = true;
            } catch (final Exception e) {

                e.printStackTrace();
                status = false;
            }
            return status;

        }
    }

    /**
     * Asks the server to delete the account. Both outcomes pass the server's message and code to
     * CustomAlertDialog, so an answer carrying the account-deleted code logs out through its OK
     * button. A network failure only shows a toast.
     */
    public static class DeleteAccountAsync extends AsyncTask<Void, Void, Boolean> {

        Context ctx;


        public DeleteAccountAsync(Context ctx) {
            this.ctx = ctx;
            UserId = SharedPrefManager.getPreferences(ctx).getInt("_SharedPref_Userid", 0);
            AuthToken = SharedPrefManager.getPreferences(ctx).getString("_SharedPref_AuthToken", "0");
        }

        ProgressDialog pdialog;
        int UserId;
        String AuthToken;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                pdialog = new ProgressDialog(ctx);
                pdialog.setMessage("Loading...");
                pdialog.setCancelable(true);
                pdialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean status = true;

            APIService mApiService = new APIService();
            DeleteAccountRequest mDeleteAccountRequest = new DeleteAccountRequest(AuthToken, UserId);
            mApiService.deleteaccount(mDeleteAccountRequest, new Callback<CommonResponse>() {
                @Override
                public void success(CommonResponse commonResponse, Response response) {

                    if (commonResponse.toString() != null) {

                        try {
                            pdialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            Log.d("JSON ResponseActivity: ", commonResponse.getResponseStatus().toString());
                            String ResponseStatus = commonResponse.getResponseStatus().toLowerCase();
                            String Message = commonResponse.getMessage();
                            int StatusCode = commonResponse.getStatusCode();

                            // Both branches are the same: navigation depends only on the status
                            // code handed to CustomAlertDialog.
                            if (ResponseStatus.equals("true")) {
                                QuaneMexApplication.CustomAlertDialog(ctx, Message, StatusCode, "7Clicks");

                            } else {
                                QuaneMexApplication.CustomAlertDialog(ctx, Message, StatusCode, "7Clicks");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ctx, "Something went wrong on Server", Toast.LENGTH_LONG).show();
                        }
                    } else {

                        Toast.makeText(ctx, "Internal Server Error", Toast.LENGTH_LONG).show();
                    }


                }

                @Override
                public void failure(RetrofitError error) {
                    try {
                        pdialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(ctx, "Unable to connect Server", Toast.LENGTH_LONG).show();
                }
            });
            return status;
        }

    }

    /**
     * One-minute tick counter that keeps Constant.MilliSeconds at the elapsed whole seconds times
     * 1000. progress and seconds are static, so they carry over between instances, and both
     * methods reset them together.
     */
    public static class AppCounterClass extends CountDownTimer {

        long milliSeconds;

        public AppCounterClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            milliSeconds = millisInFuture;
        }

        /**
         * When a cycle finishes, it restarts only if progress reached at least the length in
         * seconds minus one and no round has been joined. For the 60000 ms timer that means
         * progress 59: progress goes to 0, seconds to 59, and a new 60000 ms timer with 1000 ms
         * ticks starts. If a round has been joined, no new timer starts.
         */
        @Override
        public void onFinish() {
            // Restart the one-minute cycle while no round has been joined
            if (progress >= milliSeconds / 1000L - 1L && !Constant.joinRoundStatus) {
                progress = 0;
                seconds = 59;
                if (applicationTimer != null) {
                    applicationTimer.cancel();
                }
                applicationTimer = null;
                applicationTimer = new AppCounterClass(60000L, 1000L);
                applicationTimer.start();
            }
        }

        /**
         * Each tick moves one second from seconds to progress; after 30 ticks, progress is 30 and
         * MilliSeconds is 30000. Once a round is joined and progress reaches 59, the counters
         * reset and this timer is cancelled and cleared from applicationTimer.
         */
        @SuppressLint("NewApi")
        @TargetApi(9)
        @Override
        public void onTick(long millisUntilFinished) {
            seconds--;
            progress++;
            Constant.MilliSeconds = progress * 1000;
            if (progress >= 59 && Constant.joinRoundStatus) {
                seconds = 59;
                progress = 0;
                if (applicationTimer != null) {
                    applicationTimer.cancel();
                }
                applicationTimer = null;
            }
        }
    }

    /**
     * Sends the user's answer to a match or chat (option: accept, reject or end chat) for a given
     * stage and match type, then routes the UI from the reply. User id and token are read in the
     * constructor.
     */
    public static class AcceptRejectInitChatAsync extends AsyncTask<Void, Void, Boolean> {

        Context mContext;
        ProgressDialog pdialog;
        Intent intent;
        int matchedId, option, matchType, stage;
        int UserId;
        String AuthToken;

        public AcceptRejectInitChatAsync(Context context, int matchedId, int option, int matchType, int stage) {
            this.mContext = context;
            this.matchedId = matchedId;
            this.option = option;
            this.matchType = matchType;
            this.stage = stage;
            UserId = SharedPrefManager.getPreferences(mContext).getInt("_SharedPref_Userid", 0);
            AuthToken = SharedPrefManager.getPreferences(mContext).getString("_SharedPref_AuthToken", "0");
            this.mContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Best-match answers get no progress dialog. pdialog then stays null, and the dismiss
            // in the callback lands in its generic catch.
            if (matchType != IConstant.UserMatchType.BestMatch.getMatchValue()) {
                try {
                    pdialog = new ProgressDialog(mContext);
                    pdialog.setMessage("Loading...");
                    pdialog.setCancelable(true);
                    pdialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean status;
            try {

                APIService mApiService = new APIService();
                UpdateUserStatusRequest mUpdateUserStatusRequest = new UpdateUserStatusRequest();
                mUpdateUserStatusRequest.setAuthToken(AuthToken);
                mUpdateUserStatusRequest.setUserId(UserId);
                mUpdateUserStatusRequest.setMatchedId(matchedId);
                mUpdateUserStatusRequest.setOption(option);
                mUpdateUserStatusRequest.setMatchType(matchType);
                mUpdateUserStatusRequest.setStage(stage);
                mApiService.UpdateUserStatus(mUpdateUserStatusRequest, new Callback<UserInfoResponse>() {
                    @Override
                    public void success(UserInfoResponse userInfoResponse, Response response) {

                        try {
                            pdialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Pending invites are told to reload with "2" on every successful
                            // reply, before the status is checked.
                            Intent lintent = new Intent("Refresh_Pending_Invites");
                            lintent.putExtra("message", "2");
                            LocalBroadcastManager
                                    .getInstance(mContext).sendBroadcast(lintent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Log.d("tttt", userInfoResponse.toString());
                            String ResponseStatus = userInfoResponse.getResponseStatus();
                            String Message = userInfoResponse.getMessage();
                            int StatusCode = userInfoResponse.getStatusCode();
                            // Unlike the other tasks, the status is compared case-sensitively
                            // here. A started chat reloads friends, marks FriendId as the live
                            // chat user and swaps the current Activity for Chat.
                            if (ResponseStatus.equals("true") && StatusCode == IConstant.StatusValue.ChatInitiated.getStatusCode()) {
                                new FriendsListAsync(mContext).execute();


                                int FriendId = matchedId;

                                intent = new Intent(mContext, Chat.class);
                                intent.putExtra("ChatType", false);
                                intent.putExtra("FriendId", FriendId);
                                intent.putExtra("MatchType", matchType);
                                Constant.LiveChatUser = FriendId;

                                ((Activity) mContext).finish();
                                mContext.startActivity(intent);
                                ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                            } else if (ResponseStatus.equals("true")) {

                                // For perfect-match answers after the match, accept reloads
                                // friends, while reject and end chat delete the local chat history
                                // with that user. Every perfect-match case then opens
                                // ResponseActivity with the server message and keeps the status
                                // code in Constant.RedirectChatScreen. The intent is built on
                                // Constant.ctx but started from mContext.
                                if (matchType == IConstant.UserMatchType.PerfectMatch.getMatchValue()) {
                                    if (stage == IConstant.UserStage.PerfectMatchAfter.getStage() && option == IConstant.UserMatchOption.Accept.getMatchOption()) {

                                        new FriendsListAsync(mContext).execute();
                                    } else if (stage == IConstant.UserStage.PerfectMatchAfter.getStage() && option == IConstant.UserMatchOption.Reject.getMatchOption()) {

                                        dHelper.DeleteChatHistory(UserId, matchedId);


                                    } else if (stage == IConstant.UserStage.PerfectMatchAfter.getStage() && option == IConstant.UserMatchOption.EndChat.getMatchOption()) {

                                        dHelper.DeleteChatHistory(UserId, matchedId);

                                        String regId = null;
                                        if (regId != null && !regId.equalsIgnoreCase("null")) {

                                            List<String> regIds = new ArrayList<String>();
                                            regIds.add(regId);
                                            JSONObject messagecontent = new JSONObject();
                                            messagecontent.put("Message", Message);
                                            messagecontent.put("FriendId", SharedPrefManager.getPreferences(mContext).getInt("_SharedPref_Userid", 0));
                                            messagecontent.put("ContentType", IConstant.ChatContent.EndChat.getChatContentValue());
                                            if (regIds.size() > 0) {
                                                QuaneMexApplication.sendPost(regIds, mContext.getString(R.string.gcm_key), messagecontent.toString());
                                            }
                                        }
                                    }

                                    System.out.println(">>>>>G >>>>>>>>>>>>>>>>>3 ");

                                    intent = new Intent(Constant.ctx, ResponseActivity.class);
                                    intent.putExtra("MatchType", matchType);
                                    intent.putExtra("FriendId", matchedId);
                                    intent.putExtra("Data", Message);
                                    Constant.RedirectChatScreen = StatusCode;

                                    ((Activity) mContext).startActivity(intent);
                                    ((Activity) mContext).finish();
                                    ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                                } else {
                                    // After a best match, friends and pending invites reload.
                                    // Before one, the round stage decides whether to ask for a
                                    // rating.
                                    if (stage == IConstant.UserStage.BestMatchAfter.getStage()) {

                                        new FriendsListAsync(mContext).execute();
                                        new PendingFriendsListAsync(mContext).execute();

                                    } else if (stage == IConstant.UserStage.BestMatchBefore.getStage()) {
                                        // Every tenth stage, such as 10 or 20, resets the stage to
                                        // 0 and sets rateDialog to 1; any other stage, including
                                        // 0, sets it to 0.
                                        if (Constant.roundStage > 0 && Constant.roundStage % 10 == 0) {
                                            Constant.roundStage = 0;
                                            Constant.rateDialog = 1;
                                        } else {
                                            Constant.rateDialog = 0;
                                        }
                                    }
                                }

                            } else {
                                Log.d("Message", Message);
                                QuaneMexApplication.CustomAlertDialog(mContext, Message, StatusCode, "7Clicks");
                            }

                        } catch (Exception e) {
                            // Any error while handling a reply sends the user back to the home tab
                            // by finishing the current Activity.
                            e.printStackTrace();

                            Constant.TabPositon = IConstant.TabPostion.HOME.getTabValue();
                            ((Activity) mContext).finish();
                            ((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Toast.makeText(mContext, "Something went wrong on Server", Toast.LENGTH_LONG).show();

                        try {
                            pdialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                status = true;
            } catch (final Exception e) {

                e.printStackTrace();
                status = false;
            }
            return status;

        }
    }

    /**
     * Handles "Update_User_Status" broadcasts, with the Status extra choosing the work. "Update"
     * does nothing itself; "Update_Server" applies a friend's presence or removal from a push;
     * "Update_Invite" and "Update_PendingInviteSent" drop a pending invite; "Update_Profile"
     * copies a friend's new details; "Update_PendingInvite" reloads invites. After any of these
     * statuses, it refreshes the visible chat or invites list and rebroadcasts the chat and invite
     * badge counts from the database.
     */
    public BroadcastReceiver UpdateUserStatusReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            if (intent.getExtras().getString("Status").equals("Update")) {

            } else if (intent.getExtras().getString("Status").equals("Update_Server")) {
                try {

                    String newMessage = intent.getExtras().getString("message");
                    Log.d(" **** UpdateMessage", newMessage);
                    JSONObject notifyMsg = new JSONObject(newMessage);
                    // FriendId comes from the JSON message, while the content type comes from a
                    // separate string extra parsed as an int. A non-numeric value throws and is
                    // caught below, so no update happens.
                    int FriendId = notifyMsg.getInt("FriendId");
                    int contentType = Integer.parseInt(intent.getExtras().getString("ContentType"));
                    System.out.println(" **** FriendId ***  " + FriendId + " : " + contentType);
                    if (contentType == IConstant.ChatContent.Online.getChatContentValue()) {

                        dHelper.UpdateSpecificUserNetworkStatus(IConstant.UserStatus.Online.getLogStatus(), FriendId);

                    } else if (contentType == IConstant.ChatContent.AwayStatus.getChatContentValue()) {

                        dHelper.UpdateSpecificUserNetworkStatus(IConstant.UserStatus.Away.getLogStatus(), FriendId);

                    } else if (contentType == IConstant.ChatContent.Offline.getChatContentValue()) {

                        dHelper.UpdateSpecificUserNetworkStatus(IConstant.UserStatus.Offline.getLogStatus(), FriendId);

                    } else if (contentType == IConstant.ChatContent.DeleteFriend.getChatContentValue()
                            || contentType == IConstant.ChatContent.FriendAccountDeleted.getChatContentValue()) {

                        // A deleted friend or deleted account removes the friend row and the
                        // shared chat history, refreshes the friends list, and stores the
                        // recomputed friends count as a string.
                        dHelper.DeleteFriends(FriendId);
                        dHelper.DeleteChatHistory(SharedPrefManager.getPreferences(context).getInt("_SharedPref_Userid", 0), FriendId);
                        Intent lintent = new Intent("Refresh_Friends_List");
                        lintent.putExtra("message", "1");
                        LocalBroadcastManager
                                .getInstance(context).sendBroadcast(lintent);
                        SharedPreferences prf = SharedPrefManager.getPreferences(mContext);
                        SharedPreferences.Editor edit = prf.edit();
                        edit.putBoolean("false", true);
                        edit.commit();
                        SharedPrefManager.writeBoolean(context, "false", true);

                        String friendsCount = "" + dHelper.getFriendsCount();

                        SharedPrefManager.writeString(context, "_SharedPreference_FriendsCount", friendsCount);
                        Log.d("friendsCound", friendsCount);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // UpdateStatus is sent after every Update_Server message, even when parsing
                // failed.
                Intent lintent = new Intent("UpdateStatus");
                lintent.putExtra("message", "1");
                LocalBroadcastManager
                        .getInstance(context).sendBroadcast(lintent);
            } else if (intent.getExtras().getString("Status").equals("Update_Invite")) {
                try {
                    new FriendsListAsync(context).execute();
                    String msg = intent.getExtras().getString("message");
                    JSONObject notifyMsg = new JSONObject(msg);
                    // FriendId arrives as a string and is parsed; 2 is the same first argument
                    // that the invites-sent case passes to RemovePendingInvites.
                    int friendId = Integer.valueOf(notifyMsg.getString("FriendId"));
                    dHelper.RemovePendingInvites(2, friendId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (intent.getExtras().getString("Status").equals("Update_Profile")) {
                try {
                    String msg = intent.getExtras().getString("message");
                    JSONObject notifyMsg = new JSONObject(msg);
                    String friendId = notifyMsg.getString("FriendId");
                    JSONObject userObject = notifyMsg.getJSONObject("UserObject");
                    String gender = userObject.getString("Gender");
                    String dob = userObject.getString("DateOfBirth");
                    String city = userObject.getString("City");
                    String country = userObject.getString("Country");
                    int ContentType = notifyMsg.getInt("ContentType");

                    // ProfileUpdate content updates an existing friend's row. Any other content
                    // type updates the pending-invite row for that id instead.
                    if (ContentType == IConstant.ChatContent.ProfileUpdate.getChatContentValue()) {
                        dHelper.UpdateFriendsDetails(friendId, gender, dob, city, country, userObject.getString("ProfImgpath"));
                    } else {
                        dHelper.UpdatePendingInviteDetails(friendId, gender, dob, city, country, userObject.getString("ProfImgpath"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (intent.getExtras().getString("Status").equals("Update_PendingInvite")) {
                try {
                    intent.getExtras().getString("message");
                    new PendingFriendsListAsync(context).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (intent.getExtras().getString("Status").equals("Update_PendingInviteSent")) {
                try {
                    String msg = intent.getExtras().getString("message");
                    JSONObject notifyMsg = new JSONObject(msg);
                    int friendId = Integer.valueOf(notifyMsg.getString("FriendId"));
                    dHelper.RemovePendingInvites(2, friendId);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // The visible tab comes from the stored tab name or Constant.TabPositon. The message
            // extra tells the list which part to reload: "2" for pending invites or invites sent,
            // "1" for friends or invites received.
            String _Current_Tab = SharedPrefManager.getPreferences(mContext).getString("_SharedPreference_CurrentTab", "0");

            if (_Current_Tab.equals("ChatTab") || Constant.TabPositon == IConstant.TabPostion.CHAT.getTabValue()) {
                Intent lintent = new Intent("Refresh_Friends_List");
                if (SharedPrefManager.getPreferences(mContext).getString("ChatTab", "FriendsList").equalsIgnoreCase("PendingInvite")) {
                    lintent.putExtra("message", "2");
                } else {
                    lintent.putExtra("message", "1");
                }

                LocalBroadcastManager
                        .getInstance(context).sendBroadcast(lintent);

                Intent statusintent = new Intent("UpdateStatus");
                statusintent.putExtra("message", "UpdateStatus");
                LocalBroadcastManager
                        .getInstance(context).sendBroadcast(statusintent);
            } else if (_Current_Tab.equals("InvitesTab") || Constant.TabPositon == IConstant.TabPostion.INVITES.getTabValue()) {
                Intent lintent = new Intent("Refresh_Pending_Invites");
                if (SharedPrefManager.getPreferences(mContext).getString("InvitesTab", "InvitesReceived").equalsIgnoreCase("InvitesSent")) {
                    lintent.putExtra("message", "2");
                } else {
                    lintent.putExtra("message", "1");
                }

                LocalBroadcastManager
                        .getInstance(context).sendBroadcast(lintent);
            }


            // Badge totals are recounted from the database on every broadcast, so they reflect any
            // of the changes above.
            int count = dHelper.getTotalChatCount();
            Intent lintent = new Intent("CHAT_TAB_UPDATE");
            lintent.putExtra("CHAT_MESSAGE", "1");
            lintent.putExtra("CHAT_COUNT", count);
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(lintent);

            int inviteCount = dHelper.getTotalPendingInviteCount();
            Intent iintent = new Intent("INVITE_TAB_UPDATE");
            iintent.putExtra("INVITE_MESSAGE", "1");
            iintent.putExtra("INVITE_COUNT", inviteCount);
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(iintent);
        }

    };

    /**
     * Reports a friend for abuse with both names. On a true status with the Success code it opens
     * ResponseActivity as a perfect-match result with the server message; otherwise
     * CustomAlertDialog handles the code.
     */
    public static class AbuseFriendsAsync extends AsyncTask<Void, Void, Boolean> {

        Context ctx;
        ProgressDialog pdialog;
        int friendId;
        String UName;
        String friendName;
        int UserId;
        String AuthToken;

        public AbuseFriendsAsync(Context ctx, int friendId, String userName, String friendName) {

            this.ctx = ctx;
            UserId = SharedPrefManager.getPreferences(ctx).getInt("_SharedPref_Userid", 0);
            AuthToken = SharedPrefManager.getPreferences(ctx).getString("_SharedPref_AuthToken", "0");
            this.friendId = friendId;
            UName = userName;
            this.friendName = friendName;

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // The progress dialog is built on the static application-wide mContext rather than
                // on ctx.
                pdialog = new ProgressDialog(mContext);
                pdialog.setMessage("Loading...");
                pdialog.setCancelable(true);
                pdialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean status = true;

            APIService mApiService = new APIService();
            ReportAbuseUserRequest mReportAbuseUserRequest = new ReportAbuseUserRequest(AuthToken, UserId, friendId, UName, friendName);
            mApiService.AbuseUser(mReportAbuseUserRequest, new Callback<CommonResponse>() {
                @Override
                public void success(CommonResponse commonResponse, Response response) {


                    try {
                        pdialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (commonResponse.toString() != null) {
                        Log.d("JSON ResponseActivity: ", commonResponse.getResponseStatus().toString());
                        String ResponseStatus = commonResponse.getResponseStatus().toLowerCase();
                        String Message = commonResponse.getMessage();
                        int StatusCode = commonResponse.getStatusCode();

                        if (ResponseStatus.equals("true") && StatusCode == IConstant.StatusValue.Success.getStatusCode()) {

                            System.out.println(">>>>>G >>>>>>>>>>>>>>>>>2 ");

                            Intent intent = new Intent(Constant.ctx, ResponseActivity.class);
                            intent.putExtra("MatchType", IConstant.UserMatchType.PerfectMatch.getMatchValue());
                            intent.putExtra("FriendId", friendId);
                            intent.putExtra("Data", Message);
                            ((Activity) ctx).startActivity(intent);
                            ((Activity) ctx).finish();
                            ((Activity) ctx).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                        } else {
                            QuaneMexApplication.CustomAlertDialog(ctx, Message, StatusCode, "7Clicks");
                        }
                    } else {
                        Toast.makeText(ctx, "Internal Server Error", Toast.LENGTH_LONG).show();
                        ((Activity) ctx).finish();
                        ((Activity) ctx).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    }


                }

                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(ctx, "Something went wrong on Server", Toast.LENGTH_LONG).show();
                    try {
                        pdialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return status;
        }

    }

    /**
     * Registers the player for a round without showing a dialog. On a true status the returned
     * data becomes UserRoundId, and a non-numeric value leaves the old id in place. A false status
     * clears Constant.initPlayerFlag and, for an internal server error, finishes the screen before
     * showing the alert.
     */
    public static class InitPlayerAsync extends AsyncTask<Void, Void, Boolean> {

        Context mContext;
        int roundId;

        public InitPlayerAsync(Context context, int roundId) {

            this.roundId = roundId;
            this.mContext = context;

        }


        @Override
        protected Boolean doInBackground(Void... params) {


            int UserId = SharedPrefManager.getPreferences(mContext).getInt("_SharedPref_Userid", 0);
            String AuthToken = SharedPrefManager.getPreferences(mContext).getString("_SharedPref_AuthToken", "0");
            // The token sent is the stored token, a caret and the device info; the device info is
            // also sent as a separate field.
            AuthToken = AuthToken + "^" + Constant.getDeviceInfo(mContext);
            APIService mApiService = new APIService();
            InitPlayerRequest mInitPlayerRequest = new InitPlayerRequest(AuthToken, UserId, roundId, Constant.getDeviceInfo(mContext));
            mApiService.initPlayer(mInitPlayerRequest, new Callback<CommonResponse>() {
                @Override
                public void success(CommonResponse commonResponse, Response response) {


                    try {
                        Log.d("JSON ResponseActivity: ", commonResponse.getResponseStatus().toString());
                        String ResponseStatus = commonResponse.getResponseStatus().toLowerCase();
                        String Message = commonResponse.getMessage();
                        int StatusCode = commonResponse.getStatusCode();
                        String data = commonResponse.getData();
                        if (ResponseStatus.equals("true")) {
                            try {
                                UserRoundId = Integer.parseInt(data);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                        } else {
                            Constant.initPlayerFlag = false;
                            if (StatusCode == IConstant.StatusValue.InternalServerError.getStatusCode())
                                ((Activity) mContext).finish();
                            QuaneMexApplication.CustomAlertDialog(mContext, Message, StatusCode, "7Clicks");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "Something went wrong on Server", Toast.LENGTH_LONG).show();
                    }


                }

                @Override
                public void failure(RetrofitError error) {

                    Toast.makeText(mContext, "Internal Server Error", Toast.LENGTH_LONG).show();
                }
            });
            return null;
        }

    }

    /**
     * Updates the user's presence on the server, with logStatus holding a UserStatus log value.
     * Going offline stops round joining and, after a successful reply, notifies friends. It then
     * clears notifications, questions and preferences, and LoginScreen replaces the task. Other
     * statuses only notify friends by push with the matching chat-content code.
     */
    public static class LogOutProfileAsync extends AsyncTask<Void, Void, Boolean> {

        Context ctx;
        int logStatus, UserId;
        String AuthToken;
        String ResponseStatus, Message;
        int StatusCode;

        public LogOutProfileAsync(Context ctx, int logStatus) {
            this.ctx = ctx;
            this.logStatus = logStatus;
            UserId = SharedPrefManager.getPreferences(ctx).getInt("_SharedPref_Userid", 0);
            AuthToken = SharedPrefManager.getPreferences(ctx).getString("_SharedPref_AuthToken", "0");


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // For offline, round joining stops and the countdown is cancelled before the request
            // goes out, whatever the server later answers.
            if (logStatus == IConstant.UserStatus.Offline.getLogStatus()) {

                Constant.joinRoundStatus = false;
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
                if (JoinRoundReceiver != null && runnableBackground != null) {
                    joinRoundHandlerBackground.removeCallbacks(runnableBackground);
                }

            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            boolean status = true;
            try {
                APIService mApiService = new APIService();
                UserLogoutRequest mUserLogoutRequest = new UserLogoutRequest();
                mUserLogoutRequest.setUserId(UserId);
                mUserLogoutRequest.setAuthToken(AuthToken);
                mUserLogoutRequest.setLoggedStatus(logStatus);
                mApiService.logout(mUserLogoutRequest, new Callback<CommonResponse>() {
                    @Override
                    public void success(CommonResponse commonResponse, Response response) {
                        try {

                            ResponseStatus = commonResponse.getResponseStatus().toLowerCase();
                            Message = commonResponse.getMessage();
                            StatusCode = commonResponse.getStatusCode();

                            if (ResponseStatus.equals("true") &&
                                    StatusCode == IConstant.StatusValue.Success.getStatusCode()) {


                                // Log values 1 and 2 are translated to the Online and AwayStatus
                                // chat-content codes sent to friends; any other value passes
                                // through unchanged.
                                switch (logStatus) {
                                    case 1:
                                        logStatus = IConstant.ChatContent.Online.getChatContentValue();
                                        break;
                                    case 2:
                                        logStatus = IConstant.ChatContent.AwayStatus.getChatContentValue();
                                        break;

                                }

                                JSONObject messagecontent;

                                messagecontent = new JSONObject();

                                messagecontent.put("UserObject", "null");
                                messagecontent.put("FriendId", UserId);
                                if (logStatus == IConstant.UserStatus.Offline.getLogStatus()) {
                                    NotificationManager nMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
                                    nMgr.cancelAll();
                                    if (JoinRoundReceiver != null && runnableBackground != null) {
                                        joinRoundHandlerBackground.removeCallbacks(runnableBackground);
                                    }
                                    messagecontent.put("ContentType", IConstant.ChatContent.Offline.getChatContentValue());

                                    // Friends' registration ids come back with the logout reply;
                                    // when there are none, no push is sent.
                                    if (commonResponse.getRegIds() != null && commonResponse.getRegIds().size() > 0) {
                                        QuaneMexApplication.sendPost(commonResponse.getRegIds(),
                                                ctx.getString(R.string.gcm_key), messagecontent.toString());
                                    }

                                    // The question lists are cleared in place and null-checked,
                                    // since they may never have been loaded.
                                    if (Constant.RoundQuestions != null)
                                        Constant.RoundQuestions.clear();
                                    if (Constant.RoundQuestionsQuickMatchList != null)
                                        Constant.RoundQuestionsQuickMatchList.clear();
                                    if (Constant.RoundQuestionsOneOnOne != null)
                                        Constant.RoundQuestionsOneOnOne.clear();
                                    Constant.joinRoundStatus = false;
                                    if (wakeLock.isHeld()) {
                                        wakeLock.release();
                                    }
                                    if (JoinRoundReceiver != null && runnableBackground != null) {
                                        joinRoundHandlerBackground.removeCallbacks(runnableBackground);
                                    }
                                    SharedPrefManager.clearAllPreferences(ctx);

                                    // After starting LoginScreen, finishAffinity closes this
                                    // activity and the ones below it in the task, so back cannot
                                    // return to a logged-in screen.
                                    Intent intent = new Intent(ctx, LoginScreen.class);
                                    ctx.startActivity(intent);
                                    ((Activity) ctx).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                                    ((Activity) ctx).finishAffinity();

                                } else {
                                    messagecontent.put("ContentType", logStatus);
                                    if (commonResponse.getRegIds() != null && commonResponse.getRegIds().size() > 0) {
                                        QuaneMexApplication.sendPost(commonResponse.getRegIds(),
                                                ctx.getString(R.string.gcm_key), messagecontent.toString());
                                    }

                                }

                            } else {
                                System.out.println("seven clicks app StatusCode = " + StatusCode);
                                QuaneMexApplication.CustomAlertDialog(ctx, Message, StatusCode, "7Clicks");

                            }


                        } catch (final Exception e) {
                            e.printStackTrace();
                            // StatusCode keeps its previous value, 0 at first, if the reply failed
                            // before it was read. When it is not Success, the round flags are
                            // reset and the message is toasted; a Success code that failed later
                            // is only logged.
                            if (StatusCode != IConstant.StatusValue.Success.getStatusCode()) {
                                Constant.initPlayerFlag = true;
                                Constant.joinRoundStatus = false;
                                Toast.makeText(ctx, Message, Toast.LENGTH_LONG).show();

                            }

                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });

                Log.d("UserId", "" + UserId);
            } catch (Exception e) {
                e.printStackTrace();
                status = false;
            }
            return status;
        }

    }

    /**
     * Countdown state set by AppRoundHandler. Logout and disconnect remove runnableBackground from
     * this handler to stop it.
     */
    public static Runnable runnableBackground;
    public static Handler joinRoundHandlerBackground;
    public static int sec;
    public static InterstitialAd interstitial;
    public static String AD_UNIT_ID_INTERSTITIAL = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private Tracker mTracker;

    /**
     * Lazily creates the analytics tracker from the app_tracker XML; synchronized so that
     * concurrent first calls create only one tracker.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.app_tracker);
        }
        return mTracker;
    }

    /** NetworkChangeReceiver's constructor reads mContext, and the system may make it before onCreate. */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        mContext = this;
    }

    /**
     * mContext and the database helper are set first, and LoadAd later reads mContext. Fonts load
     * before any screen calls the setters, and the four local-broadcast receivers stay registered
     * for the life of the process. ACRA gets the custom sender, the locale is forced to English,
     * the first interstitial starts loading, and the writable database is opened last into DB.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        mContext = this;
        dHelper = new DBHelper(mContext);
        initImageLoader(getApplicationContext());

        registerReceiver();
        getDefaultTracker();

        ImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.profile_image).showImageForEmptyUri(R.drawable.profile_image)
                .showImageOnFail(R.drawable.profile_image).cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        FacebookSdk.sdkInitialize(getApplicationContext());



        // Font files are read from the assets folder; a missing file makes createFromAsset throw,
        // which ends onCreate.
        franklin = Typeface.createFromAsset(mContext.getResources().getAssets(), "Franklin.ttf");
        sertig = Typeface.createFromAsset(mContext.getResources().getAssets(), "Sertig.otf");
        AIRSTREA = Typeface.createFromAsset(mContext.getResources().getAssets(), "AIRSTREA.TTF");
        LocalBroadcastManager.getInstance(mContext)
                .registerReceiver(MessageCountReceiver, new IntentFilter("ChatTabUpdate_MSG_Count_Chat_History"));

        LocalBroadcastManager.getInstance(mContext)
                .registerReceiver(UpdateUserStatusReceiver,
                        new IntentFilter("Update_User_Status"));

        LocalBroadcastManager.getInstance(mContext)
                .registerReceiver(JoinRoundReceiver, new IntentFilter("User_JoinRound"));


        LocalBroadcastManager.getInstance(mContext)
                .registerReceiver(AdminMessageReceiver, new IntentFilter("Send_Msg"));

        // ACRA.init must come before setReportSender so that the custom sender replaces the
        // default one.
        ACRA.init(this);
        MyCrashSender sender = new MyCrashSender();
        ACRA.getErrorReporter().setReportSender(sender);

        // Forces English for the default Locale and for the base context's resources, so strings
        // and formatting ignore the device language.
        Locale locale = new Locale("en");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                null);

        // Starts loading the first interstitial so an ad can be ready before the first
        // displayInterstitial call.
        LoadAd();

        try {
            dHelper = new DBHelper(mContext);
            DB = dHelper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns an incoming chat push ("ChatTabUpdate_MSG_Count_Chat_History") into a local chat row.
     * The sender's UserId becomes the row's FriendId and vice versa, the row is left-aligned as a
     * received message, and it gets the local time stamp. Text is stored as it is; any other
     * content is treated as a media URL, downloaded into the shared image folder, and its local
     * path stored.
     */
    public BroadcastReceiver MessageCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The picture download below is network work, which the main thread may not do.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    public void run() {
                        onReceive(context, intent);
                    }
                }).start();
                return;
            }

            String newMessage = intent.getExtras().getString("message");
            try {

                JSONObject notifyMsg = new JSONObject(newMessage);

                // Constant.timeStamp holds only the last handled TimeStamp, so the same push
                // delivered twice in a row is stored once. An older duplicate that arrives after a
                // newer message is stored again.
                if (!Constant.timeStamp.equals(notifyMsg.getString("TimeStamp"))) {
                    ChatDetail cb = new ChatDetail();
                    cb.setUserId(notifyMsg.getInt("FriendId"));
                    cb.setFriendId(notifyMsg.getInt("UserId"));
                    int contentType = notifyMsg.getInt("ContentType");
                    cb.setContentType(contentType);
                    cb.setTimeStamp(Constant.getTimeStamp());
                    cb.setChatAlign(IConstant.ChatAlign.Left.getChatAlignValue());
                    cb.setChatView(0);
                    if (contentType == IConstant.ChatContent.Text.getChatContentValue()) {
                        cb.setContentDesc(notifyMsg.getString("ContentDesc"));

                    } else {
                        try {
                            String image_URL = notifyMsg.getString("ContentDesc");
                            // The file name is everything after "Medias" and the following
                            // separator, 7 characters in all: ".../Medias/a.jpg" gives "a.jpg".
                            // Without "Medias", indexOf returns -1 and the name starts at
                            // character 6 of the URL.
                            String filename = image_URL.substring(image_URL.indexOf("Medias") + 7);
                            URL url = new URL(image_URL);
                            File file = new File(
                                    Environment.getExternalStorageDirectory()
                                            .getPath(),
                                    IConstant.SharedImage_Path);
                            if (!file.exists()) {
                                file.mkdirs();
                            }

                            String uriString = (file.getAbsolutePath()
                                    + File.separator + filename);
                            String baseDir = file.getCanonicalPath() + File.separator;
                            // Canonical paths resolve ".." and links, so a name such as
                            // "../x.jpg", which would land outside the shared image folder, is
                            // rejected before anything is written.
                            if (!new File(uriString).getCanonicalPath().startsWith(baseDir)) {
                                throw new IOException("Invalid file name: " + filename);
                            }
                            int BUFFER_SIZE = 1024;
                            URLConnection ucon = url.openConnection();
                            InputStream inputStream = null;
                            HttpURLConnection httpConn = (HttpURLConnection) ucon;
                            httpConn.setRequestMethod("GET");
                            httpConn.connect();
                            // With any code other than 200, inputStream stays null and the read
                            // below throws; the catch then leaves the chat row without a local
                            // path.
                            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                inputStream = httpConn.getInputStream();
                            }
                            FileOutputStream fos = new FileOutputStream(
                                    uriString);

                            httpConn.getContentLength();
                            int downloadedSize = 0;

                            byte[] buffer = new byte[BUFFER_SIZE];
                            int bufferLength = 0;
                            while ((bufferLength = inputStream.read(buffer)) > 0) {
                                fos.write(buffer, 0, bufferLength);
                                downloadedSize += bufferLength;
                            }
                            fos.close();
                            cb.setContentDesc(uriString);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                    if (cb.getChatView() == 0) {
                        System.out.println("ChatBean ttt Level2 JS >>>> " + cb.ContentDesc + " : " + cb.ChatId + " : " + cb.getFriendId());
                    }
                    // The row is saved even when the download failed; in that case ContentDesc
                    // stays unset.
                    dHelper.AddChat(cb);

                    // The timestamp is recorded only after the row is saved. The sender's unread
                    // count then goes up through UpdateMessageCount, which also triggers the badge
                    // refresh.
                    Constant.timeStamp = notifyMsg.getString("TimeStamp");
                    int FriendId = notifyMsg.getInt("UserId");
                    UpdateMessageCount(context, FriendId);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    };

    /**
     * Listens for "registrationComplete" and only reads the sentTokenToServer flag.
     */
    public BroadcastReceiver mRegistrationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SharedPreferences sharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(context);
            sharedPreferences.getBoolean("sentTokenToServer", false);
        }
    };

    /**
     * Called from onCreate; the flag keeps repeated calls from adding the same receiver twice.
     */
    private void registerReceiver() {
        if (!isReceiverRegistered) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter("registrationComplete"));
            isReceiverRegistered = true;
        }
    }

    /**
     * Returns whether Google Play services is usable, checked against the application itself. For
     * an error the user can resolve, it shows the resolution dialog, so mcontext must be an
     * Activity; otherwise it logs the device as unsupported.
     */
    private boolean checkPlayServices(Context mcontext) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog((Activity) mcontext, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /**
     * Replaces ACRA's default delivery: each crash report is posted to the server's error log with
     * the stored token and user id, and the reply is ignored.
     */
    public class MyCrashSender implements ReportSender {

        @Override
        public void send(CrashReportData report) throws ReportSenderException {

            // ReportFlag is an instance field, true by default; setting it false turns off
            // sending. A one-line stack trace gives an empty error page.
            if (ReportFlag) {
                // ErrorPage is the frame that threw, ErrorMsg the exception line; the whole report
                // (device, comment, trace) is the description.
                String[] trace = report.getProperty(ReportField.STACK_TRACE).split("\n");
                SharedPreferences prefs = SharedPrefManager.getPreferences(QuaneMexApplication.this);
                new APIService().errorLog(new ExceptionRequest(prefs.getString("_SharedPref_AuthToken", "0"),
                        prefs.getInt("_SharedPref_Userid", 0), trace.length > 1 ? trace[1].trim() : "", trace[0],
                        report.toString()), new Callback<CommonResponse>() {
                    @Override
                    public void success(CommonResponse commonResponse, Response response) {
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
            }
        }
    }

}
