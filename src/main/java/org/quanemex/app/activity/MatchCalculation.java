/*
 * Shows a waiting screen after a quiz round while the player's answers go to the server, then
 * moves to a result, profile or information screen depending on the reply. onCreate runs init,
 * which binds views, holds the application wake lock and hides the four thumbnail views, then
 * process, which starts the spinner, arms a 30-second timeout and picks one of two submit tasks by
 * the RoundType extra. Each submit task issues its request from a background thread and handles
 * the reply in a callback that cancels the timeout, clears the static question lists and usually
 * starts the next activity before finishing this one. The plain submit task also starts a parallel
 * request whose players count fills the subtitle. State shared between these paths lives in
 * activity fields such as matchType, sharedPref and handler, and in static fields of Constant.
 */
package org.quanemex.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.quanemex.app.R;
import org.quanemex.app.QuaneMexApplication;
import org.quanemex.app.api.APIService;
import org.quanemex.app.model.request.GetRandomUserImagesRequest;
import org.quanemex.app.model.request.SubmitAnswerForTwoNewRoundsRequest;
import org.quanemex.app.model.request.SubmitAnswerRequest;
import org.quanemex.app.model.response.CommonResponse;
import org.quanemex.app.model.submitAnswer.SubmitAnsResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.app.util.Constant;
import org.quanemex.app.util.IConstant;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fields below are written by init, process and the reply callbacks and read by the timeout
 * runnable; the inner task classes are non-static, so they read and write these fields directly.
 */
public class MatchCalculation extends Activity {

    /**
     * Set to this activity in init; the timeout runnable and the inner tasks use it to build
     * intents, resources and toasts.
     */
    Context ctx;
    TextView matchCalc, matchCalcSub;
    private SharedPreferences sharedPref;
    /**
     * Written only by the submit callbacks and read by the timeout runnable, which forwards it as
     * the MatchType extra.
     */
    int matchType;
    /**
     * Scratch date and format used only for timestamp logs; the submit tasks overwrite them from
     * their background threads.
     */
    Date d;
    SimpleDateFormat sdf;
    ImageView progress, userimage, userimagetwo, userimagethree, userimagefour;
    /**
     * noPlayers stays 0 and only fills the first subtitle; playersCount replaces it once the
     * players-count request succeeds.
     */
    int noPlayers = 0, playersCount;
    /**
     * Copied from the launching intent in process; a RoundType above 0 selects
     * SubmitForAnswerKoAsync.
     */
    int roundId, MatchedUserId, RoundType;
    Animation animAlpha;
    AnimationDrawable frameAnimation;

    /**
     * Timeout in milliseconds, so 30000 is 30 seconds, after which the runnable below opens the
     * no-match screen unless a callback has removed it first.
     */
    int sleep_time = 30000;
    /**
     * init must run before process, because process reads the progress view and the tasks it
     * starts need ctx and sharedPref.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matchcalculation);
        init();
        process();
    }

    /**
     * Bound to the main looper, so the timeout runs on the UI thread where it may start
     * activities; removeCallbacks with the same runnable instance cancels it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Timeout fallback. It sends whatever matchType holds, which is the field default 0 unless a
     * response has already set it. The submit callbacks remove it; until then it stays
     * queued.
     */
    private Runnable runnable = new Runnable() {
        // Opens the result screen with NoMatch data and closes this one, the same navigation a
        // NoMatch reply takes in SubmitAnswerAsync.
        public void run() {
            Intent mIntent = new Intent(ctx, ResponseActivity.class);
            mIntent.putExtra("MatchType", matchType);
            mIntent.putExtra("Data", "NoMatch");
            startActivity(mIntent);
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    };

    /**
     * Binds the layout views and sets the state shown before any reply arrives.
     */
    private void init() {
        ctx = this;
        matchCalc = findViewById(R.id.calcmatch);
        matchCalcSub = findViewById(R.id.calcmatchsubtitle);
        userimage = findViewById(R.id.userimage_inner);
        userimagetwo = findViewById(R.id.userimage2);
        userimagethree = findViewById(R.id.userimage3);
        userimagefour = findViewById(R.id.userimage4);
        progress = findViewById(R.id.spinnerImageView);
        QuaneMexApplication.setFranklin(matchCalc);
        QuaneMexApplication.setSertig(matchCalcSub);
        // Private preferences file in which the submit callbacks store the answer count.
        sharedPref = this.getSharedPreferences("7Clicks_v20", Context.MODE_PRIVATE);
        // The wake lock is a static application field; it is acquired only when not already held,
        // and any exception, a null lock included, is printed and ignored so the screen still
        // opens.
        try {
            if(!QuaneMexApplication.wakeLock.isHeld()){
                QuaneMexApplication.wakeLock.acquire();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // With noPlayers still 0, the subtitle first shows a count of zero until the players-count
        // reply formats it again.
        matchCalcSub.setText(ctx.getResources().getString(R.string.calculatingsubtext, noPlayers));
        // One alpha animation instance runs on all four thumbnails, which are then set to GONE;
        // only a Picasso success callback in LoadImage makes one visible again.
        animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
        userimage.startAnimation(animAlpha);
        userimagetwo.startAnimation(animAlpha);
        userimagethree.startAnimation(animAlpha);
        userimagefour.startAnimation(animAlpha);
        userimage.setVisibility(View.GONE);
        userimagetwo.setVisibility(View.GONE);
        userimagethree.setVisibility(View.GONE);
        userimagefour.setVisibility(View.GONE);
    }


    /**
     * Starts the spinner, arms the timeout, reads the launch extras and starts the submit task
     * that fits the round type.
     */
    private void process() {
        sdf = new SimpleDateFormat("h:mm:ss a");
        d = new Date(System.currentTimeMillis());
        Log.d("Activity Start Time", sdf.format(d));
        try {
            // The spinner is a frame animation set as the view background; starting it is posted
            // to the view's queue so it runs once the view is attached, and frameAnimation stays
            // null until that runnable runs.
            progress.setBackgroundResource(R.anim.spin);
            progress.post(new Runnable() {
                @Override
                public void run() {
                    frameAnimation = (AnimationDrawable) progress .getBackground();
                    frameAnimation.start();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        // Only JSONException is caught, which is thrown when AnsList is not a valid JSON array;
        // the timeout is armed by then, so a bad array still ends on the no-match screen after 30
        // seconds.
        try {
            roundId = getIntent().getExtras().getInt("RoundId");
            MatchedUserId = getIntent().getExtras().getInt("MatchedUserId", 0);
            RoundType = getIntent().getExtras().getInt("RoundType", 0);
            // Posted before any request is made, so a reply that never arrives still ends with a
            // screen change after sleep_time.
            handler.postDelayed(runnable, sleep_time);
            String AnsList = getIntent().getExtras().getString("AnsList");
            String roundStartedTime = getIntent().getExtras().getString("RoundStartedTime");
            // The parsed array is only handed to the task; both requests send Constant.AnswerList
            // instead.
            JSONArray AnswerList = new JSONArray(AnsList);
            System.out.println(" RoundType "+RoundType);
            // Example: RoundType 0, the default when the extra is absent, runs SubmitAnswerAsync,
            // which also starts the players-count request; RoundType 1 or more runs
            // SubmitForAnswerKoAsync, which does not start it.
            if (RoundType > 0) {
                new SubmitForAnswerKoAsync(ctx, roundId, RoundType, MatchedUserId, AnswerList, roundStartedTime).execute();
            } else {
               new SubmitAnswerAsync(ctx, roundId, AnswerList, roundStartedTime).execute();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the player cannot leave while the reply is
        // pending; other keys get the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;  // Disable back press
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Submits the answers of a regular round and routes the reply to ResponseActivity or Profile;
     * its constructor also starts LoadImageAnimAsync.
     */
    public class SubmitAnswerAsync extends AsyncTask<Void, Void, Boolean> {

        /**
         * These fields shadow the activity's ctx and roundId; process passes the same values in.
         */
        Context ctx;
        int roundId, UserId;
        String AuthToken, roundStartedTime;
        JSONArray AnswerList;

        public SubmitAnswerAsync(Context ctx, int roundId, JSONArray AnswerList, String roundStartedTime) {
            this.ctx = ctx;
            this.roundId = roundId;
            this.roundStartedTime = roundStartedTime;
            this.AnswerList = AnswerList;
            // User id and token come from the app preferences at construction, on the calling
            // thread, with 0 and the string 0 as defaults when nothing is stored.
            this.UserId = SharedPrefManager.getPreferences(ctx).getInt("_SharedPref_Userid", 0);
            this.AuthToken = SharedPrefManager.getPreferences(ctx).getString("_SharedPref_AuthToken", "0");
            // From API 11 on, plain execute() runs tasks one after another on a shared serial
            // executor, so the thread pool is named to let the players-count request run alongside
            // this submit task instead of waiting behind it.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
                new LoadImageAnimAsync(ctx,roundId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }else{
                new LoadImageAnimAsync(ctx,roundId).execute();
            }
        }

        /**
         * Builds the request and issues it with a callback; the Boolean only tells whether
         * building or issuing threw, and nothing in this class reads it.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                APIService mApiService = new APIService();
                SubmitAnswerRequest mSubmitAnswerRoot = new SubmitAnswerRequest();
                mSubmitAnswerRoot.setUserId(UserId);
                mSubmitAnswerRoot.setAuthToken(AuthToken);
                mSubmitAnswerRoot.setAppRoundId(roundId);
                // The user round id comes from a static application field and the answers from
                // Constant.AnswerList, not from this task's AnswerList field.
                mSubmitAnswerRoot.setUserRoundId(QuaneMexApplication.UserRoundId);
                mSubmitAnswerRoot.setAnswers(Constant.AnswerList);
                // Timing logs around the request build, written into the activity's sdf and d
                // fields from this background thread.
                sdf = new SimpleDateFormat("h:mm:ss a");
                d = new Date(System.currentTimeMillis());
                Log.d("JSON Format Time", sdf.format(d));
                Log.d("Qobj", mSubmitAnswerRoot.toString());
                sdf = new SimpleDateFormat("h:mm:ss a");
                d = new Date(System.currentTimeMillis());
                Log.d("JSON Format Completed", sdf.format(d));
                mApiService.submitAnswer(mSubmitAnswerRoot, new retrofit.Callback<SubmitAnsResponse>() {
                    @Override
                    public void success(SubmitAnsResponse mSubmitAnsResponse, Response response) {
                        try {
                            // The timeout is cancelled first, so it cannot open a second screen
                            // after this reply has chosen one.
                            handler.removeCallbacks(runnable);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try {
                            d = new Date(System.currentTimeMillis());
                            Log.d("AfterSubmitTime", sdf.format(d));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try {
                            //Clear Data
                            if (Constant.RoundQuestions != null) {
                                Constant.RoundQuestions.clear();
                            }
                            if (Constant.RoundQuestionsQuickMatchList != null) {
                                Constant.RoundQuestionsQuickMatchList.clear();
                            }
                            if (Constant.RoundQuestionsOneOnOne != null) {
                                Constant.RoundQuestionsOneOnOne.clear();
                            }

                            Log.d("ResponseActivity: ", mSubmitAnsResponse.toString());
                            Log.d("JSON ResponseActivity: ", mSubmitAnsResponse.getResponseStatus().toString());
                            String ResponseStatus = mSubmitAnsResponse.getResponseStatus().toLowerCase();
                            String Message = mSubmitAnsResponse.getMessage();
                            int StatusCode = mSubmitAnsResponse.getStatusCode();
                            int anscount = mSubmitAnsResponse.getAnswersCount();
                            //Store the Answer count
                            SharedPreferences.Editor respsharedEditor = sharedPref.edit();
                            respsharedEditor.putString("_SharedPreference_AnswerCount", String.valueOf(anscount));
                            respsharedEditor.commit();
                            Log.d("anscount", anscount + "");
                            // The status is lower-cased before comparing, so True and TRUE both
                            // pass; a null status throws into the catch below, which closes the
                            // screen with a toast.
                            if (ResponseStatus.equals("true") && (StatusCode == IConstant.StatusValue.Success.getStatusCode())) {
                                Constant.InitChatFlag = 0;
                                matchType = mSubmitAnsResponse.getMatchType();
                                // NoMatch goes to ResponseActivity with the same extras the
                                // timeout uses; any other match type opens Profile with the match
                                // type and match text.
                                if (matchType == IConstant.UserMatchType.NoMatch.getMatchValue()) {
                                    Intent mIntent = new Intent(ctx, ResponseActivity.class);
                                    mIntent.putExtra("MatchType", matchType);
                                    mIntent.putExtra("Data", "NoMatch");
                                    startActivity(mIntent);
                                    finish();
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                } else {
                                    String matchText = mSubmitAnsResponse.getMatchText();
                                    Log.d("MatchedObj", mSubmitAnsResponse.getPlayerMatch().toString());
                                    // The whole reply and its last-online value, turned into a
                                    // string by concatenation, go into static Constant fields
                                    // before Profile starts.
                                    Constant.MatchedObject = mSubmitAnsResponse;
                                    Constant.lastOnline = mSubmitAnsResponse.getLastOnline()+"";
                                    Intent mIntent = new Intent(ctx, Profile.class);
                                    mIntent.putExtra("MatchType", matchType);
                                    mIntent.putExtra("MatchText", matchText);
                                    startActivity(mIntent);
                                    finish();
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                }
                                // The spinner is stopped after the next screen starts; finish
                                // takes effect only after this callback returns.
                                frameAnimation.stop();
                            } else if (ResponseStatus.equals("true") && (StatusCode == IConstant.StatusValue.AnswerSubmittedInWrongTime.getStatusCode())) {
                                matchType = mSubmitAnsResponse.getMatchType();
                                Intent mIntent = new Intent(ctx, ResponseActivity.class);
                                mIntent.putExtra("MatchType", matchType);
                                mIntent.putExtra("Data", Message);
                                // The fixed text stands in only when the server sends no message.
                                if (Message == null)
                                    mIntent.putExtra("Data", "Request Sent Sucessfully");
                                startActivity(mIntent);
                                finish();
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                            } else {
                                //Alert for User
                                QuaneMexApplication.CustomAlertDialog(ctx, Message, StatusCode, "7Clicks");
                            }
                        }catch (Exception e) {
                            // Any exception while routing, such as a null field in the reply,
                            // closes this screen without starting another and shows a toast.
                            finish();
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                            e.printStackTrace();
                            Toast.makeText(ctx, "Something went wrong on Server", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failed request cancels the timeout and closes this screen without
                        // opening another, so whichever activity sits below it on the back stack
                        // shows next.
                        handler.removeCallbacks(runnable);
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        Toast.makeText(ctx, "Internal Server Error", Toast.LENGTH_LONG).show();
                    }
                });
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

    }

    /**
     * Submits answers for rounds with a RoundType above 0; the reply is routed by round type,
     * match percentage and reject message, and the per-type round count is stored.
     */
    public class SubmitForAnswerKoAsync extends AsyncTask<Void, Void, Boolean> {

        Context ctx;
        int roundId, UserId, RoundType, MatchedUserId;
        String AuthToken, roundStartedTime;
        JSONArray AnswerList;

        public SubmitForAnswerKoAsync(Context ctx, int roundId, int RoundType, int MatchedUserId, JSONArray AnswerList, String roundStartedTime) {
            this.ctx = ctx;
            this.roundId = roundId;
            this.roundStartedTime = roundStartedTime;
            this.AnswerList = AnswerList;
            this.RoundType = RoundType;
            // The matched user id sent comes from the preferences key userMatchID, default 0, not
            // from the constructor argument.
            this.MatchedUserId = SharedPrefManager.getPreferences(ctx).getInt("userMatchID", 0);
            this.UserId = SharedPrefManager.getPreferences(ctx).getInt("_SharedPref_Userid", 0);
            this.AuthToken = SharedPrefManager.getPreferences(ctx).getString("_SharedPref_AuthToken", "0");
        }

        /**
         * Same request pattern as SubmitAnswerAsync, with the round type and the matched user id
         * added to the request.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                APIService mApiService = new APIService();
                SubmitAnswerForTwoNewRoundsRequest mSubmitAnswerRoot = new SubmitAnswerForTwoNewRoundsRequest();
                mSubmitAnswerRoot.setUserId(UserId);
                mSubmitAnswerRoot.setAuthToken(AuthToken);
                mSubmitAnswerRoot.setAppRoundId(roundId);
                mSubmitAnswerRoot.setRoundType(RoundType);
                mSubmitAnswerRoot.setMatchUserId(MatchedUserId);
                mSubmitAnswerRoot.setUserRoundId(QuaneMexApplication.UserRoundId);
                mSubmitAnswerRoot.setAnswers(Constant.AnswerList);
                sdf = new SimpleDateFormat("h:mm:ss a");
                d = new Date(System.currentTimeMillis());
                Log.d("JSON Format Time", sdf.format(d));
                Log.d("Qobj", mSubmitAnswerRoot.toString());
                sdf = new SimpleDateFormat("h:mm:ss a");
                d = new Date(System.currentTimeMillis());
                Log.d("JSON Format Completed", sdf.format(d));
                mApiService.SubmitAnswerForTwoNewRounds(mSubmitAnswerRoot, new retrofit.Callback<SubmitAnsResponse>() {
                    @Override
                    public void success(SubmitAnsResponse mSubmitAnsResponse, Response response) {
                        try {
                            handler.removeCallbacks(runnable);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try {
                            //Clear Data
                            if (Constant.RoundQuestions != null) {
                                Constant.RoundQuestions.clear();
                            }
                            if (Constant.RoundQuestionsQuickMatchList != null) {
                                Constant.RoundQuestionsQuickMatchList.clear();
                            }
                            if (Constant.RoundQuestionsOneOnOne != null) {
                                Constant.RoundQuestionsOneOnOne.clear();
                            }

                            Log.d("ResponseActivity: ", mSubmitAnsResponse.toString());
                            Log.d("JSON ResponseActivity: ", mSubmitAnsResponse.getResponseStatus().toString());
                            String ResponseStatus = mSubmitAnsResponse.getResponseStatus().toLowerCase();
                            String Message = mSubmitAnsResponse.getMessage();
                            int StatusCode = mSubmitAnsResponse.getStatusCode();
                            int anscount = mSubmitAnsResponse.getAnswersCount();
                            //Store the Answer count
                            SharedPreferences.Editor respsharedEditor = sharedPref.edit();
                            respsharedEditor.putString("_SharedPreference_AnswerCount", String.valueOf(anscount));
                            respsharedEditor.commit();
                            Log.d("anscount", anscount + "");
                            if (ResponseStatus.equals("true") && (StatusCode == IConstant.StatusValue.Success.getStatusCode())) {
                                //To update the questions Remaining Count on Tab
                                if(RoundType == Constant.QUICK__MATCH){
                                    SharedPrefManager.writeInt(ctx, "quickMatchCount", mSubmitAnsResponse.getRoundCount());
                                }else{
                                    SharedPrefManager.writeInt(ctx, "oneOnOneCount", mSubmitAnsResponse.getRoundCount());
                                    mSubmitAnsResponse.setMatchType(RoundType);
                                }
                                try {
                                    // A local broadcast reaches only receivers in this process
                                    // registered for OneOneAndQuickMatch; a failure is printed and
                                    // does not stop the routing.
                                    Intent lintent = new Intent("OneOneAndQuickMatch");
                                    lintent.putExtra("message", "G");
                                    LocalBroadcastManager.getInstance(ctx).sendBroadcast(lintent);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                Constant.InitChatFlag = 0;
                                matchType = mSubmitAnsResponse.getMatchType();
                                // This branch runs only when matchType equals the NoMatch value,
                                // so that value alone decides the inner matchType == 1 test; when
                                // it passes, a null reject message gives flag 6 with percentages
                                // and user name, a message longer than one character gives flag 7,
                                // and a message of length 0 or 1 adds no flag.
                                if (matchType == IConstant.UserMatchType.NoMatch.getMatchValue()) {
                                    Intent mIntent = new Intent(ctx, InfoScreen.class);
                                    mIntent.putExtra("MatchType", matchType);
                                    mIntent.putExtra("Data", "NoMatch");
                                    if (matchType == 1) {
                                        if (mSubmitAnsResponse.getRejectMessage() == null) {
                                            try {
                                                // These three extras are best effort: a null player
                                                // match throws here, and flag 6 is still added
                                                // below.
                                                mIntent.putExtra("Percentage", mSubmitAnsResponse.getPercent());
                                                mIntent.putExtra("minPercentage", mSubmitAnsResponse.getMinmatchPercentage());
                                                mIntent.putExtra("UserName", mSubmitAnsResponse.getPlayerMatch().getUserName());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            mIntent.putExtra("InformationPageFlag", "6");
                                        } else if (mSubmitAnsResponse.getRejectMessage().length() > 1) {
                                            mIntent.putExtra("InformationPageFlag", "7");
                                        }
                                    } else {
                                        mIntent.putExtra("InformationPageFlag", "5");
                                    }
                                    startActivity(mIntent);
                                    finish();
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                                } else {
                                    String matchText = mSubmitAnsResponse.getMatchText();
                                    // Ad-free upgrade flag from preferences; when true it lets a
                                    // match through the percentage test below even under the
                                    // minimum.
                                    boolean Upgrade = SharedPrefManager.getPreferences(ctx).getBoolean("_SharedPreference_Upgrade_AdFree", false);


                                    // Quick match always opens Profile with MatchType 2, whatever
                                    // the reply's match type, after storing the reply in the
                                    // static Constant fields.
                                    if(RoundType == Constant.QUICK__MATCH) {
                                        try {
                                            Log.d("MatchedObj", "" + mSubmitAnsResponse.getPlayerMatch());
                                            Constant.MatchedObject = mSubmitAnsResponse;
                                            Constant.lastOnline = mSubmitAnsResponse.getLastOnline() + "";
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        //To update the questions Remaining Count on Tab
                                        SharedPrefManager.writeInt(ctx, "quickMatchCount", mSubmitAnsResponse.getRoundCount());
                                        Intent mIntent1 = new Intent(ctx, Profile.class);
                                        mIntent1.putExtra("MatchType", 2);
                                        mIntent1.putExtra("MatchText", matchText);
                                        startActivity(mIntent1);
                                        finish();
                                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                    }
                                    else if (mSubmitAnsResponse.getPlayerMatch() != null && (mSubmitAnsResponse.getPercent() >= mSubmitAnsResponse.getMinmatchPercentage() || Upgrade)) {
                                        try {
                                            Log.d("MatchedObj", "" + mSubmitAnsResponse.getPlayerMatch());
                                            Constant.MatchedObject = mSubmitAnsResponse;
                                            Constant.lastOnline = mSubmitAnsResponse.getLastOnline() + "";
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        Intent mIntent1 = null;
                                        try {
                                            String rejectMatch = mSubmitAnsResponse.getRejectMessage();
                                            System.out.println("rejectMatch = " + rejectMatch);
                                            // A non-null reject message, even an empty one, sends
                                            // the user to InfoScreen with flag 7; only a null one
                                            // opens Profile with MatchType 2, so mIntent1 is
                                            // always set before startActivity.
                                            if (rejectMatch != null) {
                                                mIntent1 = new Intent(ctx, InfoScreen.class);
                                                mIntent1.putExtra("InformationPageFlag", "7");
                                            } else if (rejectMatch == null) {
                                                mIntent1 = new Intent(ctx, Profile.class);
                                                mIntent1.putExtra("MatchType", 2);
                                                mIntent1.putExtra("MatchText", matchText);
                                            }
                                            startActivity(mIntent1);
                                            finish();
                                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        // Below the minimum without the upgrade: flag 6 with the
                                        // percentages when matchType is 1, otherwise flag 5; that
                                        // else also writes the round count under quickMatchCount
                                        // even though this is not the quick match branch.
                                        Intent mIntent1 = new Intent(ctx, InfoScreen.class);
                                        mIntent1.putExtra("MatchType", matchType);
                                        mIntent1.putExtra("Data", "NoMatch");
                                        if (matchType == 1) {
                                            try {
                                                mIntent1.putExtra("Percentage", mSubmitAnsResponse.getPercent());
                                                mIntent1.putExtra("minPercentage", mSubmitAnsResponse.getMinmatchPercentage());
                                                mIntent1.putExtra("UserName", mSubmitAnsResponse.getPlayerMatch().getUserName());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            mIntent1.putExtra("InformationPageFlag", "6");
                                        } else {
                                            //To update the questions Remaining Count on Tab
                                            SharedPrefManager.writeInt(ctx, "quickMatchCount", mSubmitAnsResponse.getRoundCount());
                                            mIntent1.putExtra("InformationPageFlag", "5");
                                        }
                                        startActivity(mIntent1);
                                        finish();
                                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                    }
                                }
                                // Reached after every navigation of the success branch;
                                // frameAnimation is the spinner started in process.
                                frameAnimation.stop();
                            } else if (ResponseStatus.equals("true") && (StatusCode == IConstant.StatusValue.AnswerSubmittedInWrongTime.getStatusCode())) {
                                matchType = mSubmitAnsResponse.getMatchType();
                                System.out.println(">>>>>G >>>>>>>>>>>>>>>>>5 ");
                                Intent mIntent = new Intent(ctx, ResponseActivity.class);
                                mIntent.putExtra("MatchType", matchType);
                                mIntent.putExtra("Data", Message);
                                startActivity(mIntent);
                                finish();
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                            } else {
                                //Alert for User
                                QuaneMexApplication.CustomAlertDialog(ctx, Message, StatusCode, "7Clicks");
                            }
                            // Runs after every routing branch that did not throw, the wrong-time
                            // and dialog cases included, so the stored count follows each such
                            // reply; on the success branch it rewrites the value stored above.
                            if(RoundType == Constant.QUICK__MATCH) {
                                SharedPrefManager.writeInt(ctx, "quickMatchCount", mSubmitAnsResponse.getRoundCount());
                            }else{
                                SharedPrefManager.writeInt(ctx, "oneOnOneCount", mSubmitAnsResponse.getRoundCount());
                            }
                        }catch (Exception e) {
                            finish();
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                            e.printStackTrace();
                            Toast.makeText(ctx, "Something went wrong on Server", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Same handling as the plain path: cancel the timeout and close without a
                        // next screen.
                        handler.removeCallbacks(runnable);
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        Toast.makeText(ctx, "Internal Server Error", Toast.LENGTH_LONG).show();
                    }
                });
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

    }

    /**
     * Asks the randomImage endpoint about the round and writes the players count from its reply
     * into the subtitle.
     */
    public class LoadImageAnimAsync extends AsyncTask<Void, Void, Boolean> {

        Context ctx;
        int roundId, UserId;
        String AuthToken;

        /**
         * Reads the user id and token from preferences at construction, with the same defaults as
         * the submit tasks.
         */
        public LoadImageAnimAsync(Context ctx, int roundId) {
            this.ctx = ctx;
            this.roundId = roundId;
            this.UserId = SharedPrefManager.getPreferences(ctx).getInt("_SharedPref_Userid", 0);
            this.AuthToken = SharedPrefManager.getPreferences(ctx).getString("_SharedPref_AuthToken", "0");
        }

        /**
         * Issues the request and returns at once; the reply is handled in the callback, and the
         * Boolean is not read anywhere.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            try {

                APIService mApiService = new APIService();
                GetRandomUserImagesRequest mGetRandomUserImagesRequest = new GetRandomUserImagesRequest();
                mGetRandomUserImagesRequest.setAuthToken(AuthToken);
                mGetRandomUserImagesRequest.setAppRoundId(roundId);
                mGetRandomUserImagesRequest.setUserId(UserId);

                mApiService.randomImage(mGetRandomUserImagesRequest, new retrofit.Callback<CommonResponse>() {
                    @Override
                    public void success(CommonResponse commonResponse, Response response) {
                        try {
                            Log.d("JSON ResponseActivity: ", commonResponse.toString());
                            String ResponseStatus = commonResponse.getResponseStatus().toLowerCase();
                            String Message = commonResponse.getMessage();
                            int StatusCode = commonResponse.getStatusCode();
                            // Only a true status with the success code updates the count; any
                            // other reply shows the shared alert dialog and an exception shows a
                            // toast, and neither closes the screen.
                            if (ResponseStatus.equals("true") && (StatusCode == IConstant.StatusValue.Success.getStatusCode())) {
                                playersCount = commonResponse.getPlayersCount();
                                matchCalcSub.setText(ctx.getResources().getString(R.string.calculatingsubtext, playersCount));
                            } else {
                                QuaneMexApplication.CustomAlertDialog(ctx, Message, StatusCode, "7Clicks");
                            }
                        }catch (Exception e){
                            Toast.makeText(ctx, "Something went wrong on Server", Toast.LENGTH_LONG).show();
                        }
                    }

                    // A failed request is ignored, so the subtitle keeps the zero count set in
                    // init.
                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

    }

    /**
     * Loads up to four image URLs into the four thumbnails in order; entries past index 3 match no
     * case and are skipped. Each URL is loaded twice with the same rounding: into its view, which
     * turns visible only on success and shows the center circle drawable on error, and into
     * target, which saves the bitmap.
     */
    private void LoadImage(JSONArray images) {
        try {
            for (int i = 0; i < images.length(); i++) {
                switch (i) {
                    case 0:
                        Picasso.with(ctx)
                                .load(images.getString(i))
                                .transform(new RoundedTransformation(75, 4))
                                .error(R.drawable.center_circle)
                                .into(userimage, new Callback.EmptyCallback() {
                                    @Override
                                    public void onSuccess() {
                                        userimage.setVisibility(View.VISIBLE);
                                    }
                                });
                        // Every case shares one target, so each image is written to the same file
                        // and the last bitmap delivered is the one kept.
                        Picasso.with(ctx)
                                .load(images.getString(i))
                                .transform(new RoundedTransformation(75, 4))
                                .into(target);
                        break;
                    case 1:
                        Picasso.with(ctx)
                                .load(images.getString(i))
                                .transform(new RoundedTransformation(75, 4))
                                .error(R.drawable.center_circle)
                                .into(userimagetwo, new Callback.EmptyCallback() {
                                    @Override
                                    public void onSuccess() {
                                        userimagetwo.setVisibility(View.VISIBLE);
                                    }
                                });
                        Picasso.with(ctx)
                                .load(images.getString(i))
                                .transform(new RoundedTransformation(75, 4))
                                .into(target);
                        break;
                    case 2:
                        Picasso.with(ctx)
                                .load(images.getString(i))
                                .transform(new RoundedTransformation(75, 4))
                                .error(R.drawable.center_circle)
                                .into(userimagethree, new Callback.EmptyCallback() {
                                    @Override
                                    public void onSuccess() {
                                        userimagethree.setVisibility(View.VISIBLE);
                                    }
                                });
                        Picasso.with(ctx)
                                .load(images.getString(i))
                                .transform(new RoundedTransformation(75, 4))
                                .into(target);
                        break;
                    case 3:
                        Picasso.with(ctx)
                                .load(images.getString(i))
                                .transform(new RoundedTransformation(75, 4))
                                .error(R.drawable.center_circle)
                                .into(userimagefour, new Callback.EmptyCallback() {
                                    @Override
                                    public void onSuccess() {
                                        userimagefour.setVisibility(View.VISIBLE);
                                    }
                                });
                        Picasso.with(ctx)
                                .load(images.getString(i))
                                .transform(new RoundedTransformation(75, 4))
                                .into(target);
                        break;
                }
            }
        } catch (Exception e) {
            // getString throws for a missing or null entry, which ends the loop; loads started for
            // earlier entries carry on.
            e.printStackTrace();
        }
    }

    /**
     * Picasso delivers to a Target on the main thread, so the file write moves to a new thread to
     * keep disk work off the UI thread.
     */
    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    /** Get SD card path **/
                    File SDCardRoot = new File(Environment.getExternalStorageDirectory().getPath(), IConstant.SharedImage_Path);
                    if (!SDCardRoot.exists()) {
                        SDCardRoot.mkdirs();
                    }
                    // Fixed name TempImage.png, so each save replaces the previous file; opening
                    // the stream truncates an existing file even when createNewFile returns false.
                    File file = new File(SDCardRoot.getAbsoluteFile().toString() + File.separator + "TempImage" + ".png");
                    try {
                        file.createNewFile();
                        FileOutputStream ostream = new FileOutputStream(file);
                        // PNG is lossless, so the quality value 100 does not change the output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                        ostream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }

        // No file is written for a failed image, and nothing is done before a load starts.
        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    /**
     * Picasso transformation that draws the source inside a rounded rectangle, inset by margin, on
     * a transparent bitmap of the same size.
     */
    public class RoundedTransformation implements Transformation {
        private final int radius;
        private final int margin;

        // radius is the corner radius, margin the inset from the bitmap edges, both in pixels
        public RoundedTransformation(final int radius, final int margin) {
            this.radius = radius;
            this.margin = margin;
        }

        @Override
        public Bitmap transform(final Bitmap source) {
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            // The shader paints the source's own pixels wherever the shape is drawn; CLAMP only
            // matters outside the bitmap, which the inset shape never reaches.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

            // ARGB_8888 keeps an alpha channel, so the corners and the margin stay transparent.
            Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            // Example: a 200 by 200 source with margin 4 and radius 75 fills the rounded rectangle
            // from (4,4) to (196,196); the 4-pixel border and the areas outside the 75-pixel
            // corner arcs stay clear.
            canvas.drawRoundRect(new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin), radius, radius, paint);

            // Picasso requires the source to be recycled when a different bitmap is returned; the
            // check keeps the result itself from being recycled.
            if (source != output) {
                source.recycle();
            }

            return output;
        }

        @Override
        public String key() {
            return "rounded";
        }
    }

}
