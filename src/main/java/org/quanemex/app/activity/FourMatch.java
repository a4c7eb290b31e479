/*
 * Shows the current user's matches in a list and, when one is tapped, asks the server to pair the
 * user with that match for a one-on-one round, then fetches the round's questions and opens the
 * question screen. loadAsync fills the list once at start. An item click runs
 * SendMatchToServerAsync, whose Success status starts LoadQuestion, which groups options under
 * their questions in Constant.RoundQuestionsOneOnOne and launches QuestionAnswer before finishing
 * this activity. All three steps share the pdialog field: each creates a new progress dialog, and
 * its callbacks dismiss whatever dialog the field holds at that moment.
 */
package org.quanemex.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.quanemex.app.R;
import org.quanemex.app.QuaneMexApplication;
import org.quanemex.app.adapter.FourMatchAdapter;
import org.quanemex.app.api.APIService;
import org.quanemex.app.async.FourMatchRequestAsync;
import org.quanemex.app.model.caseModel.request.SelectMatchTwoNewRoundRequest;
import org.quanemex.app.model.caseModel.response.SelectMatchTwoNewRoundResponse;
import org.quanemex.app.model.request.RequestForRoundRequest;
import org.quanemex.app.model.requestForRound.FourMatchResponse;
import org.quanemex.app.model.requestForRound.OptionItem;
import org.quanemex.app.model.requestForRound.QuestionItem;
import org.quanemex.app.model.response.RequestForRoundResponse;
import org.quanemex.app.model.response_extra.UserMatches;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.app.util.Constant;
import org.quanemex.app.util.IConstant;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Activity showing the list of matches; selecting one starts a quick round with that user.
 */
public class FourMatch extends Activity {
    /**
     * matchID is the id of the last tapped row. UserRound receives the round stage from
     * LoadQuestion's response before it is passed on to QuestionAnswer.
     */
    int matchID, UserRound;
    /**
     * Static, so the round id written by LoadQuestion outlives this instance after finish(). It
     * stays 0 until a round has loaded.
     */
    public static int roundId = 0;
    Context mContext;

    /**
     * Replaced by every load and task, so a callback always dismisses the most recently created
     * dialog, not necessarily the one its own step opened.
     */
    ProgressDialog pdialog;
    LinearLayout no_match_layout;
    ListView forMatchListView;
    FourMatchAdapter adapter;
    /**
     * typeId only decides whether the list is loaded; the load itself always passes 1.
     * roundStartedTime is copied from the round response into the QuestionAnswer intent.
     */
    String typeId = "", roundStartedTime = "";
    TextView txtEmptylist;
    Bundle bundle;
    /**
     * 1 lets a navigation tap through and 0 blocks it, so a double tap on submit or back starts
     * DashBoard only once.
     */
    int backFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.four_matches);
        mContext = this;
        backFlag = 1;
        forMatchListView = findViewById(R.id.forMatchListView);
        txtEmptylist = findViewById(R.id.txtEmptylist);
        no_match_layout = findViewById(R.id.no_match_layout);

        bundle = getIntent().getExtras();
        // With the default "0", a missing "Type" key still yields a non-null typeId, so the check
        // below passes and the list loads.
        typeId = bundle.getString("Type", "0");
        if (typeId != null) {
            loadAsync(1);
        }
        forMatchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Items are UserMatches objects; the adapter is created in the load callback, so
                // rows exist only after a successful load.
                UserMatches mResponse = (UserMatches) adapter.getItem(position);
                matchID = mResponse.getId();
                System.out.println("matchID ==rr " + matchID);
                // The id is persisted under "userMatchID" before the request is sent, so it is
                // stored even if the server call then fails.
                SharedPrefManager.writeInt(mContext, "userMatchID", matchID);
                // Each tap starts its own task. Its constructor reads the user id and auth token
                // from preferences on the UI thread.
                new SendMatchToServerAsync(mContext, matchID).execute();
            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag before navigating makes any repeat tap a no-op. The back
                // button below uses the same flag, so either button counts as the single allowed
                // exit.
                if (backFlag == 1) {
                    backFlag = 0;
                    Intent i = new Intent(mContext, DashBoard.class);
                    startActivity(i);
                    finish();
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_right);
                }

            }
        });
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backFlag == 1) {
                    backFlag = 0;
                    Intent i = new Intent(mContext, DashBoard.class);
                    startActivity(i);
                    finish();
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_right);
                }
            }
        });
        // Reopens navigation 5000 ms after onCreate, counted from creation, not from a tap. A tap
        // before then is blocked again only until this fires; a tap after it keeps the flag at 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backFlag = 1;
            }
        }, 5000);
    }


    /**
     * Loads the match list for the given type and fills the list view.
     */
    private void loadAsync(int type) {

        // Showing the dialog is wrapped so a failure to show it is only logged and does not stop
        // the request from being sent.
        try {
            pdialog = new ProgressDialog(mContext);
            pdialog.setMessage("Loading...");
            pdialog.setCancelable(true);
            pdialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request object takes the list type, the callback and a context; success and failure
        // arrive through the callback below.
        FourMatchRequestAsync mFourMatchRequestAsync = new FourMatchRequestAsync(type,
                new Callback<FourMatchResponse>() {

                    @Override
                    public void success(FourMatchResponse response,
                                        Response arg1) {
                        try {
                            pdialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // A null list shows the "no match" layout. A non-null but empty list
                            // hides that layout and sets an adapter with no rows.
                            if (response.getUserMatches() != null) {
                                no_match_layout.setVisibility(View.GONE);
                                adapter = new FourMatchAdapter(mContext, (ArrayList<UserMatches>) response.getUserMatches());
                                forMatchListView.setAdapter(adapter);
                            } else {
                                no_match_layout.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // On failure the list and the empty layout keep their current state, and a
                    // message is shown.
                    @Override
                    public void failure(RetrofitError arg0) {
                        try {
                            pdialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(mContext, "Internal Server Error", Toast.LENGTH_LONG).show();

                    }
                }, mContext);
        mFourMatchRequestAsync.execute();
    }


    /**
     * Sends the tapped match to the server. The reply arrives through the Retrofit Callback, not
     * through the task result, so doInBackground returns null as soon as the request has been
     * handed over.
     */
    public class SendMatchToServerAsync extends AsyncTask<Void, Void, Void> {
        int MatchUserId, UserId;
        String AuthToken;

        /**
         * The user id defaults to 0 and the token to "0" when preferences have no stored value,
         * and the request is still sent with them.
         */
        public SendMatchToServerAsync(Context mContext, int MatchuserId) {
            this.MatchUserId = MatchuserId;
            this.UserId = SharedPrefManager.getPreferences(mContext).getInt("_SharedPref_Userid", 0);
            this.AuthToken = SharedPrefManager.getPreferences(mContext).getString("_SharedPref_AuthToken", "0");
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
        protected Void doInBackground(Void... voids) {
            APIService mApiService = new APIService();
            SelectMatchTwoNewRoundRequest mSelectMatchTwoNewRoundRequest = new SelectMatchTwoNewRoundRequest();
            mSelectMatchTwoNewRoundRequest.setAuthToken(AuthToken);
            mSelectMatchTwoNewRoundRequest.setUserId(UserId);
            mSelectMatchTwoNewRoundRequest.setMatchUserId(MatchUserId);
            // Uses the same round type as LoadQuestion, so the pairing and the question request
            // refer to the same kind of round.
            mSelectMatchTwoNewRoundRequest.setRoundType(Constant.ONE_AND_ONE);
            mApiService.SelectMatchTwoNewRounds(mSelectMatchTwoNewRoundRequest, new Callback<SelectMatchTwoNewRoundResponse>() {
                @Override
                public void success(final SelectMatchTwoNewRoundResponse selectMatchTwoNewRoundResponse, Response response) {
                    try {
                        pdialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {

                        // Lower-casing lets "True" or "TRUE" count as success. A null status
                        // throws here and ends in the catch, which shows the server-error toast.
                        final String ResponseStatus = selectMatchTwoNewRoundResponse.getResponseStatus().toLowerCase();
                        String Message = selectMatchTwoNewRoundResponse.getMessage();
                        int StatusCode = selectMatchTwoNewRoundResponse.getStatusCode();
                        if (ResponseStatus.equals("true")) {
                            // The two status codes are checked independently. A "true" status with
                            // any other code only dismisses the progress dialog and changes
                            // nothing on screen.
                            if (StatusCode == IConstant.StatusValue.Success.getStatusCode()) {
                                // Passes this task's MatchUserId, the match the server paired,
                                // even if another row was tapped since.
                                new LoadQuestion(mContext, MatchUserId).execute();
                            }
                            if (StatusCode == IConstant.StatusValue.SameUserMatch.getStatusCode()) {

                                // Non-cancelable custom dialog, so only the OK button can close
                                // it.
                                final Dialog mDialog = new Dialog(mContext, R.style.Dialog);
                                mDialog.setCancelable(false);
                                mDialog.setContentView(R.layout.custom_alertdialog);
                                TextView dialog_title = mDialog.findViewById(R.id.dialog_title);
                                dialog_title.setText("7Clicks");
                                TextView Content = mDialog.findViewById(R.id.dialog_content);
                                Button Ok = mDialog.findViewById(R.id.dialog_no);
                                Button cancel = mDialog.findViewById(R.id.dialog_cancel);
                                dialog_title.setTypeface(QuaneMexApplication.sertig);
                                Content.setTypeface(QuaneMexApplication.sertig);
                                Ok.setTypeface(QuaneMexApplication.sertig);
                                cancel.setTypeface(QuaneMexApplication.sertig);

                                Content.setText(Message);
                                mDialog.show();
                                // Hidden after show(), leaving OK as the dialog's single button;
                                // the cancel listener below is therefore never reachable by the
                                // user.
                                cancel.setVisibility(View.GONE);


                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mDialog.dismiss();
                                    }
                                });
                                Ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mDialog.dismiss();
                                        // On OK the list is rebuilt from the match list in this
                                        // response, with the same null rule as the initial load.
                                        if (selectMatchTwoNewRoundResponse.getUserMatches() != null) {
                                            no_match_layout.setVisibility(View.GONE);
                                            adapter = new FourMatchAdapter(mContext, (ArrayList<UserMatches>) selectMatchTwoNewRoundResponse.getUserMatches());
                                            forMatchListView.setAdapter(adapter);
                                        } else {
                                            no_match_layout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            }

                        } else {
                            // A status other than "true" hands the server's message and code to
                            // the application's shared alert dialog.
                            QuaneMexApplication.CustomAlertDialog(mContext, Message, StatusCode, "7Clicks");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "Something went wrong on Server", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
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
            return null;
        }
    }

    /**
     * Requests the questions for the user's new one-on-one round. The request carries only the
     * user id, token and round type; quickMatchUserId is not sent and is only forwarded to
     * QuestionAnswer.
     */
    public class LoadQuestion extends AsyncTask<Void, Void, Boolean> {
        int quickMatchUserId, UserId;
        String AuthToken;

        public LoadQuestion(Context mContext, int quickMatchuserId) {
            this.quickMatchUserId = quickMatchuserId;
            this.UserId = SharedPrefManager.getPreferences(mContext).getInt("_SharedPref_Userid", 0);
            this.AuthToken = SharedPrefManager.getPreferences(mContext).getString("_SharedPref_AuthToken", "0");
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
        protected Boolean doInBackground(Void... voids) {
            try {
                APIService mApiService = new APIService();
                RequestForRoundRequest mRequestForRoundRequest = new RequestForRoundRequest();
                mRequestForRoundRequest.setUserId(UserId);
                mRequestForRoundRequest.setAuthToken(AuthToken);
                mRequestForRoundRequest.setRoundType(Constant.ONE_AND_ONE);
                mApiService.RequestForTwoNewRound(mRequestForRoundRequest, new Callback<RequestForRoundResponse>() {
                    @Override
                    public void success(RequestForRoundResponse requestForRoundResponse, Response response) {
                        try {
                            pdialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {

                            // getResponseStatus() returns a String here, so toString() leaves it
                            // unchanged; a null status throws and is handled by the catch below.
                            Log.d("JSON ResponseActivity: ", requestForRoundResponse.getResponseStatus().toString());
                            String ResponseStatus = requestForRoundResponse.getResponseStatus().toLowerCase();
                            String Message = requestForRoundResponse.getMessage();
                            int StatusCode = requestForRoundResponse.getStatusCode();
                            if (ResponseStatus.equals("true")) {
                                // RoundId is read as a public field while the other values use
                                // getters. All three are copied before the question list is
                                // rebuilt.
                                roundId = requestForRoundResponse.getQuestionList().RoundId;
                                UserRound = requestForRoundResponse.getQuestionList().getUserRound();
                                // Shared global, so code outside this activity sees the new
                                // round's stage.
                                Constant.roundStage = UserRound;
                                System.out.println(" Constant.roundStage Four Match " + Constant.roundStage);
                                roundStartedTime = requestForRoundResponse.getQuestionList().getRoundStartedTime();
                                // A fresh list replaces the previous round's questions instead of
                                // appending to them.
                                Constant.RoundQuestionsOneOnOne = new ArrayList<>();
                                // Each question scans the whole option list, matching option
                                // question ids against the question id with equals. For example,
                                // 10 questions and 40 options cost 400 comparisons.
                                for (int u = 0; u < requestForRoundResponse.getQuestionList().getQuestions().size(); u++) {
                                    QuestionItem question = requestForRoundResponse.getQuestionList().getQuestions().get(u);

                                    ArrayList<OptionItem> ansList = new ArrayList<>();
                                    for (int h = 0; h < requestForRoundResponse.getQuestionList().getOptions().size(); h++) {
                                        OptionItem ans = requestForRoundResponse.getQuestionList().getOptions().get(h);
                                        if (ans.getQuestionId().equals(question.getId())) {
                                            ansList.add(ans);
                                        }
                                    }

                                    // A question with no matching options keeps whatever answer
                                    // list it already had, because setAnsList is skipped.
                                    if (ansList.size() > 0) {
                                        question.setAnsList(ansList);
                                    }

                                    Constant.RoundQuestionsOneOnOne.add(question);
                                }
                                // QuestionAnswer receives the round type, id, stage, the matched
                                // user and the start time. The questions themselves travel through
                                // Constant.RoundQuestionsOneOnOne, not through the intent.
                                Intent mIntent = new Intent(mContext, QuestionAnswer.class);
                                mIntent.putExtra("RoundType", Constant.ONE_AND_ONE);
                                mIntent.putExtra("RoundId", (roundId));
                                mIntent.putExtra("UserRound", (UserRound));
                                mIntent.putExtra("MatchedUserId", (quickMatchUserId));
                                mIntent.putExtra("RoundStartedTime", (roundStartedTime));
                                mContext.startActivity(mIntent);
                                // Finishing removes this screen, so going back from the questions
                                // does not return to the match list.
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "Something went wrong on Server", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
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
                // true only means the request was handed off, not that it succeeded; the task has
                // no onPostExecute, so the value is not read.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * The hardware back key is consumed, so only the submit and back buttons can leave this
     * screen, both through the backFlag guard.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
