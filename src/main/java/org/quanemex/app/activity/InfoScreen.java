/*
 * Shows one information page chosen by the "InformationPageFlag" string extra, with values "1" to
 * "7", and sets for each the header, up to three content lines and what the submit button does.
 * onCreate reads the flag, init binds the views and process fills them in. Flag "1" starts
 * FirstRoundLoadQuestion, which fetches the first round and opens QuestionAnswer. Flag "2" starts
 * SubmitAnswerAsync to send answers, and its reply decides where the button leads. Flags "3" and
 * "4" record that their info was seen before opening FourMatch or QuestionAnswer, and flags "5" to
 * "7" close the screen with an interstitial. Both inner tasks share the activity's pdialog, submit
 * button and round fields.
 */
package org.quanemex.app.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.quanemex.app.R;
import org.quanemex.app.QuaneMexApplication;
import org.quanemex.app.api.APIService;
import org.quanemex.app.model.request.InitialRoundRequest;
import org.quanemex.app.model.request.SubmitAnswerRequest;
import org.quanemex.app.model.requestForRound.OptionItem;
import org.quanemex.app.model.requestForRound.QuestionItem;
import org.quanemex.app.model.requestForRound.QuestionsList;
import org.quanemex.app.model.submitAnswer.SubmitAnsResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.app.util.Constant;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/*    Internal Activity for Information Purpose
*    PageFlag 1... First Time info
*    PageFlag 2... All Question fulfilled into windows
*    PageFlag 3... For 1o1 round info
*    PageFlag 4... Quick match round info
*/

public class InfoScreen extends AppCompatActivity {
    /**
     * Views bound in init. Each branch of process decides which of content2 and content3 are
     * shown.
     */
    TextView header, content, content2, content3, submit;
    Intent in;
    /**
     * Decides which branch of process runs. It is compared with equals, so a value outside "1" to
     * "7" keeps the default visibility set at the top of process and gives the button no listener.
     */
    String pageFlag;
    Context mContext;
    /**
     * Shared by both inner tasks and dismissed in their callbacks. Each task creates a new dialog,
     * so a later task replaces the reference held here.
     */
    public ProgressDialog pdialog;
    /**
     * Read from the flag "4" extras and forwarded on tap. UserRound below is set from the
     * first-round reply instead.
     */
    int userRound;
    /**
     * Filled from extras for flags "2" and "4". FirstRoundLoadQuestion also overwrites roundId
     * with the id from the server reply.
     */
    int roundId, MatchedUserId, RoundType;
    /**
     * Set for flag "4" and by the first-round reply. Flag "2" reads the extra into a local
     * variable of the same name, so this field is not changed there.
     */
    String roundStartedTime;
    String userName = "";
    /**
     * Used only by flag "6" to build its text, and stays 0 when the extra is missing.
     */
    int percentage = 0;
    int minPercentage = 0;
    int UserRound;
    /**
     * True while a first-round load may start. The tap clears it, and it is set back on success,
     * on a non-"true" status and on a network failure.
     */
    boolean letsTryRound = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init looks up views, and process relies on those views, so
        // these three calls must keep this order.
        setContentView(R.layout.information_screen);
        in = getIntent();
        // Read as a String extra. Every branch of process calls equals on it.
        pageFlag = in.getStringExtra("InformationPageFlag");
        mContext = this;
        init();
        process();

    }

    private void init() {
        header = findViewById(R.id.header);
        content = findViewById(R.id.content);
        content2 = findViewById(R.id.content2);
        content3 = findViewById(R.id.content3);
        submit = findViewById(R.id.submit);
        // setFranklin is applied to the header and setSertig to the body lines and the button.
        QuaneMexApplication.setFranklin(header);
        QuaneMexApplication.setSertig(content);
        QuaneMexApplication.setSertig(content2);
        QuaneMexApplication.setSertig(content3);
        QuaneMexApplication.setSertig(submit);
    }

    private void process() {
        // Default visibility, with only the first content line shown. Each branch then sets its
        // own visibility.
        content.setVisibility(View.VISIBLE);
        content2.setVisibility(View.GONE);
        content3.setVisibility(View.GONE);
        // Flag "1": a tap loads the first round's questions.
        if (pageFlag.equals("1")) {
            header.setText(getResources().getString(R.string.lets_try_round));
            content.setText(getResources().getString(R.string.lets_try_round_c1));
            content.setVisibility(View.VISIBLE);
            content2.setVisibility(View.GONE);
            content3.setVisibility(View.GONE);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guard against starting the question load more than once
                    if (letsTryRound) {
                        // The task's constructor shows the progress dialog at once. On a "true"
                        // reply the task opens QuestionAnswer and closes this screen.
                        new FirstRoundLoadQuestion(mContext).execute();
                        letsTryRound = false;
                        // Disabling the button, as well as clearing the flag, stops further taps
                        // until a callback enables the button again.
                        submit.setEnabled(false);
                    }
                }
            });
        } else if (pageFlag.equals("2")) {
            // Flag "2": the answers arrive as a JSON array string under "AnsList". If that string
            // is malformed, the exception is only logged and no submission starts, but the page
            // text below is still shown.
            try {
                roundId = getIntent().getExtras().getInt("RoundId");
                // MatchedUserId and RoundType fall back to 0 when the extras are absent.
                MatchedUserId = getIntent().getExtras().getInt("MatchedUserId", 0);
                RoundType = getIntent().getExtras().getInt("RoundType", 0);
                String AnsList = getIntent().getExtras().getString("AnsList");
                String roundStartedTime = getIntent().getExtras().getString("RoundStartedTime");
                JSONArray AnswerList = new JSONArray(AnsList);
                // The submission starts right away, without a tap, and its callbacks decide what
                // the button does.
                new SubmitAnswerAsync(mContext, roundId, AnswerList, roundStartedTime).execute();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            header.setText(getResources().getString(R.string.all_set));
            content.setText(getResources().getString(R.string.all_set_c1));
            content2.setText(getResources().getString(R.string.all_set_c2));
            content.setVisibility(View.VISIBLE);
            content2.setVisibility(View.VISIBLE);
            content3.setVisibility(View.GONE);
            // With no listener, the button does nothing until SubmitAnswerAsync's reply installs
            // one.
            submit.setOnClickListener(null);
        } else if (pageFlag.equals("4")) {
            header.setText(getResources().getString(R.string.what_is_quickmatch));
            content.setText(getResources().getString(R.string.what_is_quickmatch_c1));
            content2.setText(getResources().getString(R.string.what_is_quickmatch_c2));
            content3.setText(getResources().getString(R.string.what_is_quickmatch_c3));
            Bundle bundle = getIntent().getExtras();
            roundId = bundle.getInt("RoundId");
            MatchedUserId = bundle.getInt("MatchedUserId", 0);
            RoundType = bundle.getInt("RoundType", 0);
            roundStartedTime = bundle.getString("RoundStartedTime");
            userRound = bundle.getInt("UserRound");
            content.setVisibility(View.VISIBLE);
            content2.setVisibility(View.VISIBLE);
            content3.setVisibility(View.VISIBLE);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences installationPrefs = mContext.getSharedPreferences("GeneralForInstallation", Context.MODE_PRIVATE);
                    // Marks the quick-match info as seen in the "GeneralForInstallation" file.
                    // commit writes synchronously, before the next screen starts.
                    installationPrefs.edit().putBoolean("QuickMatchInfo", true).commit();
                    // The date is stored as Date.toString text, not as a numeric timestamp.
                    SharedPrefManager.writeString(mContext, "OfflinePlayedDate", new Date().toString());
                    Intent mIntent = new Intent(mContext, QuestionAnswer.class);
                    mIntent.putExtra("RoundType", Constant.QUICK__MATCH);
                    mIntent.putExtra("RoundId", roundId);
                    mIntent.putExtra("UserRound", userRound);
                    mIntent.putExtra("MatchedUserId", MatchedUserId);
                    mIntent.putExtra("RoundStartedTime", roundStartedTime);
                    mContext.startActivity(mIntent);
                    // overridePendingTransition is called right after startActivity and finish, so
                    // it sets the slide animation for this screen change.
                    finish();
                    overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                    // Stores 1 under "_SharedPref_Ko_Answered", as the closing taps of flags "3"
                    // and "5" to "7" also do.
                    SharedPrefManager.writeInt(InfoScreen.this, "_SharedPref_Ko_Answered", 1);
                }
            });
        } else if (pageFlag.equals("3")) {
            // Flag "3": the tap records that this info was seen and opens FourMatch.
            header.setText(getResources().getString(R.string.one_on_one_h));
            content.setText(getResources().getString(R.string.one_on_one_c1));
            content2.setText(getResources().getString(R.string.one_on_one_c2));
            content3.setText(getResources().getString(R.string.one_on_one_c3));
            content.setVisibility(View.VISIBLE);
            content2.setVisibility(View.VISIBLE);
            content3.setVisibility(View.VISIBLE);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences installationPrefs = mContext.getSharedPreferences("GeneralForInstallation", Context.MODE_PRIVATE);
                    // "ONEoneRoundInfo" goes into the same preferences file that holds the
                    // quick-match flag.
                    installationPrefs.edit().putBoolean("ONEoneRoundInfo", true).commit();
                    SharedPrefManager.writeString(mContext, "OneonOnePlayedDate", new Date().toString());
                    Intent mIntent = new Intent(mContext, FourMatch.class);
                    // FourMatch receives only the "Type" string "1" and none of the round fields.
                    mIntent.putExtra("Type", "1");
                    mContext.startActivity(mIntent);
                    finish();
                    overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                    SharedPrefManager.writeInt(InfoScreen.this, "_SharedPref_Ko_Answered", 1);
                }
            });
        } else if (pageFlag.equals("5")) {
            // Flag "5": the tap only records the date and closes the screen.
            header.setText(getResources().getString(R.string.no_matches));
            content.setText(getResources().getString(R.string.no_matches_c1));
            content.setVisibility(View.VISIBLE);
            content2.setVisibility(View.GONE);
            content3.setVisibility(View.GONE);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences installationPrefs = mContext.getSharedPreferences("GeneralForInstallation", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = installationPrefs.edit();
                    // This branch writes "OfflinePlayedDate" directly into
                    // "GeneralForInstallation", while flag "4" writes the same key through
                    // SharedPrefManager.
                    editor.putString("OfflinePlayedDate", new Date().toString()).commit();
                    finish();
                    overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                    SharedPrefManager.writeInt(InfoScreen.this, "_SharedPref_Ko_Answered", 1);
                    // The interstitial is requested after finish, using this activity as its
                    // context.
                    QuaneMexApplication.displayInterstitial(mContext);
                }
            });
        } else if (pageFlag.equals("6")) {
            try {
                // getIntExtra falls back to 0 for a missing number. A missing "UserName" leaves
                // userName null, and string concatenation then prints "null" in the lines below.
                percentage = in.getIntExtra("Percentage", 0);
                minPercentage = in.getIntExtra("minPercentage", 0);
                userName = in.getStringExtra("UserName");
            } catch (Exception e) {
                e.printStackTrace();
            }
            header.setText(getResources().getString(R.string.no_chemistry));
            // Example: with percentage 40, the line reads the c1 text, a space, 40, the c2 text, a
            // space and the name. No space is added between the number and the c2 text, so any
            // spacing there must come from the resource.
            content.setText(getResources().getString(R.string.no_chemistry_c1) + " " + percentage + getResources().getString(R.string.no_chemistry_c2) + " " + userName);
            content2.setText(getResources().getString(R.string.no_chemistry_c3) + " " + minPercentage + getResources().getString(R.string.no_chemistry_c4) + " " + userName);
            content3.setText(getResources().getString(R.string.no_chemistry_c5) + " " + minPercentage + getResources().getString(R.string.no_chemistry_c6));
            content.setVisibility(View.VISIBLE);
            content2.setVisibility(View.VISIBLE);
            content3.setVisibility(View.VISIBLE);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                    SharedPrefManager.writeInt(InfoScreen.this, "_SharedPref_Ko_Answered", 1);
                    QuaneMexApplication.displayInterstitial(mContext);
                }
            });
        } else if (pageFlag.equals("7")) {
            // Flag "7" hides the two extra lines with INVISIBLE rather than GONE, so they still
            // take up space, unlike in the other flags.
            header.setText(getResources().getString(R.string.rejected_match));
            content.setText(getResources().getString(R.string.rejected_match_c1));
            content.setVisibility(View.VISIBLE);
            content2.setVisibility(View.INVISIBLE);
            content3.setVisibility(View.INVISIBLE);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                    SharedPrefManager.writeInt(InfoScreen.this, "_SharedPref_Ko_Answered", 1);
                    QuaneMexApplication.displayInterstitial(mContext);
                }
            });
        }
    }

    /**
     * Sends the user's answers for a round and rewires the button from the reply. A reply parsed
     * without an exception leads the button to the dashboard, and a network failure makes it
     * resend. doInBackground builds the request and hands it to APIService with a callback, and
     * the task's own result only tells whether that hand-off threw.
     */
    public class SubmitAnswerAsync extends AsyncTask<Void, Void, Boolean> {

        int UserId;
        String AuthToken;
        Context ctx;
        int roundId;
        String roundStartedTime;
        JSONArray AnswerList;

        public SubmitAnswerAsync(Context context, int roundId, JSONArray AnswerList, String roundStartedTime) {
            ctx = context;
            this.roundId = roundId;
            this.roundStartedTime = roundStartedTime;
            this.AnswerList = AnswerList;
            // User id and token are read once, at construction, and default to 0 and "0" when
            // nothing is stored. A resend builds a new task, which reads them again.
            UserId = SharedPrefManager.getPreferences(context).getInt("_SharedPref_Userid", 0);
            AuthToken = SharedPrefManager.getPreferences(context).getString("_SharedPref_AuthToken", "0");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Shown before the request starts. It is cancelable, so the user can close it
                // while the request continues.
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
            try {
                APIService mApiService = new APIService();
                SubmitAnswerRequest mSubmitAnswerRoot = new SubmitAnswerRequest();
                mSubmitAnswerRoot.setUserId(UserId);
                mSubmitAnswerRoot.setAuthToken(AuthToken);
                mSubmitAnswerRoot.setAppRoundId(roundId);
                // The user round id comes from a static field on the application class, not from
                // this task's fields.
                mSubmitAnswerRoot.setUserRoundId(QuaneMexApplication.UserRoundId);

                // The answers sent are read from Constant.AnswerList, a static list on Constant.
                mSubmitAnswerRoot.setAnswers(Constant.AnswerList);

                // The result arrives only through this callback. Returning true below means only
                // that no exception was thrown while issuing the call.
                mApiService.SubmitAnswerFirstRound(mSubmitAnswerRoot, new Callback<SubmitAnsResponse>() {
                    @Override
                    public void success(SubmitAnsResponse mSubmitAnsResponse, Response response) {
                        try {
                            // Dismiss is wrapped because it can throw IllegalArgumentException
                            // when the dialog's window is no longer attached. Both catch branches
                            // only log.
                            pdialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Log.d("JSON ResponseActivity: ", mSubmitAnsResponse.getResponseStatus().toString());
                            String ResponseStatus = mSubmitAnsResponse.getResponseStatus().toLowerCase();
                            String Message = mSubmitAnsResponse.getMessage();
                            int StatusCode = mSubmitAnsResponse.getStatusCode();
                            // The status is lower-cased first, so "True" or "TRUE" also match. A
                            // null status throws into the catch below, before the listener is
                            // replaced.
                            if (ResponseStatus.equals("true")) {
                                // The first-round answered flag is committed through
                                // SharedPrefManager's editor.
                                SharedPrefManager.getEditor(mContext).putInt("isFirstRoundAnswered", 1).commit();
                            }

                            // The button gets its dashboard listener only here, inside the success
                            // callback. It is installed whenever a reply is parsed without an
                            // exception, whether or not the status is "true". Until then the
                            // listener set to null for flag 2, or the resend listener of a failed
                            // request, stays in place.
                            submit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent(InfoScreen.this, DashBoard.class);
                                    startActivity(i);
                                    // finishAffinity closes this activity and the ones below it in
                                    // the same task, so going back from the dashboard does not
                                    // return to these screens.
                                    finishAffinity();

                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                                    SharedPrefManager.writeInt(InfoScreen.this, "_SharedPref_Ko_Answered", 1);

                                    QuaneMexApplication.displayInterstitial(mContext);

                                }
                            });

                            // All three static question lists are cleared after a parsed reply,
                            // whatever its status, and null lists are skipped.
                            if (Constant.RoundQuestions != null) Constant.RoundQuestions.clear();
                            if (Constant.RoundQuestionsQuickMatchList != null)
                                Constant.RoundQuestionsQuickMatchList.clear();
                            if (Constant.RoundQuestionsOneOnOne != null)
                                Constant.RoundQuestionsOneOnOne.clear();
                        } catch (Exception e) {
                            e.printStackTrace();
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
                        // The answers were not sent: the button sends them again.
                        Toast.makeText(mContext, "Unable to connect Server", Toast.LENGTH_LONG).show();
                        // Each failure replaces the listener. The resend builds a fresh task with
                        // the same context, round id, answers and start time.
                        submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new SubmitAnswerAsync(ctx, roundId, AnswerList, roundStartedTime).execute();
                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

    }

    /**
     * Fetches the first round's questions and options, joins them into
     * Constant.FirstRoundQuestionsList and opens QuestionAnswer with round type 5. The progress
     * dialog is shown in the constructor, which runs on the thread that creates the task, here the
     * click handler.
     */
    public class FirstRoundLoadQuestion extends AsyncTask<Void, Void, Boolean> {

        int UserId;
        String AuthToken;

        public FirstRoundLoadQuestion(Context context) {
            try {
                pdialog = new ProgressDialog(mContext);
                pdialog.setMessage("Loading...");
                pdialog.setCancelable(true);
                pdialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Same defaults as in SubmitAnswerAsync: 0 for a missing user id and "0" for a missing
            // token.
            UserId = SharedPrefManager.getPreferences(context).getInt("_SharedPref_Userid", 0);
            AuthToken = SharedPrefManager.getPreferences(context).getString("_SharedPref_AuthToken", "0");
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                APIService mApiService = new APIService();
                InitialRoundRequest mInitialRoundRequest = new InitialRoundRequest();
                mInitialRoundRequest.setUserId(UserId);
                mInitialRoundRequest.setAuthToken(AuthToken);
                mApiService.initialRound(mInitialRoundRequest, new Callback<QuestionsList>() {
                    @Override
                    public void success(QuestionsList requestForRoundResponse, Response response) {
                        try {

                            Log.d("JSON ResponseActivity: ", requestForRoundResponse.getResponseStatus().toString());
                            String ResponseStatus = requestForRoundResponse.getResponseStatus().toLowerCase();
                            String Message = requestForRoundResponse.getMessage();
                            int StatusCode = requestForRoundResponse.getStatusCode();
                            if (ResponseStatus.equals("true")) {
                                // Round id, stage and start time from the reply overwrite the
                                // activity's fields and Constant.roundStage before the intent
                                // below is built from them.
                                roundId = requestForRoundResponse.RoundId;
                                UserRound = requestForRoundResponse.getUserRound();
                                Constant.roundStage = UserRound;

                                System.out.println(" Constant.roundStage mInitialRoundRequest " + Constant.roundStage);

                                roundStartedTime = requestForRoundResponse.getRoundStartedTime();

                                // A new list replaces any earlier one, so questions from a
                                // previous load are not appended to.
                                Constant.FirstRoundQuestionsList = new ArrayList<>();

                                // Attach to each question the options that belong to it
                                for (int u = 0; u < requestForRoundResponse.getQuestions().size(); u++) {

                                    QuestionItem question = requestForRoundResponse.getQuestions().get(u);
                                    ArrayList<OptionItem> ansList = new ArrayList<>();
                                    // Nested scan: every option is compared with every question by
                                    // id with equals. For example, 10 questions and 40 options
                                    // cost 400 comparisons, and an option whose question id
                                    // matches no question is left out.
                                    for (int h = 0; h < requestForRoundResponse.getOptions().size(); h++) {
                                        OptionItem ans = requestForRoundResponse.getOptions().get(h);
                                        if (ans.getQuestionId().equals(question.getId())) {
                                            ansList.add(ans);
                                        }
                                    }
                                    // A question with no matching option keeps whatever answer
                                    // list it already had, but is still added to the round.
                                    if (ansList.size() > 0)
                                        question.setAnsList(ansList);

                                    Constant.FirstRoundQuestionsList.add(question);

                                }

                                // The flag and button are reset before leaving, so they are in
                                // their start state even though the screen is about to close.
                                letsTryRound = true;

                                submit.setEnabled(true);
                                try {
                                    pdialog.dismiss();
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                Intent mIntent = new Intent(mContext, QuestionAnswer.class);
                                // Round type is the literal 5 and MatchedUserId is fixed at 0. The
                                // other values come from the reply handled above.
                                mIntent.putExtra("RoundType", 5);
                                mIntent.putExtra("RoundId", roundId);
                                mIntent.putExtra("UserRound", UserRound);
                                mIntent.putExtra("MatchedUserId", 0);
                                mIntent.putExtra("RoundStartedTime", roundStartedTime);
                                mContext.startActivity(mIntent);
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                // finish is called after startActivity, so QuestionAnswer is
                                // started from this screen and this screen is then removed.
                                finish();


                            } else {
                                // The server's message and status code are shown in a dialog, and
                                // the screen stays open, ready to load the round again.
                                letsTryRound = true;
                                submit.setEnabled(true);
                                // The status code and the "7Clicks" string are passed on unchanged
                                // to the application's dialog helper.
                                QuaneMexApplication.CustomAlertDialog(mContext, Message, StatusCode, "7Clicks");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // An exception while reading the reply, such as a null status or
                            // question list, is logged and reported with a toast.
                            Toast.makeText(mContext, "Something went wrong on Server", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        try {
                            // The dialog is dismissed on failure, and the flag and the button are
                            // reset so that a tap loads the round again.
                            pdialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        letsTryRound = true;
                        submit.setEnabled(true);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // As in SubmitAnswerAsync, true only means the request was issued without throwing.
            return true;
        }
    }
}
