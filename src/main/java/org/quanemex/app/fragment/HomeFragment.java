/*
 * Builds the play tab. onCreateView wires the buttons and fills the counts from shared preferences
 * and the local database, and the counts are refreshed whenever a count broadcast arrives. Quick
 * match asks the server for a round and hands its questions on through Constant before opening
 * InfoScreen. Joining the live round sets Constant.joinRoundStatus, holds the application wake
 * lock and runs a once-a-second countdown on the static handler; leaveRound undoes all three. The
 * static timer fields outlive this view, so the countdown writes to roundTimer only while it is
 * not null.
 */
package org.quanemex.app.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.quanemex.app.R;
import org.quanemex.app.QuaneMexApplication;
import org.quanemex.app.activity.InfoScreen;
import org.quanemex.app.api.APIService;
import org.quanemex.app.async.UnjoinRound;
import org.quanemex.app.db.DBHelper;
import org.quanemex.app.model.request.RequestForRoundRequest;
import org.quanemex.app.model.requestForRound.OptionItem;
import org.quanemex.app.model.requestForRound.QuestionItem;
import org.quanemex.app.model.requestForRound.QuestionsList;
import org.quanemex.app.model.response.CommonResponse;
import org.quanemex.app.model.response.RequestForRoundResponse;
import org.quanemex.app.model.response.ServerTimeResponse;
import org.quanemex.app.myinterface.OnFragmentMenu;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.app.util.Constant;
import org.quanemex.app.util.IConstant;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Play tab of the dashboard: one-on-one, quick match and the live round, with the round counts
 * and shortcuts to the friends and invites sections.
 */
public class HomeFragment extends Fragment {

	/**
	 * Live-round countdown. Static, so it goes on while another section is shown, and DashBoard
	 * can stop it when the screen goes off.
	 */
	public static Handler joinRoundHandler;
	/**
	 * Reposts itself every second until secondsLeft reaches 0; leaveRound removes it.
	 */
	public static Runnable runnable;
	/**
	 * Seconds until the live round, as given by the server, counted down by the runnable.
	 */
	static int secondsLeft;
	/**
	 * Round id parsed from the server-time answer and passed to UnjoinRound on leaving. It stays 0
	 * until that answer arrives, and also when the answer cannot be parsed.
	 */
	static int liveRoundId;
	/**
	 * Points at the current view's label; onDestroyView clears it so the countdown does not write
	 * to a view that is gone.
	 */
	static TextView roundTimer;

	OnFragmentMenu mOnFragmentMenu;
	Context ctx;
	View view;
	TextView oneOnOneCount, quickMatchCount;
	Button oneOnOne, quickMatch, joinRound, chats, invites;

	public void setmOnFragmentMenu(OnFragmentMenu mOnFragmentMenu) {
		this.mOnFragmentMenu = mOnFragmentMenu;
	}

	/**
	 * Fires on the quick-match count, chat-tab and invite-tab broadcasts registered in
	 * onCreateView.
	 */
	BroadcastReceiver countsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showCounts();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_home, container, false);
		ctx = getActivity();
		oneOnOneCount = view.findViewById(R.id.one_on_one_count);
		quickMatchCount = view.findViewById(R.id.quick_match_count);
		roundTimer = view.findViewById(R.id.round_timer);
		oneOnOne = view.findViewById(R.id.one_on_one);
		quickMatch = view.findViewById(R.id.quick_match);
		joinRound = view.findViewById(R.id.join_round);
		chats = view.findViewById(R.id.home_chats);
		invites = view.findViewById(R.id.home_invites);
		// Must come after all the views are found, since showCounts and showJoinState write to
		// them.
		showCounts();
		showJoinState();

		IntentFilter filter = new IntentFilter("OneOneAndQuickMatch");
		filter.addAction("CHAT_TAB_UPDATE");
		filter.addAction("INVITE_TAB_UPDATE");
		// Registered with the activity context and unregistered in onDestroyView with the same
		// context.
		LocalBroadcastManager.getInstance(ctx).registerReceiver(countsReceiver, filter);

		oneOnOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ctx, InfoScreen.class);
				i.putExtra("InformationPageFlag", "3");
				startActivity(i);
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			}
		});
		quickMatch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Constant.isConnectingToInternet(ctx)) {
					loadQuickMatch();
				} else {
					QuaneMexApplication.CustomAlertDialog(ctx, "Internet Connection Required", IConstant.StatusValue.Default.getStatusCode(), "7Clicks");
				}
			}
		});
		joinRound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same button toggles: it leaves while joined, and otherwise joins when
				// online.
				if (Constant.joinRoundStatus) {
					leaveRound();
				} else if (Constant.isConnectingToInternet(ctx)) {
					joinLiveRound();
				} else {
					QuaneMexApplication.CustomAlertDialog(ctx, "Internet Connection Required", IConstant.StatusValue.Default.getStatusCode(), "7Clicks");
				}
			}
		});
		chats.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mOnFragmentMenu must have been set through setmOnFragmentMenu before these
				// buttons are tapped.
				mOnFragmentMenu.OnFragmentMenuChange(IConstant.TabPostion.CHAT.getTabValue());
			}
		});
		invites.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnFragmentMenu.OnFragmentMenuChange(IConstant.TabPostion.INVITES.getTabValue());
			}
		});
		return view;
	}

	/** Shows the join state again on return, e.g. after a live round, whose start ends the joining. */
	@Override
	public void onResume() {
		super.onResume();
		showJoinState();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LocalBroadcastManager.getInstance(ctx).unregisterReceiver(countsReceiver);
		// Clears the static label only while it is still this view's, so a newer view's label is
		// kept.
		if (roundTimer == view.findViewById(R.id.round_timer)) {
			roundTimer = null;
		}
	}

	private void showCounts() {
		SharedPreferences prefs = SharedPrefManager.getPreferences(ctx);
		// Missing values show 0; for example, 2 rounds left of a maximum of 5 shows "One-on-one
		// rounds left: 2 / 5".
		oneOnOneCount.setText("One-on-one rounds left: " + prefs.getInt("oneOnOneCount", 0) + " / " + prefs.getInt("Maxoneonone", 0));
		quickMatchCount.setText("Quick match rounds left: " + prefs.getInt("quickMatchCount", 0) + " / " + prefs.getInt("Maxoffline", 0));
		// A new DBHelper on each refresh reads the current chat and pending-invite totals.
		DBHelper dHelper = new DBHelper(ctx);
		chats.setText("Chats (" + dHelper.getTotalChatCount() + ")");
		invites.setText("Invites (" + dHelper.getTotalPendingInviteCount() + ")");
	}

	private void showJoinState() {
		joinRound.setText(Constant.joinRoundStatus ? "Leave live round" : "Join live round");
		// While joined, the timer text is left to the countdown.
		if (!Constant.joinRoundStatus) {
			roundTimer.setText("");
		}
	}

	/**
	 * Loads the quick-match round's questions, joins each question's options by QuestionId, then
	 * opens the quick-match info screen.
	 */
	private void loadQuickMatch() {
		int userId = SharedPrefManager.getPreferences(ctx).getInt("_SharedPref_Userid", 0);
		String authToken = SharedPrefManager.getPreferences(ctx).getString("_SharedPref_AuthToken", "0");
		// Disabled until an answer comes, so a second tap cannot start another request; both
		// callbacks enable it again.
		quickMatch.setEnabled(false);
		new APIService().RequestForTwoNewRound(new RequestForRoundRequest(authToken, userId, Constant.QUICK__MATCH), new Callback<RequestForRoundResponse>() {
			@Override
			public void success(RequestForRoundResponse response, Response r) {
				quickMatch.setEnabled(true);
				// Any status other than "true" shows the server's message and opens nothing.
				if (!"true".equalsIgnoreCase(response.getResponseStatus())) {
					QuaneMexApplication.CustomAlertDialog(ctx, response.getMessage(), response.getStatusCode(), "7Clicks");
					return;
				}
				QuestionsList round = response.getQuestionList();
				// Replaced rather than appended, so the shared list holds only this round's
				// questions.
				Constant.RoundQuestionsQuickMatchList = new ArrayList<>();
				// Each question collects the options whose QuestionId equals its Id, in the order
				// the server sent them; options matching no question are dropped.
				for (QuestionItem question : round.getQuestions()) {
					ArrayList<OptionItem> ansList = new ArrayList<>();
					for (OptionItem option : round.getOptions()) {
						if (option.getQuestionId().equals(question.getId())) {
							ansList.add(option);
						}
					}
					question.setAnsList(ansList);
					Constant.RoundQuestionsQuickMatchList.add(question);
				}
				Constant.roundStage = round.getUserRound();
				Intent i = new Intent(ctx, InfoScreen.class);
				i.putExtra("InformationPageFlag", "4");
				i.putExtra("RoundId", round.getRoundId());
				i.putExtra("MatchedUserId", 0);
				i.putExtra("RoundType", Constant.QUICK__MATCH);
				i.putExtra("RoundStartedTime", round.getRoundStartedTime());
				i.putExtra("UserRound", round.getUserRound());
				ctx.startActivity(i);
				((Activity) ctx).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			}

			@Override
			public void failure(RetrofitError error) {
				quickMatch.setEnabled(true);
				Toast.makeText(ctx, "Internal Server Error", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Joins the next live round: counts down the server's remaining seconds, then sends
	 * User_JoinRound, which QuaneMexApplication.JoinRoundReceiver turns into the round.
	 */
	private void joinLiveRound() {
		// The application context is used in the callbacks and the runnable, which may run after
		// this fragment's activity is gone.
		final Context appCtx = ctx.getApplicationContext();
		Constant.joinRoundStatus = true;
		liveRoundId = 0;
		showJoinState();
		// Kept for the whole countdown. It is acquired only when not already held and released in
		// leaveRound.
		if (!QuaneMexApplication.wakeLock.isHeld()) {
			QuaneMexApplication.wakeLock.acquire();
		}
		new APIService().GetCurrentTime(new Callback<ServerTimeResponse>() {
			@Override
			public void success(ServerTimeResponse serverTime, Response response) {
				// Leaving before this answer arrives clears joinRoundStatus, so no countdown is
				// started.
				if (!Constant.joinRoundStatus) {
					return;
				}
				secondsLeft = serverTime.getRemainingSeconds();
				// When Data is not a number the id stays 0.
				try {
					liveRoundId = Integer.parseInt(serverTime.getData());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// Created inside the callback, so it posts to the callback's thread, which is the
				// main thread for Retrofit callbacks on Android.
				joinRoundHandler = new Handler();
				runnable = new Runnable() {
					@Override
					public void run() {
						// Example: 3 seconds left shows 3, 2 and 1 a second apart, and the join
						// broadcast goes out one second after the 1.
						if (secondsLeft > 0) {
							if (roundTimer != null) {
								roundTimer.setText("Live round starts in " + secondsLeft + " s");
							}
							secondsLeft--;
							joinRoundHandler.postDelayed(runnable, 1000);
						} else {
							if (roundTimer != null) {
								roundTimer.setText("Live round starting...");
							}
							// The else branch does not repost, so the broadcast is sent once and
							// the countdown stops here.
							Intent lintent = new Intent("User_JoinRound");
							lintent.putExtra("message", "JoinRound");
							LocalBroadcastManager.getInstance(appCtx).sendBroadcast(lintent);
						}
					}
				};
				joinRoundHandler.post(runnable);
			}

			@Override
			public void failure(RetrofitError error) {
				// A failed time request undoes the join: the status, the wake lock and the button
				// text.
				leaveRound();
				Toast.makeText(appCtx, "Internal Server Error", Toast.LENGTH_LONG).show();
			}
		});
	}

	private void leaveRound() {
		// Removes any pending tick, so no join broadcast follows.
		if (joinRoundHandler != null && runnable != null) {
			joinRoundHandler.removeCallbacks(runnable);
		}
		// The server is told only if a join was in progress, and liveRoundId is still 0 if the
		// time answer had not come yet. The outcome of that request is ignored.
		if (Constant.joinRoundStatus) {
			new UnjoinRound(ctx, liveRoundId, new Callback<CommonResponse>() {
				@Override
				public void success(CommonResponse commonResponse, Response response) {
				}

				@Override
				public void failure(RetrofitError error) {
				}
			}).execute();
		}
		Constant.joinRoundStatus = false;
		if (QuaneMexApplication.wakeLock.isHeld()) {
			QuaneMexApplication.wakeLock.release();
		}
		// May run from the failure callback after the view is gone, hence the checks before
		// touching the views.
		if (view != null && roundTimer != null) {
			showJoinState();
		}
	}
}
