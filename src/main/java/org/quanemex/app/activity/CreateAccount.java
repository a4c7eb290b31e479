/*
 * Runs a sign-up screen that collects username, password, email and its repeat, gender, date of
 * birth, city, country and a profile picture, validates them, and sends either a registration
 * request or, when the static Constant.FBFlag is set, an update of an existing account using a
 * stored id and token. Typed values are seeded from static Constant fields, and login data and
 * results are kept in SharedPreferences. A picture flows from the camera or gallery into one
 * scratch file, through the CropImage screen, and back into Constant.Img and profImg for
 * getValueFromUI. Server replies arrive in Retrofit callbacks that dismiss the progress dialog and
 * show CustomAlertDialog, whose OK button moves on to the next screen on success. Each resume also
 * queries in-app billing for the ad-free purchase and stores the outcome.
 */
package org.quanemex.app.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.quanemex.app.R;
import org.quanemex.app.QuaneMexApplication;
import org.quanemex.app.api.APIService;
import org.quanemex.app.billing.IabHelper;
import org.quanemex.app.billing.IabResult;
import org.quanemex.app.billing.Inventory;
import org.quanemex.app.customcrop.CropImage;
import org.quanemex.app.model.UserDetailRegistration;
import org.quanemex.app.model.request.RegistrationRequest;
import org.quanemex.app.model.request.UpdateUserInfoRequest;
import org.quanemex.app.model.response.CommonResponse;
import org.quanemex.app.model.response.UserInfoResponse;
import org.quanemex.app.provider.InternalStorageContentProvider;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.app.util.Constant;
import org.quanemex.app.util.IConstant;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Suppresses the lint warning about String.format without an explicit locale, which the date
 * listener uses for the two-digit month and day.
 */
@SuppressLint("DefaultLocale")
public class CreateAccount extends Activity {
	/**
	 * Form fields; init seeds their text from static Constant fields, and validate and
	 * getValueFromUI read it back.
	 */
	EditText username, password, e_mail_address, repeat_e_mail_address, date_of_birth, city_edittext;
	/**
	 * Public and static so other classes can reach it; the CountryDialog callback in process also
	 * writes the chosen name into it.
	 */
	public static EditText country_edittext;
	TextView city_text, state_text, country_text, sign_up_text, cancel;
	private ImageView back_btn;
	Context ctx;
	RelativeLayout camera_relative4, galery_relative5;
	String[] countrylist;
	/* camera, gallery and crop request codes */
	private static final int _CameraCode = 0, _GaleryCode = 1, _CROP_FROM_CAMERA = 2;
	/**
	 * One scratch file for every picture: the camera output, the gallery copy, and the crop input
	 * and result all use it.
	 */
	private File mFileTemp;
	/**
	 * Field read by doCrop and its cancel listener; the camera listener declares its own local
	 * with this name, so it does not set this field.
	 */
	private Uri mImageCaptureUri;
	private SharedPreferences sharedPref;
	ProgressDialog pdialog;
	ScrollView scroleview;
	/**
	 * Date picker state: mMonth starts zero-based from init but is stored one-based after a pick,
	 * as the date listener shows.
	 */
	private int mYear, mMonth, mDay;
	/**
	 * Dialog id for showDialog and onCreateDialog; it shares the value 0 with _CameraCode, but
	 * dialog ids and activity request codes are separate spaces.
	 */
	static final int DATE_DIALOG_ID = 0;
	/**
	 * Static reference to the activity, passed to ClearData from the cancel button, the back press
	 * and the sign-up success callback.
	 */
	static Context mContext;
	/**
	 * Billing helper, rebuilt on each onResume while the ad-free flag is unset.
	 */
	IabHelper mHelper;
	String date_before;
	static final String SKU_ADFREE = "7clicksadfree";
	ImageView profileimage;
	/**
	 * Public and static so code outside this class can reach the gender field.
	 */
	public static EditText gender;
	/**
	 * 0 until a crop finishes; 1 makes getValueFromUI re-encode Constant._UserImage into profImg.
	 * It survives recreation through the saved state.
	 */
	int imageFlag = 0;
	/**
	 * Encoded picture sent as the profile image outside Facebook mode; empty until a crop or
	 * getValueFromUI fills it.
	 */
	String profImg = "";
	/**
	 * Filled by UpdateUserInfoAsync and passed on to KO_Info when the success dialog is confirmed.
	 */
	String AuthToken, ProfImgVal;
	int UserId;
	InputMethodManager inputMethodManager;
	/**
	 * Order matters: init binds the views and sets ctx, process attaches listeners to those views,
	 * and fbProcess then overwrites fields for the Facebook case using ctx.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_account);

		mContext = this;
		// Permissions are requested only when camera access is missing and no rationale is due;
		// request code 0 is the one matched in onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
				&& !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA,
					Manifest.permission.READ_EXTERNAL_STORAGE }, 0);

		}
		init();
		process();
		fbProcess();
		// A picture cropped before the screen was recreated (e.g. turned) is still the one to send.
		if (savedInstanceState != null)
			imageFlag = savedInstanceState.getInt("imageFlag");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Key read back in onCreate.
		outState.putInt("imageFlag", imageFlag);
	}

	public void fbProcess() {
		try {
			// FBFlag is static and is reset to false by back, cancel and a completed sign-up. While it is set, the form
			// is prefilled from stored Facebook data and submits an update instead of a new
			// registration.
			if (Constant.FBFlag == true) {
				Log.d("Set", "Set3");
				// Records a Facebook profile type before the form is prefilled.
				SharedPrefManager.writeInt(ctx, "_SharedPreference_ProfileType", IConstant.LoginType.FBLogin.getLoginCode());
				SharedPrefManager.getPreferences(ctx).getInt("_SharedPref_Userid", 0);
				SharedPrefManager.getPreferences(ctx).getString("_SharedPref_AuthToken", "0");
				// Kept in the field because UpdateUserInfoAsync later writes through sharedPref
				// without assigning it.
				sharedPref = getSharedPreferences("7Clicks_v20", 0);

				username.setText(sharedPref.getString("_SharedPref_UserName", ""));
				e_mail_address.setText(SharedPrefManager.getPreferences(ctx).getString("_SharedPref_EmailId", ""));
				e_mail_address.setEnabled(true);
				// The repeat-email field is hidden because the Facebook submit path never compares
				// the two addresses.
				repeat_e_mail_address.setVisibility(View.GONE);

				e_mail_address.setTextColor(ctx.getResources().getColor(R.color.black));
				gender.setText(SharedPrefManager.getPreferences(ctx).getString("_SharedPref_Gender", ""));
				city_edittext.setText(SharedPrefManager.getPreferences(ctx).getString("_SharedPref_City", ""));
				// INVISIBLE, unlike GONE, keeps the row's space in the layout; the Facebook submit
				// path does not check the password.
				password.setVisibility(View.INVISIBLE);
				cancel.setVisibility(View.GONE);
				sign_up_text.setText("Submit");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds views, puts back values left in the static Constant fields by an earlier visit, shows
	 * a stored or cached profile picture, and chooses where the scratch photo file lives.
	 */
	private void init() {
		ctx = CreateAccount.this;
		String date_before = "1970-01-01";
		CreateAccount.formateDateFromstring("yyyy-MM-dd", "dd, MMM yyyy", date_before);
		inputMethodManager = ((InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE));

		// The deprecated Date constructor counts the year from 1900 and getYear subtracts 1900
		// again, so mYear is 1990; getMonth is 1, giving mMonth 0 and mDay 1, and the picker first
		// opens on 1 January 1990.
		Date d = new Date(1990, 1, 1);
		mYear = d.getYear();
		mMonth = d.getMonth() - 1;
		mDay = d.getMonth();

		username = findViewById(R.id.username);
		password = findViewById(R.id.password);
		e_mail_address = findViewById(R.id.e_mail_address);
		repeat_e_mail_address = findViewById(R.id.repeat_e_mail_address);
		gender = findViewById(R.id.gender);
		date_of_birth = findViewById(R.id.date_of_birth);
		city_edittext = findViewById(R.id.city_edittext);
		country_edittext = findViewById(R.id.country_edittext);
		scroleview = findViewById(R.id.scroleview);

		countrylist = ctx.getResources().getStringArray(R.array.country_arrays);
		city_text = findViewById(R.id.city_text);
		state_text = findViewById(R.id.state_text);
		country_text = findViewById(R.id.country_text);
		sign_up_text = findViewById(R.id.sign_up);
		cancel = findViewById(R.id.cancel);
		back_btn = findViewById(R.id.back_to_login);

		QuaneMexApplication.setSertig(username);
		QuaneMexApplication.setSertig(password);
		QuaneMexApplication.setSertig(e_mail_address);
		QuaneMexApplication.setSertig(repeat_e_mail_address);
		QuaneMexApplication.setSertig(gender);
		QuaneMexApplication.setSertig(date_of_birth);
		QuaneMexApplication.setSertig(city_edittext);
		QuaneMexApplication.setSertig(country_edittext);
		QuaneMexApplication.setSertig(city_text);
		QuaneMexApplication.setSertig(country_text);
		QuaneMexApplication.setSertig(sign_up_text);
		QuaneMexApplication.setSertig(cancel);

		camera_relative4 = findViewById(R.id.camera_relative4);
		galery_relative5 = findViewById(R.id.galery_relative5);
		profileimage = findViewById(R.id.profileimage);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		username.setText(Constant.UName);
		password.setText(Constant.Password);
		e_mail_address.setText(Constant.Email);
		repeat_e_mail_address.setText(Constant.RepeatEmail);
		gender.setText(Constant.Gender);
		date_of_birth.setText(Constant.DOB);
		city_edittext.setText(Constant.City);
		country_edittext.setText(Constant.Country);
		// A stored picture address takes priority; otherwise the encoded image cached in
		// Constant.Img is decoded and shown.
		if (SharedPrefManager.getPreferences(ctx).getString("_SharedPref_ProfImg", "").length() > 0) {

			if (SharedPrefManager.getPreferences(ctx).getString("_SharedPref_ProfImg", "") != null) {
				Picasso.with(ctx).load(SharedPrefManager.getPreferences(ctx).getString("_SharedPref_ProfImg", ""))
						.into(profileimage);
			}

		} else {

			if (Constant.Img != null && Constant.Img.toString().length() > 0) {
				byte[] decodedString = Constant.decodeImage(Constant.Img.toString());
				Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
				profileimage.setImageBitmap(bitmap);
			}
		}
		// Outside Facebook mode the default drawable is loaded into the same view, so it ends up
		// showing that whatever picture was set above.
		if (Constant.FBFlag == false)
			Picasso.with(ctx).load(R.drawable.profile_image).into(profileimage);
		// External storage when mounted, else app-private files; the camera listener makes the
		// same test so the camera gets a matching destination.
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
		} else {
			mFileTemp = new File(getFilesDir(), "temp_photo.jpg");
		}
	}

	/**
	 * Attaches every input filter and listener; runs once from onCreate, after init has bound the
	 * views.
	 */
	private void process() {
		/* letters, digits and spaces only, for username and city */
		InputFilter filter = new InputFilter() {
			// Returning "" drops the whole inserted chunk if any character in it is neither a
			// letter, a digit nor whitespace, while null keeps it unchanged. Pasting "St-Louis"
			// therefore inserts nothing.
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				for (int i = start; i < end; i++) {
					if (!Character.isLetterOrDigit(source.charAt(i)) && !Character.isWhitespace(source.charAt(i))) {
						return "";
					}
				}
				return null;
			}
		};
		// The character filter runs before the 15-character cap, the same for city and username.
		InputFilter[] cityFilters = new InputFilter[2];
		cityFilters[0] = filter;
		cityFilters[1] = new InputFilter.LengthFilter(15);
		city_edittext.setFilters(cityFilters);
		InputFilter[] usernameFilters = new InputFilter[2];
		usernameFilters[0] = filter;
		usernameFilters[1] = new InputFilter.LengthFilter(15);
		username.setFilters(usernameFilters);
		// Cancel wipes the static form cache and stored preferences before returning to the login
		// screen.
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ClearData(CreateAccount.mContext);
				backmethod();
			}
		});
		// Hints vanish while a field has focus and return on blur; Red_Val_Msg later recolours
		// these same hints red.
		username.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {

					username.setHint("");
				} else {

					username.setHint(ctx.getResources().getString(R.string.username));

				}

			}
		});

		password.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {

					password.setHint("");
				} else {

					password.setHint(ctx.getResources().getString(R.string.password));
				}

			}
		});
		e_mail_address.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {

					e_mail_address.setHint("");
				} else {

					e_mail_address.setHint(ctx.getResources().getString(R.string.email_address));

				}

			}
		});

		repeat_e_mail_address.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {

					repeat_e_mail_address.setHint("");
				} else {

					repeat_e_mail_address.setHint(ctx.getResources().getString(R.string.repeat_email_address));
				}

			}
		});

		// City only clears its hint and forces the keyboard open; its hint comes back only through
		// Red_Val_Msg.
		city_edittext.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					city_edittext.setHint("");
					inputMethodManager.showSoftInput(v, 0);
				}

			}
		});

		gender.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		// Gender is chosen from a dialog rather than typed, so the keyboard is hidden and focus
		// dropped first.
		gender.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				inputMethodManager.hideSoftInputFromWindow(gender.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				gender.clearFocus();
				QuaneMexApplication.GenderDialog(ctx, "Signup");

			}
		});

		country_edittext.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		country_edittext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// CountryDialog opens only when Constant reports a connection; otherwise an alert
				// is shown instead.
				if (Constant
						.isConnectingToInternet(org.quanemex.app.activity.CreateAccount.this)) {

					inputMethodManager.hideSoftInputFromWindow(gender.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					country_edittext.clearFocus();
					QuaneMexApplication.CountryDialog(ctx, "Signup", new QuaneMexApplication.OnSelectedItem() {

						@Override
						public void onSelectItem(String itemName) {
							// The chosen name is written back into the field.
							country_edittext.setText("" + itemName);

						}
					});

				} else {
					CustomAlertDialog(ctx, "Internet Connection Required",
							IConstant.StatusValue.Default.getStatusCode(), "Signup");
				}
			}
		});

		// Facebook mode submits an update of the existing account; otherwise the full registration
		// checks run.
		sign_up_text.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				/* create account validation */
				if (Constant.FBFlag == true) {

					// validate's result is not used here; the check below leaves out password and
					// repeat email, which fbProcess hid.
					validate();
					username.clearFocus();
					e_mail_address.clearFocus();
					repeat_e_mail_address.clearFocus();
					password.clearFocus();
					gender.clearFocus();
					city_edittext.clearFocus();
					country_edittext.clearFocus();
					if (!username.getText().toString().trim().equals("") && !gender.getText().toString().trim().equals("")
							&& !date_of_birth.getText().toString().trim().equals("")
							&& !e_mail_address.getText().toString().trim().equals("")
							&& !city_edittext.getText().toString().trim().equals("")
							&& !country_edittext.getText().toString().trim().equals("")) {

						// Runs only when all six visible fields are non-blank after trimming.
						new UpdateUserInfoAsync(ctx).execute();

					} else {
						Red_Val_Msg();

					}

				} else {
					createAccountProcess();
				}
			}
		});

		/************************* camera code ***************************/
		camera_relative4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				try {
					// Local variable, so the field with this name is left unchanged.
					Uri mImageCaptureUri;
					String state = Environment.getExternalStorageState();
					if (Environment.MEDIA_MOUNTED.equals(state)) {
						// The camera writes straight into mFileTemp when external storage is
						// mounted; otherwise it gets the internal provider's URI.
						mImageCaptureUri = Uri.fromFile(mFileTemp);
					} else {
						mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
					}

					mIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
					mIntent.putExtra("return-data", true);
					startActivityForResult(mIntent, _CameraCode);
				} catch (ActivityNotFoundException e) {

					Log.d("CreateAccount", "cannot take picture", e);
				}
			}
		});

		/************************ Galery Code *******************************/
		galery_relative5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picked image is copied into mFileTemp in onActivityResult before cropping.
				Intent mIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				mIntent.setType("image/*");
				startActivityForResult(mIntent, _GaleryCode);
			}
		});

		date_of_birth.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				date_of_birth.clearFocus();
				// Stores the device's localized short date pattern in
				// Constant._Current_Date_Formate; the text the listener writes uses its own fixed
				// pattern.
				java.text.Format frmt = DateFormat.getDateFormat(getApplicationContext());
				String fmt = ((SimpleDateFormat) frmt).toLocalizedPattern();
				Constant._Current_Date_Formate = fmt;
				InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				in.hideSoftInputFromWindow(date_of_birth.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// showDialog builds the dialog through onCreateDialog only the first time for an
				// id and reuses it afterwards, so later opens keep the date last chosen in the
				// dialog itself.
				showDialog(DATE_DIALOG_ID);
				date_of_birth.clearFocus();
			}
		});

		// The back arrow leaves Facebook mode and returns to login without clearing the static
		// form cache, unlike cancel.
		back_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Constant.FBFlag = false;
				Intent i = new Intent(ctx, LoginScreen.class);
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
			}
		});
	}

	/**
	 * Checks run in a fixed order and only the first failure is reported: blank fields, password
	 * length 6 to 20 after trimming, a digit in the password, email format, matching repeat email,
	 * a chosen picture, then connectivity. Example: "abc12" fails on length (5), "abcdefg" passes
	 * length but fails the digit test, and "abc123" passes both.
	 */
	public void createAccountProcess() {
		String flag = validate();
		username.clearFocus();
		e_mail_address.clearFocus();
		repeat_e_mail_address.clearFocus();
		password.clearFocus();
		gender.clearFocus();
		date_of_birth.clearFocus();
		city_edittext.clearFocus();
		country_edittext.clearFocus();
		if (flag.equals("red")) {
			Red_Val_Msg();
		} else if (flag.equals("password")) {
			password.setHint(ctx.getResources().getString(R.string.password));
			password.setHintTextColor(ctx.getResources().getColor(R.color.red));
		} else {
			if (password.getText().toString().trim().length() >= 6
					&& password.getText().toString().trim().length() <= 20) {

				// matches needs the whole string to match, so .*\d.* means at least one digit
				// anywhere; letters are not tested, so "123456" passes.
				if (password.getText().toString().matches(".*\\d.*") == false) {

					CustomAlertDialog(ctx,
							"Invalid password, please use a password that contains both numbers and letters",
							IConstant.StatusValue.Default.getStatusCode(), "Signup");

				} else {

					// e_mail_address1 is validate's code for a bad format; the field is cleared
					// only when the application's dialog helper returns true.
					if (flag.equals("e_mail_address1")) {
						inputMethodManager.hideSoftInputFromWindow(e_mail_address.getWindowToken(), 0);
						if (QuaneMexApplication.CustomAlertDialog(ctx, "Please enter a valid email address",
								IConstant.StatusValue.Default.getStatusCode(), "Signup") == true) {
							e_mail_address.setText("");
							e_mail_address.setHint(ctx.getResources().getString(R.string.email_address));
							e_mail_address.setHintTextColor(ctx.getResources().getColor(R.color.red));
						}
					} else if (!e_mail_address.getText().toString().trim()
							.equals(repeat_e_mail_address.getText().toString().trim())) {
						inputMethodManager.hideSoftInputFromWindow(repeat_e_mail_address.getWindowToken(), 0);
						if (QuaneMexApplication.CustomAlertDialog(ctx,
								"Email ID and Repeat Email ID are not same. Please, verify your Email ID once again",
								IConstant.StatusValue.Default.getStatusCode(), "Signup") == true) {
						}
					} else if (Constant.Img.length() <= 0) {
						// Constant.Img is set when a crop finishes in onActivityResult.
						inputMethodManager.hideSoftInputFromWindow(e_mail_address.getWindowToken(), 0);
						CustomAlertDialog(ctx, "Please choose your image",
								IConstant.StatusValue.Default.getStatusCode(), "Signup");
					} else if (flag != "true") {
						// validate returns the literal "true", and equal string literals are the
						// same object, so this != separates that result from any other string.
						QuaneMexApplication.defaultalertdialog(ctx, flag);
					} else {
						if (Constant.isConnectingToInternet(org.quanemex.app.activity.CreateAccount.this)) {
							new CreateAccountAsync(ctx).execute();
						} else {
							CustomAlertDialog(ctx, "Internet Connection Required",
									IConstant.StatusValue.Default.getStatusCode(), "Signup");
						}
					}
				}

			} else
				CustomAlertDialog(ctx, "Invalid password, please use a password between 6 - 20 characters",
						IConstant.StatusValue.Default.getStatusCode(), "Signup");

		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes this activity; backmethod then starts LoginScreen.
		super.onBackPressed();

		ClearData(CreateAccount.mContext);
		backmethod();

	}

	private void backmethod() {
		// Clearing FBFlag makes the next visit to this screen show the plain sign-up form.
		Constant.FBFlag = false;
		Intent intent1 = new Intent(ctx, LoginScreen.class);
		startActivity(intent1);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		org.quanemex.app.activity.CreateAccount.this.finish();
	}

	/**
	 * Only logs the outcome; no screen behaviour depends on it.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == 0) {
			Log.i("TAG", "Received response for Camera permission request.");

			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Log.i("TAG", "CAMERA permission has now been granted. Showing preview.");
			} else {
				Log.i("TAG", "CAMERA permission was NOT granted.");
			}
			if (grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

			}

		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * The camera writes mFileTemp, or a gallery pick is copied there; either way CropImage is
	 * started on that file and its result comes back as _CROP_FROM_CAMERA. Results other than
	 * RESULT_OK are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case _CameraCode:
				/**************** temp image file come for crop *******************/
				startCropImage();
				break;
			case _GaleryCode:

				try {
					// Both streams close on leaving this block, before the crop screen reads the
					// file.
					try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
							FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp)) {
						copyStream(inputStream, fileOutputStream);
					}
					/*************** file is copied *************************/
					startCropImage();

				} catch (Exception e) {
					Log.e("CreateAccount", "Error while creating temp file", e);
				}
				break;
			case _CROP_FROM_CAMERA:
				String path = data.getStringExtra("image-path");
				// A missing path means no crop took place; the form keeps its earlier picture.
				if (path == null) {
					return;
				} else {
					// The picture is read from mFileTemp, not from the returned path.
					Bitmap bmp = BitmapFactory.decodeFile(mFileTemp.getPath());
					profileimage.setImageBitmap(bmp);
					Log.d("Set", "Set1");
					// Kept as a Bitmap so getValueFromUI can re-encode it while imageFlag is 1.
					Constant._UserImage = bmp;

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
					// Constant.Img is what createAccountProcess requires to be non-empty before
					// sending.
					Constant.Img = Constant.encodeImage(baos.toByteArray());
					imageFlag = 1;
					profImg = Constant.Img;
					// The same string is stored under _SharedPref_ProfImg in the 7Clicks_v20 file.
					sharedPref = ctx.getSharedPreferences("7Clicks_v20", 0);
					SharedPreferences.Editor editor = sharedPref.edit();
					editor.putString("_SharedPref_ProfImg", profImg);
					editor.commit();
					Log.d("Set", "Set2");
					Log.d("Set", "Set22");
				}
				break;
			}
		}
	}

	/**
	 * Looks up the DATA column for a content URI and returns the first row's value; managedQuery
	 * ties the cursor to this activity's lifecycle, and the code assumes at least one row.
	 */
	private String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Only DATE_DIALOG_ID is handled, and any other id returns null; the max date stops a birth
	 * date after today from being picked.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog d = null;
		switch (id) {
		case DATE_DIALOG_ID:
			d = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			d.getDatePicker().setMaxDate(System.currentTimeMillis());
		}
		return d;
	}

	@SuppressLint("DefaultLocale")
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// DatePicker months are zero-based, so one is added. Picking 5 March 1992 gives
		// monthOfYear 2, mMonth 3 and date_before "03/05/1992", which is parsed with the English
		// MM/dd/yyyy pattern and shown as "Mar/05/1992".
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear + 1;
			mDay = dayOfMonth;

			String month = String.format("%02d", mMonth);
			String day = String.format("%02d", mDay);

			try {
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
				int selectedYear = mYear;
				date_before = month + "/" + day + "/" + selectedYear;
				Date d = sdf.parse(date_before);
				sdf = new SimpleDateFormat("MMM/dd/yyyy", Locale.ENGLISH);

				date_of_birth.setText(sdf.format(d));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Returns a code string: "red" if any of the eight fields is blank after trimming,
	 * "e_mail_address1" if the untrimmed email fails the pattern, otherwise "true".
	 */
	private String validate() {
		String email = e_mail_address.getText().toString();
		String EMAIL_PATTERN = "^[A-Za-z0-9,!#\\$%&'\\*\\+/=\\?\\^_`\\{\\|}~-]+(\\.[A-Za-z0-9,!#\\$%&'\\*\\+/=\\?\\^_`\\{\\|}~-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.([A-Za-z]{2,})$";

		if (!username.getText().toString().trim().equals("") && !password.getText().toString().trim().equals("")
				&& !gender.getText().toString().trim().equals("") && !date_of_birth.getText().toString().trim().equals("")
				&& !e_mail_address.getText().toString().trim().equals("")
				&& !repeat_e_mail_address.getText().toString().trim().equals("")
				&& !city_edittext.getText().toString().trim().equals("")
				&& !country_edittext.getText().toString().trim().equals("")) {

			if (password.getText().toString().trim().equals("")) {
				return "password";
			} else {
				// Tested on the untrimmed text, so a leading or trailing space fails the format
				// check even though the blank check trims.
				if (email.matches(EMAIL_PATTERN)) {
					return "true";
				} else {
					return "e_mail_address1";
				}
			}
		} else
			return "red";
	}

	/**
	 * Asks the package manager for activities handling the generic crop action and sends the
	 * picture at mImageCaptureUri to one of them, requesting a 200 by 200 square; the result comes
	 * back as _CROP_FROM_CAMERA.
	 */
	private void doCrop() {
		final ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");

		List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);

		int size = list.size();

		if (size == 0) {
			Toast.makeText(org.quanemex.app.activity.CreateAccount.this, "Can not find image crop app",
					Toast.LENGTH_SHORT).show();

			return;
		} else {
			intent.setData(mImageCaptureUri);

			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("scale", true);
			intent.putExtra("crop", "true");

			intent.putExtra("return-data", true);

			// A single handler is launched directly; with several, the chooser lists only handlers
			// whose package names contain google, gallery or htc.album and not photos, so the
			// chooser can come up empty.
			if (size == 1) {
				Intent i = new Intent(intent);
				ResolveInfo res = list.get(0);
				i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
				startActivityForResult(i, _CROP_FROM_CAMERA);
			} else {
				for (int i = 0; i < list.size(); i++) {
					ResolveInfo res = list.get(i);
					String packageName = res.activityInfo.packageName;
					Log.d("PackageName", packageName);
					if (!packageName.contains("photos") && (packageName.contains("google")
							|| packageName.contains("gallery") || packageName.contains("htc.album"))) {
						CropOption co = new CropOption();

						co.title = getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
						co.icon = getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
						co.appIntent = new Intent(intent);

						co.appIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

						cropOptions.add(co);
					}
				}

				CropOptionAdapter adapter = new CropOptionAdapter(getApplicationContext(), cropOptions);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Choose Crop App");
				builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						startActivityForResult(cropOptions.get(item).appIntent, _CROP_FROM_CAMERA);
					}
				});

				// Cancelling the chooser deletes the picture behind mImageCaptureUri and forgets
				// the URI.
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

					public void onCancel(DialogInterface dialog) {
						try {
							if (mImageCaptureUri != null) {
								getContentResolver().delete(mImageCaptureUri, null, null);
								mImageCaptureUri = null;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}

	/**
	 * Turns the hint red on every blank field; the password is skipped in Facebook mode, where it
	 * is hidden.
	 */
	private void Red_Val_Msg() {

		if (username.getText().toString().trim().equals("")) {
			username.setHint(ctx.getResources().getString(R.string.username));
			username.setHintTextColor(ctx.getResources().getColor(R.color.red));
		}

		if (password.getText().toString().trim().equals("") && Constant.FBFlag == false) {
			password.setHint(ctx.getResources().getString(R.string.password));
			password.setHintTextColor(ctx.getResources().getColor(R.color.red));
		}

		if (gender.getText().toString().trim().equals("")) {
			gender.setHint(ctx.getResources().getString(R.string.gender));
			gender.setHintTextColor(ctx.getResources().getColor(R.color.red));
		}

		if (date_of_birth.getText().toString().trim().equals("")) {
			date_of_birth.setHint(ctx.getResources().getString(R.string.dateofbirth));
			date_of_birth.setHintTextColor(ctx.getResources().getColor(R.color.red));
		}

		if (e_mail_address.getText().toString().trim().equals("")) {
			e_mail_address.setHint(ctx.getResources().getString(R.string.email_address));
			e_mail_address.setHintTextColor(ctx.getResources().getColor(R.color.red));
		}

		if (repeat_e_mail_address.getText().toString().trim().equals("")) {
			repeat_e_mail_address.setHint(ctx.getResources().getString(R.string.repeat_email_address));
			repeat_e_mail_address.setHintTextColor(ctx.getResources().getColor(R.color.red));
		}

		if (city_edittext.getText().toString().trim().equals("")) {
			city_edittext.setHint(ctx.getResources().getString(R.string.city));
			city_edittext.setHintTextColor(ctx.getResources().getColor(R.color.red));
		}

		if (country_edittext.getText().toString().trim().equals("")) {
			country_edittext.setHint(ctx.getResources().getString(R.string.country));
			country_edittext.setHintTextColor(ctx.getResources().getColor(R.color.red));
		}
	}

	/**
	 * Resets every hint colour after a successful sign-up has emptied the form.
	 */
	private void Hint_Color_blue_light() {

		username.setHintTextColor(ctx.getResources().getColor(R.color.blue_light));
		password.setHintTextColor(ctx.getResources().getColor(R.color.blue_light));
		gender.setHintTextColor(ctx.getResources().getColor(R.color.blue_light));
		date_of_birth.setHintTextColor(ctx.getResources().getColor(R.color.blue_light));
		e_mail_address.setHintTextColor(ctx.getResources().getColor(R.color.blue_light));
		repeat_e_mail_address.setHintTextColor(ctx.getResources().getColor(R.color.blue_light));
		city_edittext.setHintTextColor(ctx.getResources().getColor(R.color.blue_light));
		country_edittext.setHintTextColor(ctx.getResources().getColor(R.color.blue_light));
	}

	/**
	 * Sends the registration request; doInBackground always returns true, and the server outcome
	 * is handled only in the callbacks, which also dismiss the progress dialog.
	 */
	public class CreateAccountAsync extends AsyncTask<Void, Void, Boolean> {
		String ResponseStatus, Message;
		int StatusCode;
		Context ctx;

		public CreateAccountAsync(Context ctx) {
			this.ctx = ctx;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Stored in the outer pdialog so the callbacks can dismiss it.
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
		protected Boolean doInBackground(Void... arg0) {
			try {
				APIService mApiService = new APIService();
				RegistrationRequest mRegistrationRequest = new RegistrationRequest();
				// getValueFromUI reads the views and encodes the picture while the request is
				// built.
				mRegistrationRequest.setUser(getValueFromUI());
				mApiService.registration(mRegistrationRequest, new Callback<CommonResponse>() {

					@Override
					public void success(CommonResponse commonResponse, Response response) {
						try {
							pdialog.dismiss();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							ResponseStatus = commonResponse.getResponseStatus().toLowerCase();
							Message = commonResponse.getMessage();
							StatusCode = commonResponse.getStatusCode();

							// A duplicate username or email clears that field and refocuses it for
							// retyping; other non-success replies are shown as a toast.
							if (StatusCode == IConstant.StatusValue.UserAlreadyExist.getStatusCode()) {
								CustomAlertDialog(ctx,
										"Username \"" + username.getText().toString() + "\" already exists", StatusCode,
										"Signup");
								username.setText("");
								username.requestFocus();
							} else if (StatusCode == IConstant.StatusValue.EmailAlreadyExist.getStatusCode()) {
								CustomAlertDialog(ctx, Message, StatusCode, "Signup");
								e_mail_address.setText("");
								e_mail_address.requestFocus();
								repeat_e_mail_address.setText("");
								repeat_e_mail_address.requestFocus();
							} else if (ResponseStatus.equals("true")
									&& StatusCode == IConstant.StatusValue.Success.getStatusCode()) {
								// On success the static cache and preferences are wiped and every
								// field emptied; the dialog's Success code makes its OK button go
								// to LoginScreen.
								ClearData(CreateAccount.mContext);
								inputMethodManager.hideSoftInputFromWindow(e_mail_address.getWindowToken(), 0);
								CustomAlertDialog(ctx, Message, StatusCode, "Signup");
								username.setText("");
								password.setText("");
								e_mail_address.setText("");
								repeat_e_mail_address.setText("");
								gender.setText("");
								date_of_birth.setText("");
								city_edittext.setText("");
								country_edittext.setText("");
								Hint_Color_blue_light();
							} else {
								Toast.makeText(ctx, Message, Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(ctx, "Something went wrong on Server", Toast.LENGTH_LONG).show();
						}
					}

					// On a network or HTTP failure only the progress dialog is dismissed; no
					// message is shown.
					@Override
					public void failure(RetrofitError error) {
						try {
							pdialog.dismiss();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
	}

	/**
	 * Update request for the Facebook path: sends the form together with the stored user id and
	 * token.
	 */
	public class UpdateUserInfoAsync extends AsyncTask<Void, Void, Void> {
		String ResponseStatus, Message, IsActivated;
		int StatusCode;
		Context ctx;

		public UpdateUserInfoAsync(Context ctx) {
			this.ctx = ctx;

			// Read on the constructing thread into the outer fields, which the success dialog
			// later passes to KO_Info; absent values default to "0" and 0.
			AuthToken = SharedPrefManager.getPreferences(ctx).getString("_SharedPref_AuthToken", "0");
			UserId = SharedPrefManager.getPreferences(ctx).getInt("_SharedPref_Userid", 0);
		}

		@Override
		protected void onPreExecute() {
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
		protected Void doInBackground(Void... arg0) {
			try {
				UpdateUserInfoRequest mUpdateUserInfoRequest = new UpdateUserInfoRequest();
				UserDetailRegistration user = getValueFromUI();
				mUpdateUserInfoRequest.setUser(user);
				mUpdateUserInfoRequest.setUserId(UserId);
				mUpdateUserInfoRequest.setAuthToken(AuthToken);
				APIService mApiService = new APIService();
				mApiService.updateUserInfo(mUpdateUserInfoRequest, new Callback<UserInfoResponse>() {

					@Override
					public void success(UserInfoResponse userInfoResponse, Response response) {
						try {
							pdialog.dismiss();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							// toLowerCase makes the status test case-insensitive, so "True" also
							// counts as "true".
							ResponseStatus = userInfoResponse.getResponseStatus().toLowerCase();
							Message = userInfoResponse.getMessage();
							StatusCode = userInfoResponse.getStatusCode();

							if (StatusCode == IConstant.StatusValue.UserAlreadyExist.getStatusCode()) {
								CustomAlertDialog(ctx,
										"Username \"" + username.getText().toString() + "\" already exists", StatusCode,
										"Signup");
								username.setText("");
								username.requestFocus();
							} else if (StatusCode == IConstant.StatusValue.EmailAlreadyExist.getStatusCode()) {
								CustomAlertDialog(ctx, Message, StatusCode, "Signup");
								e_mail_address.setText("");
								e_mail_address.requestFocus();
								repeat_e_mail_address.setText("");
								repeat_e_mail_address.requestFocus();
							} else if (ResponseStatus.equals("true")) {

								// After a successful update the date of birth is locked and
								// greyed.
								date_of_birth.setEnabled(false);
								date_of_birth.setTextColor(getResources().getColor(R.color.gray));
								// sharedPref must already be assigned, as fbProcess does in
								// Facebook mode, the only mode that reaches this task.
								SharedPreferences.Editor editor = sharedPref.edit();
								editor.putBoolean("false", true);
								editor.commit();

								// ProfImgVal and the id and token re-read below feed the KO_Info
								// launch in CustomAlertDialog.
								ProfImgVal = userInfoResponse.getUser().getProfImg();
								int UserId = SharedPrefManager.getPreferences(ctx).getInt("_SharedPref_Userid", 0);
								String AuthToken = SharedPrefManager.getPreferences(ctx).getString(
										"_SharedPref_AuthToken", "0");
								// Rewrites the id and token from preferences together with the
								// Facebook login type.
								SaveSharedPreferences(UserId, AuthToken,
										IConstant.LoginType.FBLogin.getLoginCode());

								Intent intent = new Intent("org.fivestepstolove.app.USER_ACTION");
								ctx.sendBroadcast(intent);
								Log.i("", "" + country_edittext.getText().toString().trim());
								// Stores the profile returned by the server.
								QuaneMexApplication.SaveProfileSharedPreferences(ctx, userInfoResponse.getUser());

								// The success dialog appears about 100 ms later, after the login
								// type has been recorded; it passes the reply's StatusCode, so the
								// move to KO_Info happens only if that equals the Success code.
								new CountDownTimer(100, 100) {

									@Override
									public void onTick(long millisUntilFinished) {

									}

									@Override
									public void onFinish() {
										LoginScreen.loginTypeFlag = IConstant.LoginType.FBLogin.getLoginCode();
										SharedPrefManager.writeInt(ctx, "_SharedPreference_ProfileType", IConstant.LoginType.FBLogin.getLoginCode());
										CustomAlertDialog(ctx, "Account created", StatusCode, "Signup");
									}
								}.start();

							} else {
								// Other failures show the server message in a dialog whose OK
								// button only closes it.
								CustomAlertDialog(ctx, Message, StatusCode, "7Clicks");
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(ctx, "Something went wrong on Server", Toast.LENGTH_LONG).show();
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
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Clears the two static change flags once doInBackground returns, whatever the server
			// answered.
			Constant.DataModified = false;
			Constant.UpdateData = false;
		}

	}

	/**
	 * Builds the request user from trimmed field text. Outside Facebook mode the picture is
	 * profImg; in Facebook mode it is the image currently drawn in profileimage, encoded as Base64
	 * PNG, after a fetch from LoginScreen.fbBase64 whose decoded bitmap is not kept. An
	 * IOException there makes the method return null.
	 */
	public UserDetailRegistration getValueFromUI() {
		try {
			// Re-encodes the cropped bitmap at send time; with imageFlag 0, profImg keeps whatever
			// value it had.
			if (imageFlag == 1) {
				Bitmap image = Constant._UserImage;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				image.compress(Bitmap.CompressFormat.PNG, 100, baos);

				profImg = Constant.encodeImage(baos.toByteArray());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		UserDetailRegistration user = new UserDetailRegistration();
		try {
			user.setUserName(username.getText().toString().trim());
			user.setEmailId(e_mail_address.getText().toString().trim());
			user.setPassword(password.getText().toString().trim());
			user.setDateOfBirth(date_of_birth.getText().toString().trim());
			user.setGender(gender.getText().toString().trim());
			user.setCity(city_edittext.getText().toString().trim());
			user.setCountry(country_edittext.getText().toString().trim());

			if (Constant.FBFlag == false)
				user.setProfImg(profImg);
			else {
				try {
					URL url = new URL(LoginScreen.fbBase64);
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.setDoInput(true);
					connection.connect();
					InputStream input = connection.getInputStream();
					BitmapFactory.decodeStream(input);
					input.close();
					connection.disconnect();

					// The drawing cache gives the bitmap currently shown, whichever source put it
					// there.
					profileimage.buildDrawingCache();
					Bitmap bmap = profileimage.getDrawingCache();
					Constant._UserImage = bmap;
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					bmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
					profImg = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);

					user.setProfImg(profImg);

				} catch (IOException e) {
					e.printStackTrace();
					user = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return user;

	}

	/*************** ClearData ********************/
	public static void ClearData(Context ctx) {
		try {
			Constant.UName = "";
			Constant.Password = "";
			Constant.Email = "";
			Constant.Gender = "";
			Constant.DOB = "";
			Constant.City = "";
			Constant.Country = "";
			Constant.Img = "";
			// After the static fields are reset, SharedPrefManager is asked to clear its
			// preferences.
			SharedPrefManager.clearAllPreferences(ctx);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes to the 7Clicks_v20 file directly; the boolean stored under the key "false" is also
	 * written on the update success path.
	 */
	public void SaveSharedPreferences(int Userid, String AuthToken, int LoginType) {
		sharedPref = ctx.getSharedPreferences("7Clicks_v20", 0);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt("_SharedPref_Userid", Userid);
		editor.putString("_SharedPref_AuthToken", AuthToken);
		editor.putBoolean("false", true);
		editor.putInt("_LoginType", LoginType);
		editor.commit();
	}

	Dialog CustomAlertDialog = null;

	/**
	 * Non-cancelable one-button dialog with HTML content. Confirming with the Success status code
	 * leaves the screen, going to LoginScreen in normal mode or to KO_Info with UserId, AuthToken
	 * and ProfImgVal in Facebook mode; any other code only closes the dialog.
	 */
	public void CustomAlertDialog(final Context ctx, String content, final int statusCode, String title) {
		try {
			final Dialog CustomAlertDialog = new Dialog(ctx, R.style.Dialog);
			CustomAlertDialog.setCancelable(false);
			CustomAlertDialog.setContentView(R.layout.custom_alertdialog);
			TextView dialog_title = CustomAlertDialog.findViewById(R.id.dialog_title);
			dialog_title.setText(title);
			TextView Content = CustomAlertDialog.findViewById(R.id.dialog_content);
			Button Ok = CustomAlertDialog.findViewById(R.id.dialog_no);
			QuaneMexApplication.setSertig(dialog_title);
			QuaneMexApplication.setSertig(Content);
			QuaneMexApplication.setSertig(Ok);

			// Content is parsed as HTML, so tags or entities in server messages are rendered
			// rather than shown literally.
			Content.setText(Html.fromHtml(content));
			CustomAlertDialog.show();
			System.out.println("making a bug content 1  " + content);

			Ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						CustomAlertDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (statusCode == IConstant.StatusValue.Success.getStatusCode()) {
						if (Constant.FBFlag == false) {
							Intent i = new Intent(ctx, LoginScreen.class);
							startActivity(i);
							finish();
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
						} else {
							// FBFlag is cleared before leaving, so the next visit shows the normal
							// form.
							Constant.FBFlag = false;
							LoginScreen.loginTypeFlag = IConstant.LoginType.FBLogin.getLoginCode();
							SharedPrefManager.writeInt(ctx, "_SharedPreference_ProfileType", IConstant.LoginType.FBLogin.getLoginCode());
							Intent i = new Intent(ctx, KO_Info.class);
							i.putExtra("UserId", UserId);
							i.putExtra("AuthToken", AuthToken);
							i.putExtra("ProfImgVal", ProfImgVal);
							startActivity(i);
							finish();
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One entry in the crop-app chooser: label, icon and an intent aimed at that app's activity.
	 */
	public class CropOption {
		public CharSequence title;
		public Drawable icon;
		public Intent appIntent;
	}

	/**
	 * Feeds the chooser in doCrop and keeps its own reference to the list to look entries up by
	 * position.
	 */
	public class CropOptionAdapter extends ArrayAdapter<CropOption> {
		private ArrayList<CropOption> mOptions;
		private LayoutInflater mInflater;

		public CropOptionAdapter(Context context, ArrayList<CropOption> options) {
			super(context, R.layout.single_row_crop_selector, options);

			mOptions = options;

			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup group) {
			// Reuses recycled rows; returns null when the entry at that position is null.
			if (convertView == null)
				convertView = mInflater.inflate(R.layout.single_row_crop_selector, null);

			CropOption item = mOptions.get(position);

			if (item != null) {
				((ImageView) convertView.findViewById(R.id.iv_icon)).setImageDrawable(item.icon);
				((TextView) convertView.findViewById(R.id.tv_name)).setText(item.title);

				return convertView;
			}

			return null;
		}
	}

	/**
	 * Copies until read returns -1, at most 1024 bytes per read, so a 2500-byte picture takes at
	 * least three writes; neither stream is closed here, the caller's try-with-resources does
	 * that.
	 */
	public static void copyStream(InputStream input, OutputStream output) throws IOException {

		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	public static Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		// Adds the bitmap to MediaStore and turns the address string it reports into a Uri.
		String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Image", null);
		return Uri.parse(path);
	}

	/**
	 * Starts the in-app CropImage screen on mFileTemp with scaling and a 5:5, that is square,
	 * ratio; onActivityResult picks up the result under _CROP_FROM_CAMERA.
	 */
	private void startCropImage() {
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", mFileTemp.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 5);
		intent.putExtra("aspectY", 5);
		startActivityForResult(intent, _CROP_FROM_CAMERA);

	}

	/**
	 * Reformats a date string between two patterns in the default locale; any ParseException
	 * yields "". Example: "1970-01-01" from yyyy-MM-dd to "dd, MMM yyyy" gives "01, Jan 1970" in
	 * an English locale.
	 */
	static public String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {

		Date parsed = null;

		String outputDate = "";

		SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, java.util.Locale.getDefault());

		SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, java.util.Locale.getDefault());

		try {

			parsed = df_input.parse(inputDate);

			outputDate = df_output.format(parsed);

		} catch (ParseException e) {

		}
		return outputDate;
	}

	/**
	 * Last step of the billing chain: if the inventory holds the SKU_ADFREE purchase it is
	 * consumed and true is saved, otherwise false is saved; a failed query saves nothing.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

			Log.d("IabHelper ", "Query inventory finished.");
			if (mHelper == null)
				return;

			if (result.isFailure()) {
				Log.d("IabHelper", "Failed to query inventory: " + result);
				return;
			} else {
				Log.d("IabHelper", "Query inventory was successful.");
				try {
					boolean item_available = false;
					if (inventory.hasPurchase(SKU_ADFREE)) {
						item_available = true;
						mHelper.consumeAsync(inventory.getPurchase(SKU_ADFREE), null);
					}
					saveData(item_available);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	};

	/**
	 * Each resume without a stored ad-free flag starts the billing setup again; once true is
	 * saved, the chain is no longer started.
	 */
	@Override
	protected void onResume() {

		super.onResume();
		boolean upgradeValue = SharedPrefManager.getPreferences(this)
				.getBoolean("_SharedPreference_Upgrade_AdFree", false);
		if (!upgradeValue) {
			inappPurchase();
		}
	}

	private void inappPurchase() {

		String base64EncodedPublicKey =

				"YOUR_BASE64_ENCODED_PUBLIC_KEY";

		// A new helper replaces the previous one on every call.
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {

				// A failed setup ends the chain quietly; the inventory query runs only after a
				// successful setup.
				if (!result.isSuccess()) {
					return;
				}

				if (mHelper == null)
					return;

				mHelper.queryInventoryAsync(mGotInventoryListener);

			}
		});

	}

	/**
	 * Stores the result under _SharedPreference_Upgrade_AdFree, the key onResume reads.
	 */
	private void saveData(boolean item_available) {
		SharedPrefManager.writeBoolean(ctx, "_SharedPreference_Upgrade_AdFree", item_available);
		Log.d("IabHelper Value", " Saved data " + item_available);
	}
}
