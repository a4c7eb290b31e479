/*
 * Lets the user fill up to three picture slots from the camera or gallery, crop each picture,
 * upload it and delete it, keeping the screen in step with the image list the server returns.
 * onCreate wires the views and the slot listeners, then starts LoadExtraImagesAsync, whose success
 * replaces imageUrlList and calls LoadImage to redraw the slots. Tapping a slot stores its number
 * in imageSetFlag and the target id in actionType, then opens the camera-or-gallery dialog.
 * onActivityResult puts the picture in mFileTemp, sends it to CropImage, and on the crop result
 * runs AddOrUpdateImagesAsync, which fetches the list again on success. Deletes go through
 * DeleteImagesAsync, and both async tasks share the pdialog field, which each onPreExecute
 * replaces and each callback dismisses.
 */
package org.quanemex.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.quanemex.app.R;
import org.quanemex.app.QuaneMexApplication;
import org.quanemex.app.api.APIService;
import org.quanemex.app.async.DeleteImagesAsync;
import org.quanemex.app.customcrop.CropImage;
import org.quanemex.app.model.ImageDetail;
import org.quanemex.app.model.request.AddOrUpdateExtraImageRequest;
import org.quanemex.app.model.request.GetExtraImageRequest;
import org.quanemex.app.model.response.CommonResponse;
import org.quanemex.app.model.response.ExtraImageDetailResponse;
import org.quanemex.app.provider.InternalStorageContentProvider;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.app.util.Constant;
import org.quanemex.app.util.IConstant;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Activity for Cropping Gallery or Camera image
 */
public class ImageActivity extends Activity implements Callback<ImageDetail> {

    /**
     * One fixed file name, so each new pick or capture overwrites the previous picture before it
     * is cropped and uploaded.
     */
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * The three request codes let onActivityResult tell a gallery pick, a camera capture and a
     * finished crop apart.
     */
    public static final int REQUEST_CODE_GALLERY = 0x1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
    public static final String TAG = "ImageCrop";
    /**
     * Set to this activity in init; the dialogs, the async tasks and Picasso all use it.
     */
    Context ctx;
    TextView picture_done, picture_content;
    LinearLayout lnrDone;
    /**
     * Chosen in init: the external storage root when it is mounted, otherwise the app's files
     * directory. The camera writes here, a gallery pick is copied here, CropImage gets this path,
     * and the upload decodes this same file after the crop returns.
     */
    private File mFileTemp;
    FrameLayout myImage1, myImage2, myImage3;
    ImageView myImageView1, myImageView2, myImageView3;
    Button btnMyImageDelete1, btnMyImageDelete2, btnMyImageDelete3;
    Dialog CustomAlertDialog, CustomImageAlertDialog;
    /**
     * Shared by both async tasks; each onPreExecute stores a new dialog here and their callbacks
     * dismiss whatever this field holds at that moment.
     */
    ProgressDialog pdialog;
    /**
     * Image id sent with the next upload: the id of the tapped slot's existing image, or ADD when
     * that slot has no entry yet.
     */
    String actionType;
    private SharedPreferences sharedPref;
    /**
     * Slot number (1 to 3) of the last tap on a slot or delete button, and 0 before any tap. A
     * crop result is uploaded only when it is 1, 2 or 3, and a successful delete uses it, minus
     * one, as the list index to remove.
     */
    int imageSetFlag = 0;
    /**
     * Server images in slot order, so entry n-1 belongs to slot n. It starts empty, a successful
     * fetch replaces it, the success callback appends to it, and a delete shrinks it.
     */
    ArrayList<ImageDetail> imageUrlList;
    /**
     * Sent as the image id when the tapped slot has no existing entry.
     */
    String ADD = "-1";
    /**
     * Set to 1 whenever a started activity comes back with RESULT_CANCELED.
     */
    int profileFlag = 0;
    public ImageActivity() {
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read; a
     * 2500-byte stream is written as 1024, 1024 and 452 bytes. Neither stream is closed here; the
     * caller's try-with-resources closes both.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * init must run before process, because the listeners are set on views that init finds. The
     * load task comes last because its onPreExecute builds the progress dialog from the ctx field
     * that init sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_image);
        init();
        process();
        new LoadExtraImagesAsync(ctx).execute();
    }


    private void init() {
        ctx = this;
        picture_content = findViewById(R.id.picture_content);

        lnrDone = findViewById(R.id.lnrDone);
        picture_done = findViewById(R.id.picture_done);
        lnrDone.setVisibility(View.VISIBLE);

        myImage1 = findViewById(R.id.myimage1);
        myImage2 = findViewById(R.id.myimage2);
        myImage3 = findViewById(R.id.myimage3);
        myImageView1 = findViewById(R.id.myimageview1);
        myImageView2 = findViewById(R.id.myimageview2);
        myImageView3 = findViewById(R.id.myimageview3);
        btnMyImageDelete1 = findViewById(R.id.btnmyimagedelete1);
        btnMyImageDelete2 = findViewById(R.id.btnmyimagedelete2);
        btnMyImageDelete3 = findViewById(R.id.btnmyimagedelete3);

        QuaneMexApplication.setSertig(picture_content);
        QuaneMexApplication.setSertig(picture_done);

        // Starting with an empty list means a slot tapped before the first fetch finishes gets
        // actionType ADD.
        imageUrlList = new ArrayList<ImageDetail>();

        // Temporary file for the picked or captured photo
        String state = Environment.getExternalStorageState();
        // The camera listener repeats this storage check, so the output location it chooses
        // matches the file picked here.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(ctx.getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }

        picture_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The extra marks where InfoScreen was opened from. finishAffinity then closes
                // this activity and those below it in the task that share its affinity, so Back
                // does not return here.
                Intent i = new Intent(ImageActivity.this, InfoScreen.class);
                i.putExtra("InformationPageFlag", "1");
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                finishAffinity();

            }
        });
    }

    /**
     * Setting the Target Image crop size
     */
    private void startCropImage() {

        // CropImage gets the temp file path, and its result comes back under
        // REQUEST_CODE_CROP_IMAGE, which starts the upload.
        Intent intent = new Intent(ctx, CropImage.class);
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);

        // Equal aspect values of 5 and 5 ask for a square, 1:1 crop.
        intent.putExtra("aspectX", 5);
        intent.putExtra("aspectY", 5);

        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    /**
     * Custom Alertdialog
     *
     * @param ctx
     * @param content
     * @param title
     * @param ImageId
     */
    public void CustomAlertDialog(Context ctx, String content, String title, final String ImageId) {

        // The confirmation dialog for a delete. It cannot be cancelled, so it closes only through
        // its two buttons; the confirming button is the view with id dialog_no.
        CustomAlertDialog = new Dialog(ctx, R.style.Dialog);
        CustomAlertDialog.setCancelable(false);
        CustomAlertDialog.setContentView(R.layout.custom_alertdialog);

        TextView dialog_title = CustomAlertDialog.findViewById(R.id.dialog_title);
        dialog_title.setText(title);
        TextView Content = CustomAlertDialog.findViewById(R.id.dialog_content);

        Button Ok = CustomAlertDialog.findViewById(R.id.dialog_no);
        Button cancel = CustomAlertDialog.findViewById(R.id.dialog_cancel);

        QuaneMexApplication.setSertig(dialog_title);
        QuaneMexApplication.setSertig(Content);
        QuaneMexApplication.setSertig(Ok);
        QuaneMexApplication.setSertig(cancel);

        Content.setText(content);

        CustomAlertDialog.show();
        // The cancel button is made visible so the user can back out of the delete.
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
                // ImageId was read from imageUrlList by the delete button that opened this dialog.
                new DeleteImagesAsync(ctx, ImageId, new Callback<CommonResponse>() {
                    @Override
                    public void success(CommonResponse commonResponse, Response response) {
                        try {
                            // The status is lowercased, so "True" and "true" both count; a missing
                            // status throws and is caught below.
                            String ResponseStatus = commonResponse.getResponseStatus().toLowerCase();
                            String Message = commonResponse.getMessage();
                            int StatusCode = commonResponse.getStatusCode();

                            if (ResponseStatus.equals("true")
                                    && StatusCode == IConstant.StatusValue.Success.getStatusCode()) {
                                // The delete button set imageSetFlag to its slot number, and
                                // subtracting one gives the list index. Deleting slot 2 turns 2
                                // into 1 and removes imageUrlList[1]; later images then move up
                                // one slot when LoadImage redraws.
                                imageSetFlag = imageSetFlag - 1;
                                imageUrlList.remove(imageSetFlag);
                                LoadImage(Message);
                            } else {
                                // Any other status shows the server's message, and the list and
                                // slots stay unchanged.
                                QuaneMexApplication.CustomAlertDialog(ctx, Message, StatusCode,
                                        "7Clicks");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A network or server error leaves the list and slots unchanged and shows
                        // only a toast.
                        Toast.makeText(ctx, "Unable to connect Server", Toast.LENGTH_LONG).show();
                    }
                }).execute();
            }
        });
    }

    public void CustomImageDialog() {

        // Offers camera or gallery for the slot chosen in process. This dialog cannot be cancelled
        // either, so a button must close it.
        CustomImageAlertDialog = new Dialog(ctx, R.style.Dialog);
        CustomImageAlertDialog.setCancelable(false);
        CustomImageAlertDialog.setContentView(R.layout.camera_or_gallery);

        TextView dialog_title = CustomImageAlertDialog.findViewById(R.id.dialog_title);
        TextView camera = CustomImageAlertDialog.findViewById(R.id.camera);
        TextView gallery = CustomImageAlertDialog.findViewById(R.id.gallery);

        Button cancel = CustomImageAlertDialog.findViewById(R.id.dialog_no);

        QuaneMexApplication.setSertig(dialog_title);
        QuaneMexApplication.setSertig(camera);
        QuaneMexApplication.setSertig(gallery);
        QuaneMexApplication.setSertig(cancel);

        CustomImageAlertDialog.show();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomImageAlertDialog.dismiss();

            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each path ends in onActivityResult, which sends the picture to the crop screen.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    Uri mImageCaptureUri = null;
                    String state = Environment.getExternalStorageState();
                    // With external storage mounted, the camera writes straight into mFileTemp;
                    // otherwise the output goes to the content provider's CONTENT_URI.
                    if (Environment.MEDIA_MOUNTED.equals(state)) {
                        mImageCaptureUri = Uri.fromFile(mFileTemp);
                    } else {

                        mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
                } catch (ActivityNotFoundException e) {

                    // With no camera app to handle the intent, the failure is only logged, and the
                    // dialog below is still dismissed.
                    Log.d("CreateAccount", "cannot take picture", e);
                }
                CustomImageAlertDialog.dismiss();
            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);

                startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_CODE_GALLERY);
                CustomImageAlertDialog.dismiss();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        try {

            try {
                // A cancel from the camera, gallery or crop screen sets profileFlag, then stops at
                // the RESULT_OK check below.
                if (resultCode == RESULT_CANCELED) {
                    profileFlag = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any result other than RESULT_OK ends handling here, so a cancelled crop uploads
            // nothing.
            if (resultCode != RESULT_OK)
                return;

            switch (requestCode) {
                case REQUEST_CODE_GALLERY:
                    try {

                        // The copy must finish and both streams must close before the crop starts,
                        // so CropImage reads a complete file. A missing data URI or an open
                        // failure throws, is logged, and no crop starts.
                        try (InputStream inputStream = ctx.getContentResolver().openInputStream(imageReturnedIntent.getData());
                             FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp)) {
                            copyStream(inputStream, fileOutputStream);
                        }
                        startCropImage();

                    } catch (Exception e) {
                        Log.e("CreateAccount", "Error while creating temp file", e);
                    }

                    break;
                case REQUEST_CODE_TAKE_PICTURE:
                    // The camera already wrote to the output URI, so the crop can start right
                    // away.
                    startCropImage();
                    break;
                case REQUEST_CODE_CROP_IMAGE:
                    try {
                        // The upload starts only when the crop result carries extras; a null
                        // result intent throws here and is caught below.
                        if (imageReturnedIntent.getExtras() != null) {
                            // With imageSetFlag still 0, no slot was tapped, and the result is
                            // ignored.
                            switch (imageSetFlag) {

                                case 1:
                                case 2:
                                case 3:
                                    // Decodes the cropped picture from the temp file. actionType
                                    // decides the request: an existing image id updates that
                                    // image, and ADD adds a new one.
                                    final Bitmap mbitmap = BitmapFactory.decodeFile(mFileTemp.getPath());

                                    // Checks connectivity before building the task. Offline, it
                                    // shows a message with the Exit status code instead of
                                    // uploading.
                                    if (Constant.isConnectingToInternet(ctx)) {
                                        // The activity is passed as the callback, so failures and
                                        // any non-success response reach this activity's failure
                                        // and success.
                                        new AddOrUpdateImagesAsync(ctx, actionType,
                                                mbitmap, ImageActivity.this).execute();
                                    } else {
                                        QuaneMexApplication.CustomAlertDialog(ctx, "Internet Connection Required",
                                                IConstant.StatusValue.Exit.getStatusCode(), "7Clicks");
                                    }


                                    break;


                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the click listeners for picking and deleting the 3 images
     */
    private void process() {
        // Slot n maps to list entry n-1 when the list is long enough. With 2 entries, tapping slot
        // 2 sends entry 1's id as an update, and tapping slot 3 (size 2 is not over 2) sends ADD.
        myImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imageSetFlag = 1;

                if (imageUrlList != null && imageUrlList.size() > 0) {
                    actionType = imageUrlList.get(imageSetFlag - 1).getImageId();
                } else {
                    actionType = ADD;
                }

                CustomImageDialog();
            }
        });
        myImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageSetFlag = 2;

                if (imageUrlList != null && imageUrlList.size() > 1) {
                    actionType = imageUrlList.get(imageSetFlag - 1).getImageId();
                } else {
                    actionType = ADD;
                }

                CustomImageDialog();
            }
        });
        myImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageSetFlag = 3;

                if (imageUrlList != null && imageUrlList.size() > 2) {
                    actionType = imageUrlList.get(imageSetFlag - 1).getImageId();
                } else {
                    actionType = ADD;
                }

                CustomImageDialog();
            }
        });

        // A delete opens the confirmation only when the slot has a list entry. imageSetFlag is set
        // first because the delete success uses it to choose the list entry to remove.
        btnMyImageDelete1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imageSetFlag = 1;
                if (imageUrlList != null && imageUrlList.size() > 0) {
                    String imageId = imageUrlList.get(imageSetFlag - 1).getImageId();
                    CustomAlertDialog(ctx, "Are you sure you want to delete this image?", "7Clicks", imageId);
                }

            }
        });

        btnMyImageDelete2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imageSetFlag = 2;
                if (imageUrlList != null && imageUrlList.size() > 1) {
                    String imageId = imageUrlList.get(imageSetFlag - 1).getImageId();
                    CustomAlertDialog(ctx, "Are you sure you want to delete this image?", "7Clicks", imageId);
                }

            }
        });

        btnMyImageDelete3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imageSetFlag = 3;

                if (imageUrlList != null && imageUrlList.size() > 2) {
                    String imageId = imageUrlList.get(imageSetFlag - 1).getImageId();
                    CustomAlertDialog(ctx, "Are you sure you want to delete this image?", "7Clicks", imageId);
                }

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d("onResume", "onResume ------- Clear");
    }

    /**
     * Runs when AddOrUpdateImagesAsync passes a response on. A success status appends the returned
     * id and URL as a new entry and redraws; any other status shows the server's message. A
     * missing status throws and is caught.
     */
    @Override
    public void success(ImageDetail imageDetail, Response response) {
        try {
            Log.d("JSON ResponseActivity: ", imageDetail.toString());

            if (imageDetail.getResponseStatus().equals("true")
                    && imageDetail.getStatusCode() == IConstant.StatusValue.Success.getStatusCode()) {

                ImageDetail imageBean = new ImageDetail();
                imageBean.setImageId(imageDetail.getImageId());
                imageBean.setImageUrl(imageDetail.getImageUrl());
                imageUrlList.add(imageBean);
                LoadImage(imageDetail.getMessage());

            } else {
                QuaneMexApplication.CustomAlertDialog(ctx, imageDetail.getMessage(), imageDetail.getStatusCode(),
                        "7Clicks");

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also reached through AddOrUpdateImagesAsync when an upload request fails.
     */
    @Override
    public void failure(RetrofitError error) {
        Toast.makeText(ctx, "Unable to connect Server", Toast.LENGTH_LONG).show();
    }

    /**
     * Redraws the three slots from imageUrlList. It first resets every slot to the photo icon,
     * hides the delete buttons and hides slots 2 and 3. Entries 0, 1 and 2 then load into views 1,
     * 2 and 3, and entries past the third are not shown.
     */
    public void LoadImage(String Message) {
        int i = 0;
        myImageView1.setImageDrawable(getResources().getDrawable(R.drawable.photo_icon));
        myImageView2.setImageDrawable(getResources().getDrawable(R.drawable.photo_icon));
        myImageView3.setImageDrawable(getResources().getDrawable(R.drawable.photo_icon));
        btnMyImageDelete1.setVisibility(View.GONE);
        btnMyImageDelete2.setVisibility(View.GONE);
        btnMyImageDelete3.setVisibility(View.GONE);
        myImage2.setVisibility(View.GONE);
        myImage3.setVisibility(View.GONE);
        // Each slot that loads shows its delete button and reveals the next slot. With one entry,
        // slot 1 shows the image, and slot 2 appears empty as the next place to add; slot 3 stays
        // hidden. A null URL or a failed load leaves the next slot hidden.
        if (imageUrlList.size() > 0) {
            if (imageUrlList.get(i).getImageUrl() != null) {

                // The stored relative path is appended to a fixed media base path. The profile
                // placeholder shows while loading and stays if the load fails.
                Picasso.with(ctx)
                        .load("http://media.example/Content/Medias/" + imageUrlList.get(i).getImageUrl())
                        .placeholder(ctx.getResources().getDrawable(R.drawable.profile_photo))
                        .error(ctx.getResources().getDrawable(R.drawable.profile_photo))
                        .into(myImageView1, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                btnMyImageDelete1.setVisibility(View.VISIBLE);
                                myImage2.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {

                            }
                        });
            }
            if (imageUrlList.size() > 1) {
                // i steps from 0 to 1 to 2 as each longer list size is confirmed, so each get
                // stays inside the list.
                i++;
                if (imageUrlList.get(i).getImageUrl() != null) {
                    Picasso.with(ctx)
                            .load("http://media.example/Content/Medias/" + imageUrlList.get(i).getImageUrl())
                            .placeholder(ctx.getResources().getDrawable(R.drawable.profile_photo))
                            .error(ctx.getResources().getDrawable(R.drawable.profile_photo))
                            .into(myImageView2, new  com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                    btnMyImageDelete2.setVisibility(View.VISIBLE);
                                    myImage3.setVisibility(View.VISIBLE);

                                }

                                @Override
                                public void onError() {

                                }
                            });

                }
                if (imageUrlList.size() > 2) {
                    i++;
                    if (imageUrlList.get(i).getImageUrl() != null) {
                        Picasso.with(ctx)
                                .load("http://media.example/Content/Medias/" + imageUrlList.get(i).getImageUrl())
                                .placeholder(ctx.getResources().getDrawable(R.drawable.profile_photo))
                                .error(ctx.getResources().getDrawable(R.drawable.profile_photo))
                                .into(myImageView3, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        btnMyImageDelete3.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * Async call for Adding or updating Multiple Images
     */
    public class AddOrUpdateImagesAsync extends AsyncTask<Void, Void, Void> {


        /**
         * Holds the encoded picture, or null if encoding failed, which onPreExecute checks.
         */
        String encodedImage;
        Context ctx;
        String imageId;
        String AuthToken;
        int UserId;
        Callback<ImageDetail> callBack;

        public AddOrUpdateImagesAsync(Context ctx, String Id, Bitmap imgData,
                                      Callback<ImageDetail> callBack) {
            // The user id (default 0) and auth token (default "0") are read from shared
            // preferences when the task is built.
            this.ctx = ctx;
            SharedPreferences mSharedPref = SharedPrefManager.getPreferences(ctx);
            UserId = mSharedPref.getInt("_SharedPref_Userid", 0);
            AuthToken = mSharedPref.getString("_SharedPref_AuthToken", "0");
            imageId = Id;
            this.callBack = callBack;
            try {
                // PNG is lossless, so the quality value 100 has no effect. A null bitmap from
                // decodeFile makes compress throw here as well.
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                imgData.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byte_arr = stream.toByteArray();
                // If compressing or encoding throws, encodedImage stays null and onPreExecute
                // cancels the upload.
                encodedImage = Constant.encodeImage(byte_arr);


            } catch (Exception ex) {
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cancelling before doInBackground runs keeps the request from being sent, and no
            // progress dialog is created.
            if (encodedImage == null) {
                cancel(true);
                Toast.makeText(ctx, "Unable to read the picture", Toast.LENGTH_LONG).show();
                return;
            }

            try {
                pdialog = new ProgressDialog(ctx);
                pdialog.setMessage("Loading...");
                // Back can close the dialog, but the request keeps running.
                pdialog.setCancelable(true);
                pdialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected Void doInBackground(Void... params) {
            APIService mApiService = new APIService();

            // imageId is the existing image's id for an update, or ADD for a new slot.
            AddOrUpdateExtraImageRequest mAddOrUpdateExtraImageRequest = new AddOrUpdateExtraImageRequest(
                    AuthToken, UserId, encodedImage, imageId);

            // The result comes through this callback, not through the task's return value, which
            // is null.
            mApiService.addOrUpdateExtraImage(mAddOrUpdateExtraImageRequest, new Callback<ImageDetail>() {
                @Override
                public void success(ImageDetail imageDetail, Response response) {
                    try {
                        // Dismissing is wrapped so that a dialog whose window has already gone
                        // does not stop the response handling below.
                        pdialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // After an add or update succeeds, the list is fetched again from the server
                    // instead of patched locally. The new image id and URL come from that fetch.
                    // Any other status goes to the stored callback, which shows the server's
                    // message.
                    if ("true".equals(imageDetail.getResponseStatus())
                            && imageDetail.getStatusCode() == IConstant.StatusValue.Success.getStatusCode()) {
                        new LoadExtraImagesAsync(ctx).execute();
                    } else {
                        callBack.success(imageDetail, response);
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
                    // A failed request is passed to the activity, which shows a toast.
                    callBack.failure(error);
                }

            });
            return null;
        }
    }

    /**
     * Async for Loading Images
     */
    public class LoadExtraImagesAsync extends AsyncTask<Void, Void, Void> {

        /**
         * The user id and token are read once, when the task is built.
         */
        int UserId;
        String AuthToken;
        Context mContext;

        public LoadExtraImagesAsync(Context mContext) {
            this.mContext = mContext;

            SharedPreferences mSharedPref = SharedPrefManager
                    .getPreferences(mContext);
            UserId = mSharedPref.getInt("_SharedPref_Userid", 0);
            AuthToken = mSharedPref.getString("_SharedPref_AuthToken", "0");

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                // The dialog uses the activity's ctx field, not mContext, and replaces whatever
                // pdialog held before.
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
            APIService mApiService = new APIService();

            // The user id is also sent as the friend id, so the request asks for the signed-in
            // user's own images.
            GetExtraImageRequest mGetExtraImageRequest = new GetExtraImageRequest();
            mGetExtraImageRequest.setAuthToken(AuthToken);
            mGetExtraImageRequest.setUserId(UserId);
            mGetExtraImageRequest.setFriendId(UserId);

            mApiService.getExtraImage(mGetExtraImageRequest,
                    new Callback<ExtraImageDetailResponse>() {
                        @Override
                        public void success(
                                ExtraImageDetailResponse extraImageDetailResponse,
                                Response response) {

                            try {
                                pdialog.dismiss();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (Exception e) {

                                e.printStackTrace();
                            }

                            try {

                                // Unlike the delete path, this comparison is case-sensitive: only
                                // "true" matches.
                                if (extraImageDetailResponse
                                        .getResponseStatus().equals("true")
                                        && extraImageDetailResponse
                                        .getStatusCode() == IConstant.StatusValue.Success
                                        .getStatusCode()) {

                                    // The server's list replaces the local one wholesale, so slot
                                    // order follows the server's order.
                                    imageUrlList = (ArrayList<ImageDetail>) extraImageDetailResponse
                                            .getProfileImages();
                                    // A non-success status leaves both the list and the slots
                                    // unchanged, and shows no message.
                                    LoadImage(extraImageDetailResponse
                                            .getMessage());

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // A failed fetch closes the dialog but shows nothing else, so the
                            // screen keeps its previous slots.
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
