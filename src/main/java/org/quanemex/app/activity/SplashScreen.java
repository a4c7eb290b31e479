/*
 * Shows a splash screen and then routes the user to the login screen or the dashboard. onCreate
 * sets up analytics tracking and clears the image memory cache. If Play services are available it
 * starts the push-registration service. Init then resets shared round state and checks external
 * storage before OpenApp runs. OpenApp waits SPLASH_DISPLAY_LENGHT milliseconds and then picks a
 * destination from the user data saved in preferences. If storage is not ready, the error dialog's
 * OK button calls OpenApp instead, so navigation still happens once the dialog is dismissed.
 */
package org.quanemex.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.quanemex.app.R;
import org.quanemex.app.QuaneMexApplication;
import org.quanemex.app.db.DBHelper;
import org.quanemex.app.gcm.RegistrationIntentService;
import org.quanemex.app.model.response.UserInfo;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.app.util.Constant;
import org.quanemex.app.util.IConstant;

public class SplashScreen extends Activity {
    /**
     * Request code passed to the Play services error dialog so that the dialog's result can be
     * matched to this check.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    Intent intent;
    /**
     * Delay in milliseconds before the delayed navigation runnable in OpenApp fires.
     */
    private final int SPLASH_DISPLAY_LENGHT = 2000;
    /**
     * Stays null unless a non-zero user id is found in preferences during OpenApp.
     */
    UserInfo mUserInfo = null;
    Context ctx;
    Context mContext;
    SQLiteDatabase DB;
    DBHelper dHelper;
    String regId;
    Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        mContext = this;
        QuaneMexApplication application = (QuaneMexApplication) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.enableAutoActivityTracking(true);
        // The image loader's in-memory cache is emptied on every launch; any failure is only
        // printed and startup continues.
        try {
            ImageLoader.getInstance().clearMemoryCache();
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
        // The registration service starts only when checkPlayServices returns true, meaning Play
        // services report SUCCESS.
        if (checkPlayServices()) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }

        // Init may post a delayed navigation, so the key-hash logging below runs before the splash
        // screen is left.
        Init();
        facebookKeyHash();

    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. A user-resolvable error shows the platform's
     * fix-up dialog but still returns false, as does an unsupported device.
     */
    private boolean checkPlayServices() {
        boolean flag = false;
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog((Activity) mContext, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i("Test GCM", "This device is not supported.");
                flag = false;
            }
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Empties the shared round-question lists and clears the join flag, then opens the app only
     * when a storage directory is returned; otherwise the storage warning dialog's OK button opens
     * it.
     */
    private void Init() {
        ctx = this;

        try {

            // Each static list in Constant is cleared only if it is non-null, so a list that was
            // never created is skipped.
            if (Constant.RoundQuestions != null) {
                Constant.RoundQuestions.clear();
            }
            if (Constant.RoundQuestionsQuickMatchList != null) {
                Constant.RoundQuestionsQuickMatchList.clear();
            }
            if (Constant.RoundQuestionsOneOnOne != null) {
                Constant.RoundQuestionsOneOnOne.clear();
            }

            Constant.joinRoundStatus = false;

            File storagePath = getStorageDirectory();
            if (storagePath != null)
                OpenApp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * For each signing certificate of the package, computes a SHA digest, Base64-encodes it and
     * logs the result. Failures, such as the package name not being found, are logged and ignored.
     */
    public void facebookKeyHash() {
        PackageInfo info;
        try {
            info = getPackageManager().getPackageInfo("org.quanemex.app", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Flag 0 is Base64.DEFAULT, which wraps lines, so the logged string ends with a
                // newline.
                String keyHash = new String(Base64.encode(md.digest(), 0));
                Log.e("Facebook hash key ", keyHash);
                System.out.println("Facebook Hash Key = " + keyHash);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            Log.e("name not found", e1.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
    }

    /**
     * When online, reads the registration id, opens a writable database and loads saved user info.
     * It then posts the navigation decision after the splash delay. When offline it only shows an
     * alert and does not navigate.
     */
    void OpenApp() {

        if (Constant.isConnectingToInternet(SplashScreen.this)) {

            regId = QuaneMexApplication.getGCMRegistrationId(ctx);

            dHelper = new DBHelper(ctx);
            DB = dHelper.getWritableDatabase();


            try {


                // A stored user id of 0, which is also the default when the key is missing, means
                // no one is logged in, so mUserInfo stays null.
                if (SharedPrefManager.getPreferences(ctx).getInt("_SharedPref_Userid", 0) != 0) {
                    mUserInfo = QuaneMexApplication.getUserInfoFromPrefrence(ctx);
                    Log.d("Result", "" + mUserInfo);
                } else {
                    Log.d("Result", "" + mUserInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean isProfileCompleted = false;
                    // The user id is read again when the runnable fires. The profile counts as
                    // complete only if the country has more than two characters: "IN" (length 2)
                    // goes to login, while "India" goes to the dashboard.
                    if (mUserInfo != null && SharedPrefManager.getPreferences(ctx).getInt("_SharedPref_Userid", 0) != 0 && mUserInfo.getCountry() != null && mUserInfo.getCountry().length() > 2)
                        isProfileCompleted = true;

                    if (!isProfileCompleted) {
                        intent = new Intent(SplashScreen.this, LoginScreen.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        finish();
                    } else {

                        // Sends a local broadcast so that any registered receiver can update the
                        // user's status before the dashboard opens.
                        Intent lintent = new Intent("Update_User_Status");
                        lintent.putExtra("Status", "Update");
                        LocalBroadcastManager.getInstance(ctx).sendBroadcast(lintent);

                        intent = new Intent(SplashScreen.this, DashBoard.class);
                        intent.putExtra("IsFromSplash", true);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        // finishAffinity closes every activity in this task, unlike finish on the
                        // login path, so the dashboard starts with no splash screen behind it.
                        finishAffinity();
                    }
                    // Whichever screen opens, a logged-in user's status is sent as Online through
                    // the async task.
                    if (SharedPrefManager.getPreferences(ctx).getInt("_SharedPref_Userid", 0) != 0) {
                        new QuaneMexApplication.LogOutProfileAsync(SplashScreen.this, IConstant.UserStatus.Online.getLogStatus()).execute();
                    }
                }
            }, SPLASH_DISPLAY_LENGHT);
        } else {
            QuaneMexApplication.CustomAlertDialog(SplashScreen.this, "Internet Connection Required", IConstant.StatusValue.Default.getStatusCode(), "SplashScreen");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the user on the splash screen until navigation happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the app-specific external files directory only when external storage is mounted.
     * Otherwise it shows the storage warning and returns null, and that null stops Init from
     * calling OpenApp directly.
     */
    public File getStorageDirectory() {
        String state = null;
        try {
            state = Environment.getExternalStorageState();
        } catch (RuntimeException e) {
            showErrorMessage("Warning", "Insufficient storage space, unable to send/receive the image");
        }

        // The storage state is read again here, so the value saved in state is used only for the
        // read-only check.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            try {

                return getExternalFilesDir(null);
            } catch (NullPointerException e) {
                showErrorMessage("Warning", "Insufficient storage space, unable to send/receive the image");
            }
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            showErrorMessage("Warning", "Insufficient storage space, unable to send/receive the image");

        } else {
            showErrorMessage("Warning", "Insufficient storage space, unable to send/receive the image");

        }
        return null;
    }

    /**
     * Shows a dialog that cannot be cancelled. Its only button dismisses it and then runs OpenApp,
     * so the app carries on even without storage.
     */
    public void showErrorMessage(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        OpenApp();
                    }
                }).show();
    }
}
