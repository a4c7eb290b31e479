/*
 * Lets the user request a password reset by email. A typed address is checked for emptiness and
 * format, then, when a connection exists, sent to the server as a ForgetPasswordRequest by
 * PasswordResetAsync, with a progress dialog shown meanwhile. The server's message is shown in a
 * dialog whose OK button returns to LoginScreen. The back key, the back arrow, a right swipe and
 * that OK button all leave through backmethod, which starts LoginScreen with a slide animation
 * rather than relying on the back stack.
 */
package org.quanemex.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.quanemex.app.R;
import org.quanemex.app.QuaneMexApplication;
import org.quanemex.app.api.APIService;
import org.quanemex.app.listener.SimpleGestureFilter;
import org.quanemex.app.listener.SimpleGestureListener;
import org.quanemex.app.model.request.ForgetPasswordRequest;
import org.quanemex.app.model.response.CommonResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.app.util.Constant;
import org.quanemex.app.util.IConstant;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForgotPassword extends Activity implements SimpleGestureListener {
	/**
	 * Holds the dialog most recently built by the private CustomAlertDialog so its OK listener can
	 * dismiss it.
	 */
	private Dialog CustomAlertDialog;
	Context ctx;
	Typeface sertig;
	InputMethodManager manager;
	/**
	 * Shared between PasswordResetAsync's onPreExecute, which shows it, and the request callbacks,
	 * which dismiss it.
	 */
	ProgressDialog pdialog;

	EditText emailAddress;
	TextView ResetPassword,description;
	ImageView back_btn;
	SimpleGestureFilter detector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.forgot_password);
		init();
		process();

	}

	private void init() {
		ctx = this;
		// This typeface is applied only to the private dialog's views; the screen's own views get
		// their font through QuaneMexApplication.setSertig.
		sertig = Typeface.createFromAsset(ctx.getResources().getAssets(),
				"Sertig.otf");
		detector = new SimpleGestureFilter(this, this);
		description = findViewById(R.id.description);
		emailAddress = findViewById(R.id.username);
		ResetPassword = findViewById(R.id.resetpass);
		back_btn = findViewById(R.id.back_btn);

		QuaneMexApplication.setSertig(description);
		QuaneMexApplication.setSertig(emailAddress);
		QuaneMexApplication.setSertig(ResetPassword);

		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void process() {

		emailAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the keyboard's Done action submits; returning false leaves the event
				// unconsumed.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					hideKeyPad();
					ResetProcess();
				}
				return false;
			}
		});

		emailAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The hint is cleared while the field has focus and set back to the username
				// string when focus leaves.
				if (hasFocus) {
					emailAddress.setHint("");
				} else {
					emailAddress.setHint(getResources().getString(
							R.string.username));

				}
			}
		});

		ResetPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ResetProcess();
			}
		});

		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				backmethod();
			}
		});

	}

	public void ResetProcess() {
		// Of validate()'s results only "red" (blank input) is acted on here; the format check
		// below uses its own pattern.
		String message = validate();
		String EMAIL_PATTERN = "^[A-Za-z0-9,!#\\$%&'\\*\\+/=\\?\\^_`\\{\\|}~-]+(\\.[A-Za-z0-9,!#\\$%&'\\*\\+/=\\?\\^_`\\{\\|}~-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.([A-Za-z]{2,})$";

		if (message.equals("red")) {
			emailAddress.setHint(ctx.getResources().getString(R.string.email_address));
			emailAddress.setHintTextColor(ctx.getResources().getColor(R.color.red));
		}
		else if(!emailAddress.getText().toString().matches(EMAIL_PATTERN))
		{
			// The field is cleared and the red hint set only when this call returns true.
			if (QuaneMexApplication.CustomAlertDialog(ctx,
					"Please enter a valid email address",
					IConstant.StatusValue.Default.getStatusCode(),
					"Forgot Password")) {

				emailAddress.setText("");
				emailAddress.setHint(ctx.getResources().getString
						(R.string.email_address));
				emailAddress
				.setHintTextColor(ctx.getResources().getColor(R.color.red));
			}
		}
		else {
			// Connectivity is checked before the task starts, and the trimmed address is what gets
			// sent.
			if (Constant.isConnectingToInternet(ctx)) {
				hideKeyPad();
				new PasswordResetAsync(ctx,emailAddress.getText().toString().trim()).execute();
			} else {
				QuaneMexApplication.CustomAlertDialog(ctx,"Internet Connection Required", IConstant.StatusValue.Default.getStatusCode(), "Forgot Password");
			}

		}
	}

	public void hideKeyPad() {
		View view = this.getCurrentFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed to backmethod, so it opens LoginScreen explicitly instead of popping the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			backmethod();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Focus is read before dispatch so the check below uses the view that was focused when the
		// touch arrived. The gesture detector sees every touch first.
		View v = this.getCurrentFocus();
		this.detector.onTouchEvent(ev);
		boolean ret = super.dispatchTouchEvent(ev);
		if (v instanceof EditText) {
			View w = this.getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			// Converts raw screen coordinates into the focused view's parent coordinates: with the
			// view at screen x 100 and left 20, a raw x of 150 gives 150 + 20 - 100 = 70.
			float x = ev.getRawX() + w.getLeft() - scrcoords[0];
			float y = ev.getRawY() + w.getTop() - scrcoords[1];

			if (ev.getAction() == MotionEvent.ACTION_UP
					&& (x < w.getLeft() || x >= w.getRight()
							|| y < w.getTop() || y > w.getBottom())) {
			}
		}
		return ret;

	}

	@Override
	public void onSwipe(int direction) {
		String str = null;

		// 4 = right, 3 = left, 2 = down, 1 = up
		switch (direction) {

		case SimpleGestureFilter.SWIPE_RIGHT:
			str = "Swipe Right";
			// Only a right swipe has an effect; the other directions only set the log text.
			backmethod();
			break;
		case SimpleGestureFilter.SWIPE_LEFT:
			str = "Swipe Left";
			break;
		case SimpleGestureFilter.SWIPE_DOWN:
			str = "Swipe Down";
			break;
		case SimpleGestureFilter.SWIPE_UP:
			str = "Swipe Up";
			break;
		}
		Log.d("Swipe", str);
	}

	@Override
	public void onDoubleTap() {
	}

	private void backmethod() {
		startActivity(new Intent(ctx, LoginScreen.class));
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		finish();
	}

	/**
	 * Returns "red" for empty or whitespace-only input, "e_mail_address" when the text fails this
	 * stricter pattern, and "true" otherwise.
	 */
	private String validate() {
		String message = "true";
		String email = emailAddress.getText().toString();
		String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		if (emailAddress.getText().toString().trim().equals("")) {
			message = "red";
		} else if (!email.matches(EMAIL_PATTERN))
			message = "e_mail_address";
		else {
			message = "true";
		}
		return message;
	}

	/**
	 * Builds a non-cancelable dialog whose content is rendered as HTML. Its OK button dismisses it
	 * and calls backmethod, so every server reply ends this screen. It returns true in every case,
	 * and exceptions are printed rather than thrown.
	 */
	private boolean CustomAlertDialog(final Context ctx, String content,
			int statuscode, final String title) {

		try {
			CustomAlertDialog = new Dialog(ctx, R.style.Dialog);
			CustomAlertDialog.setCancelable(false);
			CustomAlertDialog.setContentView(R.layout.custom_alertdialog);

			TextView dialog_title, Content;
			Button Ok;
			dialog_title = CustomAlertDialog
					.findViewById(R.id.dialog_title);
			dialog_title.setText(title);

			Content = CustomAlertDialog
					.findViewById(R.id.dialog_content);

			// The view with id dialog_no serves as the OK button.
			Ok = CustomAlertDialog.findViewById(R.id.dialog_no);

			dialog_title.setTypeface(sertig);
			Content.setTypeface(sertig);
			Ok.setTypeface(sertig);
			Content.setText(Html.fromHtml(content));
			CustomAlertDialog.show();

			Ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CustomAlertDialog.dismiss();
					backmethod();

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * doInBackground hands the request to APIService with a Callback and returns at once. The
	 * result is handled in that Callback, not in onPostExecute.
	 */
	class PasswordResetAsync extends AsyncTask<Void, Void, Void> {
		Context mContext;
		int UserId;
		String AuthToken, emailId;

		public PasswordResetAsync(Context mContext, String emailId) {
			super();
			this.mContext = mContext;
			UserId = SharedPrefManager.getPreferences(mContext).getInt(
					"_SharedPref_Userid", 0);
			AuthToken = SharedPrefManager.getPreferences(mContext).getString(
					"_SharedPref_AuthToken", "0");
			this.emailId = emailId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog = new ProgressDialog(ctx);
			try {
				pdialog = new ProgressDialog(ctx);
				pdialog.setMessage("Loading...");
				// Cancelable, so the user can dismiss the progress dialog while the request is
				// pending.
				pdialog.setCancelable(true);
				pdialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			APIService mApiService = new APIService();
			ForgetPasswordRequest mForgetPasswordRequest = new ForgetPasswordRequest();
			mForgetPasswordRequest.setEmailId(emailId);
			mApiService.ForgetPassword(mForgetPasswordRequest,new Callback<CommonResponse>() {

				@Override
				public void success(CommonResponse commonResponse, Response response) {
					try {
						// Dismissal is guarded because dismiss throws IllegalArgumentException
						// when the dialog's window is no longer attached.
						pdialog.dismiss();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (null != commonResponse) {
						try {
							Log.d("JSON Response: ",commonResponse.toString());
							// Lowercasing lets "True" and "TRUE" match. Both branches show the
							// server's message in the same dialog, so success and failure both
							// lead to LoginScreen. A null status throws here and is caught below,
							// which shows the server-error toast.
							String ResponseStatus = commonResponse.getResponseStatus().toLowerCase();
							String Message = commonResponse.getMessage();
							int StatusCode = commonResponse.getStatusCode();
							if (ResponseStatus.equals("true")) {
								CustomAlertDialog(ctx, Message,StatusCode, "Forgot Password");
							} else {
								CustomAlertDialog(ctx, Message,StatusCode, "Forgot Password");
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(ctx,"Something went wrong on Server",Toast.LENGTH_LONG).show();
						}
					} else {
						// A null response body gets a toast instead of a dialog, and the user
						// stays on this screen.
						Toast.makeText(ctx, "Internal Server Error",Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void failure(RetrofitError error) {
					// On a network failure the progress dialog is closed and a message is shown.
					try {
						pdialog.dismiss();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// After a connection failure the user stays on this screen with the entered
					// address, so the reset can be tried again.
					Toast.makeText(ctx, "Unable to connect Server", Toast.LENGTH_LONG).show();
				}
			});
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);

		}

	}

}
