/*
 * Lets a user set a new password by one of two routes, chosen by how they signed in. onCreate
 * loads the layout, then init binds the views and shows either the current-password field or an
 * email field, and process attaches the listeners. Submit goes either to DisconnectFB, which
 * checks the email and new password and runs the DisconnectFB task, or to ChangePasswordProcess,
 * which checks the three password fields and runs ChangePasswordAsync. Both routes show the shared
 * pdialog, dismiss it from the network callback and report results in alert dialogs.
 */
package org.quanemex.app.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import org.quanemex.app.R;
import org.quanemex.app.QuaneMexApplication;
import org.quanemex.app.api.APIService;
import org.quanemex.app.async.ChangePasswordAsync;
import org.quanemex.app.model.request.UserDisconnectFbRequest;
import org.quanemex.app.model.response.CommonResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.app.util.Constant;
import org.quanemex.app.util.IConstant;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SettingsChangePassword extends AppCompatActivity{
	EditText CurPass, NewPass,ConfirPass,emailid;
	TextView Submit;
	Fragment fragment = null;
	Context ctx;
	Button backBtn;
	Dialog CustomAlertDialog;
	/**
	 * Shared by both request routes. Each request replaces it, and the callbacks dismiss whichever
	 * instance the field holds at that moment.
	 */
	ProgressDialog pdialog;
	InputMethodManager manager;
	/**
	 * eMailID and newPass are set by DisconnectFB() just before the task starts, and its
	 * doInBackground reads them. Both hold trimmed text.
	 */
	String eMailID;
	String newPass;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_change_password);
		ctx = this;
		init();
		process();
	}
	private void init()
	{
		CurPass = findViewById(R.id.curpass);
		NewPass = findViewById(R.id.newpass);
		ConfirPass = findViewById(R.id.confirmpass);
		Submit = findViewById(R.id.submit);
		backBtn = findViewById(R.id.back_btn);
		emailid = findViewById(R.id.e_mail_address);
		
		Typeface sertig = Typeface.createFromAsset(getApplicationContext().getAssets(), "Sertig.otf");
		CurPass.setTypeface(sertig);
		NewPass.setTypeface(sertig);
		ConfirPass.setTypeface(sertig);
		Submit.setTypeface(sertig);
		emailid.setTypeface(sertig);
		
		manager = (InputMethodManager)this.getSystemService(SettingsChangePassword.INPUT_METHOD_SERVICE);
		
		// The profile type defaults to 0 when unset. If it or the static LoginScreen flag equals
		// the Facebook code, the current-password field is hidden and the email field shown. If
		// neither matches the Facebook code or 1, visibility stays as the layout declares it.
		int loginType = SharedPrefManager.getPreferences(ctx).getInt("_SharedPreference_ProfileType", 0);
		System.out.println("loginType = "+loginType);
				if(loginType == IConstant.LoginType.FBLogin.getLoginCode() || LoginScreen.loginTypeFlag == IConstant.LoginType.FBLogin.getLoginCode()){
					CurPass.setVisibility(View.GONE);
					emailid.setVisibility(View.VISIBLE);
				} else if((loginType == 1) || (LoginScreen.loginTypeFlag == 1)){
					CurPass.setVisibility(View.VISIBLE);
					emailid.setVisibility(View.GONE);
				}
	}
	
	private void process()
	{
		ConfirPass.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done hides the keyboard and performs a Submit click, so it takes the same route
				// as the button. Returning false lets the default editor handling run as well.
				if(actionId == EditorInfo.IME_ACTION_DONE)
				{
					manager.hideSoftInputFromWindow(ConfirPass.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					Submit.performClick();
				}
				return false;
			}
		});
		
		// Hints are cleared while a field has focus and restored from string resources when it
		// loses focus. A red hint colour set by validation is not reset here, so it persists.
		CurPass.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
				{
					CurPass.setHint("");
				}
				else
				{
					CurPass.setHint(ctx.getResources().getString(R.string.curpass));
				}
				
			}
		});
		NewPass.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
				{
					NewPass.setHint("");
				}
				else
				{
					NewPass.setHint(ctx.getResources().getString(R.string.newpass));
				}
				
			}
		});
		
		ConfirPass.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
				{
					ConfirPass.setHint("");
				}
				else
				{
					ConfirPass.setHint(ctx.getResources().getString(R.string.confirmpass));
				}
				
			}
		});
		
		Submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Submit, and the Done key on the confirm field, go to the disconnect flow when
				// either flag marks a Facebook user.
				if(Constant.PasswordFBFlag == 1 || LoginScreen.loginTypeFlag == IConstant.LoginType.FBLogin.getLoginCode()){
					//Click on Submit button by facebook user to disconnect.
					DisconnectFB();
				}else{
					ChangePasswordProcess();
				}
				
			}
		});
		
		backBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backMethod();
			}
		});
	}
	
	public void DisconnectFB() {
		
		String EMAIL_PATTERN = "^[A-Za-z0-9,!#\\$%&'\\*\\+/=\\?\\^_`\\{\\|}~-]+(\\.[A-Za-z0-9,!#\\$%&'\\*\\+/=\\?\\^_`\\{\\|}~-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.([A-Za-z]{2,})$";
			// Blank checks trim first, so whitespace-only input counts as empty. Each empty field
			// gets its hint shown in red, and no dialog opens.
			if(emailid.getText().toString().trim().equals("") || NewPass.getText().toString().trim().equals("")||ConfirPass.getText().toString().trim().equals("")){
				if(emailid.getText().toString().trim().equals(""))
				{
					emailid.setHint(getResources().getString(R.string.email_address));
					emailid.setHintTextColor(getResources().getColor(R.color.red));
				}
				
				if(NewPass.getText().toString().trim().equals(""))
				{
					NewPass.setHint(getResources().getString(R.string.newpass));
					NewPass.setHintTextColor(getResources().getColor(R.color.red));
				}
				if(ConfirPass.getText().toString().trim().equals(""))
				{
					ConfirPass.setHint(getResources().getString(R.string.confirmpass));
					ConfirPass.setHintTextColor(getResources().getColor(R.color.red));
				}
					}
				else{
					 // Checks run in order, and only the first failure shows an alert: email
					 // pattern, trimmed length 6 to 20, at least one digit, then equality with the
					 // confirm field. For example "abcdef" passes the length check but fails the
					 // digit check.
					 if(!emailid.getText().toString().trim().matches(EMAIL_PATTERN))
					    	{
					    		// The email field is cleared and marked red only when the helper
					    		// returns true.
					    		if(QuaneMexApplication.CustomAlertDialog(ctx, "Please enter a valid email address",IConstant.StatusValue.Default.getStatusCode(),"Signup"))
					    		{
					    			emailid.setText("");
					    			emailid.setHint(getResources().getString(R.string.email_address));
					    			emailid.setHintTextColor(getResources().getColor(R.color.red));
					    		}	
					    }else if(NewPass.getText().toString().trim().length() < 6 ||NewPass.getText().toString().trim().length() > 20)
							{
								//Password should be 6-20 characters
								QuaneMexApplication.CustomAlertDialog(ctx, "Invalid password, please use a password between 6 - 20 characters",IConstant.StatusValue.Default.getStatusCode(),"7Clicks");
							}	
					else if (!NewPass.getText().toString().matches(".*\\d.*")) {
								QuaneMexApplication.CustomAlertDialog(ctx,"Invalid password, please use a password that contains both numbers and letters",IConstant.StatusValue.Default.getStatusCode(),"7Clicks");
							} else if(!(NewPass.getText().toString().trim().equals(ConfirPass.getText().toString().trim())))
							{
								//PassWord & Confirm PassWord not Match
								QuaneMexApplication.CustomAlertDialog(ctx, "New password and Confirm password did not match.",IConstant.StatusValue.Default.getStatusCode(),"7Clicks");
							}
							else{
								//Hit DisconnectFB API.
								if(Constant.isConnectingToInternet(this))
								{
								// The values are copied into fields before execute, because the
								// task reads these fields rather than the views.
								eMailID = emailid.getText().toString().trim();
								newPass = NewPass.getText().toString().trim();
								new DisconnectFB().execute();
								}
								else{
									QuaneMexApplication.CustomAlertDialog(ctx, "Internet Connection Required", IConstant.StatusValue.Default.getStatusCode(),"7Clicks");
								}
							}
				}	

	}
	private void ChangePasswordProcess()
	{
		// The identity comparison works because validate returns this same literal, and Java
		// interns string literals.
		if(validate() == "red")
		{
			Red_Val_Msg();
		}
		else
		{
			// For example "pass1" trims to length 5 and gets the length alert, while "password"
			// passes the length check but has no digit. These alerts use backFlag 0, so OK wipes
			// all three fields.
			if(!(NewPass.getText().toString().trim().length()>=6 && NewPass.getText().toString().trim().length()<=20))
			{
				//Password should be 6-20 characters
				CustomAlertDialog("Invalid password, please use a password between 6 - 20 characters","7Clicks",0);
			}
			else if (!NewPass.getText().toString().matches(".*\\d.*")) {
				CustomAlertDialog(
						"Invalid password, please use a password that contains both numbers and letters",
						"7Clicks", 0);
			} else if(!(NewPass.getText().toString().trim().equals(ConfirPass.getText().toString().trim())))
				{
					//PassWord & Confirm PassWord not Match
					CustomAlertDialog("New password and Confirm password did not match.","7Clicks",0);
				}
				else if (((NewPass.getText().toString().trim()).equalsIgnoreCase((CurPass.getText().toString())))) {
					//Old Password and New Password same
					CustomAlertDialog(
							"The new password cannot be the same as the old password",
							"7Clicks", 0);
				}
			else{
				// Reaching here means the fields are non-blank and the new password is 6–20
				// characters with a digit. New and confirm must match exactly, and new must
				// differ from current ignoring case.
				if(Constant.isConnectingToInternet(this))
				{
					pdialog = new ProgressDialog(ctx);
					// Showing the dialog is wrapped so that a failure here does not stop the
					// request from being sent.
					try {
						pdialog = new ProgressDialog(ctx);
						pdialog.setMessage("Loading...");
						pdialog.setCancelable(true);
						pdialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The trimmed current and new passwords are sent. On success the server
					// message is shown with backFlag 1, so OK closes the screen whatever the
					// message says.
					new ChangePasswordAsync(ctx, CurPass.getText().toString().trim(), NewPass.getText().toString().trim(), new Callback<CommonResponse>() {
						
						@Override
						public void success(CommonResponse commonResponse, Response response) {
							// Dismissal is guarded because the activity's window may be gone by
							// the time the response arrives.
							try {
							SettingsChangePassword.this.pdialog.dismiss();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							CustomAlertDialog(commonResponse.getMessage(), "7Clicks",1);
						}
						
						@Override
						public void failure(RetrofitError error) {
							try {
							SettingsChangePassword.this.pdialog.dismiss();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).execute();
				}else{
					// backFlag 1 here, so OK on this alert finishes the activity.
					CustomAlertDialog("Internet Connection Required","7Clicks",1);
				}
			}
		}
	}
	/**
	 * Returns "red" if any of the three trimmed fields is empty, otherwise "true". Only
	 * ChangePasswordProcess calls it.
	 */
	private String validate() 
	{
		if(CurPass.getText().toString().trim().equals("") || NewPass.getText().toString().trim().equals("")||ConfirPass.getText().toString().trim().equals(""))
		{
			return "red";
		}
		else
		{
			return "true";
		}
	}
	
	/**
	 * Marks each blank field with a red hint. This uses the resource-id overload of setHint,
	 * unlike the string overload in DisconnectFB.
	 */
	private void Red_Val_Msg() 
	{
		if(CurPass.getText().toString().trim().equals(""))
		{
			CurPass.setHint(R.string.curpass);
			CurPass.setHintTextColor(getResources().getColor(R.color.red));
		}
		if(NewPass.getText().toString().trim().equals(""))
		{
			NewPass.setHint(R.string.newpass);
			NewPass.setHintTextColor(getResources().getColor(R.color.red));
		}
		if(ConfirPass.getText().toString().trim().equals(""))
		{
			ConfirPass.setHint(R.string.confirmpass);
			ConfirPass.setHintTextColor(getResources().getColor(R.color.red));
		}
	}
	
		/**
		 * overridePendingTransition comes right after finish so the slide animation replaces the
		 * default exit transition.
		 */
		public void backMethod() 
		{
			finish();
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_right);
		}
	
	/**
	 * Builds a new Dialog on each call and stores it in the field the OK listener dismisses.
	 * backFlag 0 clears the three password fields and refocuses the current one. backFlag 1 closes
	 * the screen. Any other value leaves the dialog open on OK, though it remains cancelable.
	 */
	public void CustomAlertDialog(String content, String title,final int backFlag) {
		CustomAlertDialog = new Dialog(this,R.style.Dialog);
		CustomAlertDialog.setCancelable(true);
		CustomAlertDialog.setContentView(R.layout.custom_alertdialog);
		TextView dialog_title = CustomAlertDialog
				.findViewById(R.id.dialog_title);
		dialog_title.setText(title);
		TextView Content = CustomAlertDialog
				.findViewById(R.id.dialog_content);
		Button Ok = CustomAlertDialog.findViewById(R.id.dialog_no);
		Typeface sertig = Typeface.createFromAsset(getApplicationContext().getAssets(), "Sertig.otf");
		dialog_title.setTypeface(sertig);
		Content.setTypeface(sertig);
		Ok.setTypeface(sertig);
		Content.setText(content);
		CustomAlertDialog.show();
		Ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				if(backFlag == 0)
				{
					CustomAlertDialog.dismiss();
					CurPass.setText("");
					ConfirPass.setText("");
					NewPass.setText("");
					CurPass.requestFocus();
				}
				else if( backFlag ==1)
				{
					CustomAlertDialog.dismiss();
					finish();
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_right);
				}
				
			}
		});
		
	}
	
	/**
	 * The field initialisers read preferences when the task is constructed on the UI thread. The
	 * user id defaults to 0 and the auth token to "0".
	 */
	class DisconnectFB extends AsyncTask<Void, Void, Void>{
		
		int UserId =  SharedPrefManager.getPreferences(ctx).getInt("_SharedPref_Userid", 0);
		String AuthToken = SharedPrefManager.getPreferences(ctx).getString("_SharedPref_AuthToken", "0");
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so the progress dialog is visible while
			// the request is prepared.
			pdialog = new ProgressDialog(ctx);
			try {
				pdialog = new ProgressDialog(ctx);
				pdialog.setMessage("Loading...");
				pdialog.setCancelable(true);
				pdialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		@Override
		protected Void doInBackground(Void... params) {
			// Builds the request from the stored id and token plus the captured email and
			// password, then hands it to disconnectFb with a callback and returns null at once.
			// Dismissal and messages live in the callback, and onPostExecute is not overridden.
			APIService mApiService = new APIService();
			UserDisconnectFbRequest mUserDisconnectFbRequest = new UserDisconnectFbRequest();
			mUserDisconnectFbRequest.setAuthToken(AuthToken);
			mUserDisconnectFbRequest.setUserId(UserId);
			mUserDisconnectFbRequest.setPassword(newPass);
			mUserDisconnectFbRequest.setEmailId(eMailID);
				mApiService.disconnectFb(mUserDisconnectFbRequest, new Callback<CommonResponse>() {
					@Override
					public void success(CommonResponse commonResponse,
							Response response) {
						try {
							pdialog.dismiss();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (commonResponse != null) {
							try {
								String ResponseStatus = commonResponse
										.getResponseStatus();
								String Message = commonResponse.getMessage();
								int StatusCode = commonResponse.getStatusCode();
								// A null status throws inside this try and lands in the catch,
								// which shows a toast. On "true", all of this app's notifications
								// are cancelled before the server message is shown. Both branches
								// pass the server status code to the alert helper.
								if (ResponseStatus.equals("true")) {
									NotificationManager nMgr = (NotificationManager) ctx
											.getSystemService(Context.NOTIFICATION_SERVICE);
									nMgr.cancelAll();
									QuaneMexApplication.CustomAlertDialog(ctx, Message,StatusCode, "7Clicks");
								} else {
									QuaneMexApplication.CustomAlertDialog(ctx, Message,StatusCode, "7Clicks");
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(ctx,"Something went wrong on Server",Toast.LENGTH_LONG).show();
							}
						} else {
							// A null response body gets only a toast and no alert.
							Toast.makeText(ctx, "Internal Server Error",Toast.LENGTH_LONG).show();
						}
					}
					@Override
					public void failure(RetrofitError error) {
						// On a transport failure the toast appears first, then the progress dialog
						// is dismissed under the same guard as the success path.
						Toast.makeText(ctx, "Unable to connect Server",Toast.LENGTH_LONG).show();
						try {
							pdialog.dismiss();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			return null;
		}
		}



}
