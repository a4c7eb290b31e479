package org.quanemex.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.quanemex.app.R;
import org.quanemex.app.QuaneMexApplication;
import org.quanemex.app.model.MatchUser;
import org.quanemex.app.ui.RoundProgressBar;
import org.quanemex.app.util.Constant;
import org.quanemex.app.util.IConstant;

/**
 * Runs a seven-second decision screen for a matched user taken from Constant.MatchedObject,
 * showing the user's photo and a countdown. Tapping accept, reject or abuse stores the choice in
 * requestFlag and moves the highlight to that control. When the CountDownTimer finishes, it opens
 * UserRequestStatus with the choice, match id, incoming MatchType and stage, then finishes this
 * screen. The public CustomAlertDialog method, when called, can jump there early. ResetTimer
 * cancels the timer for the dialog path, onFinish and onDestroy, so a cancelled timer cannot
 * launch the next screen again.
 */
public class AddFriendList extends Activity {

	private ImageView RejectBtn, AcceptBtn, profileImg;
	private RoundProgressBar BlueProgress;
	private CounterClass timer = null;
	Context ctx;
	private TextView subtitle, title, Seconds, Abuse;
	private int seconds, progress, matchType;
	private Intent intent;
	private int matchId;
	private Dialog CustomAlertDialog = null;
	private MatchUser friendDetails;

	/**
	 * Starts at 0 and changes only when a button is tapped. onFinish sends accept for any value
	 * that is neither the Reject nor the Abuse ack value.
	 */
	private int requestFlag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_to_frndlist2);
		init();
		process();
		Log.d("AddFriendsList", "AddFriendsList");
	}

	private void init() {
		ctx = this;
		// Also publishes the application, which outlives this screen, as the shared Constant context.
		Constant.ctx = getApplicationContext();
		BlueProgress = findViewById(R.id.timerProgress);
		profileImg = findViewById(R.id.imgProfile);
		AcceptBtn = findViewById(R.id.imgLike);
		RejectBtn = findViewById(R.id.imgClose);

		AcceptBtn.setBackgroundResource(R.drawable.like_icon);
		RejectBtn.setBackgroundResource(R.drawable.close_icon);

		Seconds = findViewById(R.id.txtTimer);
		Abuse = findViewById(R.id.abuse);
		Abuse.setTextColor(ContextCompat.getColor(ctx, R.color.white));
		subtitle = findViewById(R.id.subtitle);

		// Typeface setup is wrapped so that a failure there does not stop the rest of init.
		try {
			QuaneMexApplication.setFranklin(Seconds);
			QuaneMexApplication.setSertig(title);
			QuaneMexApplication.setSertig(subtitle);
			QuaneMexApplication.setSertig(Abuse);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// If the match object is missing, the exception is caught and friendDetails stays
			// null. The next block then fails too, so matchId stays 0 and no photo is loaded.
			friendDetails = Constant.MatchedObject.getPlayerMatch();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			friendDetails.getProfImgpath();
			matchId = friendDetails.getUserId();

			System.out
					.println("add friend list imageString = http://media.example/Content/Medias/"
							+ friendDetails.getProfImgpath());
			// The image path is appended to the media base URL. The profile placeholder is shown
			// while loading and also when the load fails.
			Picasso.with(ctx)
					.load("http://media.example/Content/Medias/"
							+ friendDetails.getProfImgpath())
					.placeholder(
							ctx.getResources().getDrawable(
									R.drawable.profile_image))
					.error(ctx.getResources().getDrawable(
							R.drawable.profile_image)).into(profileImg);

		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		// Progress counts up from 0 toward a max of 8, while seconds counts down from 7 for the
		// label.
		progress = 0;
		BlueProgress.setProgress(progress);
		seconds = 7;
		BlueProgress.setMax(8);
		// The launching intent must carry extras. getInt returns 0 if the MatchType key is absent.
		matchType = getIntent().getExtras().getInt("MatchType");
	}

	private void process() {

		// The timer runs 7000 ms in total with a tick about every 1000 ms.
		timer = new CounterClass(7000, 1000);
		timer.start();

		AcceptBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AcceptBtn.setBackgroundResource(R.drawable.like_icon_selected);
				RejectBtn.setBackgroundResource(R.drawable.close_icon);
				Abuse.setTextColor(ContextCompat.getColor(ctx, R.color.white));
				// The three handlers each reset the other two controls, so only the last tap
				// counts and only it stays highlighted.
				requestFlag = IConstant.UserAck.Accept.getAckValue();

			}
		});
		RejectBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RejectBtn.setBackgroundResource(R.drawable.close_icon_selected);
				AcceptBtn.setBackgroundResource(R.drawable.like_icon);
				Abuse.setTextColor(ContextCompat.getColor(ctx, R.color.white));
				requestFlag = IConstant.UserAck.Reject.getAckValue();

			}
		});

		Abuse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Abuse.setTextColor(ContextCompat.getColor(ctx, R.color.blue75));
				AcceptBtn.setBackgroundResource(R.drawable.like_icon);
				RejectBtn.setBackgroundResource(R.drawable.close_icon);
				requestFlag = IConstant.UserAck.Abuse.getAckValue();

			}
		});

	}

	/**
	 * The dialog cannot be cancelled, so only its two buttons close it. On OK with a connection,
	 * the timer is cancelled and UserRequestStatus opens with the AbuseUser match type. Without a
	 * connection, an alert is shown and the countdown keeps running.
	 */
	public void CustomAlertDialog(Context ctx, String content, String title,
			final String friendId) {
		CustomAlertDialog = new Dialog(ctx, R.style.Dialog);
		CustomAlertDialog.setCancelable(false);
		CustomAlertDialog.setContentView(R.layout.custom_alertdialog);

		TextView dialog_title = CustomAlertDialog
				.findViewById(R.id.dialog_title);
		dialog_title.setText(title);

		TextView Content = CustomAlertDialog
				.findViewById(R.id.dialog_content);

		Button Ok = CustomAlertDialog.findViewById(R.id.dialog_no);

		Button cancel = CustomAlertDialog
				.findViewById(R.id.dialog_cancel);
		dialog_title.setTypeface(QuaneMexApplication.sertig);
		Content.setTypeface(QuaneMexApplication.sertig);
		Ok.setTypeface(QuaneMexApplication.sertig);
		cancel.setTypeface(QuaneMexApplication.sertig);
		Content.setText(content);
		CustomAlertDialog.show();
		cancel.setVisibility(View.VISIBLE);

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomAlertDialog.dismiss();
			}
		});

		Ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomAlertDialog.dismiss();
				if (Constant.isConnectingToInternet(ctx)) {
					// Cancelling first stops onFinish from launching a second UserRequestStatus
					// after this screen has moved on.
					ResetTimer();
					intent = new Intent(AddFriendList.this,
							UserRequestStatus.class);
					intent.putExtra("MatchedId", matchId);
					intent.putExtra("MatchType",
							IConstant.UserMatchType.AbuseUser.getMatchValue());
					intent.putExtra("Stage",
							IConstant.UserStage.PerfectMatchAfter.getStage());
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_left);
					finish();
				} else {
					QuaneMexApplication
							.CustomAlertDialog(
									ctx,
									"Internet Connection Required",
									IConstant.StatusValue.Default
											.getStatusCode(), "Signup");
				}

			}
		});

	}

	/**
	 * This is an inner (non-static) class, so its callbacks can read and write the activity's
	 * fields and start activities directly.
	 */
	@SuppressLint("NewApi")
	public class CounterClass extends CountDownTimer {

		public CounterClass(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			ResetTimer();
			// Closes a dialog that is still open before the activity finishes, so its window is
			// not left behind.
			if (CustomAlertDialog != null && CustomAlertDialog.isShowing()) {
				CustomAlertDialog.dismiss();

			}
			intent = new Intent(AddFriendList.this, UserRequestStatus.class);

			if (requestFlag == IConstant.UserAck.Reject.getAckValue()) {
				intent.putExtra("Option",
						IConstant.UserMatchOption.Reject.getMatchOption());
			} else if (requestFlag == IConstant.UserAck.Abuse.getAckValue()) {
				intent.putExtra("Option",
						IConstant.UserMatchOption.Abuse.getMatchOption());
			}

			else {
				// Only the accept branch sends the Online status.
				new QuaneMexApplication.LogOutProfileAsync(ctx,
						IConstant.UserStatus.Online.getLogStatus()).execute();
				intent.putExtra("Option",
						IConstant.UserMatchOption.Accept.getMatchOption());
			}
			intent.putExtra("MatchedId", matchId);
			// MatchType is passed on unchanged, while the dialog path overrides it with AbuseUser.
			intent.putExtra("MatchType", matchType);
			intent.putExtra("Stage",
					IConstant.UserStage.PerfectMatchAfter.getStage());
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_left);
			finish();

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// On the first tick, progress becomes 1 and seconds becomes 6, so the label shows "6".
			// If ticks outnumber seven, Math.abs keeps the label positive: -1 shows as "1".
			progress++;
			seconds--;
			BlueProgress.setProgress(progress);
			Seconds.setText("" + Math.abs(seconds));
		}

	}

	/**
	 * This can be called more than once. Setting timer to null after cancel makes later calls do
	 * nothing.
	 */
	public void ResetTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops ticks from updating the views of a destroyed activity.
		ResetTimer();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("AddFriendsList", "AddFriendsListOnStop");
		// Checking isHeld first avoids releasing a lock that is not held, which throws for a
		// reference-counted wake lock.
		if (QuaneMexApplication.wakeLock.isHeld()) {
			QuaneMexApplication.wakeLock.release();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consuming the back key means only the timer or the dialog can leave this screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
