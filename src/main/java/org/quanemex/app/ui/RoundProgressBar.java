/*
 * Custom view that draws a full grey ring, centred in the largest square that fits, with a blue
 * arc over it starting at twelve o'clock. The arc's sweep is progress divided by max. setMax and
 * setProgress only store a value and invalidate, and onDraw derives everything else on each pass,
 * so the two can be called in either order.
 */
package org.quanemex.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Countdown ring: a grey circle with a blue arc that grows clockwise from the top as progress
 * nears max.
 */
public class RoundProgressBar extends View {

    private int max;
    private int progress;
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 6 dp converted to pixels, so the ring keeps its thickness on any screen
        // density.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(stroke);
        track.setColor(Color.LTGRAY);
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(stroke);
        arc.setColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the oval is inset by half the stroke on each side to
        // keep the ring unclipped. In a 200 by 100 view with a 12 px stroke, size is 100 and the
        // oval spans 56..144 across and 6..94 down.
        float inset = track.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        bounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawOval(bounds, track);
        if (max > 0) {
            // setProgress may run before setMax, so the share is clamped to the full ring.
            float share = Math.max(0, Math.min(progress, max)) / (float) max;
            // An angle of -90 is twelve o'clock, and a positive sweep runs clockwise. For progress
            // 30 of max 120 the share is 0.25, so the arc sweeps 90 degrees.
            canvas.drawArc(bounds, -90, 360 * share, false, arc);
        }
    }
}
