/*
 * Signs the user in either with a username and password or through Facebook, then loads the user's
 * profile, caches counters and identity in shared preferences, and opens the next screen. onCreate
 * calls init to bind views and build a scaled cover bitmap, logs out any Facebook session, and
 * calls process to attach listeners. It then starts an in-app billing inventory check unless the
 * ad-free flag is already stored. Manual login runs LoginProcess, then LoginAsync, then
 * LoadProfileAsync, then checKoAnswers. Facebook login runs connectToFB, then fbLogin's Graph
 * request, then FacebookLoginAsync and LoadProfileAsync, with onActivityResult forwarding the
 * login result. The fields pdialog, regId, profilePicUrl, fb_jsonemail and b64 are shared by these
 * asynchronous callbacks.
 */
package org.quanemex.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.quanemex.app.R;
import org.quanemex.app.QuaneMexApplication;
import org.quanemex.app.async.FacebookLoginAsync;
import org.quanemex.app.async.LoadProfileAsync;
import org.quanemex.app.async.LoginAsync;
import org.quanemex.app.billing.IabHelper;
import org.quanemex.app.billing.IabResult;
import org.quanemex.app.billing.Inventory;
import org.quanemex.app.model.request.FacebookLoginRequest;
import org.quanemex.app.model.request.LoginRequest;
import org.quanemex.app.model.response.FacebookLoginResponse;
import org.quanemex.app.model.response.LoginResponse;
import org.quanemex.app.model.response.UserInfoResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.app.util.Constant;
import org.quanemex.app.util.IConstant;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Activity hosting both login paths; it also receives the Facebook login activity result and hands
 * it to the callback manager.
 */
public class LoginScreen extends Activity {

    Context ctx;
    EditText username, password;

    /**
     * Push registration id, refreshed from the application class before each login request and
     * sent with both manual and Facebook requests; it is empty until a login is started.
     */
    String regId = "";

    TextView login_text, fb_text, create_account_text, forgot_password;

    RelativeLayout ManualLogin, FBLogin;
    ImageView create_account;

    ProgressDialog pdialog;

    /**
     * Read once in init; its versionName is appended after a caret to the device UDID in both
     * login requests, and it stays null if the package lookup fails.
     */
    PackageInfo pinfo;

    /**
     * Graph "me" response body from fbLogin, holding whichever of id, name, email, picture and
     * gender the user granted.
     */
    JSONObject fb_json;
    Bundle parameters;

    public SharedPreferences sharedPref;
    String ProfImg;

    /**
     * Base64 PNG of the Facebook profile picture, filled on a background thread by target; it is
     * still empty if the image has not finished loading when the profile callback stores it under
     * _SharedPref_ProfImg.
     */
    String b64 = "";

    /**
     * Holds the Facebook picture URL built in fbLogin rather than encoded image data; it is
     * static, so the value survives this activity and is also written under the "fbBase64"
     * preference key.
     */
    public static String fbBase64 = "";
    /**
     * Reassigned for the password field, so afterwards this field refers only to the password
     * watcher, while the username watcher stays attached through its listener.
     */
    Constant.FilterTextWatcher watcherEditText;
    /**
     * Public static login mode: 1 for manual login or the Facebook login code, readable by other
     * classes without an instance of this screen.
     */
    public static int loginTypeFlag = 0;
    /**
     * Created anew on each connectToFB call and fed by onActivityResult, which is how the Facebook
     * callback registered on it receives the login outcome.
     */
    CallbackManager FBcallbackManager;
    //In App Billing
    boolean mIsPremium = false;
    /**
     * Billing helper created in inappPurchase and disposed and nulled in onDestroy; the billing
     * listeners check for null so that callbacks arriving after destroy return early.
     */
    IabHelper mHelper;
    /**
     * Product id looked up in the purchase inventory; whether it is owned decides the stored
     * ad-free flag.
     */
    static final String SKU_ADFREE = "7clicksadfree";
    /**
     * Email from the Graph response, or null when the field is absent, used to prefill the user
     * record when the account still needs completing.
     */
    String fb_jsonemail = "";
    /**
     * Picture URL built from the Facebook id, or null when the response has no picture; used as
     * the profile image when the server has none.
     */
    String profilePicUrl = "";

    /**
     * Pairs with activateApp in onResume so Facebook app events count only the time this screen is
     * in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        ctx = LoginScreen.this;

        // init has to run before process because process attaches listeners to the views that init
        // looks up.
        init();

        // Clears any earlier Facebook session so the next Facebook login starts without a cached
        // token.
        LoginManager.getInstance().logOut();

        process();

        // A stored true skips billing entirely; the default false triggers a fresh inventory query
        // on every creation until a query stores a result.
        boolean upgradeValue = SharedPrefManager.getPreferences(LoginScreen.this).getBoolean(
                "_SharedPreference_Upgrade_AdFree", false);

        if (!upgradeValue)
            inappPurchase();

        // Opens Profile directly, without going through either login path.
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),Profile.class);
                startActivity(i);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a Facebook app-event session; deactivated again in onPause.
        AppEventsLogger.activateApp(this);

    }

    /**
     * Looks up package info, relaxes the thread policy, prepares the shared cover bitmap, binds
     * views and watchers, and logs the signing key hash.
     */
    private void init() {

        ctx = LoginScreen.this;
        Log.d("Login Screen", ">>>>>>>>>>>>>>>>>>>>>>");
        // A failed lookup is only logged, which leaves pinfo null.
        try {
            pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // permitAll lifts every StrictMode thread check on the calling main thread, so disk and
        // network access there no longer triggers StrictMode penalties.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // sharedPref ends up pointing at the named private preferences file, the same file
        // SaveSharedPreferences writes.
        sharedPref = LoginScreen.this.getSharedPreferences("7Clicks_v20", Context.MODE_PRIVATE);


        // The background drawable is decoded at full size and then scaled to exactly 500 by 250
        // pixels whatever its aspect ratio.
        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.background);

        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();

        float newWidth = 500;
        float newHeight = 250;
        // Width and height use separate factors: a 1000x800 source gives scaleWidth 0.5 and
        // scaleHeight 0.3125, producing a 500x250 bitmap with a changed aspect ratio.
        float scaleWidth = newWidth / width;
        float scaleHeight = newHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(mBitmap, 0, 0, width, height, matrix, false);
        // Kept in a static field on Constant so other screens can reuse the bitmap without
        // decoding it again.
        Constant._CoverImage = resizedBitmap;

        username = findViewById(R.id.username);
        password = findViewById(R.id.password);

        // Each input field gets its own watcher instance bound to that field.
        watcherEditText = new Constant.FilterTextWatcher(LoginScreen.this,username);
        username.addTextChangedListener(watcherEditText);
        watcherEditText = new Constant.FilterTextWatcher(LoginScreen.this,password);
        password.addTextChangedListener(watcherEditText);

        login_text = findViewById(R.id.login_text);
        fb_text = findViewById(R.id.fb_text);
        create_account_text = findViewById(R.id.create_account_text);
        forgot_password = findViewById(R.id.forgot_password);

        QuaneMexApplication.setSertig(username);
        QuaneMexApplication.setSertig(password);
        QuaneMexApplication.setSertig(login_text);
        QuaneMexApplication.setSertig(fb_text);
        QuaneMexApplication.setSertig(create_account_text);
        QuaneMexApplication.setSertig(forgot_password);

        create_account = findViewById(R.id.create_account);
        ManualLogin = findViewById(R.id.relative2);
        FBLogin = findViewById(R.id.relative3);

        // Logs the Base64 SHA-1 digest of each signing certificate, the key hash format the
        // Facebook SDK matches against; both lookup and algorithm exceptions are silently ignored.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "org.quanemex.app",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    /**
     * Wires focus, keyboard-action and click listeners; nothing touches the network until one of
     * them fires.
     */
    private void process() {
        // Clears the hint while focused and restores its text on blur; a red hint color set by
        // LoginProcess persists because only the text is reset.
        username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    username.setHint("");
                } else
                    username.setHint(ctx.getResources().getString(R.string.username));
            }
        });
        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    password.setHint("");
                } else
                    password.setHint(ctx.getResources().getString(R.string.password));
            }
        });

        // Pressing Done on the keyboard runs the same validation and request as the login button;
        // returning false lets the keyboard also apply its default action.
        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    LoginProcess();
                }
                return false;
            }
        });

        // Stores the Facebook login code as the profile type, reads it back only to print it, and
        // empties both fields so typed credentials are not left behind.
        FBLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPrefManager.writeInt(ctx, "_SharedPreference_ProfileType", IConstant.LoginType.FBLogin.getLoginCode());
                loginTypeFlag = IConstant.LoginType.FBLogin.getLoginCode();

                int storedProfileType = SharedPrefManager.getPreferences(ctx).getInt("_SharedPreference_ProfileType", 0);
                System.out.println("fb Login = [" + storedProfileType + "]");
                username.setText("");
                password.setText("");

                // The Facebook flow starts only with a connection; otherwise the shared alert
                // dialog explains that one is required.
                if (Constant.isConnectingToInternet(ctx)) {
                    regId = QuaneMexApplication.getGCMRegistrationId(ctx);
                    connectToFB();
                } else {
                    CustomAlertDialog(ctx, "Internet Connection Required", IConstant.StatusValue.Default.getStatusCode(), "Login");
                }
            }
        });

        // Stores profile type 1, hides the keyboard from the password field, refreshes regId, then
        // validates and submits.
        ManualLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPrefManager.writeInt(ctx, "_SharedPreference_ProfileType", 1);
                loginTypeFlag = 1;
                int storedProfileType = SharedPrefManager.getPreferences(ctx).getInt("_SharedPreference_ProfileType", 0);
                System.out.println("Manual Login = [" + storedProfileType + "]");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
                regId = QuaneMexApplication.getGCMRegistrationId(ctx);
                LoginProcess();
            }
        });
        // Finishes this screen after starting CreateAccount, so going back from there does not
        // return here.
        create_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(ctx, CreateAccount.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                finish();
            }
        });
        // Like account creation, this finishes the login screen after opening ForgotPassword.
        forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(ctx, ForgotPassword.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                finish();

            }
        });
    }

    /**
     * Only a validate result of "true" reaches the network; other results turn the missing field
     * hints red. For example, an empty username with password "x" yields "username", so only the
     * username hint turns red.
     */
    private void LoginProcess() {

        String message = validate();
        // Reference comparison matches here because validate returns the same interned literal
        // "red".
        if (message == "red") {
            username.setHint(ctx.getResources().getString(R.string.username));
            username.setHintTextColor(ctx.getResources().getColor(R.color.red));
            password.setHint(ctx.getResources().getString(R.string.password));
            password.setHintTextColor(ctx.getResources().getColor(R.color.red));
        } else if (message.equals("username")) {
            username.setHint(ctx.getResources().getString(R.string.username));
            username.setHintTextColor(ctx.getResources().getColor(R.color.red));
        } else if (message.equals("password")) {
            password.setHint(ctx.getResources().getString(R.string.password));
            password.setHintTextColor(ctx.getResources().getColor(R.color.red));
        } else {

            // Connectivity is checked before the progress dialog is shown, so an offline attempt
            // shows only the alert.
            if (Constant.isConnectingToInternet(ctx)) {

                regId = QuaneMexApplication.getGCMRegistrationId(ctx);

                // Dialog creation is guarded so a failure to show it does not stop the request;
                // pdialog then keeps its earlier value.
                try {
                    pdialog = new ProgressDialog(ctx);
                    pdialog.setMessage("Loading...");
                    pdialog.setCancelable(true);
                    pdialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Credentials are trimmed. The device field is the UDID, a caret, then the app
                // version, so UDID "abc" with version "2.3" gives "abc^2.3".
                LoginRequest loginObj = new LoginRequest(username.getText().toString().trim(),
                        password.getText().toString().trim(), "1", Constant.getDeviceUDID(ctx)+"^"+pinfo.versionName, regId, "1");

                new LoginAsync(ctx, loginObj, new Callback<LoginResponse>() {
                    @Override
                    public void success(LoginResponse loginResponse, Response response) {

                        // The status is lowercased so "True" also matches; success needs both the
                        // text "true" and the success status code.
                        String ResponseStatus = loginResponse.getResponseStatus().toLowerCase();
                        String Message = loginResponse.getMessage();
                        int StatusCode = loginResponse.getStatusCode();

                        if (ResponseStatus.equals("true") && StatusCode == IConstant.StatusValue.Success.getStatusCode()) {

                            int IsActivated = loginResponse.getIsActivated();
                            // Only activated accounts continue; other accounts get an alert with
                            // the server message and code.
                            if (IsActivated == IConstant.userActivation.Activated.getActivationCode()) {
                                // Leftover CreateAccount data is cleared, and the user id and auth
                                // token are stored before the profile load starts.
                                CreateAccount.ClearData(ctx);
                                SharedPrefManager.writeInt(ctx, "_SharedPref_Userid", loginResponse.getUserId());
                                SharedPrefManager.writeString(ctx, "_SharedPref_AuthToken", loginResponse.getAuthToken());
                                new LoadProfileAsync(ctx, new Callback<UserInfoResponse>() {
                                    @Override
                                    public void success(UserInfoResponse userInfoResponse, Response response) {

                                        // dismiss is guarded because it throws
                                        // IllegalArgumentException once the dialog's window is no
                                        // longer attached.
                                        try {
                                            pdialog.dismiss();
                                        } catch (IllegalArgumentException e) {
                                            e.printStackTrace();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        System.out.println("===========Login" + userInfoResponse);

                                        String ResponseStatus = userInfoResponse.getResponseStatus().toLowerCase();
                                        String Message = userInfoResponse.getMessage();
                                        int StatusCode = userInfoResponse.getStatusCode();

                                        loginTypeFlag = 1;

                                        // On a successful profile response this caches round
                                        // counts, message and invite counts and limits, saves the
                                        // profile, broadcasts, and routes through checKoAnswers;
                                        // otherwise the screen stays as it is.
                                        if (ResponseStatus.equals("true") && StatusCode == IConstant.StatusValue.Success.getStatusCode()) {
                                            Intent intent;
                                            SharedPrefManager.writeInt(ctx, "oneOnOneCount", userInfoResponse.getUser().getOneonOneRound());
                                            SharedPrefManager.writeInt(ctx, "quickMatchCount", userInfoResponse.getUser().getOfflineRound());
                                            SharedPrefManager.writeInt(ctx, "messageCount", userInfoResponse.getNewMessageCount());
                                            SharedPrefManager.writeInt(ctx, "InvitesRecdCount", userInfoResponse.getPendngInvitesRecdCount());
                                            SharedPrefManager.writeInt(ctx, "Maxoneonone", userInfoResponse.getMaxoneonone());
                                            SharedPrefManager.writeInt(ctx, "Maxoffline", userInfoResponse.getMaxoffline());
                                            SharedPrefManager.writeInt(ctx, "_SharedPreference_ProfileType", 1);

                                            if (userInfoResponse.getUser() != null)
                                                QuaneMexApplication.SaveProfileSharedPreferences(ctx, userInfoResponse.getUser());

                                            // Sent only after the profile has been written, so
                                            // receivers of this action read the updated stored
                                            // values.
                                            intent = new Intent("org.fivestepstolove.app.USER_ACTION");
                                            ctx.sendBroadcast(intent);

                                            checKoAnswers();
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

                                        // A failed profile load after a successful login only
                                        // shows a toast; the stored id and token remain.
                                        Toast.makeText(LoginScreen.this, "Login Fail", Toast.LENGTH_SHORT).show();
                                    }
                                }).execute();

                            } else {
                                // Reached for accounts that are not activated; the server's
                                // message and code go to the alert.
                                CustomAlertDialog(ctx, Message, StatusCode, "Login");
                                System.out.println("StatusCode one = " + StatusCode);

                                try {
                                    pdialog.dismiss();
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {

                            // EmailAlreadyExist and every other failure code both dismiss the
                            // progress dialog and show the server message in the alert.
                            if (StatusCode == IConstant.StatusValue.EmailAlreadyExist.getStatusCode()) {
                                try {
                                    pdialog.dismiss();
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                CustomAlertDialog(ctx, Message, StatusCode, "Login");
                            } else {
                                CustomAlertDialog(ctx, Message, StatusCode, "Login");
                                System.out.println("StatusCode two = " + StatusCode);
                                try {
                                    pdialog.dismiss();
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                    }

                    // A network failure only dismisses the progress dialog; no message is shown.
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
                }).execute();


            } else {
                // The offline branch guards the dismiss in the same way, then shows the connection
                // alert.
                try {
                    pdialog.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CustomAlertDialog(ctx, "Internet Connection Required", IConstant.StatusValue.Default.getStatusCode(), "Login");
            }
        }
    }

    /**
     * Routes on two stored flags where 0 means unanswered. If the KO flag is 0 it opens KO_Info;
     * otherwise a first-round flag of 0 opens InfoScreen with flag "1"; otherwise it opens
     * DashBoard. For example, KO 1 and first round 0 gives InfoScreen.
     */
    private void checKoAnswers() {

        int isKoAnswered = SharedPrefManager.getPreferences(getApplicationContext()).getInt("_SharedPref_Ko_Answered", 0);
        int isFirstRoundAnswered = SharedPrefManager.getPreferences(getApplicationContext()).getInt("isFirstRoundAnswered", 0);


        if (isKoAnswered == 0) {
            Intent i = new Intent(LoginScreen.this, KO_Info.class);
            startActivity(i);
            finish();
        } else if (isFirstRoundAnswered == 0) {
            try {
                Intent i = new Intent(LoginScreen.this, InfoScreen.class);
                i.putExtra("InformationPageFlag", "1");
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                Intent intent;
                intent = new Intent(LoginScreen.this, DashBoard.class);
                startActivity(intent);

                // finishAffinity also closes the activities below this one in the task, so
                // pressing back on DashBoard leaves the app instead of returning to login.
                finishAffinity();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns one of four marker strings that LoginProcess switches on; trimming makes
     * whitespace-only input count as empty, so "  " with password "pw" returns "username".
     */
    private String validate() {
        if (username.getText().toString().trim().equals("") &&
                password.getText().toString().trim().equals("")) {
            return "red";
        } else if (username.getText().toString().trim().equals("")) {
            return "username";
        } else if ((password.getText().toString().trim().equals(""))) {
            return "password";
        } else
            return "true";
    }

    /**
     * Writes the id, token and login type to the named private preferences file with commit, which
     * writes synchronously; the profile image is added only for the Facebook login type.
     */
    public void SaveSharedPreferences(int Userid, String AuthToken, int loginType) {
        sharedPref = ctx.getSharedPreferences("7Clicks_v20", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putInt("_SharedPref_Userid", Userid);
        edit.putString("_SharedPref_AuthToken", AuthToken);
        edit.putBoolean("false", true);
        edit.putInt("_LoginType", loginType);
        if (loginType == IConstant.LoginType.FBLogin.getLoginCode())
            edit.putString("_SharedPref_ProfImg", ProfImg);
        edit.commit();
    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity; ClearData then discards any partially entered
        // account data.
        super.onBackPressed();
        CreateAccount.ClearData(ctx);
        finish();
    }

    /**
     * Logs out, creates a fresh callback manager, launches the Facebook login with four read
     * permissions, and registers the callback. Registering after the launch works because the
     * result arrives later through onActivityResult.
     */
    public void connectToFB() {
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
            e.printStackTrace();
        }

        FBcallbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().logInWithReadPermissions(LoginScreen.this, Arrays.asList("public_profile", "email", "user_photos", "user_birthday"));

        LoginManager.getInstance().registerCallback(FBcallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        try {
                            fbLogin(loginResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancellation and errors are only logged; the user stays on this screen.
                        Log.d("Facebook onCancel", "On cancel");

                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.d("onError", error.toString());

                    }
                });

    }

    /**
     * Continues only when the SDK holds a current access token, then asks the Graph API for the
     * user's fields and sends a Facebook login to the server from the response callback.
     */
    public void fbLogin(LoginResult loginResult) {
        if (AccessToken.getCurrentAccessToken() != null) {
            Log.e("AccessToken", "" + AccessToken.getCurrentAccessToken());
            Log.e("AccessToken >> ", "" + loginResult.getAccessToken());

            final GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            Log.e("GraphResponse", "-------------" + response.toString());
                            // The body is taken from the GraphResponse rather than the callback's
                            // object parameter. getString on "name" or "id" throws JSONException
                            // when the field is absent, and the outer catch ends the flow.
                            fb_json = response.getJSONObject();
                            try {
                                if (fb_json != null) {
                                    final FacebookLoginRequest mFacebookLoginRequest = new FacebookLoginRequest();
                                    Log.e("json response", "" + fb_json.getString("name"));

                                    // Email is optional because the user may decline that
                                    // permission; fb_jsonemail is then null and no email is set on
                                    // the request.
                                    if (fb_json.has("email")) {
                                        Log.e("json response", "" + fb_json.getString("email"));
                                        mFacebookLoginRequest.setEmailID(fb_json.getString("email"));
                                        fb_jsonemail = fb_json.getString("email");
                                    } else {
                                        fb_jsonemail = null;
                                    }
                                    // The picture URL is built from the user id at 600x600 instead
                                    // of using the returned picture object, and Picasso loads it
                                    // into target, which fills b64 later.
                                    if (fb_json.has("picture")) {
                                        Log.e("json response", "" + fb_json.getString("picture"));
                                        profilePicUrl = "https://graph.facebook.com/"
                                                + fb_json.getString("id") + "/picture?width=600&height=600";
                                        fbBase64 = profilePicUrl;
                                        // Picasso keeps only a weak reference to a Target; holding
                                        // target in a field keeps it reachable until the load
                                        // finishes.
                                        Picasso.with(LoginScreen.this).load(profilePicUrl).into(target);
                                    } else {
                                        profilePicUrl = null;
                                    }
                                    if (fb_json.has("gender")) {
                                        Log.e("json response", "" + fb_json.getString("gender"));
                                        mFacebookLoginRequest.setGender(fb_json.getString("gender"));
                                    }
                                    Log.e("json response", "" + profilePicUrl);
                                    mFacebookLoginRequest.setFacebookId(fb_json.getString("id"));
                                    // Uses the same UDID, caret, version format and device type
                                    // "1" as the manual request.
                                    mFacebookLoginRequest.setUDID(Constant.getDeviceUDID(ctx) + "^" + pinfo.versionName);
                                    mFacebookLoginRequest.setDeviceType("1");
                                    mFacebookLoginRequest.setRegId(regId);
                                    System.out.println("facebook request ========= " + mFacebookLoginRequest.toString());
                                    System.out.println("facebook request ========= " + fb_json.getString("id"));
                                    new FacebookLoginAsync(ctx, mFacebookLoginRequest, new Callback<FacebookLoginResponse>() {
                                        @Override
                                        public void success(FacebookLoginResponse facebookLoginResponse, Response response) {
                                            try {
                                                // The Facebook profile type is written before the
                                                // null check and again inside it, together with
                                                // loginTypeFlag.
                                                SharedPrefManager.writeInt(ctx, "_SharedPreference_ProfileType", IConstant.LoginType.FBLogin.getLoginCode());
                                                if (facebookLoginResponse != null) {

                                                    String ResponseStatus = facebookLoginResponse.getResponseStatus();
                                                    String Message = facebookLoginResponse.getMessage();
                                                    final int StatusCode = facebookLoginResponse.getStatusCode();
                                                    SharedPrefManager.writeInt(ctx, "_SharedPreference_ProfileType", IConstant.LoginType.FBLogin.getLoginCode());
                                                    loginTypeFlag = IConstant.LoginType.FBLogin.getLoginCode();
                                                    // Unlike the manual path the status is not
                                                    // lowercased, so only the exact text "true" counts
                                                    // as success.
                                                    if (ResponseStatus.equals("true") && StatusCode == IConstant.StatusValue.Success.getStatusCode()) {
                                                        int IsActivated = facebookLoginResponse.getIsActivated();
                                                        // When the account is not activated this branch does
                                                        // nothing further and shows no message.
                                                        if (IsActivated == IConstant.userActivation.Activated.getActivationCode()) {
                                                            CreateAccount.ClearData(ctx);
                                                            // The id, token and Facebook login type are stored
                                                            // before the profile load starts.
                                                            SharedPrefManager.writeInt(ctx, "_SharedPref_Userid", facebookLoginResponse.getUserId());
                                                            SharedPrefManager.writeString(ctx, "_SharedPref_AuthToken", facebookLoginResponse.getAuthToken());
                                                            SharedPrefManager.writeInt(ctx, "_LoginType", IConstant.LoginType.FBLogin.getLoginCode());

                                                            new LoadProfileAsync(ctx, new Callback<UserInfoResponse>() {
                                                                @Override
                                                                public void success(UserInfoResponse userInfoResponse, Response response) {
                                                                    String ResponseStatus = userInfoResponse.getResponseStatus();
                                                                    String Message = userInfoResponse.getMessage();
                                                                    int StatusCode = userInfoResponse.getStatusCode();

                                                                    loginTypeFlag = IConstant.LoginType.FBLogin.getLoginCode();

                                                                    if (ResponseStatus.equals("true") && StatusCode == IConstant.StatusValue.Success.getStatusCode()) {
                                                                        try {
                                                                            // Guarded as a block, so a missing user object stops
                                                                            // the counter writes without leaving the callback.
                                                                            SharedPrefManager.writeInt(ctx, "oneOnOneCount", userInfoResponse.getUser().getOneonOneRound());
                                                                            SharedPrefManager.writeInt(ctx, "quickMatchCount", userInfoResponse.getUser().getOfflineRound());
                                                                            SharedPrefManager.writeInt(ctx, "messageCount", userInfoResponse.getNewMessageCount());
                                                                            SharedPrefManager.writeInt(ctx, "InvitesRecdCount", userInfoResponse.getPendngInvitesRecdCount());
                                                                            SharedPrefManager.writeInt(ctx, "Maxoneonone", userInfoResponse.getMaxoneonone());
                                                                            SharedPrefManager.writeInt(ctx, "Maxoffline", userInfoResponse.getMaxoffline());

                                                                            SharedPrefManager.writeInt(ctx, "_SharedPreference_ProfileType", IConstant.LoginType.FBLogin.getLoginCode());
                                                                            // Stores the picture URL and the Base64 image; b64
                                                                            // may still be empty if target has not finished
                                                                            // encoding.
                                                                            SharedPrefManager.writeString(ctx, "fbBase64", fbBase64);
                                                                            SharedPrefManager.writeString(ctx, "_SharedPref_ProfImg", b64);
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                        try {
                                                                            if (userInfoResponse.getUser() != null) {
                                                                                // A server image path that is null or shorter than 3
                                                                                // characters, such as "" or "ab", makes the Facebook
                                                                                // picture URL the profile image; "a.png" keeps the
                                                                                // server image.
                                                                                if (userInfoResponse.getUser().getProfImgpath() == null || userInfoResponse.getUser().getProfImgpath().length() < 3) {
                                                                                    userInfoResponse.getUser().setProfImgpath(userInfoResponse.getUser().getProfImgpath());
                                                                                   userInfoResponse.getUser().setProfImg(profilePicUrl);
                                                                                }
                                                                            }

                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                        QuaneMexApplication.SaveProfileSharedPreferences(ctx, userInfoResponse.getUser());

                                                                        // The stored id and token are read back to pass to
                                                                        // CreateAccount.
                                                                        int UserId = SharedPrefManager.getPreferences(ctx).getInt("_SharedPref_Userid", 0);
                                                                        String AuthToken = SharedPrefManager.getPreferences(ctx).getString("_SharedPref_AuthToken", "0");

                                                                        // A country longer than 2 characters counts as a
                                                                        // completed profile and goes to checKoAnswers; "USA"
                                                                        // passes, while "US" or null opens CreateAccount.
                                                                        if ((userInfoResponse.getUser().getCountry() != null && userInfoResponse.getUser().getCountry().length() > 2)) {

                                                                            checKoAnswers();

                                                                        } else {
                                                                            // Prefills the in-memory user with the Facebook
                                                                            // email and picture and sets FBFlag before opening
                                                                            // CreateAccount with the stored id and token.
                                                                            userInfoResponse.getUser().setEmailId(fb_jsonemail);
                                                                            userInfoResponse.getUser().setProfImgpath(profilePicUrl);
                                                                            userInfoResponse.getUser().setProfImg(profilePicUrl);
                                                                            Constant.FBFlag = true;

                                                                            Intent intent2 = new Intent (ctx, CreateAccount.class);
                                                                            intent2.putExtra("UserId", UserId);
                                                                            intent2.putExtra("AuthToken", AuthToken);
                                                                            ctx.startActivity(intent2);
                                                                            ((Activity) ctx).finish();
                                                                            ((Activity) ctx).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                                                            Toast.makeText(ctx, "Create your account through FB", Toast.LENGTH_SHORT ).show();

                                                                        }

                                                                    } else {
                                                                        // A non-success profile status clears FBFlag,
                                                                        // broadcasts, saves the profile and the id, token
                                                                        // and Facebook type, then opens DashBoard and closes
                                                                        // the task's lower activities.
                                                                        Constant.FBFlag = false;
                                                                        Intent bintent = new Intent("org.fivestepstolove.app.USER_ACTION");
                                                                        ctx.sendBroadcast(bintent);

                                                                        QuaneMexApplication.SaveProfileSharedPreferences(ctx, userInfoResponse.getUser());
                                                                        int UserId = SharedPrefManager.getPreferences(ctx).getInt("_SharedPref_Userid", 0);
                                                                        String AuthToken = SharedPrefManager.getPreferences(ctx).getString("_SharedPref_AuthToken", "0");

                                                                        SaveSharedPreferences(UserId, AuthToken, IConstant.LoginType.FBLogin.getLoginCode());

                                                                        Intent intent;
                                                                        intent = new Intent(ctx, DashBoard.class);
                                                                        ctx.startActivity(intent);
                                                                        ((Activity) ctx).finishAffinity();
                                                                        ((Activity) ctx).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                                                    }
                                                                }

                                                                // A failed profile load only dismisses the progress
                                                                // dialog.
                                                                @Override
                                                                public void failure(RetrofitError error) {
                                                                    {
                                                                        try {
                                                                            pdialog.dismiss();
                                                                        } catch (IllegalArgumentException e) {
                                                                            e.printStackTrace();
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                }
                                                            }).execute();
                                                        }
                                                    } else {
                                                        // The server rejected the Facebook login, so the
                                                        // token is dropped and the next attempt starts a
                                                        // fresh login; the server message is then shown.
                                                        try {
                                                            // Call this on logout.
                                                            LoginManager.getInstance().logOut();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                        CustomAlertDialog(ctx, Message, StatusCode, "Login");
                                                        System.out.println("StatusCode fb logout= " + StatusCode);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                // Any exception while handling the response also
                                                // logs out of Facebook and dismisses the progress
                                                // dialog.
                                                e.printStackTrace();
                                                try {
                                                    // Call this on logout.
                                                    LoginManager.getInstance().logOut();
                                                    pdialog.dismiss();
                                                } catch (IllegalArgumentException ex) {
                                                    e.printStackTrace();
                                                } catch (Exception ex) {
                                                    e.printStackTrace();
                                                }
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
                                    }).execute();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
            // Without a fields parameter the me request returns only the default fields, so the
            // email, picture and gender checks above would never match.
            parameters = new Bundle();
            parameters.putString("fields", "id,name,link,email,picture,gender,birthday");
            request.setParameters(parameters);
            request.executeAsync();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the Facebook login activity's result to the callback manager, which triggers the
        // onSuccess, onCancel or onError registered in connectToFB.
        FBcallbackManager.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Receives the Facebook picture. onBitmapLoaded runs on the main thread, so PNG compression
     * and Base64 encoding move to a new thread that writes Constant._UserImage and b64.
     */
    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Constant._UserImage = bitmap;
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality value 100 has no effect on the output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                        byte[] byteArray = byteArrayOutputStream.toByteArray();
                        b64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    } catch ( Exception e) {
                        e.printStackTrace();
                    }

                }
            }).start();
        }

        // On failure b64 stays empty and Constant._UserImage keeps its earlier value.
        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    /**
     * Creates the billing helper with the public key string and starts setup; a failed setup
     * returns silently, leaving the ad-free flag unset so the query runs again on the next
     * creation.
     */
    private void inappPurchase() {

        // compute your public key and store it in base64EncodedPublicKey
        String base64EncodedPublicKey;

        base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        mHelper = new IabHelper(LoginScreen.this, base64EncodedPublicKey);

        mHelper.startSetup(new
                                   IabHelper.OnIabSetupFinishedListener() {
                                       public void onIabSetupFinished(IabResult result) {
                                           if (!result.isSuccess()) {

                                               return;
                                           }
                                           // mHelper is null when the activity was destroyed while
                                           // setup was running.
                                           if (mHelper == null) return;

                                           mHelper.queryInventoryAsync(mGotInventoryListener);
                                       }
                                   });

    }

    /**
     * On a successful query it checks ownership of the ad-free product, consumes the purchase if
     * owned, and stores the result; a failed query is only logged and leaves the flag unchanged.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener
            = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {

            Log.d("IabHelper ", "Query inventory finished.");
            if (mHelper == null) return;

            if (result.isFailure()) {
                Log.d("IabHelper", "Failed to query inventory: " + result);
            } else {
                Log.d("IabHelper", "Query inventory was successful.");

                try {
                    boolean item_available = inventory.hasPurchase(SKU_ADFREE);
                    if (item_available) {
                        // Consumption runs with no listener, so its result is neither checked nor
                        // awaited before the flag is saved.
                        mHelper.consumeAsync(inventory.getPurchase(SKU_ADFREE), null);
                    }
                    saveData(item_available);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    };

    /**
     * A stored true makes later creations of this screen skip the billing query.
     */
    private void saveData(boolean value) {
        SharedPrefManager.writeBoolean(ctx, "_SharedPreference_Upgrade_AdFree", value);
        Log.d("IabHelper Value", " Saved data " + value);
    }

    @Override
    public void onDestroy() {
        // dispose releases the billing connection; nulling mHelper makes pending billing callbacks
        // return early.
        super.onDestroy();
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
    }

    /**
     * Shows a non-cancelable dialog that closes only through its button. The content is rendered
     * as HTML so server messages may carry markup, statusCode is only printed, and any failure
     * while building or showing it is caught and printed.
     */
    public void CustomAlertDialog(Context ctx, String content, int statusCode, String title) {
        try {
            final Dialog CustomAlertDialog = new Dialog(ctx, R.style.Dialog);
            CustomAlertDialog.setCancelable(false);
            CustomAlertDialog.setContentView(R.layout.custom_alertdialog);

            TextView dialog_title = CustomAlertDialog.findViewById(R.id.dialog_title);
            dialog_title.setText(title);

            TextView Content = CustomAlertDialog.findViewById(R.id.dialog_content);
            // The single button uses the dialog_no id and acts as the acknowledge button.
            Button Ok = CustomAlertDialog.findViewById(R.id.dialog_no);

            QuaneMexApplication.setSertig(dialog_title);
            QuaneMexApplication.setSertig(Content);
            QuaneMexApplication.setSertig(Ok);

            Content.setText(Html.fromHtml(content));
            CustomAlertDialog.show();
            System.out.println("a = " + statusCode);

            Ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        CustomAlertDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
