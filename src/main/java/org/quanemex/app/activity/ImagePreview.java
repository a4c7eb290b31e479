/*
 * Shows one image full screen, loaded from the path in the intent, and lets the user swipe through
 * Constant.imageUrl when launched with Type 1. init reads the extras, shows the application's
 * shared progress dialog and downloads into an off-screen ImageView, and Picasso's callback
 * dismisses the dialog and copies the bitmap into the zoomable view. dispatchTouchEvent passes
 * every touch to SimpleGestureFilter, which calls onSwipe, which steps index through LoadImage.
 * Both the close button and the back key finish with a slide animation, and onResume reports a
 * screen view to the analytics tracker.
 */
package org.quanemex.app.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import org.quanemex.app.R;
import org.quanemex.app.QuaneMexApplication;
import org.quanemex.app.listener.SimpleGestureFilter;
import org.quanemex.app.listener.SimpleGestureListener;
import org.quanemex.app.util.Constant;

/**
 * Full-screen image preview with swipe navigation.
 */
public class ImagePreview extends Activity implements SimpleGestureListener {

    private static final String TAG = "ImagePreview";
    Button btnClose;
    Context ctx;
    ZoomableImageView previewImage;
    SimpleGestureFilter detector;
    /**
     * type 1 is the only value that enables swiping. index is the current position in
     * Constant.imageUrl and defaults to 0 when the intent has no "Index" extra.
     */
    int type, index;


    Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.image_preview);

        // Obtain the shared Tracker instance.
        QuaneMexApplication application = (QuaneMexApplication) getApplication();
        mTracker = application.getDefaultTracker();

        // Automatic activity tracking runs in addition to the manual screen view that onResume
        // sends.
        mTracker.enableAutoActivityTracking(true);

        init();
        process();
    }

    /**
     * Function To Initialize All
     */
    private void init() {
        ctx = this;
        // The filter reports swipes and double taps back to this activity through
        // SimpleGestureListener.
        detector = new SimpleGestureFilter(this, this);
        previewImage = findViewById(R.id.imagepreview);
        btnClose = findViewById(R.id.btnclose);
        type = getIntent().getExtras().getInt("Type");
        String imagePath = getIntent().getExtras().getString("ImageString");
        index = getIntent().getExtras().getInt("Index", 0);

        // show() relies on progressdialogpopup having set customProgressDialog. onSuccess and
        // onError set it to null afterwards.
        QuaneMexApplication.progressdialogpopup(ctx, "Loading...");
        QuaneMexApplication.customProgressDialog.show();
        QuaneMexApplication.customProgressDialog.setCancelable(true);
        // This ImageView is never added to the layout. It only receives the download, and on
        // success its bitmap is copied into previewImage.
        final ImageView image = new ImageView(ctx);

        System.out.println(" imagePath >>>> " + imagePath);
        if (imagePath != null) {
            ImageLoader.getInstance().displayImage(
                    "http://images.example/Content/Medias/" + imagePath, image,
                    QuaneMexApplication.ImageOptions);
        }
        Picasso.with(ctx)
                .load("http://images.example/Content/Medias/" + imagePath)
                .placeholder(R.drawable.progress_animation)
                .into(image, new Callback() {
                    @Override
                    public void onSuccess() {

                        // The dialog is static application state, so it is null-checked before
                        // dismissing and then cleared for the next screen that calls
                        // progressdialogpopup.
                        if (QuaneMexApplication.customProgressDialog != null && QuaneMexApplication.customProgressDialog.isShowing()) {
                            QuaneMexApplication.customProgressDialog.dismiss();
                        }
                        QuaneMexApplication.customProgressDialog = null;

                        // The frame animation is stopped only on success; onError leaves it as it
                        // is.
                        if (QuaneMexApplication.frameAnimation != null && QuaneMexApplication.frameAnimation.isRunning()) {
                            QuaneMexApplication.frameAnimation.stop();
                        }

                        Log.d("LoadImageOnSuccess", "LoadImageOnSuccess");

                        // At this point Picasso has replaced the placeholder with the loaded
                        // bitmap, which is what makes the BitmapDrawable cast hold.
                        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
                        previewImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError() {
                        if (QuaneMexApplication.customProgressDialog != null && QuaneMexApplication.customProgressDialog.isShowing()) {
                            QuaneMexApplication.customProgressDialog.dismiss();
                        }
                        QuaneMexApplication.customProgressDialog = null;
                        Toast.makeText(ctx, "Unable to connect Server", Toast.LENGTH_LONG).show();
                    }
                });

    }

    /**
     * Function To process All
     */

    private void process() {
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backMethod();

            }
        });
    }

    /**
     * Function To Back Call
     */

    public void backMethod() {
        finish();
        overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_right);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back always finishes through backMethod, so it gets the same slide animation as the
        // close button.
        boolean handled = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            backMethod();
            handled = true;

        } else {
            handled = super.onKeyDown(keyCode, event);

        }
        return handled;
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The screen name must be set before send(), because the hit reports whatever name the
        // tracker holds at that moment.
        Log.i(TAG, "Setting screen name: " + "ImagePreview ");
        mTracker.setScreenName("7Clicks~ImagePreview");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * A left swipe passes 2 (step forward) and a right swipe passes 1 (step back).
     */
    @Override
    public void onSwipe(int direction) {
        switch (direction) {

            case SimpleGestureFilter.SWIPE_LEFT:
                // Next image
                LoadImage(2);
                break;

            case SimpleGestureFilter.SWIPE_RIGHT:
                // Previous image
                LoadImage(1);
                break;

            default:
                break;
        }
    }

    /**
     * Moves index one step and clamps it to the list bounds, so a swipe at either end reloads the
     * same image. For example, with 3 URLs, index 2 and a forward swipe, index becomes 3, exceeds
     * 2 and returns to 2; index 0 with a back swipe goes to -1 and returns to 0. Nothing happens
     * when type is not 1 or the list is empty.
     */
    public void LoadImage(int actionType) {
        if (type == 1) {
            if (Constant.imageUrl.size() > 0) {
                if (actionType == 1) {
                    index--;
                    if (index < 0) {
                        index++;
                    }
                } else {
                    index++;
                    if (index > Constant.imageUrl.size() - 1) {
                        index--;
                    }
                }
                if (Constant.imageUrl.get(index).getImageUrl() != null) {
                    // Swiped images load straight into previewImage through ImageLoader, without
                    // the progress dialog used for the first image.
                    ImageLoader.getInstance().displayImage(
                            "http://images.example/Content/Medias/"
                                    + Constant.imageUrl.get(index).getImageUrl(),
                            previewImage, QuaneMexApplication.ImageOptions);
                }

            }
        }
    }

    @Override
    public void onDoubleTap() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = this.getCurrentFocus();
        // The filter sees every event before the views do, so swipes register anywhere on the
        // screen; the event is still dispatched normally afterwards.
        detector.onTouchEvent(ev);

        // The result of normal dispatch is returned unchanged, whatever the focus check below
        // finds.
        boolean ret = super.dispatchTouchEvent(ev);
        if (v instanceof EditText) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];

            if (ev.getAction() == MotionEvent.ACTION_UP
                    && !(x < w.getLeft()) && !(x >= w.getRight())
                    && !(y < w.getTop()) && y > w.getBottom()) {
            }
        }
        return ret;
    }

}
