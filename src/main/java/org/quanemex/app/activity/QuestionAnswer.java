/*
 * Runs a timed quiz round: it points at one shared question list chosen by round type, shows one
 * question at a time with its options in a grid, and counts down each question's time on a
 * one-second Handler tick. The grid click listener only marks a choice (Position,
 * SelectionStatus). When time runs out, the tick records an Answers entry or counts a miss, then
 * loads the next question through GetQuestions or ends the round through NextActivity. A finished
 * round passes the answers as JSON to the next screen, while too many misses abandon it.
 */
package org.quanemex.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.quanemex.app.R;
import org.quanemex.app.QuaneMexApplication;
import org.quanemex.app.adapter.RoundAdapter;
import org.quanemex.app.model.RoundDetail;
import org.quanemex.app.model.requestForRound.OptionItem;
import org.quanemex.app.model.requestForRound.QuestionItem;
import org.quanemex.app.model.submitAnswer.Answers;
import org.quanemex.app.ui.RoundProgressBar;
import org.quanemex.app.util.Constant;

public class QuestionAnswer extends Activity {

	RoundProgressBar BlueProgress;
	View view;
	Context ctx;
	TextView description, seconds_text;
	GridView optionGrid;
	public static List<QuestionItem> RoundQuestionsList;
	/**
	 * FailStatus starts at 1 and rises by one per unanswered question; SelectionStatus is 1 only
	 * between a tap and the end of the current question's time.
	 */
	int userRound, seconds, progress, Position, QSize, QDuration, QNo = 0,
			FailStatus = 1, SelectionStatus = 0;
	/**
	 * Static, so the current timer can be reached from other classes; each GetQuestions call that
	 * starts a timer replaces both the handler and the runnable.
	 */
	public static Handler questionAnswerHandler;
	public static Runnable runnable;
	ArrayList<RoundDetail> RoundData;
	static RoundAdapter RoundsAdapter;
	RoundDetail roundBean;
	int roundId, MatchedUserId, RoundType;
	Answers mAnswers = new Answers();
	List<Answers> AnswerList;
	String roundStartedTime;
	SimpleDateFormat sdf;
	Date d;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.step_one_activity);

		RoundQuestionsList = new ArrayList<QuestionItem>();

		QNo = 0;

		init();
		process();

	}

	private void init() {
		ctx = this;
		Constant._CurrentTabState = true;
		Constant.joinRoundStatus = false;
		description = findViewById(R.id.description);
		seconds_text = findViewById(R.id.seconds_text);
		BlueProgress = findViewById(R.id.blueprogress);
		optionGrid = findViewById(R.id.listview);
		QuaneMexApplication.setFranklin(description);
		QuaneMexApplication.setFranklin(seconds_text);

		Bundle bundle = getIntent().getExtras();
		roundId = bundle.getInt("RoundId");
		MatchedUserId = bundle.getInt("MatchedUserId", 0);
		RoundType = bundle.getInt("RoundType", 0);
		userRound = bundle.getInt("UserRound");
		AnswerList = new ArrayList<Answers>();
		// Each type points RoundQuestionsList at a list held in Constant, not a copy, so selection
		// flags set here land on those shared items.
		if (RoundType == 0) { // Group
			RoundQuestionsList = Constant.RoundQuestions;
		} else if (RoundType == Constant.ONE_AND_ONE) { // OneOnOne Chat
			RoundQuestionsList = Constant.RoundQuestionsOneOnOne;
		} else if (RoundType == Constant.QUICK__MATCH) { // OneOnOne quick Match Chat
			RoundQuestionsList = Constant.RoundQuestionsQuickMatchList;
		}
		else if (RoundType==5){ // First Time Join
			RoundQuestionsList=Constant.FirstRoundQuestionsList;
		}
		roundStartedTime = bundle.getString("RoundStartedTime");
	}

	private void process() {
		new QuaneMexApplication.InitPlayerAsync(ctx, roundId).execute();

		sdf = new SimpleDateFormat("h:mm:ss a");
		d = new Date(System.currentTimeMillis());
		Log.d("Question " + QNo, sdf.format(d));

		GetQuestions();

		optionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				int ansListCount = 0;
				if (RoundQuestionsList != null
						&& RoundQuestionsList.size() > 0) {
					ansListCount = RoundQuestionsList.get(QNo).getAnsList()
							.size();
				}

				// Clears every option's flag and then sets the tapped one, so at most one option
				// per question is selected; Position keeps the grid index that the tick later uses
				// to find the answer id.
				if (ansListCount > 0) {
					for (int answerInit = 0; answerInit < ansListCount; answerInit++)
						RoundQuestionsList.get(QNo).getAnsList()
								.get(answerInit).setIsSelected(false);

					RoundQuestionsList.get(QNo).getAnsList().get(position)
							.setIsSelected(true);
					Constant.QNo = QNo;
					SelectionStatus = 1;
					Position = position;
					RoundsAdapter.notifyDataSetChanged();
				}

			}
		});

	}

	public void GetQuestions() {

		try {

			if (RoundQuestionsList != null) {

				QSize = RoundQuestionsList.size();
				Constant.QNo = QNo;
				description.setText(RoundQuestionsList.get(QNo)
						.getQuestionName());
				RoundData = new ArrayList<RoundDetail>();

				int optionLen = RoundQuestionsList.get(QNo).getAnsList().size();

				// Up to four options fit in one column; five or more are split over two.
				if (optionLen <= 4) {
					optionGrid.setNumColumns(1);
				} else
					optionGrid.setNumColumns(2);

				// The first space-separated token of the duration text is read as whole seconds,
				// so "15 sec" gives 15000 ms.
				QDuration = Integer.parseInt(RoundQuestionsList.get(QNo)
						.getQuestionDuration().split(" ")[0]) * 1000;
				Log.d("Duration", "" + QDuration);
				for (int j = 0; j < optionLen; j++) {
					roundBean = new RoundDetail();
					roundBean.setDes(RoundQuestionsList.get(QNo).getAnsList()
							.get(j).getValue());
					RoundData.add(roundBean);
				}

				RoundsAdapter = new RoundAdapter(ctx, RoundData);
				optionGrid.setAdapter(RoundsAdapter);
				RoundsAdapter.notifyDataSetChanged();
				progress = 0;

				BlueProgress.setProgress(progress);
				// seconds and the bar's max are the duration plus one, so the bar fills exactly on
				// the tick that shows 0; a 15 s question gives a max of 16.
				seconds = (QDuration / 1000) + 1;
				BlueProgress.setMax((QDuration / 1000) + 1);

				// The countdown starts only when Constant.initPlayerFlag is set; otherwise the
				// question is shown with no timer.
				if (Constant.initPlayerFlag) {
					QDuration = QDuration / 1000;
					QuestionAnswerHandler(QDuration);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void QuestionAnswerHandler(int second) {

		// Traced for 3 s: the ticks leave seconds at 2, 1 and 0 and show "3", "2" and "1", a
		// second apart; the next tick finds seconds at 0, shows "0" and settles the question.
		seconds = second;
		questionAnswerHandler = new Handler();

		runnable = new Runnable() {
			@Override
			public void run() {
				try {
					if (seconds <= 0) {
						progress = progress + 1;
						seconds = seconds - 1;

						BlueProgress.setProgress(progress);
						seconds_text.setText("0");

						// A tap counts while FailStatus is still 1 or 2; for RoundType 5 this
						// branch is taken whether or not a tap was made, since SelectionStatus
						// only ever holds 0 or 1.
						if ((FailStatus <= 2 && SelectionStatus == 1)
								|| (RoundType==5 && (SelectionStatus==1||SelectionStatus==0))) {

							mAnswers = new Answers();
							try {
								ArrayList<OptionItem> optionList = RoundQuestionsList
										.get(QNo).getAnsList();

								// Position indexes the option list of the current QNo, so it must
								// be read before QNo advances below.
								mAnswers.setAnswerId((optionList.get(Position)
										.getId()));
								mAnswers.setQuestionId(RoundQuestionsList.get(
										QNo).getId());

								// first round without a selection: submit the fixed default answer
								if (RoundType==5 && SelectionStatus==0){
									try{
										mAnswers.setAnswerId("2927");
									}catch(Exception e){
										e.printStackTrace();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							Log.d(" answer submit >>> ", ""
									+ mAnswers.getAnswerId());
							AnswerList.add(mAnswers);

							// On the last question, the answers are handed over instead of another
							// question being loaded.
							if (QNo >= RoundQuestionsList.size() - 1) {

								NextActivity(0);
								sdf = new SimpleDateFormat("h:mm:ss a");
								d = new Date(System.currentTimeMillis());
								Log.d("After 5th Question", sdf.format(d));
							} else {
								// The old runnable is removed before GetQuestions posts a new one,
								// so only one countdown runs at a time. The posted tick cannot run
								// until this run returns, so the resets below still happen first.
								ResetTimer();
								QNo = QNo + 1;

								sdf = new SimpleDateFormat("h:mm:ss a");
								d = new Date(System.currentTimeMillis());
								Log.d("Question " + QNo, sdf.format(d));

								GetQuestions();
							}

						} else {
							// The first miss raises FailStatus from 1 to 2 and play goes on; a
							// second miss raises it to 3 and, outside RoundType 5, abandons the
							// round through NextActivity(1).
							FailStatus = FailStatus + 1;
							if (FailStatus > 2 && RoundType!=5)
								NextActivity(1);
							else {
								if (QNo >= RoundQuestionsList.size() - 1) {
									NextActivity(0);
								} else {

									ResetTimer();
									QNo = QNo + 1;
									GetQuestions();
								}

							}
						}

						// Each question starts with no selection, and no pick left from the last one.
						SelectionStatus = 0;
						Position = 0;
					} else {
						progress = progress + 1;
						seconds = seconds - 1;

						BlueProgress.setProgress(progress);
						seconds_text.setText((1 + Math.abs(seconds)) + " ");
						// The runnable reposts itself each second; the chain stops only when the
						// question is settled or ResetTimer removes it.
						questionAnswerHandler.postDelayed(runnable, 1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		questionAnswerHandler.post(runnable);
	}

	public void ResetTimer() {
		questionAnswerHandler.removeCallbacks(runnable);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the pending tick so it does not update views or advance questions after the
		// activity is gone.
		if (questionAnswerHandler != null) {
			ResetTimer();
		}
	}

	/**
	 * Flag 0 completes the round and flag 1 abandons it; both first stop the countdown.
	 */
	public void NextActivity(int flag) {

		ResetTimer();
		if (flag == 0) {

			sdf = new SimpleDateFormat("h:mm:ss a");
			d = new Date(System.currentTimeMillis());
			Log.d("Answer Formed", sdf.format(d));
			Gson gson = new Gson();
			// AnswerList holds one entry per question settled through the answer branch, in
			// question order.
			String json = gson.toJson(AnswerList);

			System.out.println(" json " + json);

			Constant.AnswerList = AnswerList;

			// The first-join round (type 5) goes to InfoScreen with page flag "2"; every other
			// type goes to MatchCalculation. Both get the same round extras and answer JSON.
			if (RoundType==5){
				Intent i = new Intent(ctx, InfoScreen.class);
				i.putExtra("InformationPageFlag", "2");
				i.putExtra("RoundId", roundId);
				i.putExtra("MatchedUserId", MatchedUserId);
				i.putExtra("RoundType", RoundType);
				i.putExtra("AnsList", json.toString());
				i.putExtra("RoundStartedTime", roundStartedTime);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				finish();
			}else{
				Intent i = new Intent(ctx, MatchCalculation.class);
				i.putExtra("RoundId", roundId);
				i.putExtra("MatchedUserId", MatchedUserId);
				i.putExtra("RoundType", RoundType);
				i.putExtra("AnsList", json.toString());
				i.putExtra("RoundStartedTime", roundStartedTime);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				finish();
			}
		} else {
			
			// Checked first because releasing a reference-counted wake lock that is not held
			// throws.
			if(QuaneMexApplication.wakeLock.isHeld()){
				QuaneMexApplication.wakeLock.release();
			}
			
			new QuaneMexApplication.InterruptPlayerAsync(ctx, roundId)
					.execute();
			finish();
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_right);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so the timed round cannot be left with the back key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
