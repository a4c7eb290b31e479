/*
 * Lets the user manage up to three extra profile images, shown in three on-screen slots and stored
 * on a server. After the views are bound, click handlers are attached unless a round has already
 * been joined, and LoadExtraImagesAsync fetches the user's image list into imageUrlList, which
 * LoadImage draws slot by slot. Tapping a slot stores the slot in imageSetFlag and, in actionType,
 * either the image id to replace or ADD. A camera or gallery choice then fills mFileTemp, the crop
 * screen works on that same file, and onActivityResult uploads the decoded result through
 * AddOrUpdateImagesAsync, which reloads the list once the server answers. Delete buttons ask for
 * confirmation first and drop the matching list entry after a successful DeleteImagesAsync.
 */
package org.quanemex.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Also serves as a Callback<ImageDetail>: onActivityResult passes this fragment to
 * AddOrUpdateImagesAsync, which keeps it in its callBack field.
 */
public class ImageFragment extends Fragment implements Callback<ImageDetail> {


    /**
     * One working file shared by the camera capture, the gallery copy, the crop screen and the
     * upload decode. Each new pick overwrites it, so only one image can be in progress at a time.
     */
    private File mFileTemp;
    public static final String TAG = "ImageCrop";
    /**
     * Request codes given to startActivityForResult. onActivityResult switches on them to tell the
     * gallery pick (1), the camera capture (2) and the crop (3) apart.
     */
    public static final int REQUEST_CODE_GALLERY = 0x1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    public static final int REQUEST_CODE_CROP_IMAGE = 0x3;

    Context ctx;
    /**
     * Shared by both async tasks. Each onPreExecute puts a new, shown dialog here, and each
     * network callback dismisses whatever this field holds when the answer arrives.
     */
    ProgressDialog pdialog;

    View view;
    TextView picture_content;
    TextView picture_done;

    Dialog CustomAlertDialog;
    FrameLayout myImage1, myImage2, myImage3;
    ImageView myImageView1, myImageView2, myImageView3;
    Button btnMyImageDelete1, btnMyImageDelete2, btnMyImageDelete3;
    Dialog CustomImageAlertDialog;

    /**
     * Slot number (1 to 3) of the last click. onActivityResult only uploads for 1, 2 or 3.
     */
    int imageSetFlag = 0;
    /**
     * Image id sent when the tapped slot has no list entry yet, so the server treats the upload as
     * a new image and not a replacement.
     */
    String ADD = "-1";
    /**
     * Written by the slot click handlers and read when the crop result is uploaded. It holds
     * either the existing image id of the tapped slot or ADD.
     */
    String actionType;
    /**
     * Entries in server order. Index 0, 1 and 2 feed slots 1, 2 and 3 in both LoadImage and the
     * click handlers.
     */
    ArrayList<ImageDetail> imageUrlList;
    /**
     * Set to 1 by onActivityResult whenever a started activity comes back with RESULT_CANCELED,
     * and never reset to 0 here.
     */
    int profileFlag = 0;
    LinearLayout container_toolbar;

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read. For
     * example, a 2500-byte stream is written as 1024, 1024 and 452 bytes. Neither stream is closed
     * here; the caller owns both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init must run first because process and the load task rely on ctx, the bound views and
        // the empty imageUrlList. The load starts last, so the click handlers already exist while
        // the list is still empty.
        view = inflater.inflate(R.layout.fragment_image, container, false);
        init();
        process();
        new LoadExtraImagesAsync(ctx).execute();
        return view;
    }


    private void init() {
        ctx = getContext();
        picture_content = view.findViewById(R.id.picture_content);
        picture_done = view.findViewById(R.id.picture_done);
        picture_done.setVisibility(View.GONE);

        myImage1 = view.findViewById(R.id.myimage1);
        myImage2 = view.findViewById(R.id.myimage2);
        myImage3 = view.findViewById(R.id.myimage3);

        myImageView1 = view.findViewById(R.id.myimageview1);
        myImageView2 = view.findViewById(R.id.myimageview2);
        myImageView3 = view.findViewById(R.id.myimageview3);

        btnMyImageDelete1 = view.findViewById(R.id.btnmyimagedelete1);
        btnMyImageDelete2 = view.findViewById(R.id.btnmyimagedelete2);
        btnMyImageDelete3 = view.findViewById(R.id.btnmyimagedelete3);

        container_toolbar = view.findViewById(R.id.container_toolbar);
        container_toolbar.setVisibility(View.GONE);

        // Starting with an empty list means a slot tap before the first load finishes resolves to
        // ADD, and a delete tap does nothing.
        imageUrlList = new ArrayList<ImageDetail>();

        // The file location follows the same mounted-storage check that the camera handler uses
        // later to choose its output URI.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {

            mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {

            mFileTemp = new File(ctx.getFilesDir(), "temp_photo.jpg");
        }

        QuaneMexApplication.setSertig(picture_content);
    }

    private void startCropImage() {

        // Points the crop activity at mFileTemp's path. onActivityResult later decodes the cropped
        // image from that same path. aspectX and aspectY of 5 and 5 request a 1:1 square, and the
        // result comes back under REQUEST_CODE_CROP_IMAGE.
        Intent intent = new Intent(ctx, CropImage.class);
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);

        intent.putExtra("aspectX", 5);
        intent.putExtra("aspectY", 5);

        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    /**
     * Delete confirmation for one image. ImageId is captured here, and the list entry with that id
     * is removed on success.
     */
    public void CustomAlertDialog(final Context ctx, String content, String title, final String ImageId) {

        // The dialog cannot be cancelled, so only the Cancel or confirm button can close it.
        CustomAlertDialog = new Dialog(ctx, R.style.Dialog);
        CustomAlertDialog.setCancelable(false);
        CustomAlertDialog.setContentView(R.layout.custom_alertdialog);

        TextView dialog_title = CustomAlertDialog.findViewById(R.id.dialog_title);
        dialog_title.setText(title);

        TextView Content = CustomAlertDialog.findViewById(R.id.dialog_content);

        // The confirm action sits on the view with id dialog_no. Tapping it dismisses the dialog
        // and then starts the delete request for the captured ImageId.
        Button Ok = CustomAlertDialog.findViewById(R.id.dialog_no);
        Button cancel = CustomAlertDialog.findViewById(R.id.dialog_cancel);

        QuaneMexApplication.setSertig(dialog_title);

        QuaneMexApplication.setSertig(Content);
        QuaneMexApplication.setSertig(Ok);

        QuaneMexApplication.setSertig(cancel);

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


                // If the request fails, the failure callback does nothing, so the list and the
                // slots stay as they were.
                DeleteImagesAsync mDeleteImagesAsync = new DeleteImagesAsync(ctx, ImageId, new Callback<CommonResponse>() {
                    @Override
                    public void success(CommonResponse commonResponse, Response response) {

                        try {
                            // The status text is lowercased before the compare, so "True" or
                            // "TRUE" also match, and the status code must equal the success code
                            // as well. Any other answer shows the server message in an alert.
                            String ResponseStatus = commonResponse.getResponseStatus().toLowerCase();
                            String Message = commonResponse.getMessage();

                            int StatusCode = commonResponse.getStatusCode();

                            if (ResponseStatus.equals("true") && StatusCode == IConstant.StatusValue.Success.getStatusCode()) {
                                // The entry with the deleted ImageId is removed, whichever slot
                                // was tapped since.
                                for (ImageDetail image : imageUrlList) {
                                    if (ImageId.equals(image.getImageId())) {
                                        // The break right after remove stops the for-each before
                                        // its iterator is used again; going on would throw
                                        // ConcurrentModificationException.
                                        imageUrlList.remove(image);
                                        break;
                                    }
                                }
                                // Every slot is redrawn from the shortened list, so later images
                                // move up one slot. For example, deleting slot 1 of three puts the
                                // old slot 2 image into slot 1.
                                LoadImage(Message);
                            } else {
                                QuaneMexApplication.CustomAlertDialog(ctx, Message, StatusCode, "7Clicks");
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });

                mDeleteImagesAsync.execute();
            }

        });
    }

    public void CustomImageDialog() {

        // Camera-or-gallery chooser that cannot be cancelled. Each option starts its activity and
        // then closes the dialog; Cancel only closes it.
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
                // The camera writes straight into mFileTemp when external storage is mounted, and
                // otherwise into InternalStorageContentProvider.CONTENT_URI. This matches the
                // location init picked for mFileTemp under the same check.
                final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    Uri mImageCaptureUri = null;
                    String state = Environment.getExternalStorageState();
                    if (Environment.MEDIA_MOUNTED.equals(state)) {
                        mImageCaptureUri = Uri.fromFile(mFileTemp);
                    } else {
                        mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
                } catch (ActivityNotFoundException e) {

                    // If no camera app can handle the intent, the error is only logged, and the
                    // dialog still closes below.
                    Log.d("CreateAccount", "cannot take picture", e);
                }
                CustomImageAlertDialog.dismiss();
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_CODE_GALLERY);
                CustomImageAlertDialog.dismiss();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any cancelled activity sets profileFlag.
        if (resultCode == Activity.RESULT_CANCELED) {
            try {
                profileFlag = 1;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only RESULT_OK results move on, and each step starts the next. Gallery and camera
        // results both lead to startCropImage, and the crop result leads to the upload.
        switch (resultCode) {
            case Activity.RESULT_OK:

                switch (requestCode) {
                    case REQUEST_CODE_GALLERY:

                        // The picked image is behind a content URI. Copying it into mFileTemp
                        // gives the crop screen a plain file path. Both streams are closed either way.
                        try (InputStream inputStream = ctx.getContentResolver().openInputStream(data.getData());
                             FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp)) {
                            copyStream(inputStream, fileOutputStream);

                            startCropImage();

                        } catch (Exception e) {

                            Log.e("CreateAccount", "Error while creating temp file", e);
                        }

                        break;
                    case REQUEST_CODE_TAKE_PICTURE:

                        try {
                            // The camera already wrote into its EXTRA_OUTPUT target, so the crop
                            // starts without copying anything.
                            startCropImage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case REQUEST_CODE_CROP_IMAGE:

                        try {
                            // An upload needs non-null extras from the crop activity and an
                            // imageSetFlag of 1 to 3. In any other case the result is dropped
                            // without notice.
                            if (data.getExtras() != null) {

                                switch (imageSetFlag) {
                                    case 1:
                                    case 2:
                                    case 3:

                                        // BitmapFactory.decodeFile returns null if the file cannot
                                        // be decoded. The upload task's compress step then throws
                                        // inside its own catch, and encodedImage stays null.
                                        Bitmap photo = BitmapFactory.decodeFile(mFileTemp.getPath());

                                        if (Constant.isConnectingToInternet(ctx)) {
                                            // actionType decides between replacing an image and
                                            // adding one. Here `this` is the fragment, passed on
                                            // as the task's callBack.
                                            new AddOrUpdateImagesAsync(ctx, actionType, photo, this).execute();
                                        } else {
                                            // Without a connection nothing is uploaded; the
                                            // cropped file stays in mFileTemp until the next pick
                                            // overwrites it.
                                            QuaneMexApplication.CustomAlertDialog(ctx, "Internet Connection Required", IConstant.StatusValue.Exit.getStatusCode(), "7Clicks");
                                        }

                                        break;
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                }
                break;
            case Activity.RESULT_CANCELED:
                break;
        }

    }

    private void process() {

        // Once a round has been joined, all slot and delete views are made non-clickable, no
        // listeners are attached, and a toast explains why.
        if (Constant.joinRoundStatus) {
            myImage1.setClickable(false);
            myImage2.setClickable(false);
            myImage3.setClickable(false);

            btnMyImageDelete1.setClickable(false);
            btnMyImageDelete2.setClickable(false);
            btnMyImageDelete3.setClickable(false);

            Toast.makeText(ctx, "Already joined the round, so you are disallowed to modify the profile info.", Toast.LENGTH_LONG).show();
        } else {
            // For slot n, an existing image id is used only if the list holds more than n-1
            // entries, so index n-1 exists. For example, with two images, tapping slot 1 sends the
            // id at index 0 for replacement.
            myImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageSetFlag = 1;
                    if (imageUrlList != null) {
                        if (imageUrlList.size() > 0) {
                            actionType = imageUrlList.get(imageSetFlag - 1).getImageId();
                        } else {
                            actionType = ADD;
                        }
                    } else {
                        actionType = ADD;
                    }

                    CustomImageDialog();
                }
            });

            // Same rule for slot 2: the list size must be above 1. With one image, tapping slot 2
            // sends ADD.
            myImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageSetFlag = 2;
                    if (imageUrlList != null) {
                        if (imageUrlList.size() > 1) {
                            actionType = imageUrlList.get(imageSetFlag - 1).getImageId();
                        } else {
                            actionType = ADD;
                        }
                    } else {
                        actionType = ADD;
                    }
                    CustomImageDialog();
                }
            });

            // Slot 3 needs more than two entries to replace one; otherwise it adds.
            myImage3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageSetFlag = 3;
                    if (imageUrlList != null) {
                        if (imageUrlList.size() > 2) {
                            actionType = imageUrlList.get(imageSetFlag - 1).getImageId();
                        } else {
                            actionType = ADD;
                        }
                    } else {
                        actionType = ADD;
                    }
                    CustomImageDialog();
                }
            });

            // The confirmation only opens when this slot's index exists in the list. A tap on an
            // empty slot's delete button just updates imageSetFlag.
            btnMyImageDelete1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageSetFlag = 1;
                    if (imageUrlList != null) {
                        if (imageUrlList.size() > 0) {
                            String imageId = imageUrlList.get(imageSetFlag - 1).getImageId();
                            CustomAlertDialog(ctx, "Are you sure you want to delete this image?", "7Clicks", imageId);
                        }
                    }
                }
            });

            btnMyImageDelete2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageSetFlag = 2;
                    if (imageUrlList != null) {
                        if (imageUrlList.size() > 1) {
                            String imageId = imageUrlList.get(imageSetFlag - 1).getImageId();
                            CustomAlertDialog(ctx, "Are you sure you want to delete this image?", "7Clicks", imageId);
                        }
                    }
                }
            });

            btnMyImageDelete3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageSetFlag = 3;
                    if (imageUrlList != null) {
                        if (imageUrlList.size() > 2) {
                            String imageId = imageUrlList.get(imageSetFlag - 1).getImageId();
                            CustomAlertDialog(ctx, "Are you sure you want to delete this image?", "7Clicks", imageId);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }


    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("onResume", "onResume ------- Clear");

    }

    @Override
    public void success(ImageDetail imageDetail, Response response) {
        try {
            Log.d("JSON ResponseActivity: ", imageDetail.toString());

            // Unlike the delete path, the status text here is compared without lowercasing, so
            // only an exact "true" counts.
            if (imageDetail.getResponseStatus().equals("true") && imageDetail.getStatusCode() == IConstant.StatusValue.Success.getStatusCode()) {
                // Only the id and URL are copied into the new entry; nothing else from the
                // response is kept in the list.
                ImageDetail imageBean = new ImageDetail();
                imageBean.setImageId(imageDetail.getImageId());
                imageBean.setImageUrl(imageDetail.getImageUrl());
                imageUrlList.add(imageBean);
                LoadImage(imageDetail.getMessage());
            } else {
                QuaneMexApplication.CustomAlertDialog(ctx, imageDetail.getMessage(), imageDetail.getStatusCode(), "7Clicks");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // Any transport failure shows the same toast, and the list is left unchanged.
        Toast.makeText(ctx, "Unable to connect Server", Toast.LENGTH_LONG).show();
    }

    /**
     * Resets all three slots to the placeholder icon and hides every delete button and slots 2 and
     * 3. It then loads up to three images with Picasso, where each successful load reveals that
     * slot's delete button and the next slot.
     */
    public void LoadImage(String Message) {
        myImageView1.setImageDrawable(getResources().getDrawable(R.drawable.photo_icon));
        myImageView2.setImageDrawable(getResources().getDrawable(R.drawable.photo_icon));
        myImageView3.setImageDrawable(getResources().getDrawable(R.drawable.photo_icon));

        btnMyImageDelete1.setVisibility(View.GONE);
        btnMyImageDelete2.setVisibility(View.GONE);
        btnMyImageDelete3.setVisibility(View.GONE);

        // Slots 2 and 3 come back only after the image before them loads. This way at most one
        // empty slot is offered, right after the last loaded image.
        myImage2.setVisibility(View.GONE);
        myImage3.setVisibility(View.GONE);

        int i = 0;

        // For example, with a two-entry list: slot 1 loads index 0, and on success shows delete 1
        // and slot 2. Slot 2 loads index 1, and on success shows delete 2 and the empty slot 3 for
        // adding.
        if (imageUrlList.size() > 0) {
            Picasso.with(ctx).load("http://media.example/Content/Medias/" + imageUrlList.get(i).getImageUrl())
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

            // Each load is requested regardless of whether the earlier one succeeded. But if slot
            // 1 fails, its onSuccess never runs and slot 2 stays hidden, even if its own image
            // loads.
            if (imageUrlList.size() > 1) {
                i++;
                Picasso.with(ctx).load("http://media.example/Content/Medias/" + imageUrlList.get(i).getImageUrl())
                        .placeholder(ctx.getResources().getDrawable(R.drawable.profile_photo))
                        .error(ctx.getResources().getDrawable(R.drawable.profile_photo))
                        .into(myImageView2, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                btnMyImageDelete2.setVisibility(View.VISIBLE);
                                myImage3.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {
                            }
                        });

                if (imageUrlList.size() > 2) {
                    i++;
                    Picasso.with(ctx).load("http://media.example/Content/Medias/" + imageUrlList.get(i).getImageUrl())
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

    /**
     * Uploads one image as an add or a replacement, then triggers a full reload of the list on
     * success. The bitmap is encoded in the constructor, on the calling thread, before execute.
     */
    public class AddOrUpdateImagesAsync extends AsyncTask<Void, Void, Void> {

        Context ctx;
        String encodedImage;
        Callback<ImageDetail> callBack;
        int UserId;
        String AuthToken;
        String imageId;

        public AddOrUpdateImagesAsync(Context ctx, String Id, Bitmap imgData, Callback<ImageDetail> callBack) {
            this.ctx = ctx;
            // A missing user id defaults to 0 and a missing token to "0"; both are sent as they
            // are.
            this.UserId = SharedPrefManager.getPreferences(ctx).getInt("_SharedPref_Userid", 0);
            this.AuthToken = SharedPrefManager.getPreferences(ctx).getString("_SharedPref_AuthToken", "0");
            this.imageId = Id;
            this.callBack = callBack;

            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG compression is lossless, so the quality value 100 has no effect. Any failure
                // here is swallowed and leaves encodedImage null.
                imgData.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byte_arr = stream.toByteArray();

                encodedImage = Constant.encodeImage(byte_arr);

            } catch (Exception ex) {

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Replaces pdialog even if another task's dialog is still shown; that earlier dialog
            // is no longer reachable through the field.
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
            // Builds the request from the token, user id, encoded image and imageId (either ADD or
            // an existing id). The task returns at once, and the outcome arrives only in the
            // callback given here.
            APIService mApiService = new APIService();
            AddOrUpdateExtraImageRequest mAddOrUpdateExtraImageRequest = new AddOrUpdateExtraImageRequest(AuthToken, UserId, encodedImage, imageId);
            mApiService.addOrUpdateExtraImage(mAddOrUpdateExtraImageRequest, new Callback<ImageDetail>() {
                @Override
                public void success(ImageDetail imageDetail, Response response) {

                    try {
                        pdialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The progress dialog is dismissed before the reload starts, because the
                    // reload's onPreExecute puts its own dialog into pdialog.
                    new LoadExtraImagesAsync(ctx).execute();
                }

                @Override
                public void failure(RetrofitError error) {

                    try {
                        // On failure the dialog closes and nothing else happens; no message is
                        // shown.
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

    /**
     * Fetches the user's own images and replaces imageUrlList with them, then redraws the slots.
     * It runs once when the view is created and again after each successful upload.
     */
    public class LoadExtraImagesAsync extends AsyncTask<Void, Void, Void> {

        Context mContext;
        int UserId;
        String AuthToken;

        public LoadExtraImagesAsync(Context mContext) {
            this.mContext = mContext;
            this.UserId = SharedPrefManager.getPreferences(mContext).getInt("_SharedPref_Userid", 0);

            this.AuthToken = SharedPrefManager.getPreferences(mContext).getString("_SharedPref_AuthToken", "0");

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Uses the fragment's ctx and not mContext for the dialog, so the fragment must be
            // attached when execute is called.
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

            APIService mApiService = new APIService();
            GetExtraImageRequest mGetExtraImageRequest = new GetExtraImageRequest();
            mGetExtraImageRequest.setAuthToken(AuthToken);
            mGetExtraImageRequest.setUserId(UserId);
            // The friend id is set to the user's own id, so the request asks for this user's
            // images.
            mGetExtraImageRequest.setFriendId(UserId);

            mApiService.getExtraImage(mGetExtraImageRequest, new Callback<ExtraImageDetailResponse>() {
                @Override
                public void success(ExtraImageDetailResponse extraImageDetailResponse, Response response) {
                    try {
                        pdialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (extraImageDetailResponse.getResponseStatus().equals("true") && extraImageDetailResponse.getStatusCode() == IConstant.StatusValue.Success.getStatusCode()) {
                            // The whole list is replaced, not merged, so slot positions always
                            // follow the server order. If the cast or the redraw throws, the
                            // exception is only logged.
                            imageUrlList = (ArrayList<ImageDetail>) extraImageDetailResponse.getProfileImages();
                            LoadImage(extraImageDetailResponse.getMessage());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    try {
                        // On failure the dialog closes and the slots keep whatever they showed
                        // before.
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
