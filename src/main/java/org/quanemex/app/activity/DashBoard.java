/*
 * Runs the main signed-in screen: a toolbar and navigation drawer switch between a home fragment
 * in one frame and all other tab fragments in a second frame, and both drawer taps and the home
 * fragment's menu callback end in displayView. On creation it starts push registration when Play
 * Services is usable and creates a screen-bright wake lock in application-wide static state. It
 * then either loads the profile from the server, when launched from the splash, or checks the
 * stored onboarding answers directly, possibly redirecting away and finishing. A screen on/off
 * receiver registered in init releases that wake lock and cancels pending join-round callbacks
 * when the screen turns off; onDestroy unregisters it, disposes the billing helper and sends an
 * away status. Billing listeners store whether the ad-free item is owned in shared preferences,
 * which onCreate reads to pick the starting tab.
 */
package org.quanemex.app.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.quanemex.app.R;
import org.quanemex.app.QuaneMexApplication;
import org.quanemex.app.api.APIService;
import org.quanemex.app.billing.IabHelper;
import org.quanemex.app.billing.IabResult;
import org.quanemex.app.billing.Inventory;
import org.quanemex.app.billing.Purchase;
import org.quanemex.app.fragment.AboutUsFragment;
import org.quanemex.app.fragment.FragmentDrawer;
import org.quanemex.app.fragment.FriendsFragment;
import org.quanemex.app.fragment.HomeFragment;
import org.quanemex.app.fragment.ImageFragment;
import org.quanemex.app.fragment.InvitesFragment;
import org.quanemex.app.fragment.MatchPreferenceFragment;
import org.quanemex.app.fragment.ProfileFragment;
import org.quanemex.app.fragment.SettingsFragment;
import org.quanemex.app.gcm.RegistrationIntentService;
import org.quanemex.app.model.request.UserInfoRequest;
import org.quanemex.app.model.response.UserInfoResponse;
import org.quanemex.app.myinterface.OnFragmentMenu;
import org.quanemex.app.receiver.NetworkChangeReceiver;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.app.util.CommonUtilities;
import org.quanemex.app.util.Constant;
import org.quanemex.app.util.IConstant;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Receives drawer selections through FragmentDrawerListener and home-menu changes through
 * OnFragmentMenu, and both are routed to displayView so every tab switch follows one path.
 */
public class DashBoard extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener,OnFragmentMenu {

	private Toolbar mToolbar;
	private FragmentDrawer drawerFragment;
	/**
	 * home_body holds only HomeFragment and container_body holds every other tab; displayView
	 * always makes exactly one of the two visible.
	 */
	FrameLayout  container_body, home_body;
	SharedPreferences sharedPref;
	boolean wasScreenOn = true;
	Dialog confirmDialog;
	Typeface sertig;
	public static boolean HomeScreenLeaveStatus = false;
	LinearLayout linearLayout;
	/**
	 * Registered in init for screen on and off broadcasts and unregistered in onDestroy; on screen
	 * off it stops background work so nothing keeps the screen lit or polls while it is dark.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				wasScreenOn = false;
				// Releasing a reference-counted wake lock that is not held throws, so the isHeld
				// check must stay before release.
				if (QuaneMexApplication.wakeLock.isHeld()) {
					QuaneMexApplication.wakeLock.release();
				}
				// The background runnable is removed only when both the receiver and the runnable
				// exist, so a screen-off before either is set up is a no-op.
				if (null != QuaneMexApplication.JoinRoundReceiver) {
					if (null != QuaneMexApplication.runnableBackground) {
						QuaneMexApplication.joinRoundHandlerBackground.removeCallbacks(QuaneMexApplication.runnableBackground);
					}
				}
				if (null != HomeFragment.joinRoundHandler) {
					if (null != HomeFragment.runnable) {
						// The join-round flag is cleared together with removing the home
						// fragment's pending runnable, so the home screen does not treat a
						// cancelled round as still running.
						Constant.joinRoundStatus = false;
						HomeFragment.joinRoundHandler.removeCallbacks(HomeFragment.runnable);
					}
				}
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				wasScreenOn = true;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dash_board);

		// Must be set before anything below, because the wake lock, the profile task, preference
		// reads and the billing toasts all use this application context.
		Constant.ctx = getApplicationContext();
				try {
					if (checkPlayServices()) {
						Intent intent = new Intent(DashBoard.this, RegistrationIntentService.class);
						startService(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				QuaneMexApplication.pm = (PowerManager) Constant.ctx.getSystemService(Context.POWER_SERVICE);
				// The wake lock is only created here, never acquired; the receiver above releases
				// it if it is held when the screen turns off.
				QuaneMexApplication.wakeLock = QuaneMexApplication.pm.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK), "My wakelook");

		try {
			// From the splash, checKoAnswers runs inside the profile callback after the server
			// reply; otherwise it runs now. Either way it may finish this activity, yet onCreate
			// keeps building the views.
			boolean isFromSplash = getIntent().getBooleanExtra("IsFromSplash",false);
			if(isFromSplash){
				new LoadProfileAsync(Constant.ctx).execute();
			}else{
				checKoAnswers();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		init();
		linearLayout = findViewById(R.id.frag_layout);
		home_body = findViewById(R.id.home_body);
		container_body = findViewById(R.id.container_body);
		mToolbar = findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
		drawerFragment.setUp(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout), mToolbar);
		drawerFragment.setDrawerListener(this);
		sertig = Typeface.createFromAsset(getApplicationContext().getAssets(),"Sertig.otf");

		// The request is made only while no rationale is due; after a plain earlier denial
		// shouldShowRequestPermissionRationale returns true and nothing is requested.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED
				&& !ActivityCompat.shouldShowRequestPermissionRationale(this,
				Manifest.permission.CAMERA)) {

			// Request camera and storage permissions.
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.CAMERA,
							Manifest.permission.READ_EXTERNAL_STORAGE},
					0);

		}

		String title = getString(R.string.app_name);
		// HomeFragment is committed into home_body and given this activity as its menu listener,
		// so its menu taps come back through OnFragmentMenuChange.
		Fragment fragment = new HomeFragment();
		try {
			((HomeFragment)fragment).setmOnFragmentMenu(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.replace(R.id.home_body, fragment);
			fragmentTransaction.commit();

			// set the toolbar title
			getSupportActionBar().setTitle(title);
		}
		// Example: Upgraded is 2 and the ad-free flag is true, so Settings (position 5) opens;
		// otherwise the tab comes from the launch extra, defaulting to 0, which commits a fresh
		// HomeFragment again.
		boolean flag = SharedPrefManager.getPreferences(Constant.ctx).getBoolean("_SharedPreference_Upgrade_AdFree", false);
		if(QuaneMexApplication.Upgraded > 1 && (flag== true )){
			displayView(5);
		}else{
			displayView(getIntent().getIntExtra("_CurrentTab_Number", 0));
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

		// Code 0 matches the request in onCreate, which asks for camera first and storage second;
		// the results are only logged and nothing else depends on them.
		if (requestCode == 0) {
			Log.i("TAG",
					"Received response for Camera permission request.");

			// Check if the only required permission has been granted
			if (grantResults.length == 1
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Camera permission has been granted, preview can be displayed
				Log.i("TAG",
						"CAMERA permission has now been granted. Showing preview.");
			} else {
				Log.i("TAG",
						"CAMERA permission was NOT granted.");

			}
			if (grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

			}

		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("Destroying helper.", "Destroying helper.");
		// Nulling the helper makes both billing listeners return early if a result arrives after
		// the activity is gone.
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}

		unregisterReceiver(receiver);
		// Runs on every destroy, so the server gets an away status whenever this screen is torn
		// down, not only on logout.
		new QuaneMexApplication.LogOutProfileAsync(Constant.ctx,IConstant.UserStatus.Away.getLogStatus()).execute();
	}
	private void init() {
		try {
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			registerReceiver(receiver, filter);
			sharedPref = getSharedPreferences("7Clicks_v20", Context.MODE_PRIVATE);
			SharedPreferences preferences = SharedPrefManager.getPreferences(Constant.ctx);
			SharedPreferences.Editor editor = preferences.edit();
			// Uses commit rather than apply, so the value is written to disk before init
			// continues.
			editor.putInt("NOW", 1);
			editor.commit();

			NetworkChangeReceiver nc = new NetworkChangeReceiver();
			// The receiver's onReceive is called directly with the launch intent instead of a
			// broadcast, so its handling runs once on startup.
			nc.onReceive(DashBoard.this, getIntent());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * A stored value of 0, also the default when the key is missing, means not answered; only when
	 * both values are non-zero does the dashboard stay open.
	 */
	private void checKoAnswers() {
		// Sends the user to the KO or first-round info screen if not yet answered
		int isKoAnswered = SharedPrefManager.getPreferences(getApplicationContext()).getInt("_SharedPref_Ko_Answered", 0);
		int isFirstRoundAnswered = SharedPrefManager.getPreferences(getApplicationContext()).getInt("isFirstRoundAnswered", 0);
		System.out.println("initial flag values >>>"+isKoAnswered+" "+isFirstRoundAnswered);
		// Example: KO value 1 and first-round value 0 skips KO_Info and opens InfoScreen with flag
		// "1"; both branches finish this activity so back does not return here.
		if(isKoAnswered == 0){
			Intent i = new Intent(DashBoard.this, KO_Info.class);
			startActivity(i);
			finish();
		}else if (isFirstRoundAnswered == 0){
			Intent i = new Intent(DashBoard.this, InfoScreen.class);
			i.putExtra("InformationPageFlag", "1");
			startActivity(i);
			finish();
			overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_left );
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The search item toggles the drawer on the right edge, which is separate from the left
		// navigation drawer set up in onCreate.
		if (id == R.id.action_search) {
			if (drawerFragment.mDrawerLayout
					.isDrawerOpen(Gravity.RIGHT)) {
				drawerFragment.mDrawerLayout
						.closeDrawer(Gravity.RIGHT);
			} else {
				drawerFragment.mDrawerLayout
						.openDrawer(Gravity.RIGHT);
			}
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDrawerItemSelected(View view, int position) {
		displayView(position);
	}

	public void hideSoftKeyboard() {
		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

    public void showSoftKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

		// set focus on edittext
		view.requestFocus();
		// keyboard will be shown only when focused
		inputMethodManager.showSoftInput(view, 0);

    }


	int previousPosition = 0;

	/**
	 * Maps positions 0 to 8 to home, friends, invites, profile, images, settings, match
	 * preference, about and logout; the keyboard is hidden first so it does not stay over the new
	 * fragment.
	 */
	private void displayView(int position) {
		Fragment fragment = null;
		String title = getString(R.string.app_name);
		hideSoftKeyboard();
		switch (position) {
		case 0:
			home_body.setVisibility(View.VISIBLE);
			container_body.setVisibility(View.GONE);
			fragment = new HomeFragment();
			((HomeFragment) fragment).setmOnFragmentMenu(this);
			if (fragment != null) {
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				fragmentTransaction.replace(R.id.home_body, fragment);
				fragmentTransaction.commit();

				// set the toolbar title
				getSupportActionBar().setTitle(title);
			}
			break;
		case 1:
			fragment = new FriendsFragment();
			break;
		case 2:
			fragment = new InvitesFragment();
			break;
		case 3:
			fragment = new ProfileFragment();
			break;
		case 4:
			fragment = new ImageFragment();
			break;
		case 5:
			fragment = new SettingsFragment();
			break;
		case 6:
			fragment = new MatchPreferenceFragment();
			break;
		case 7:
			fragment = new AboutUsFragment();
			break;

		case 8:
			CustomAlertDialog(DashBoard.this, "Do you wish to logout from the app?", "Logout");
			break;
		default:
			break;
		}

		// Logout opens only a dialog and leaves fragment null. Example: previousPosition 0 and
		// position 8 recommits HomeFragment so home stays behind the dialog, while
		// previousPosition 3 and position 8 keeps the profile fragment in the visible container.
		if ((previousPosition == 0) && (position == 8)) {
			home_body.setVisibility(View.VISIBLE);
			container_body.setVisibility(View.GONE);
			fragment = new HomeFragment();
			((HomeFragment) fragment).setmOnFragmentMenu(this);
			if (fragment != null) {
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				fragmentTransaction.replace(R.id.home_body, fragment);
				fragmentTransaction.commit();
				getSupportActionBar().setTitle(title);
			}
		} else {
			// An unknown position such as 9 also leaves fragment null, so the container is shown
			// but its current fragment stays.
			if (position != 0) {
				home_body.setVisibility(View.GONE);
				container_body.setVisibility(View.VISIBLE);

				if (fragment != null) {
					FragmentManager fragmentManager = getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();
					fragmentTransaction.replace(R.id.container_body, fragment);
					fragmentTransaction.commit();
				}
			}
		}
		// Recorded even for logout, so a second logout tap right after one from home takes the
		// container branch.
		previousPosition = position;
		// The title is always reset to the app name, whichever tab was chosen.
		getSupportActionBar().setTitle(title);
	}

	/**
	 * The dialog cannot be cancelled by back or outside touch; the cancel button is shown only for
	 * the Logout title or the screen-switch warning text, so other calls offer just the confirming
	 * button.
	 */
	public  void CustomAlertDialog(final Context ctx, final String content, final String title) {
		confirmDialog = new Dialog(ctx, R.style.Dialog);
		confirmDialog.setCancelable(false);
		confirmDialog.setContentView(R.layout.custom_alertdialog);

		final TextView dialog_title = confirmDialog.findViewById(R.id.dialog_title);
		dialog_title.setText(title);
		final TextView Content = confirmDialog.findViewById(R.id.dialog_content);
		final Button Ok = confirmDialog.findViewById(R.id.dialog_no);
		final Button cancel = confirmDialog.findViewById(R.id.dialog_cancel);
		dialog_title.setTypeface(sertig);
		Content.setTypeface(sertig);
		Ok.setTypeface(sertig);
		cancel.setTypeface(sertig);
		Content.setText(content);
		confirmDialog.show();
		
		if("Logout".equalsIgnoreCase(title) || content.equalsIgnoreCase("Switching off the screens will leads to loss your changes, Do you wish to continue?")){
			cancel.setVisibility(View.VISIBLE);
		}

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				confirmDialog.dismiss();
			}
		});
		// Actions are chosen by matching the message text and the title case-insensitively: the
		// screen-switch warning clears the modified flag and opens the password screen, Logout
		// sends an offline status and Delete Account runs the delete task, each only when a
		// connection exists.
		Ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				QuaneMexApplication.i = false;
				confirmDialog.dismiss();
				if (content.equalsIgnoreCase("Switching off the screens will leads to loss your changes, Do you wish to continue?")) {
					Constant.DataModified = false;
					openChangePassword();
				}
				if ("Logout".equalsIgnoreCase(title)) {
					if (Constant.isConnectingToInternet(ctx)) {
						new QuaneMexApplication.LogOutProfileAsync(ctx, IConstant.UserStatus.Offline.getLogStatus()).execute();
					} else {
						QuaneMexApplication.CustomAlertDialog(ctx, "Internet Connection Required", IConstant.StatusValue.Exit.getStatusCode(), "7Clicks");
					}
				} else if ("Delete Account".equalsIgnoreCase(title)) {
					if (Constant.isConnectingToInternet(ctx)) {
						new QuaneMexApplication.DeleteAccountAsync(ctx).execute();
					} else {
						QuaneMexApplication.CustomAlertDialog(ctx, "Internet Connection Required", IConstant.StatusValue.Exit.getStatusCode(), "7Clicks");
					}
				}
			}
		});
	}

	public void openChangePassword() {
		Intent i = new Intent(DashBoard.this, SettingsChangePassword.class);
		startActivity(i);
		overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_left );
	}

	/**
	 * Logs the id and shows the unregistered message; if building or showing it throws, the error
	 * text with the exception message is shown instead.
	 */
	public static void unregister(final Context context, final String regId) {
		Log.i("Unregister", "regId = " + regId);
		try {
			String message = context.getString(R.string.server_unregistered);
			CommonUtilities.displayMessage(context, message);
		} catch (Exception e) {
			String message = context.getString(R.string.server_unregister_error, e.getMessage());
			CommonUtilities.displayMessage(context, message);
		}
	}

	@Override
	public void OnFragmentMenuChange(int position) {
        displayView(position);
	}

	/**
	 * Returns true only when availability is SUCCESS; any other code, resolvable or not, returns
	 * false with no user prompt.
	 */
	private boolean checkPlayServices() {
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (apiAvailability.isUserResolvableError(resultCode)) {
			}
			return false;
		}
		return true;
	}

	/**
	 * The constructor reads the stored user id (default 0) and token (default "0") on the calling
	 * thread; doInBackground only starts the call, so its true result means the request was
	 * issued, not that it succeeded.
	 */
	public class LoadProfileAsync extends AsyncTask<Void, Void, Boolean> {
		Context ctx;
		String IsActivated;
		int UserId;
		String AuthToken;

		public LoadProfileAsync(Context Ctx) {
			this.ctx = Ctx;
			UserId = SharedPrefManager.getPreferences(Ctx).getInt("_SharedPref_Userid", 0);
			AuthToken = SharedPrefManager.getPreferences(Ctx).getString("_SharedPref_AuthToken", "0");
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			boolean status = true;
			try {
				APIService mApiService = new APIService();
				UserInfoRequest mUserInfoRequest = new UserInfoRequest();
				mUserInfoRequest.setUserId(UserId);
				mUserInfoRequest.setAuthToken(AuthToken);
				mApiService.LoadProfileInfo(mUserInfoRequest, new Callback<UserInfoResponse>() {


					@Override
					public void success(UserInfoResponse userInfoResponse, Response response) {
						try {
							Log.d("ResponseActivity: ", userInfoResponse.getResponseStatus().toString());
							// Lowercasing first means "True" or "TRUE" from the server also counts
							// as success.
							final String ResponseStatus = userInfoResponse.getResponseStatus().toLowerCase();
							final String Message = userInfoResponse.getMessage();
							final int StatusCode = userInfoResponse.getStatusCode();
							if (ResponseStatus.equals("true")) {
								// Round, message and invite counts and their maxima are cached
								// before checKoAnswers, which may finish the activity; the profile
								// is saved afterwards either way.
								SharedPrefManager.writeInt(ctx, "oneOnOneCount", userInfoResponse.getUser().getOneonOneRound());
								SharedPrefManager.writeInt(ctx, "quickMatchCount", userInfoResponse.getUser().getOfflineRound());
								SharedPrefManager.writeInt(ctx, "messageCount", userInfoResponse.getNewMessageCount());
								SharedPrefManager.writeInt(ctx, "InvitesRecdCount", userInfoResponse.getPendngInvitesRecdCount());
								SharedPrefManager.writeInt(ctx, "Maxoneonone", userInfoResponse.getMaxoneonone());
								SharedPrefManager.writeInt(ctx, "Maxoffline", userInfoResponse.getMaxoffline());
								System.out.print(SharedPrefManager.getPreferences(ctx).getInt("Maxoneonone", 0));
								checKoAnswers();
								QuaneMexApplication.SaveProfileSharedPreferences(ctx,userInfoResponse.getUser());
							} else {
								// A false status shows the server's own message and status code
								// through the application dialog.
								QuaneMexApplication.CustomAlertDialog(ctx, Message, StatusCode, "7Clicks");
							}

						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(ctx, "Something went wrong on Server", Toast.LENGTH_LONG).show();
						}

					}

					@Override
					public void failure(RetrofitError error) {
						// The profile stored at login stays; its answers are checked as without the splash.
						Toast.makeText(ctx, "Unable to connect Server", Toast.LENGTH_LONG).show();
						checKoAnswers();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				status = false;
			}
			return status;
		}

	}
	/*for inapp purchase*/
	IabHelper mHelper;
	/**
	 * Looked up exactly in the inventory query but compared case-insensitively in the purchase
	 * listener.
	 */
	static final String SKU_ADFREE = "7clicksadfree";
	boolean mIsPremium = false;
	boolean upgradeValue = false;
	/**
	 * A failed query shows an error and returns without touching the stored flag; a successful one
	 * stores whether the item is owned.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (mHelper == null)
				return;
			// Is it a failure?
			if (result.isFailure()) {
				Toast.makeText(Constant.ctx, "1----- Failed to query inventory: " + result,
						Toast.LENGTH_SHORT).show();
				complain("Failed to query inventory: " + result);
				return;
			}
			Log.d("inventory  successful.", "Query inventory was successful.");
			try {
				Purchase haspurchase1 = inventory.getPurchase(SKU_ADFREE);

				System.out.println("haspurchase1 ==rr " + haspurchase1);
				boolean item_available;
				if (inventory.hasPurchase(SKU_ADFREE)) {
					System.out.println("inventory ==rr "
							+ inventory.hasPurchase(SKU_ADFREE));

					System.out.println("haspurchase 2 ==rr " + haspurchase1);
					item_available = true;
					Log.d("IabHelper Upgrade ", "" + item_available);
					// An owned purchase is consumed right after being found, with an empty
					// completion listener.
					mHelper.consumeAsync(
							inventory.getPurchase(SKU_ADFREE),
							new IabHelper.OnConsumeFinishedListener() {
								public void onConsumeFinished(
										Purchase purchase, IabResult result) {
								}
							});

				} else {
					item_available = false;
					Log.d("IabHelper Upgrade ", "" + item_available);
				}

				// Written on both branches, so after a successful query the flag always reflects
				// whether the purchase was present.
				SharedPrefManager.writeBoolean(Constant.ctx,  "_SharedPreference_Upgrade_AdFree", item_available);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	};
	/** Verifies the developer payload of a purchase; currently every purchase is accepted. */
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();

		return true;
	}

	/**
	 * Reports a billing error three ways: a short toast, an error log line and a modal alert.
	 */
	void complain(String message) {
		Toast.makeText(Constant.ctx, "Complaint" + message, Toast.LENGTH_SHORT).show();
		Log.e("Buy Button", "**** Buy Button Error: " + message);
		alert("Error: " + message);

	}

	/**
	 * The OK button has a null listener, so tapping it only dismisses the alert.
	 */
	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(Constant.ctx);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d("Showing alert dialog:", "Showing alert dialog: " + message);
		bld.create().show();
	}

	/**
	 * Checks run in order: helper gone, purchase failure, then payload check; only a purchase
	 * passing all three reaches the SKU test.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d("Purchase finished", "Purchase finished: " + result + ", purchase: " + purchase);
			Toast.makeText(Constant.ctx, "Purchase finished: " + result + ", purchase: " + purchase, Toast.LENGTH_LONG).show();

			if (mHelper == null)
				return;
			if (result.isFailure()) {
				Toast.makeText(Constant.ctx, "2----- Error purchasing: " + result,
						Toast.LENGTH_SHORT).show();
				complain("Error purchasing: " + result);

				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				Toast.makeText(
						Constant.ctx,
						"3----- Error purchasing. Authenticity verification failed.",
						Toast.LENGTH_SHORT).show();
				complain("Error purchasing. Authenticity verification failed.");
				return;
			}

			// Only the ad-free SKU is handled; it shows thanks twice, through an alert and the
			// application dialog, and stores the flag as true, while any other SKU does nothing.
			if (purchase.getSku().equalsIgnoreCase(SKU_ADFREE)) {
				Log.d("Purchase upgrade",
						"Purchase is premium upgrade. Congratulating user.");
				Toast.makeText(Constant.ctx, "11 ------Thank you for upgrading to ad free",
						Toast.LENGTH_SHORT).show();
				alert("Thank you for upgrading to ad free!");
				QuaneMexApplication.CustomAlertDialog(Constant.ctx, "Thank you for upgrading into Ad Free Version.", IConstant.StatusValue.Default.getStatusCode(), "7Clicks");
				mIsPremium = true;
				Log.d("IabHelper Value", " Saved data mIsPremium " + mIsPremium);

				SharedPrefManager.writeBoolean(Constant.ctx, "_SharedPreference_Upgrade_AdFree", mIsPremium);
			}

		}
	};

}
