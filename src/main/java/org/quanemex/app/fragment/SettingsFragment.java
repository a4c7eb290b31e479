/*
 * Shows the account settings screen. It restores the notification and vibration switches from
 * local preferences, fetches the server's copy through SettingsAsync, and pushes each switch
 * change to the server through ChangeNotificationAsync or ChangeVibrationAsync. Each network task
 * runs an APIService call whose callback writes shared fields such as StatusCode and Message,
 * updates the switches and preferences, or opens one of the two CustomAlertDialog overloads. The
 * delete-account row goes through the confirming overload, which starts DeleteAccountAsync, and
 * the status-code overload can send the user back to LoginScreen. onResume sets up in-app billing
 * when the ad-free flag is not stored, and the upgrade button launches a purchase flow that, on
 * success, stores that flag and hides the button.
 */
package org.quanemex.app.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import org.quanemex.app.R;
import org.quanemex.app.QuaneMexApplication;
import org.quanemex.app.activity.LoginScreen;
import org.quanemex.app.activity.SettingsChangePassword;
import org.quanemex.app.api.APIService;
import org.quanemex.app.billing.IabHelper;
import org.quanemex.app.billing.IabResult;
import org.quanemex.app.billing.Inventory;
import org.quanemex.app.billing.Purchase;
import org.quanemex.app.model.modelSettings.NotificationRequest;
import org.quanemex.app.model.modelSettings.NotificationResponse;
import org.quanemex.app.model.modelSettings.SettingsRequest;
import org.quanemex.app.model.modelSettings.SettingsResponse;
import org.quanemex.app.model.modelSettings.VibrationRequest;
import org.quanemex.app.model.modelSettings.VibrationResponse;
import org.quanemex.app.model.request.DeleteAccountRequest;
import org.quanemex.app.model.response.CommonResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.app.util.Constant;
import org.quanemex.app.util.IConstant;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Holds the views, the user identity read from preferences and the last server reply in fields
 * shared by the inner tasks and callbacks. ctx is set in init, so nothing that reads it may run
 * before onCreateView.
 */
public class SettingsFragment extends Fragment {
	View view;
	TextView vibrateText,notificationText,changePassText,deleteaccounttext,vbicon,passwordIcon;
	RelativeLayout changePassLayout;
	RelativeLayout deleteAccountLayout;
	Context ctx;
	SharedPreferences sharedPref;
	ToggleButton vibrateToggle,notificationToggle;
	/**
	 * Stored as ints under the Notification and Vibrate preference keys and compared with the
	 * server's string values through String.valueOf, so the server must send exactly "1" or "0"
	 * for a switch to change.
	 */
	public static final int Toggle_On = 1;
	public static final int Toggle_Off = 0;
	String AuthToken;
	int UserId;
	/**
	 * Last values received from the settings, notification or vibration call. Each callback writes
	 * the fields it reads before reading them, so they carry nothing from one request to the next.
	 */
	String Notification,Vibration;
	String ResponseStatus;
	int StatusCode;
	Dialog CustomAlertDialog;
	String Message;

	static final String SKU_ADFREE = "7clicksadfree";
	
	static final int RC_REQUEST =10001; // arbitrary request code for the purchase
	IabHelper mHelper;
	/**
	 * Minimum gap between upgrade taps that may launch a purchase flow. It is compared with
	 * lastClickMillis, which keeps the time of the latest tap whether or not that tap launched.
	 */
	private final long THRESHOLD_MILLIS = 1000;
	private long lastClickMillis;
	/**
	 * Values sent to the server by the change tasks. The switch listeners set them to "1" or "0"
	 * before starting the task that reads them.
	 */
	String NotificationFlag="1";
	String VibrationFlag="1";
	boolean mIsPremium = false;
	Button upgrade;
    /**
     * Copy of the stored ad-free flag taken in init. onResume reads the preference again into a
     * local of the same name instead of this field.
     */
    boolean upgradeValue=false;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment

		view = inflater.inflate(R.layout.fragment_settings, container, false);
		// init must run before process, because it looks up every view and sets ctx, which process
		// and the listeners it attaches use.
		init();
		process();
		return view;
	}

	private void init() {
		ctx = getContext();
		sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
		// This second assignment replaces the default preferences just fetched, so sharedPref ends
		// up as the named private file.
		sharedPref = getActivity().getSharedPreferences("7Clicks_v20", Activity.MODE_PRIVATE);
		
		
		vibrateText = view.findViewById(R.id.vibratetext);
		notificationText = view
				.findViewById(R.id.notificationtext);
		changePassText = view.findViewById(R.id.changepasstext);
		passwordIcon = view.findViewById(R.id.changepassicon);
		vbicon = view.findViewById(R.id.vbicon);
		deleteaccounttext = view
				.findViewById(R.id.deleteaccounttext);
		changePassLayout = view.findViewById(R.id.passlayout);
		deleteAccountLayout = view.findViewById(R.id.deletelayout);
		vibrateToggle = view.findViewById(R.id.vibratetoggle);
		notificationToggle = view.findViewById(R.id.notificationtoggle);
		upgrade = (Button) view.findViewById(R.id.upgrade);

		QuaneMexApplication.setSertig(vibrateText);
		QuaneMexApplication.setSertig(notificationText);
		QuaneMexApplication.setSertig(changePassText);
		QuaneMexApplication.setSertig(deleteaccounttext);
		QuaneMexApplication.setSertig(upgrade);
		// Defaults of 0 and "0" are sent to the server as they are when nothing is stored. The
		// task started below reads both fields, so they are set first.
		UserId = SharedPrefManager.getPreferences(ctx).getInt(
				"_SharedPref_Userid", 0);
		AuthToken = SharedPrefManager.getPreferences(ctx).getString(
				"_SharedPref_AuthToken", "0");

		// Runs alongside the rest of init and process. If its reply arrives after process has
		// attached the switch listeners and the server value differs from the restored one,
		// setChecked fires the listener and sends that value back through a change task.
		new SettingsAsync().execute();
		
		int loginType = SharedPrefManager.getPreferences(ctx).getInt("_SharedPreference_ProfileType", 0);
		System.out.println("loginType = "+loginType);
		// login type 2 is Facebook, 1 is a regular account
		if(loginType == IConstant.LoginType.FBLogin.getLoginCode() || LoginScreen.loginTypeFlag == IConstant.LoginType.FBLogin.getLoginCode()){
			changePassText.setText(ctx.getResources().getString(R.string.disconnectfromfb));
			LoginScreen.loginTypeFlag = IConstant.LoginType.FBLogin.getLoginCode();
			// setBackground exists only from API 16, so older devices use setBackgroundDrawable
			// for the same icon.
			if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN){
				passwordIcon.setBackground(ctx.getResources().getDrawable(R.drawable.facebook_icon_settings));
			}else{
				passwordIcon.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.facebook_icon_settings));
			}
			Constant.PasswordFBFlag = 1;
		}else if(loginType == 1 || LoginScreen.loginTypeFlag == 1){
			Constant.PasswordFBFlag = 0;
			LoginScreen.loginTypeFlag = 1;
			changePassText.setText(ctx.getResources().getString(R.string.change_password_head));
			if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN){
				passwordIcon.setBackground(ctx.getResources().getDrawable(R.drawable.password_icon));
			}else{
				passwordIcon.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.password_icon));
			}
		}
        // A stored ad-free purchase hides the upgrade button straight away, before billing is
        // queried.
        upgradeValue = SharedPrefManager.getPreferences(ctx).getBoolean("_SharedPreference_Upgrade_AdFree", false);
        if (upgradeValue) {
            updateUi();
        }
	}

	private void process() {
// While Constant.joinRoundStatus is set, no listener is attached and the switches are not restored
// from preferences. The delete row does nothing, and only the password row, its icon and the
// upgrade button are made unclickable.
if(Constant.joinRoundStatus){
	changePassLayout.setClickable(false);
	passwordIcon.setClickable(false);
	upgrade.setClickable(false);
	Toast.makeText(ctx, "Already joined the round, so you are disallowed to modify the profile info.", Toast.LENGTH_LONG).show();
}else{
		// Switches are restored before their change listeners are attached below, so this restore
		// neither writes preferences nor calls the server. A missing key counts as on.
		if (SharedPrefManager.getPreferences(ctx).getInt("Vibrate", Toggle_On) == Toggle_On) {
			vibrateToggle.setChecked(true);

		}else{
			vibrateToggle.setChecked(false);
		}
		if (SharedPrefManager.getPreferences(ctx).getInt("Notification", Toggle_On) == Toggle_On) {
			notificationToggle.setChecked(true);

		}else{
			notificationToggle.setChecked(false);
		}  
		
	
		
		notificationToggle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		vibrateToggle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		
		
		
		// The preference is written before the server call, so the local value follows the switch
		// even if the request fails. The task reads NotificationFlag, which is set first.
		notificationToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					NotificationFlag = "1";
					SharedPrefManager.writeInt(ctx,
							"Notification", Toggle_On);
				} else {
					NotificationFlag = "0";
					SharedPrefManager.writeInt(ctx,
							"Notification", Toggle_Off);
				}
				// A successful reply sets the switch to the server's value. setChecked only
				// notifies listeners when the state changes, so echoing the same value does not
				// start another request.
				new ChangeNotificationAsync().execute();

			}
		});
		// Same pattern as the notification switch, using VibrationFlag, the Vibrate key and
		// ChangeVibrationAsync.
		vibrateToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					VibrationFlag = "1";
					SharedPrefManager.writeInt(ctx, "Vibrate", Toggle_On);
				} else {
					VibrationFlag = "0";
					SharedPrefManager.writeInt(ctx, "Vibrate", Toggle_Off);
				}
				new ChangeVibrationAsync().execute();

			}
		});
		
		// Both the row and its icon open SettingsChangePassword with the same slide animation. The
		// cast requires the fragment's context to be an Activity.
		changePassLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ctx, SettingsChangePassword.class);
				startActivity(i);
				((Activity) ctx).overridePendingTransition(
						R.anim.slide_in_left, R.anim.slide_out_left);
			}
		});
		passwordIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(ctx, SettingsChangePassword.class);
				startActivity(i);
				((Activity) ctx).overridePendingTransition(
						R.anim.slide_in_left, R.anim.slide_out_left);
			}
		});
		deleteAccountLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing a String as the third argument selects the confirming overload, which
				// keeps Cancel visible.
				CustomAlertDialog(ctx, "Are you sure you want to delete your account? We hate to see you leave!",
						"/User2/DeleteUserAccount");
			}
		});

		upgrade.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// elapsedRealtime is not affected by wall-clock changes. Example: taps at 10000,
				// 10500 and 11200 ms launch only the first, since 10500 and 11200 each lie within
				// 1000 ms of the tap before. A further tap at 12300 launches again.
				long now = SystemClock.elapsedRealtime();
				Log.d("Now", now + ": " + lastClickMillis);
				// mHelper is set only after onResume found no stored ad-free flag, and onDestroy
				// clears it, so taps do nothing otherwise.
				if (mHelper != null) {
					try {
						// If the helper reports an operation in progress, flagEndAsync is called
						// before launching. If launching throws IllegalStateException, the flag is
						// cleared again and the user is asked to retry.
						if (mHelper.getAsyncInProgress()) {
							mHelper.flagEndAsync();
						}
						if (now - lastClickMillis > THRESHOLD_MILLIS) {
							String payload = "";
							mHelper.launchPurchaseFlow((Activity) ctx, SKU_ADFREE, RC_REQUEST,
									mPurchaseFinishedListener, payload);
						}
						lastClickMillis = now;
					} catch (IllegalStateException e) {
						Toast.makeText(ctx, "Please retry in a few seconds", Toast.LENGTH_SHORT).show();
						mHelper.flagEndAsync();
					}
				}
			}

		});
	}
}

	/**
	 * Confirmation dialog for account deletion. Cancel is shown and only dismisses, while OK
	 * dismisses and then starts DeleteAccountAsync.
	 */
	public void CustomAlertDialog(final Context ctx,String content,final String title) {
		// The dialog is kept in the shared CustomAlertDialog field, and both button listeners
		// dismiss whatever that field holds when they are clicked.
		CustomAlertDialog = new Dialog(ctx, R.style.Dialog);
		// The dialog is not cancelable, so back or an outside tap cannot close it and a button is
		// the only way out.
		CustomAlertDialog.setCancelable(false);
		CustomAlertDialog
				.setContentView(R.layout.custom_alertdialog);
		TextView dialog_title = CustomAlertDialog
				.findViewById(R.id.dialog_title);
		dialog_title.setText("Delete Account");
		TextView Content = CustomAlertDialog
				.findViewById(R.id.dialog_content);
		Button Ok = CustomAlertDialog
				.findViewById(R.id.dialog_no);
		Button cancel = CustomAlertDialog
				.findViewById(R.id.dialog_cancel);
		QuaneMexApplication.setSertig(dialog_title);
		QuaneMexApplication.setSertig(Content);
		QuaneMexApplication.setSertig(Ok);
		QuaneMexApplication.setSertig(cancel);
		Content.setText(content);
		CustomAlertDialog.show();
		cancel.setVisibility(View.VISIBLE);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomAlertDialog.dismiss();

			}
		});
		Ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomAlertDialog.dismiss();
					new DeleteAccountAsync().execute();
			}
		});
	}


	/**
	 * Result dialog opened from the network callbacks. It has a single OK button, and the status
	 * code decides whether OK only dismisses or restarts at LoginScreen.
	 */
	public void CustomAlertDialog(final Context ctx,String content,final int statusCode) {
		CustomAlertDialog = new Dialog(ctx, R.style.Dialog);
		CustomAlertDialog.setCancelable(false);
		CustomAlertDialog
				.setContentView(R.layout.custom_alertdialog);
		TextView dialog_title = CustomAlertDialog
				.findViewById(R.id.dialog_title);
		dialog_title.setText("Delete Account");
		TextView Content = CustomAlertDialog
				.findViewById(R.id.dialog_content);
		Button Ok = CustomAlertDialog
				.findViewById(R.id.dialog_no);
		final Button cancel = CustomAlertDialog
				.findViewById(R.id.dialog_cancel);
		QuaneMexApplication.setSertig(dialog_title);
		QuaneMexApplication.setSertig(Content);
		QuaneMexApplication.setSertig(Ok);
		QuaneMexApplication.setSertig(cancel);
		Content.setText(content);
		CustomAlertDialog.show();
		// Cancel is hidden, so OK is the only way to close this non-cancelable dialog.
		cancel.setVisibility(View.GONE);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomAlertDialog.dismiss();
			}
		});
		Ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// a deleted account or an unauthorised token sends the user back to the login screen
				if (statusCode == IConstant.StatusValue.AccountDeletedByUser.getStatusCode()) {
					CustomAlertDialog.dismiss();
					((Activity) ctx).finishAffinity();
					Intent i = new Intent(ctx,
							LoginScreen.class);
					startActivity(i);
					((Activity) ctx).overridePendingTransition(
							R.anim.slide_in_left,
							R.anim.slide_out_left);
				} else if (statusCode == IConstant.StatusValue.UnauthorizedUserToken.getStatusCode()) {
					CustomAlertDialog.dismiss();
					((Activity) ctx).finishAffinity();
					Intent i = new Intent(ctx,
							LoginScreen.class);
					startActivity(i);
					((Activity) ctx).overridePendingTransition(
							R.anim.slide_in_left,
							R.anim.slide_out_left);
				} else {
					cancel.setVisibility(View.GONE);
					CustomAlertDialog.dismiss();
				}
			}
		});
	}
	/**
	 * Fetches the stored notification and vibration settings for UserId. Only StatusCode decides
	 * between applying them and showing the result dialog.
	 */
	class SettingsAsync extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			APIService mApiService = new APIService();
			SettingsRequest mSettingsRequest = new SettingsRequest();
			mSettingsRequest.setUserId(UserId);
			mSettingsRequest.setAuthToken(AuthToken);
			mApiService.Settings(mSettingsRequest,
					new Callback<SettingsResponse>() {

						@Override
						public void success(SettingsResponse settingsResponse, Response response) {
							try {
								ResponseStatus = settingsResponse.getResponseStatus()
										.toLowerCase();
								Message = settingsResponse.getMessage();
								StatusCode = settingsResponse.getStatusCode();
								Notification = settingsResponse.getNotification();
								Vibration = settingsResponse.getVibration();
								// Only a value of exactly "1" or "0" changes a switch and its
								// preference. Any other string, including null, leaves both as
								// they were.
								if (StatusCode == IConstant.StatusValue.Success.getStatusCode()) {
									if (String.valueOf(Toggle_On).equals(Notification)) {
										notificationToggle.setChecked(true);
										SharedPrefManager.writeInt(ctx, "Notification",
												Toggle_On);

									} else if (String
											.valueOf(Toggle_Off).equals(Notification)) {
										notificationToggle.setChecked(false);
										SharedPrefManager.writeInt(ctx, "Notification",
												Toggle_Off);

									}
									if (String.valueOf(Toggle_On).equals(Vibration)) {
										vibrateToggle.setChecked(true);
										SharedPrefManager.writeInt(ctx, "Vibrate",
												Toggle_On);

									} else if (String
											.valueOf(Toggle_Off).equals(Vibration)) {
										vibrateToggle.setChecked(false);
										SharedPrefManager.writeInt(ctx, "Vibrate",
												Toggle_Off);

									}
								} else {
									// Any non-success code goes to the status dialog, so a deleted
									// account or rejected token sends the user to LoginScreen from
									// here too.
									CustomAlertDialog(ctx, Message, StatusCode);

								}
							} catch (Exception e) {
								// Errors while reading the reply end in the generic dialog with
								// the default code, which only dismisses. One example is a null
								// response status making toLowerCase throw.
								e.printStackTrace();
								CustomAlertDialog(ctx, "Something went wrong", IConstant.StatusValue.Default.getStatusCode());

							}
						}

						@Override
						public void failure(RetrofitError error) {
							CustomAlertDialog(ctx, "Something went wrong", IConstant.StatusValue.Default.getStatusCode());

						}
					});
			return null;
		}

	}

	/**
	 * Deletes the account on the server. Local variables shadow the shared reply fields, so this
	 * task leaves ResponseStatus, Message and StatusCode untouched.
	 */
	class DeleteAccountAsync extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			APIService mApiService = new APIService();
			DeleteAccountRequest mDeleteAccountRequest = new DeleteAccountRequest();
			mDeleteAccountRequest.setAuthToken(AuthToken);
			mDeleteAccountRequest.setUserId(UserId);
			mApiService.deleteaccount(mDeleteAccountRequest,
					new Callback<CommonResponse>() {
						@Override
						public void success(CommonResponse commonResponse, Response response) {
							try {
								String ResponseStatus = commonResponse.getResponseStatus()
										.toLowerCase();
								String Message = commonResponse.getMessage();
								int StatusCode = commonResponse.getStatusCode();
								// Success is judged by the lowercased response status text, not by
								// the status code. Any other text shows nothing at all.
								if (ResponseStatus.equals("true")) {
									try {
										// Preferences are cleared before the dialog opens, so the
										// stored user id and token are gone whichever code the
										// server returns. The dialog then routes to LoginScreen
										// only for the deleted-account or unauthorised codes.
										SharedPrefManager
												.clearAllPreferences(ctx);
									} catch (Exception e) {
										e.printStackTrace();
									}
									CustomAlertDialog(ctx, Message, StatusCode);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void failure(RetrofitError error) {
							CustomAlertDialog(ctx, "Something went wrong", IConstant.StatusValue.Default.getStatusCode());
						}
					});
			return null;
		}
	}
	/**
	 * Sends NotificationFlag to the server and applies the value it echoes back, using the same
	 * "1"/"0" rule and error dialogs as SettingsAsync.
	 */
	class ChangeNotificationAsync extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			APIService mApiService = new APIService();
			NotificationRequest mNotificationRequest = new NotificationRequest();
			mNotificationRequest.setUserId(UserId);
			mNotificationRequest.setAuthToken(AuthToken);
			mNotificationRequest.setNotification(NotificationFlag);

			mApiService.UpdateNotificationSettings(mNotificationRequest,
					new Callback<NotificationResponse>() {

						@Override
						public void success(NotificationResponse notificationResponse, Response response) {
							try {
								ResponseStatus = notificationResponse.getResponseStatus()
										.toLowerCase();
								Message = notificationResponse.getMessage();
								StatusCode = notificationResponse.getStatusCode();
								Notification = notificationResponse.getNotification();
								if (StatusCode == IConstant.StatusValue.Success.getStatusCode()) {
									if (String.valueOf(Toggle_On).equals(Notification)) {
										notificationToggle.setChecked(true);
										SharedPrefManager.writeInt(ctx,
												"Notification", Toggle_On);


									} else if (String
											.valueOf(Toggle_Off).equals(Notification)) {
										notificationToggle.setChecked(false);
										SharedPrefManager.writeInt(ctx,
												"Notification", Toggle_Off);
									}


								} else {
									CustomAlertDialog(ctx, Message, StatusCode);
								}
							} catch (Exception e) {
								e.printStackTrace();
								CustomAlertDialog(ctx, "Something went wrong", IConstant.StatusValue.Default.getStatusCode());
							}

						}

						@Override
						public void failure(RetrofitError error) {
							CustomAlertDialog(ctx, "Something went wrong", IConstant.StatusValue.Default.getStatusCode());
						}
					});
			return null;
		}
	}
	/**
	 * Mirror of ChangeNotificationAsync for vibration. The request takes token, user id and flag
	 * through its constructor, in that order.
	 */
	class ChangeVibrationAsync extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			APIService mApiService = new APIService();
			VibrationRequest mVibrationRequest = new VibrationRequest(
					AuthToken, UserId, VibrationFlag);

			mApiService.UpdateVibrationSettings(mVibrationRequest,
					new Callback<VibrationResponse>() {

						@Override
						public void success(VibrationResponse vibrationResponse, Response response) {
							try {
								ResponseStatus = vibrationResponse.getResponseStatus()
										.toLowerCase();
								Message = vibrationResponse.getMessage();
								StatusCode = vibrationResponse.getStatusCode();
								Vibration = vibrationResponse.getVibration();
								if (StatusCode == IConstant.StatusValue.Success.getStatusCode()) {
									if (String.valueOf(Toggle_On).equals(Vibration)) {
										vibrateToggle.setChecked(true);
										SharedPrefManager.writeInt(ctx, "Vibrate",
												Toggle_On);

									} else if (String
											.valueOf(Toggle_Off).equals(Vibration)) {
										vibrateToggle.setChecked(false);
										SharedPrefManager.writeInt(ctx, "Vibrate",
												Toggle_Off);
									}
								} else {
									CustomAlertDialog(ctx, Message, StatusCode);

								}
							} catch (Exception e) {
								e.printStackTrace();
								CustomAlertDialog(ctx, "Something went wrong", IConstant.StatusValue.Default.getStatusCode());
							}
						}

						@Override
						public void failure(RetrofitError error) {
							CustomAlertDialog(ctx, "Something went wrong", IConstant.StatusValue.Default.getStatusCode());
						}
					});
			return null;
		}
	}

	/**
	 * Creates a new billing helper and, once setup succeeds, queries the inventory. A failed setup
	 * is reported through complain and no inventory query is made.
	 */
	private void inappPurchase() {
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		mHelper = new IabHelper(ctx, base64EncodedPublicKey);
		Log.d("Starting Setup", "Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					complain("Problem setting up in-app billing: "
							+ result);
				} else {
					// onDestroy may dispose mHelper and set it to null before setup completes, so
					// the query runs only while it is still set.
					if (mHelper != null) {
						Log.d("Setup successful.", "Setup successful.");
						mHelper.queryInventoryAsync(mGotInventoryListener);
					}

				}
			}
		});
	}

	/**
	 * Reconciles the button and the stored ad-free flag with the store. Owning SKU_ADFREE hides
	 * the button and stores true; otherwise the button is shown and false is stored. Exceptions,
	 * such as a null inventory, are only printed.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
											 Inventory inventory) {
			if (mHelper == null)
				return;
			if (result.isFailure()) {
				Toast.makeText(ctx, "1----- Failed to query inventory: " + result, Toast.LENGTH_SHORT).show();
				complain("Failed to query inventory: " + result);
				return;
			}

			Log.d("IabHelper ",
					" inventory  successful. Query inventory was successful.");
			boolean premiumItem = false;
			try {
				// Do we have the premium upgrade?

				if (inventory.hasPurchase(SKU_ADFREE)) {

					premiumItem = true;
					upgrade.setVisibility(View.GONE);
				} else {
					upgrade.setVisibility(View.VISIBLE);
					premiumItem = false;
				}

				saveData(premiumItem);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// Handles the result in this order: return if the helper was disposed, then complain on
		// failure or on a rejected payload. Only a case-insensitive SKU_ADFREE match stores the
		// flag and hides the button; a successful purchase of any other SKU goes no further than
		// the log and toast.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d("IabHelper ", "Purchase finished: " + result
					+ ", purchase: " + purchase);
			Toast.makeText(ctx, "Purchase finished: "
							+ result + ", purchase: "
							+ purchase, Toast.LENGTH_LONG)
					.show();
			if (mHelper == null)
				return;

			if (result.isFailure()) {
				Toast.makeText(ctx, "2----- Error purchasing: " + result, Toast.LENGTH_SHORT).show();
				complain("Error purchasing: " + result);
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				Toast.makeText(
						ctx,
						"3----- Error purchasing. Authenticity verification failed.", Toast.LENGTH_SHORT)
						.show();
				complain("Error purchasing. Authenticity verification failed.");
				return;
			}

			Log.d("IabHelper ", "Purchase successful.");

			if (purchase.getSku().equalsIgnoreCase(SKU_ADFREE)) {
				Log.d("Purchase upgrade",
						"Purchase is premium upgrade. Congratulating user.");
				Toast.makeText(ctx, "11 ------Thank you for upgrading to ad free",
						Toast.LENGTH_SHORT).show();
				alert("Thank you for upgrading to ad free!");
				QuaneMexApplication.CustomAlertDialog(ctx,
						"Thank you for upgrading into Ad Free Version.", IConstant.StatusValue.Default.getStatusCode(),
						"7Clicks");
				// Storing the flag means the next onResume finds it and skips billing setup.
				mIsPremium = true;

				SharedPrefManager.writeBoolean(ctx, "_SharedPreference_Upgrade_AdFree", mIsPremium);

				updateUi();
				saveData(mIsPremium);

			}

		}
	};
/**
 * Shared by the inventory and purchase listeners. The same key is read in init and onResume.
 */
private void saveData(boolean value) {
	SharedPrefManager.writeBoolean(ctx, "_SharedPreference_Upgrade_AdFree", value);
	Log.d("IabHelper Value", "" + value);
}
	/**
	 * Only hides the upgrade button, and is called once the ad-free flag is known to be true.
	 */
	private void updateUi() {
		upgrade.setVisibility(View.GONE);
	}
	/** Accepts every purchase; the developer payload is read but not checked. */
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();

		return true;
	}
	/**
	 * Each failure produces a toast, an error log and a modal alert through alert.
	 */
	void complain(String message) {
		Toast.makeText(ctx, "Complaint" + message, Toast.LENGTH_SHORT).show();
		Log.e("IabHelper Buy Button", "**** Buy Button Error: " + message);
		alert("Error: " + message);
	}

	/**
	 * A null neutral listener still closes the dialog when OK is pressed, because AlertDialog
	 * buttons dismiss by default.
	 */
	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(ctx);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d("Showing alert dialog:", "Showing alert dialog: " + message);
		bld.create().show();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// We're being destroyed. It's important to dispose of the helper here!
		Log.d("Destroying helper.", "Destroying helper.");
		// The billing listeners check mHelper for null, so setting it to null here makes callbacks
		// that arrive later return without touching the destroyed views.
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
        // ctx was set in init during onCreateView, which runs before onResume. A stored true flag
        // skips billing setup; otherwise each resume builds a new helper.
        boolean upgradeValue = SharedPrefManager.getPreferences(ctx).getBoolean("_SharedPreference_Upgrade_AdFree", false);
        if (!upgradeValue) {
            inappPurchase();
        }
        
	}
}
