/*
 * Decodes the picture at the given path and computes the crop rectangle once with centredCrop. It
 * shows a copy with that rectangle outlined. On Save it cuts the same rectangle from the
 * undecorated bitmap and writes it over the original file as JPEG. mImagePath, mBitmap and mCrop
 * are set in onCreate before the buttons are wired, so saveCrop always finds them.
 */
package org.quanemex.app.customcrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;

import org.quanemex.app.R;

/**
 * Crop screen. Shows the picture at the "image-path" extra with the largest centred frame of the
 * "aspectX":"aspectY" ratio. Save writes that part back to the same path and returns RESULT_OK
 * with "image-path"; Discard, Back or an unreadable file return RESULT_CANCELED.
 */
public class CropImage extends Activity {

    private static final String TAG = "CropImage";

    String mImagePath;
    Bitmap mBitmap;
    Rect mCrop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cropimage);

        mImagePath = getIntent().getStringExtra("image-path");
        mBitmap = mImagePath == null ? null : BitmapFactory.decodeFile(mImagePath);
        if (mBitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Values below 1 become 1, which also keeps centredCrop from dividing by zero.
        int aspectX = Math.max(1, getIntent().getIntExtra("aspectX", 1));
        int aspectY = Math.max(1, getIntent().getIntExtra("aspectY", 1));
        mCrop = centredCrop(mBitmap.getWidth(), mBitmap.getHeight(), aspectX, aspectY);

        // The frame is drawn on a copy, so the saved crop does not contain it.
        Bitmap preview = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint frame = new Paint();
        frame.setColor(Color.WHITE);
        frame.setStyle(Paint.Style.STROKE);
        // The stroke is 1% of the shorter side, at least 2 px; for example, a 1200 x 800 picture
        // gives 800 / 100 = 8.
        frame.setStrokeWidth(Math.max(2, Math.min(preview.getWidth(), preview.getHeight()) / 100));
        new Canvas(preview).drawRect(mCrop, frame);
        ((ImageView) findViewById(R.id.image)).setImageBitmap(preview);

        findViewById(R.id.discard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCrop();
            }
        });
    }

    /**
     * The largest rectangle of ratio aspectX:aspectY that fits a width x height picture, centred.
     */
    static Rect centredCrop(int width, int height, int aspectX, int aspectY) {
        int cropWidth = width;
        // Tries the full width first, and long arithmetic keeps width * aspectY from overflowing
        // int. Example: 4000 x 3000 at 1:1 gives height 4000, which is too tall, so the crop
        // becomes 3000 x 3000 at left 500, top 0.
        int cropHeight = (int) ((long) width * aspectY / aspectX);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = (int) ((long) height * aspectX / aspectY);
        }
        // At least 1 px each way, so createBitmap never gets an empty size.
        cropWidth = Math.max(1, cropWidth);
        cropHeight = Math.max(1, cropHeight);
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        return new Rect(left, top, left + cropWidth, top + cropHeight);
    }

    void saveCrop() {
        Bitmap cropped = Bitmap.createBitmap(mBitmap, mCrop.left, mCrop.top, mCrop.width(), mCrop.height());
        try {
            // Overwrites the source file in place; a write failure returns RESULT_CANCELED
            // instead.
            FileOutputStream out = new FileOutputStream(mImagePath);
            // Always JPEG at quality 90, whatever the source format was.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + mImagePath, e);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        data.putExtra("image-path", mImagePath);
        setResult(RESULT_OK, data);
        finish();
    }
}
