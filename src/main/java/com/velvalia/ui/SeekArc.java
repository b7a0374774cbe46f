/*
 * Draws a grey track and a yellow progress arc in the largest centred square and turns touch
 * positions into a value. Touch down, move, up and cancel feed progressAt and updateProgress,
 * which clamps the value, ignores an unchanged one, tells the listener whether the user caused it
 * and asks for a redraw. setProgress takes the same path with fromUser false.
 */
package com.velvalia.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek control drawn as an open arc (0..100): the gap is at the bottom, progress runs clockwise
 * from its left end.
 */
public class SeekArc extends View {

    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    /**
     * Canvas angles run clockwise from 3 o'clock: 135 is lower left, and 135 + 270 ends at 45,
     * lower right, leaving a 90-degree gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int progress;
    private OnSeekArcChangeListener listener;

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both strokes are 6 dp, turned into pixels by the screen density.
        float width = 6 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(width);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(width);
        progressPaint.setColor(Color.rgb(0xFF, 0xDF, 0x3F));
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    private void updateProgress(int value, boolean fromUser) {
        // Out-of-range values are clamped: 150 becomes 100 and -5 becomes 0.
        value = Math.max(0, Math.min(100, value));
        // An equal value returns early, so moving over the same point fires no repeated callbacks
        // or redraws.
        if (value == progress) {
            return;
        }
        progress = value;
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The arc is inset by a full stroke width on each side, so the stroke, centred on the
        // rectangle's edge, stays inside the view.
        float inset = trackPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        arcRect.set(left, top, left + size, top + size);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // The sweep scales linearly with progress: 50 sweeps 135 degrees.
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * progress / 100, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Start tracking is reported before the first value, so listeners see start, changes,
            // then stop.
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                updateProgress(progressAt(event.getX(), event.getY()), true);
                // Returning true claims the gesture, so the later move and up events keep coming
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                updateProgress(progressAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_UP:
            // Cancel is handled like up, so a stop is reported even when the gesture is taken
            // away.
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private int progressAt(float x, float y) {
        // atan2 of the offset from the view centre gives -180..180 degrees; screen y grows
        // downward, so angles run clockwise like the canvas.
        double angle = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
        // Adding 720 keeps the value positive before the modulo. A touch straight below the centre
        // gives 90, and (90 - 135 + 720) % 360 = 315, inside the gap.
        double fromStart = (angle - START_ANGLE + 720) % 360;
        // The gap is 270..360; its middle, 315, is straight down. Values above it lie next to the
        // start, so they give 0, and straight down itself gives 100.
        if (fromStart > SWEEP_ANGLE) {
            // In the gap: snap to the nearer end.
            return fromStart > SWEEP_ANGLE + (360 - SWEEP_ANGLE) / 2 ? 0 : 100;
        }
        // A touch straight above the centre gives -90, so fromStart is 135 and the result is 135 *
        // 100 / 270 = 50.
        return (int) Math.round(fromStart * 100 / SWEEP_ANGLE);
    }
}
