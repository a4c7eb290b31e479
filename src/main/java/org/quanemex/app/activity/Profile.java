/*
 * Shows one matched player's profile, taken from the shared Constant.MatchedObject, and lets the
 * user accept or reject that match. onCreate calls init to bind the views and then process, which
 * reads the match type from the intent extras. For a best match it shows an invite message box,
 * and the like and close buttons act at once. For any other type it starts an eight-second
 * countdown that drives a seven-step round progress bar. In that mode the buttons only record a
 * choice in requestFlag, and the seventh tick carries the choice out by opening UserRequestStatus.
 */
package org.quanemex.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.quanemex.app.R;
import org.quanemex.app.QuaneMexApplication;
import org.quanemex.app.model.submitAnswer.SubmitAnsResponse;
import org.quanemex.app.ui.RoundProgressBar;
import org.quanemex.app.util.Constant;
import org.quanemex.app.util.IConstant.StatusValue;
import org.quanemex.app.util.IConstant.TabPostion;
import org.quanemex.app.util.IConstant.UserAck;
import org.quanemex.app.util.IConstant.UserMatchOption;
import org.quanemex.app.util.IConstant.UserMatchType;
import org.quanemex.app.util.IConstant.UserStage;

public class Profile extends Activity implements OnClickListener {

	/**
	 * Compared against UserMatchType.BestMatch throughout to choose between acting at once and
	 * deferring to the countdown.
	 */
	int matchType;
	SubmitAnsResponse matchedObj;
	String matchText, imageString = "";
	int matchId;
	TextView noOfQuestions, percentage, name_age_location, txtTimer;
	ImageView imgProfile, imgClose, imgLike, imgDelete, home_btn;
	LinearLayout imageLayout;
	RelativeLayout RtlProgress;
	private EditText inviteMessage;
	String name_Value, gender_Value, city_Value, country_Value, friendName;
	int age;
	Dialog CustomAlertDialog;
	private RoundProgressBar timerProgress;
	/**
	 * Counts countdown ticks, starting at zero; it reaches the progress bar's maximum of 7 on the
	 * seventh tick.
	 */
	int progress = 0;
	/**
	 * Stays 0 until SetAccept or SetReject stores a UserAck value; the last tap wins because each
	 * tap overwrites it.
	 */
	int requestFlag = 0;
	Intent intent;
	CounterClass timer;
	Context ctx;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_profile_page);
		init();
		process();
	}
	
	private void init(){
		ctx = this;
		// Shared code that reads Constant.ctx now uses the application, which outlives this screen.
		Constant.ctx = getApplicationContext();
		RtlProgress = findViewById(R.id.RtlProgress);
		name_age_location = findViewById(R.id.name_age_location);
		txtTimer = findViewById(R.id.txtTimer);
		percentage = findViewById(R.id.percentage);
		noOfQuestions = findViewById(R.id.noOfQuestions);
		imgClose = findViewById(R.id.imgClose);
		imgLike = findViewById(R.id.imgLike);
		imgDelete = findViewById(R.id.imgDelete);
		imgProfile = findViewById(R.id.imgProfile);
		home_btn = findViewById(R.id.home_btn);
		imgLike.setBackgroundResource(R.drawable.like_icon);
		imgClose.setBackgroundResource(R.drawable.close_icon);
		imgDelete.setBackgroundResource(R.drawable.delete_icon);
		imageLayout = findViewById(R.id.part_four_img);
		imageLayout.setVisibility(View.GONE);
		inviteMessage = findViewById(R.id.inviteMessage);
		timerProgress = findViewById(R.id.timerProgress);
		imgDelete.setVisibility(View.INVISIBLE);
		QuaneMexApplication.setFranklin(inviteMessage);
		QuaneMexApplication.setFranklin(name_age_location);
		QuaneMexApplication.setFranklin(txtTimer);
		QuaneMexApplication.setFranklin(percentage);
		QuaneMexApplication.setFranklin(noOfQuestions);
		
		imgClose.setOnClickListener(this);
		imgLike.setOnClickListener(this);
		imgDelete.setOnClickListener(this);
		home_btn.setOnClickListener(this);
		
		// Kept equal to the tick threshold in CounterClass.onTick so the bar fills exactly when
		// the deferred choice is carried out.
		timerProgress.setMax(7);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@SuppressWarnings("static-access")
	private void process() {
		try {
			// If the intent carries no extras, getExtras returns null, the catch below prints the
			// exception, and the screen stays up with its unfilled views.
			matchType = getIntent().getExtras().getInt("MatchType");
			matchText = getIntent().getExtras().getString("MatchText");
			// The match comes from a static field rather than from an intent extra, so another
			// screen must have filled it before this one reads it.
			matchedObj = Constant.MatchedObject;
			if (matchedObj != null) {
				matchId = matchedObj.getPlayerMatch().getUserId();
				Log.d("MatchdObj***", matchedObj.toString());
				Log.d("matchType", "" + matchType);
				if (matchType == UserMatchType.BestMatch.getMatchValue()) {
					inviteMessage.setVisibility(View.VISIBLE);
					RtlProgress.setVisibility(View.GONE);
					Log.d("Constant.LastOnline", ""+Constant.lastOnline);
				} else {
					inviteMessage.setVisibility(View.GONE);
					RtlProgress.setVisibility(View.VISIBLE);
					timerProgress.setProgress(progress);
					// An 8000 ms span with 1000 ms steps yields enough ticks for progress to reach
					// 7 before onFinish would run.
					timer = new CounterClass(8000, 1000); 
					timer.start();
				}
				setValue();
			} else {
				Toast.makeText(ctx, "Something went wrong on Server",
						Toast.LENGTH_SHORT).show();
				// With no match data, the screen returns the tab selection to HOME and closes
				// itself.
				Constant.TabPositon = TabPostion.HOME.getTabValue();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);
				this.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This replaces the listener set in init, so the home button rejects the match instead of
		// reaching onClick, which has no case for it.
		home_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				RejectMethod();
			}
		});
	}

	public void setValue() {
		try {
			friendName = matchedObj.getPlayerMatch().getUserName();
			name_Value = matchedObj.getPlayerMatch().getUserName();
			gender_Value = matchedObj.getPlayerMatch().getGender();
			age = matchedObj.getPlayerMatch().getAge();
			imageString = matchedObj.getPlayerMatch().getProfImgpath();

			city_Value = matchedObj.getPlayerMatch().getCity();
			// Prefers the country code and falls back to the full country name when the code is
			// null.
			country_Value = matchedObj.getPlayerMatch().getCountryCode() == null ? matchedObj
					.getPlayerMatch().getCountry() : matchedObj
					.getPlayerMatch().getCountryCode();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// City and country are each skipped when null. For example, "Sam", 30, "Paris" and
			// "FR" give "Sam, 30, Paris, FR". If the first try failed, the name prints as "null"
			// and the age as 0.
			String nameAgeLocation = name_Value + ", " + age
					+ (city_Value == null ? "" : ", " + city_Value)
					+ (country_Value == null ? "" : ", " + country_Value);

			QuaneMexApplication.currentTwoMinCahtFriendName = name_Value;
			name_age_location.setText(nameAgeLocation);
			try {
				percentage.setText(matchedObj.getPercent() + "%");
				noOfQuestions.setText(matchedObj.getSameQuestionCount()
						+ " questions");
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (matchedObj.getPlayerMatch().getProfImgpath() != null) {
					imageString = matchedObj.getPlayerMatch().getProfImgpath();
				}
				// An empty path or the literal text "null" counts as no image, so the local
				// profile drawable is shown instead of a remote load.
				if (imageString != null && imageString.length() > 0
						&& !imageString.equalsIgnoreCase("null")) {
					ImageLoader.getInstance().displayImage(
							"http://media.example/Content/Medias/" + imageString, imgProfile,
							QuaneMexApplication.ImageOptions);
				} else {
					Bitmap bitmap = QuaneMexApplication
							.getRoundedCornerImage(BitmapFactory
									.decodeResource(getResources(),
											R.drawable.profile_image));
					imgProfile
							.setImageBitmap(QuaneMexApplication
									.getRoundedCornerImage(bitmap));
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.imgClose:
			imgLike.setBackgroundResource(R.drawable.like_icon);
			imgClose.setBackgroundResource(R.drawable.close_icon_selected);
			imgDelete.setBackgroundResource(R.drawable.delete_icon);
			if (matchType == UserMatchType.BestMatch.getMatchValue()) {
				RejectMethod();
			} else {
				SetReject();
			}
			break;
		case R.id.imgLike:
			imgLike.setBackgroundResource(R.drawable.like_icon_selected);
			imgClose.setBackgroundResource(R.drawable.close_icon);
			imgDelete.setBackgroundResource(R.drawable.delete_icon);
			if (matchType == UserMatchType.BestMatch.getMatchValue()) {
				AcceptMethod();
			} else {
				SetAccept();
			}
			break;
		}
	}

	public void AcceptMethod() {
		System.out.println(" AcceptMethod() ");
		String message = inviteMessage.getText().toString();
		if (matchType == UserMatchType.BestMatch.getMatchValue()) {
			System.out.println(" AcceptMethod BestMatch ");
			// An empty message is not sent; the field's hint turns red to prompt the user for
			// text.
			if (message.length() > 0 && !message.equals("")) {
				// The invite is sent only when a connection is available; otherwise an alert from
				// the application class is shown.
				if (Constant.isConnectingToInternet(ctx)) {
					new QuaneMexApplication.InviteFriendsAsync(ctx, matchId, message, matchType,
							friendName).execute();
				} else {
					QuaneMexApplication.CustomAlertDialog(
							ctx,
							"Internet Connection Required",
							StatusValue.Default.getStatusCode(),
							"Signup");
				}

			} else {
				inviteMessage
						.setHintTextColor(ctx.getResources().getColor(R.color.red));
			}
		} else {
			System.out.println(" AcceptMethod UserRequestStatus ");
			// The timer is cancelled first so that no later tick can call AcceptMethod a second
			// time while this screen is finishing.
			ResetTimer();
			// A shared flag is set before UserRequestStatus opens; that screen receives the chat
			// option and the PerfectMatchBefore stage as extras.
			Constant.twoMinChatEarly = true;
			intent = new Intent(this, UserRequestStatus.class);
			intent.putExtra("MatchedId", matchId);
			intent.putExtra("Option", UserMatchOption.InitiateChat.getMatchOption());
			intent.putExtra("MatchType", matchType);
			intent.putExtra("Stage", UserStage.PerfectMatchBefore.getStage());
			intent.putExtra("MatchedUserName", matchedObj.getPlayerMatch().getUserName());
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_left);
			finish();
		}
	}

	public void RejectMethod() {
		System.out.println(" RejectMethod() ");
		if (matchType == UserMatchType.BestMatch.getMatchValue()) {
			System.out.println(" RejectMethod BestMatch ");
			// After a best-match rejection, the home tab is selected, the reject request runs in
			// the background, and an interstitial is shown before this screen closes with a
			// right-hand slide.
			Constant.TabPositon = TabPostion.HOME.getTabValue();
			new QuaneMexApplication.AcceptRejectInitChatAsync(ctx, matchId,
					UserMatchOption.Reject.getMatchOption(), matchType,
					UserStage.BestMatchBefore.getStage()).execute();
			QuaneMexApplication.displayInterstitial(ctx);
			finish();
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_right);
		} else {
			System.out.println(" RejectMethod UserRequestStatus ");
			// For a timed match, the reject goes through UserRequestStatus rather than a direct
			// request. Unlike the accept path, no matched user name is passed.
			ResetTimer();
			intent = new Intent(this, UserRequestStatus.class);
			intent.putExtra("MatchedId", matchId);
			intent.putExtra("Option", UserMatchOption.Reject.getMatchOption());
			intent.putExtra("MatchType", matchType);
			intent.putExtra("Stage", UserStage.PerfectMatchBefore.getStage());
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_left);
			finish();
		}
	}

	/**
	 * Only records the choice; the countdown's final tick calls RejectMethod.
	 */
	public void SetReject() {
		System.out.println(" SetReject() ");
		requestFlag = UserAck.Reject.getAckValue();
	}

	public void SetAccept() {
		System.out.println(" SetAccept() ");
		requestFlag = UserAck.Accept.getAckValue();
	}

	// The back key is swallowed on this screen.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With back blocked, the user can leave only through the buttons, the home button or the
		// countdown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops pending ticks from calling AcceptMethod or RejectMethod after the
		// activity is destroyed.
		ResetTimer();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * The countdown is an inner class, so it updates this activity's views and reads its fields
	 * directly.
	 */
	public class CounterClass extends CountDownTimer {
		public CounterClass(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// This only cancels the timer; the choice is acted on in onTick once progress reaches
			// 7.
			ResetTimer();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The remaining seconds are shown as a single number. For example, 6980 ms left gives
			// 6980 / 1000 = 6, and 6 % 60 = 6, so "6" is shown.
			int seconds = (int) (millisUntilFinished / 1000);
			seconds = seconds % 60;
			String timeString = String.format("%1d", seconds);
			System.out.println("timeString >>> " + timeString);
			txtTimer.setText(timeString);
			progress++;
			timerProgress.setProgress(progress);
			// When time runs out, act on the user's choice; accept if none was made.
			if (progress >= 7) {
				// Cancelling before acting keeps the remaining ticks from repeating the action.
				ResetTimer();
				if (requestFlag == UserAck.Accept.getAckValue()) {
					AcceptMethod();
				} else if (requestFlag == UserAck.Reject.getAckValue()) {
					RejectMethod();
				} else {
					AcceptMethod();
				}
			}
		}
	}
	
	private void ResetTimer() {
		// The null check makes repeated calls harmless, since the accept, reject and onDestroy
		// paths may each call this.
		if(timer != null) {
			timer.cancel();
			timer = null; 
		}
	}

	public boolean CustomAlertDialog(Context ctx, String content,
			int statusCode, final String title) {
		// A new dialog is built only when none is open, so repeated calls while one is showing do
		// nothing but return true.
		if (CustomAlertDialog == null) {
			CustomAlertDialog = new Dialog(ctx, R.style.Dialog);
			CustomAlertDialog.setCancelable(false);
			CustomAlertDialog.setContentView(R.layout.custom_alertdialog);
			TextView dialog_title = CustomAlertDialog
					.findViewById(R.id.dialog_title);
			dialog_title.setText(title);
			TextView Content = CustomAlertDialog
					.findViewById(R.id.dialog_content);
			Button Ok = CustomAlertDialog.findViewById(R.id.dialog_no);

			Content.setText(content);
			CustomAlertDialog.show();
			QuaneMexApplication.setSertig(Content);
			QuaneMexApplication.setSertig(Ok);
			QuaneMexApplication.setSertig(dialog_title);

			// The countdown is stopped so that it cannot auto-accept or reject behind the open
			// dialog.
			if(timer != null) {
				timer.cancel();
				timer = null; 
			}
			
			Ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CustomAlertDialog.dismiss();
					// Clearing the field lets the next call build and show a fresh dialog.
					CustomAlertDialog = null;

				}
			});
		}

		return true;
	}

}
