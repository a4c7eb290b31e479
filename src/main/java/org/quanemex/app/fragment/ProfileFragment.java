/*
 * Shows the stored user profile in a form and lets the user replace the profile picture through
 * the camera or gallery and a crop screen, pick a birth date and country, and send the edited
 * profile to the server. onCreateView inflates the layout, then init binds the views and fills
 * them from the profile kept in preferences, and process wires the click handlers unless a static
 * round-joined flag locks editing. Picture results return through onActivityResult, which stages
 * the image in one temp file, hands it to the crop activity and keeps the cropped result in static
 * fields and preferences. On submit, UpdateUserInfoAsync reads the form on the UI thread through
 * getValueFromUI, posts it, then clears image caches, saves the returned profile and sends two
 * local broadcasts.
 */
package org.quanemex.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.quanemex.app.R;
import org.quanemex.app.QuaneMexApplication;
import org.quanemex.app.api.APIService;
import org.quanemex.app.async.LoadProfileAsync;
import org.quanemex.app.customcrop.CropImage;
import org.quanemex.app.model.UserDetailRegistration;
import org.quanemex.app.model.request.UpdateUserInfoRequest;
import org.quanemex.app.model.response.UserInfo;
import org.quanemex.app.model.response.UserInfoResponse;
import org.quanemex.app.provider.InternalStorageContentProvider;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.app.util.Constant;
import org.quanemex.app.util.IConstant;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfileFragment extends Fragment {

    ImageView profileimage;
    EditText e_mail_address, cityname, state_name, zipcode_number;
    /**
     * Static, so it can be reached without a fragment instance; each call to init replaces it with
     * the view of the newest layout.
     */
    public static Button gender;
    Button date_of_birth, submit_text;
    TextView city_text, state_text, country_text, zipcode_text;
    TextView username;

    RelativeLayout camera_relative4, galery_relative5;

    Typeface sertig;
    private Dialog CustomAlertDialog;

    View view;
    InputMethodManager manager;
    Context ctx;
    /**
     * Each request code tags one startActivityForResult call so onActivityResult can tell the
     * gallery, camera and crop results apart.
     */
    public static final int REQUEST_CODE_GALLERY = 0x1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
    SharedPreferences sharedPref;
    /**
     * Seeded with today's date in init and passed to the date dialog as its starting date;
     * handleMessage overwrites them with the picked date, storing the month one-based by adding 1.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * The picked date as MM/dd/yyyy text, kept after it is parsed for display.
     */
    String date_before;
    public static final ArrayList<String> countryListItems = new ArrayList<String>();
    public static EditText country_name;
    /**
     * One temp file shared by three steps: the camera writes into it, a gallery pick is copied
     * into it, and the cropped picture is decoded from it.
     */
    private File mFileTemp;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

    int imgFlag = 0;

    public static final String TAG = "ImageCrop";

    int imageFlag = 0;
    /**
     * Base64 text of the last cropped picture, also written to preferences under
     * _SharedPref_ProfImg.
     */
    String profImg;

    public ProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The layout must be inflated before init, which looks every view up on it, and init must run
     * before process, which attaches listeners to those views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_profile, container, false);

        sharedPref = getActivity().getSharedPreferences("7Clicks_v20", Context.MODE_PRIVATE);

        init();
        process();
        return view;
    }

    /**
     * Binds the views, styles them, locks the fields the user may not edit, chooses where the temp
     * photo file lives and fills the form from the cached profile. It reads getContext, so the
     * fragment must already be attached.
     */
    private void init() {
        ctx = getContext();
        sertig = Typeface.createFromAsset(ctx.getResources().getAssets(), "Sertig.otf");
        manager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Today's date is the start value the date dialog shows until the user picks one.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        e_mail_address = view.findViewById(R.id.e_mail_address);
        gender = view.findViewById(R.id.gender);
        date_of_birth = view.findViewById(R.id.date_of_birth);
        city_text = view.findViewById(R.id.city_text);
        cityname = view.findViewById(R.id.city_edittext);
        state_text = view.findViewById(R.id.state_text);

        username = view.findViewById(R.id.username);
        state_name = view.findViewById(R.id.state_edittext);

        country_text = view.findViewById(R.id.country_text);
        country_name = view.findViewById(R.id.country_edittext);

        zipcode_text = view.findViewById(R.id.zipcode_text);
        zipcode_number = view.findViewById(R.id.zipcode_edittext);
        submit_text = view.findViewById(R.id.submit_text);

        camera_relative4 = view.findViewById(R.id.camera_relative4);
        galery_relative5 = view.findViewById(R.id.galery_relative5);

        profileimage = view.findViewById(R.id.profileimage);
        profileimage.setBackgroundResource(R.drawable.profile_image);

        setFontColor();
        setFont();

        // Name, email, birth date and gender are shown read-only; a disabled view does not deliver
        // clicks, so the gender and date listeners set in process only act while these views are
        // enabled.
        username.setEnabled(false);
        e_mail_address.setEnabled(false);
        date_of_birth.setEnabled(false);
        gender.setEnabled(false);

        sharedPref = getActivity().getSharedPreferences("7Clicks_v20", Context.MODE_PRIVATE);
        // With external storage mounted the temp file goes in the root of external storage,
        // otherwise in the app's private files folder; the camera listener repeats the same check
        // to choose its output URI so both refer to the same file.
        final String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(ctx.getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }


        // The profile saved in preferences fills the form at once, with no network call; Refresh
        // can replace it later with server data.
        UserInfo mUserInfo = QuaneMexApplication.getUserInfoFromPrefrence(ctx);

        setUI(mUserInfo);
    }

    /**
     * Greys out the four read-only fields so they look different from the editable ones.
     */
    public void setFontColor() {
        username.setTextColor(ctx.getResources().getColor(R.color.gray));
        e_mail_address.setTextColor(ctx.getResources().getColor(R.color.gray));
        date_of_birth.setTextColor(ctx.getResources().getColor(R.color.gray));
        gender.setTextColor(ctx.getResources().getColor(R.color.gray));
    }

    /**
     * Loads the font from the assets again instead of reusing the sertig field from init; both
     * come from the same asset file.
     */
    public void setFont() {
        Typeface sertig = Typeface.createFromAsset(getContext().getAssets(), "Sertig.otf");
        username.setTypeface(sertig);
        e_mail_address.setTypeface(sertig);
        gender.setTypeface(sertig);
        date_of_birth.setTypeface(sertig);
        city_text.setTypeface(sertig);
        cityname.setTypeface(sertig);
        state_text.setTypeface(sertig);
        state_name.setTypeface(sertig);
        country_text.setTypeface(sertig);
        country_name.setTypeface(sertig);
        zipcode_text.setTypeface(sertig);
        zipcode_number.setTypeface(sertig);
        submit_text.setTypeface(sertig);
    }

    /**
     * Fetches the profile from the server through LoadProfileAsync and, on success, refreshes the
     * form, stores the two limits and saves the profile to preferences; a failure is only printed.
     */
    public void Refresh() {
        new LoadProfileAsync(ctx, new retrofit.Callback<UserInfoResponse>() {
            @Override
            public void success(UserInfoResponse userInfoResponse, Response response) {
                // The user info is shown and saved to preferences only when the response carries
                // one. The two limits are written inside their own try, so a failure there does
                // not stop the save.
                if (userInfoResponse.getUser() != null)
                    setUI(userInfoResponse.getUser());

                try {
                    SharedPrefManager.writeInt(ctx, "Maxoneonone", userInfoResponse.getMaxoneonone());
                    SharedPrefManager.writeInt(ctx, "Maxoffline", userInfoResponse.getMaxoffline());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (userInfoResponse.getUser() != null) {
                    QuaneMexApplication.SaveProfileSharedPreferences(ctx, userInfoResponse.getUser());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                System.out.println("===========fail");
            }
        }).execute();

    }

    /**
     * Copies the profile into the form, reformats the birth date and chooses where the picture
     * comes from. Only ParseException is caught, so a null DateOfBirth throws out of this method.
     */
    public void setUI(UserInfo mUserInfo) {
        username.setText(mUserInfo.getUserName());
        e_mail_address.setText(mUserInfo.getEmailId());
        gender.setText(mUserInfo.getGender());
        cityname.setText(mUserInfo.getCity());

        country_name.setText(mUserInfo.getCountry());

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String dateValue = mUserInfo.DateOfBirth;

            // A server date such as "1990-05-17T00:00:00" is cut at the T, "1990-05-17" is parsed
            // and the field shows "May/17/1990"; a value with no T is shown as it is.
            if (dateValue.contains("T")) {
                String dateValues[] = dateValue.split("T");
                Date d;
                d = sdf.parse(dateValues[0]);
                SimpleDateFormat sdf1 = new SimpleDateFormat("MMM/dd/yyyy", Locale.ENGLISH);
                date_of_birth.setText(sdf1.format(d));
            } else {
                date_of_birth.setText(dateValue);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        final String profImg = SharedPrefManager.getPreferences(ctx).getString("_SharedPref_ProfImgpath", "");
        final String profImgFb = SharedPrefManager.getPreferences(ctx).getString("_SharedPref_ProfImg", null);
        SharedPrefManager.getPreferences(ctx).getString("_SharedPref_UserName", "");

        // A stored image path longer than three characters wins: the cached copies for the user's
        // path are removed and the stored path is loaded. Otherwise, only for the FBLogin login
        // type, the picture comes from a user-name based address or from the bitmap kept in
        // Constant._UserImage.
        if (profImg != null && profImg.length() > 3) {
            try {
                // The image loader keys its disk and memory caches by the address, so both entries
                // are removed first; without that, displayImage would show the old picture saved
                // under the same key.
                File value = ImageLoader.getInstance().getDiscCache().get("http://media.example/Content/Medias/" + mUserInfo.getProfImgpath());
                if (value != null && value.exists()) {
                    value.delete();
                }
                MemoryCacheUtils.removeFromCache("http://media.example/Content/Medias/" + mUserInfo.getProfImgpath(), ImageLoader.getInstance().getMemoryCache());
            } catch (Exception e) {
                e.printStackTrace();
            }
            ImageLoader.getInstance().displayImage("http://media.example/Content/Medias/" + profImg, profileimage, QuaneMexApplication.ImageOptions);
        } else if (SharedPrefManager.getPreferences(ctx).getInt("_LoginType", 0) == IConstant.LoginType.FBLogin.getLoginCode()) {
            // _SharedPref_ProfImg is written after a crop, so any stored value here selects the
            // address built from the shown user name.
            if (profImgFb != null) {
                ImageLoader.getInstance().displayImage("http://media.example/Content/Medias/Image_" + username.getText().toString() + ".png", profileimage, QuaneMexApplication.ImageOptions);
            } else if (Constant._UserImage != null) {
                profileimage.setImageBitmap(Constant._UserImage);
            }
        }
    }

    /**
     * Opens the crop activity on the temp file, passing its path with scale and aspect extras; the
     * result comes back to onActivityResult as REQUEST_CODE_CROP_IMAGE.
     */
    private void startCropImage() {
        System.out.println("mFileTemp.getPath() ==rrr2 " + mFileTemp.getPath());
        Intent intent = new Intent(ctx, CropImage.class);
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 5);
        intent.putExtra("aspectY", 5);
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
        System.out.println("mFileTemp.getPath() ==rrr2 " + intent.getExtras().toString());
    }

    /**
     * Chains the picture steps: a gallery pick or camera shot feeds startCropImage, and the crop
     * result becomes the shown picture and the stored Base64 text. Only the camera case checks
     * resultCode; the other two rely on the exceptions a missing intent causes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_GALLERY:
                // The gallery returns a content URI, so the picture is copied into mFileTemp
                // before cropping. If the pick was cancelled, data is null; the exception is
                // caught and logged, and no crop starts. Both streams are closed either way.
                try (InputStream inputStream = ctx.getContentResolver().openInputStream(data.getData());
                     FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp.getPath())) {
                    copyStream(inputStream, fileOutputStream);
                    startCropImage();

                } catch (Exception e) {
                    Log.e(TAG, "Error while creating temp file", e);
                }
                break;
            case REQUEST_CODE_TAKE_PICTURE:
                // The camera already wrote into mFileTemp through EXTRA_OUTPUT, so cropping can
                // start straight away, unless the camera was cancelled.
                if (resultCode == Activity.RESULT_OK)
                    startCropImage();
                break;
            case REQUEST_CODE_CROP_IMAGE:

                try {
                    // The returned path only signals that cropping finished; a cancelled crop
                    // gives null data, whose exception the catch below takes, or a null path,
                    // which leaves the picture unchanged.
                    String path = data.getStringExtra("image-path");
                    System.out.println("path ==two " + path);

                    if (path == null) {
                        return;
                    }

                    // The bitmap is decoded from mFileTemp, not from the returned path, so the
                    // cropped picture is read back from the temp file.
                    Bitmap bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
                    System.out.println("mFileTemp ==three " + mFileTemp.getPath());
                    System.out.println("bitmap ==4 " + bitmap);
                    profileimage.setImageBitmap(bitmap);
                    // Kept in a static field so setUI and the submit handler can reach the picture
                    // after this fragment's views are rebuilt.
                    Constant._UserImage = bitmap;
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 is ignored by the encoder.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

                    byte[] byte_arr = stream.toByteArray();
                    // Get the Base64 string
                    String imageStr = Constant.encodeImage(byte_arr);
                    Constant.Img = imageStr;
                    imageFlag = 1;

                    profImg = Constant.Img;

                    // commit writes synchronously, so the Base64 text is on disk before the next
                    // setUI reads _SharedPref_ProfImg.
                    sharedPref = ctx.getSharedPreferences("7Clicks_v20", ctx.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPref.edit();
                    edit.putString("_SharedPref_ProfImg", profImg);
                    edit.commit();


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Wires every edit action, or, when Constant.joinRoundStatus is set, disables the picture,
     * city and country controls, leaves every listener unset and tells the user why.
     */
    private void process() {

        if (org.quanemex.app.util.Constant.joinRoundStatus) {
            galery_relative5.setEnabled(false);
            camera_relative4.setEnabled(false);
            cityname.setEnabled(false);
            country_name.setEnabled(false);
            submit_text.setClickable(false);
            Toast.makeText(ctx, "Already joined the round, so you are disallowed to modify the profile info.", Toast.LENGTH_LONG).show();
        } else {

            camera_relative4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    try {
                        // The camera is told where to write: a file URI to mFileTemp when external
                        // storage is mounted, otherwise the content provider's URI.
                        // ActivityNotFoundException from startActivityForResult, raised when no
                        // camera app exists, is only logged.
                        Uri mImageCaptureUri = null;
                        String state = Environment.getExternalStorageState();
                        if (Environment.MEDIA_MOUNTED.equals(state)) {
                            mImageCaptureUri = Uri.fromFile(mFileTemp);
                        } else {
                            mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
                        }

                        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
                    } catch (ActivityNotFoundException e) {
                        Log.d(TAG, "cannot take picture", e);
                    }

                }
            });

            galery_relative5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks any gallery app for an image; the chosen item returns as a content URI
                    // under REQUEST_CODE_GALLERY.
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    photoPickerIntent.setType("image/*");
                    startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);

                }
            });


            submit_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Submits only when Validate passes and the device is online; offline, nothing
                    // happens and nothing is shown. DataModified is set before the upload and
                    // cleared in the success callback.
                    if (Validate()) {
                        if (org.quanemex.app.util.Constant.isConnectingToInternet(ctx)) {
                            org.quanemex.app.util.Constant.DataModified = true;
                            try {
                                // This block only logs; the picture that is sent is taken from the
                                // image view by getValueFromUI when the task starts.
                                if (org.quanemex.app.util.Constant._UserImage != null) {
                                    Bitmap bmap = org.quanemex.app.util.Constant._UserImage;

                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();

                                    byte[] byte_arr = stream.toByteArray();
                                    // Get the Base64 string
                                    String imageStr = Constant.encodeImage(byte_arr);

                                    Log.d("base 64" + imgFlag, imageStr);
                                    System.out.print("base 64" + imgFlag);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A new task is made on each click, since an AsyncTask can run only
                            // once.
                            new UpdateUserInfoAsync(ctx).execute();
                        }
                    } else {
                        Toast.makeText(getContext(), "profile fragment Contains error", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            gender.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuaneMexApplication.GenderDialog(ctx, "ProfileTab");
                }
            });

            date_of_birth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The device's localized date pattern is stored in a static field before the
                    // dialog opens.
                    Format dateFormat = DateFormat.getDateFormat(ctx.getApplicationContext());
                    Constant._Current_Date_Formate=((SimpleDateFormat)dateFormat).toLocalizedPattern();

                    // The dialog starts from the current mDay, mMonth and mYear, and sends the
                    // chosen date back through mHandler.
                    Bundle b = new Bundle();
                    b.putInt("set_day", mDay);
                    b.putInt("set_month", mMonth);
                    b.putInt("set_year", mYear);

                    DateDialog datePicker = new DateDialog(mHandler);
                    datePicker.setArguments(b);

                    // The cast needs the host activity to be a FragmentActivity; the dialog is
                    // added without a container, so it shows as a dialog fragment tagged
                    // date_picker.
                    FragmentManager fm = ((FragmentActivity) ctx).getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.add(datePicker, "date_picker");
                    ft.commit();


                }
            });

            country_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The country list needs a connection; the keyboard is hidden and focus
                    // cleared so it does not stay over the dialog, and the chosen name is written
                    // into the field. Offline, an alert is shown instead.
                    if (org.quanemex.app.util.Constant.isConnectingToInternet(ctx)) {
                        manager.hideSoftInputFromWindow(gender.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        manager.hideSoftInputFromWindow(gender.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                        country_name.clearFocus();

                        QuaneMexApplication.CountryDialog(ctx, "7Clicks", new QuaneMexApplication.OnSelectedItem() {
                            @Override
                            public void onSelectItem(String itemName) {
                                country_name.setText("" + itemName);
                            }
                        });
                    } else {
                        QuaneMexApplication.CustomAlertDialog(ctx, "Internet Connection Required", IConstant.StatusValue.Default.getStatusCode(), "Signup");
                    }

                }
            });
        }
    }

    /**
     * City and country must both be non-empty. Both checks always run, so both fields can be
     * flagged at once; a failing field shows its hint in red, which is visible because the field
     * is empty. Example: empty city and country "Peru" gives false with only the city hint red.
     */
    private boolean Validate() {
        boolean status = true;

        cityname.clearFocus();

        if (cityname.getText().toString().length() <= 0) {
            cityname.setHint(R.string.city);
            cityname.setHintTextColor(getResources().getColor(R.color.red));
            status = false;
        }
        if (country_name.getText().toString().length() <= 0) {
            country_name.setHint(R.string.country);
            country_name.setHintTextColor(getResources().getColor(R.color.red));
            status = false;
        }

        return status;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read; it
     * closes neither stream, so the caller owns them.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("Profile Fragment", "OnResume ");
    }

    /**
     * Receives the date chosen in DateDialog as a bundle. The month arrives zero-based and is
     * shifted by one: set_month 4, set_day 7, set_year 1990 become "05/07/1990", which is parsed
     * and shown as "May/07/1990". A Handler made with no looper binds to the thread that creates
     * the fragment.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            Bundle b = m.getData();
            mDay = b.getInt("set_day");
            mMonth = b.getInt("set_month") + 1;
            mYear = b.getInt("set_year");

            String month = String.format("%02d", mMonth);
            String day = String.format("%02d", mDay);

            try {
                Constant.DataModified = true;
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
                // Parsing the numeric text and formatting it again turns the month number into its
                // English abbreviation for display.
                date_before = month + "/" + day + "/" + mYear;

                Date d = sdf.parse(date_before);
                SimpleDateFormat sdf1 = new SimpleDateFormat("MMM/dd/yyyy", Locale.ENGLISH);
                date_of_birth.setText(sdf1.format(d));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Does the same conversion as mHandler but takes the date from the platform's date-set
     * callback, and does not set DataModified.
     */
    @SuppressLint("DefaultLocale")
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear + 1;
            mDay = dayOfMonth;

            String month = String.format("%02d", mMonth);
            String day = String.format("%02d", mDay);

            try {
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
                date_before = month + "/" + day + "/" + mYear;
                Date d = sdf.parse(date_before);
                SimpleDateFormat sdf1 = new SimpleDateFormat("MMM/dd/yyyy", Locale.ENGLISH);
                date_of_birth.setText(sdf1.format(d));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Sends the edited profile: onPreExecute snapshots the form and shows a progress dialog,
     * doInBackground builds the request and hands it to APIService with a callback, and that
     * callback dismisses the dialog, shows the server's message, updates caches and preferences
     * and broadcasts the change.
     */
    public class UpdateUserInfoAsync extends AsyncTask<Void, Void, Void> {

        Context ctx;
        ProgressDialog pdialog;
        String ResponseStatus, Message;
        int StatusCode;
        UserDetailRegistration user;

        public UpdateUserInfoAsync(Context ctx) {
            this.ctx = ctx;
            pdialog = new ProgressDialog(ctx);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The views are read here, on the UI thread, not in doInBackground.
            user = getValueFromUI();
            try {
                pdialog.setMessage("Loading...");
                pdialog.setCancelable(true);
                pdialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                final UpdateUserInfoRequest mUpdateUserInfoRequest = new UpdateUserInfoRequest();

                // Missing values fall back to user id 0 and token "0", which are still sent.
                int UserId = SharedPrefManager.getPreferences(ctx).getInt("_SharedPref_Userid", 0);
                String AuthToken = SharedPrefManager.getPreferences(ctx).getString("_SharedPref_AuthToken", "0");

                mUpdateUserInfoRequest.setUser(user);
                mUpdateUserInfoRequest.setUserId(UserId);
                mUpdateUserInfoRequest.setAuthToken(AuthToken);

                APIService mApiService = new APIService();
                mApiService.updateUserInfo(mUpdateUserInfoRequest, new retrofit.Callback<UserInfoResponse>() {
                    @Override
                    public void success(UserInfoResponse userInfoResponse, Response response) {
                        try {
                            // The status is lowercased, so "True" and "TRUE" both count as
                            // success; a null status throws, lands in the catch below and shows
                            // the server-error toast.
                            ResponseStatus = userInfoResponse.getResponseStatus().toLowerCase();
                            Message = userInfoResponse.getMessage();
                            StatusCode = userInfoResponse.getStatusCode();
                            if (ResponseStatus.equals("true")) {

                                try {
                                    // The cached copies under the returned picture path are
                                    // removed so the next display downloads the new picture
                                    // instead of a stale one.
                                    File value = ImageLoader.getInstance().getDiscCache().get("http://media.example/Content/Medias/" + userInfoResponse.getUser().getProfImgpath());
                                    if (value != null && value.exists()) {
                                        value.delete();
                                    }
                                    MemoryCacheUtils.removeFromCache("http://media.example/Content/Medias/" + userInfoResponse.getUser().getProfImgpath(), ImageLoader.getInstance().getMemoryCache());
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                try {
                                    QuaneMexApplication.SaveProfileSharedPreferences(ctx, userInfoResponse.getUser());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // A success message uses this class's own dialog; any other status
                                // goes to the application's dialog along with its status code.
                                CustomAlertDialog(ctx, Message, "7Clicks");

                            } else {
                                QuaneMexApplication.CustomAlertDialog(ctx, Message, StatusCode, "7Clicks");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ctx, "Something went wrong on Server", Toast.LENGTH_LONG).show();
                        }
                        // Both flags are cleared after any parsed response, success or not; the
                        // failure callback leaves them as they are.
                        Constant.DataModified = false;
                        Constant.UpdateData = false;
                        try {
                            pdialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Two local broadcasts, profileUpdate and profileUpdateDrawer, both
                            // with message "G", are sent after every success callback, whatever
                            // the status.
                            Intent lintent = new Intent("profileUpdate");
                            lintent.putExtra("message", "G");
                            LocalBroadcastManager.getInstance(ctx).sendBroadcast(lintent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Intent lintent = new Intent("profileUpdateDrawer");
                            lintent.putExtra("message", "G");
                            LocalBroadcastManager.getInstance(ctx).sendBroadcast(lintent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {

                        try {
                            pdialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                // If building or sending the request throws, the dialog is closed here, since no
                // callback will run.
                e.printStackTrace();
                try {
                    pdialog.dismiss();
                } catch (Exception f) {
                    f.printStackTrace();
                }
            }

            return null;
        }
    }

    /**
     * Builds the request user from the form. The picture is taken from the image view's drawing
     * cache, kept in Constant._UserImage and encoded as PNG then Base64, which with DEFAULT breaks
     * lines every 76 characters. If that fails, for example with a null drawing cache, the picture
     * is sent as an empty string while the text fields are still read.
     */
    public UserDetailRegistration getValueFromUI() {
        String strEncoded = "";

        try {
            profileimage.buildDrawingCache();
            Bitmap bmap = profileimage.getDrawingCache();
            org.quanemex.app.util.Constant._UserImage = bmap;

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();

            strEncoded = Base64.encodeToString(byteArray, Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
        }

        UserDetailRegistration user = new UserDetailRegistration();
        user.setUserName(username.getText().toString().trim());
        user.setEmailId(e_mail_address.getText().toString().trim());
        user.setDateOfBirth(date_of_birth.getText().toString().trim());
        user.setGender(gender.getText().toString().trim());
        user.setCity(cityname.getText().toString().trim());
        user.setCountry(country_name.getText().toString().trim());
        user.setProfImg(strEncoded);

        Log.d("Create Account", "" + user);

        return user;
    }

    /**
     * Shows a non-cancellable dialog with a title, the message and one button that closes it. The
     * dialog is kept in a field so the button's listener can reach it; the method returns true
     * even when building the dialog fails.
     */
    private boolean CustomAlertDialog(Context ctx, String content, String title) {
        try {
            CustomAlertDialog = new Dialog(ctx, R.style.Dialog);
            CustomAlertDialog.setCancelable(false);
            CustomAlertDialog.setContentView(R.layout.custom_alertdialog);

            TextView dialog_title = CustomAlertDialog.findViewById(R.id.dialog_title);
            dialog_title.setText(title);

            TextView Content = CustomAlertDialog.findViewById(R.id.dialog_content);
            Button Ok = CustomAlertDialog.findViewById(R.id.dialog_no);

            QuaneMexApplication.setSertig(dialog_title);
            QuaneMexApplication.setSertig(Content);
            QuaneMexApplication.setSertig(Ok);

            // The message is parsed as HTML, so markup in the server text is rendered rather than
            // shown literally.
            Content.setText(Html.fromHtml(content));

            CustomAlertDialog.show();

            Ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomAlertDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Reparses a date from one pattern into another using the default locale, and returns an empty
     * string when parsing fails. Example: "yyyy-MM-dd", "dd/MM/yyyy" and "1990-05-17" give
     * "17/05/1990".
     */
    static public String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {

        String outputDate = "";
        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, java.util.Locale.getDefault());
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, java.util.Locale.getDefault());
        Date date = null;

        try {
            date = df_input.parse(inputDate);

            outputDate = df_output.format(date);

        } catch (ParseException e) {
        }

        return outputDate;

    }


}
