/*
 * Shows the picture fitted until a pinch starts, then draws it through its own matrix. The scale
 * listener multiplies the zoom around the fingers' focus point, clamped between 1 and MAX_ZOOM.
 * onTouchEvent translates the same matrix for single-finger moves while zoomed. The zoom field and
 * matrix are shared by the listener and onTouchEvent, and setImageBitmap goes back to the fitted,
 * unzoomed state.
 */
package org.quanemex.app.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView for ImagePreview: the picture is fitted to the view, can be pinched up to five times
 * larger, and dragged while zoomed in.
 */
public class ZoomableImageView extends ImageView {

    private static final float MAX_ZOOM = 5f;

    /**
     * Only takes effect once the scale type is MATRIX. It is copied from the fitted image matrix
     * at the first pinch.
     */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Total zoom relative to the fitted picture; 1 means fitted.
     */
    private float zoom = 1f;
    private boolean dragging;
    private float lastX, lastY;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector detector) {
                        // Zooming starts from the fitted picture as it is shown now.
                        if (getScaleType() != ScaleType.MATRIX) {
                            matrix.set(getImageMatrix());
                            setScaleType(ScaleType.MATRIX);
                        }
                        return true;
                    }

                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // Clamps the running zoom and applies only the ratio actually allowed.
                        // Example: at zoom 4 a gesture factor of 1.5 gives min(5, 6) = 5, so the
                        // matrix is scaled by 5 / 4 = 1.25.
                        float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                        float factor = newZoom / zoom;
                        zoom = newZoom;
                        matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        setImageMatrix(matrix);
                        return true;
                    }

                    @Override
                    public void onScaleEnd(ScaleGestureDetector detector) {
                        // Back at zoom 1 the view refits, dropping any drag offset.
                        if (zoom <= 1f) {
                            setScaleType(ScaleType.FIT_CENTER);
                        }
                    }
                });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The next pinch takes the matrix again from the newly fitted picture.
        super.setImageBitmap(bm);
        zoom = 1f;
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first. Returning true keeps this view receiving the
        // whole gesture.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a second finger has lifted, dragging stays off until the next ACTION_DOWN.
                if (dragging && zoom > 1f && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                // The last position is updated on every move, even when nothing is dragged, so a
                // later drag starts from where the finger really is.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on screen may be far from the last position: no jump.
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }
}
