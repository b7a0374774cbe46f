/*
 * Feeds each touch event to a ScaleGestureDetector and a GestureDetector, with this object
 * listening to both. Each gesture edits one matrix in view coordinates, which starts as identity
 * (1x). fit then pulls the picture back over the view, and onChange lets the owning view apply the
 * matrix.
 */
package com.lorsatec.sdk.ui;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Pinch to zoom (1x to 4x), drag to pan, and, when enabled, long press to bring the pressed point
 * to the middle. The picture always covers the view.
 */
class ZoomGesture extends GestureDetector.SimpleOnGestureListener
        implements ScaleGestureDetector.OnScaleGestureListener {
    private static final float MAX_SCALE = 4f;

    /**
     * Read directly by the owning views. Only scales and translations are applied to it, so
     * MSCALE_X is the current zoom.
     */
    final Matrix matrix = new Matrix();
    private final View view;
    private final Runnable onChange;
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaler;
    boolean longClickToCenter;

    ZoomGesture(View view, Runnable onChange) {
        this.view = view;
        this.onChange = onChange;
        gestures = new GestureDetector(view.getContext(), this);
        scaler = new ScaleGestureDetector(view.getContext(), this);
    }

    boolean onTouchEvent(MotionEvent event) {
        scaler.onTouchEvent(event);
        gestures.onTouchEvent(event);
        // Always returns true so the owning view keeps getting the rest of the gesture.
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true from onDown lets GestureDetector go on to report scrolls and long
        // presses.
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float[] values = new float[9];
        matrix.getValues(values);
        float current = values[Matrix.MSCALE_X];
        // Clamps the zoom to 1..4, then postScales by the ratio so the zoom lands exactly on the
        // target. For example, current 3.5 with a pinch of 1.5 asks for 5.25, which is clamped to
        // 4, giving a factor of about 1.143.
        float target = Math.max(1f, Math.min(MAX_SCALE, current * detector.getScaleFactor()));
        float factor = target / current;
        matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        fit();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        // onScroll reports the previous position minus the current one, so the distances are
        // negated to make the picture follow the finger.
        matrix.postTranslate(-dx, -dy);
        fit();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (longClickToCenter) {
            // Shifts the pressed point to the centre. In a 1000x600 view, a press at (800,100)
            // moves the picture by (-300, 200), and fit may pull it back near an edge.
            matrix.postTranslate(view.getWidth() / 2f - e.getX(), view.getHeight() / 2f - e.getY());
            fit();
        }
    }

    /** Moves the zoomed picture back so it leaves no empty edge in the view. */
    private void fit() {
        int w = view.getWidth();
        int h = view.getHeight();
        RectF r = new RectF(0, 0, w, h);
        // Maps the view rectangle through the matrix to find where the picture lies. Since the
        // scale is at least 1, it is never smaller than the view, so one shift per axis closes any
        // gap.
        matrix.mapRect(r);
        // For example, with w=1000 at 2x, a rect mapped to 100..2100 has left > 0, giving dx=-100.
        // A right edge short of w shifts the picture right instead.
        float dx = r.left > 0 ? -r.left : (r.right < w ? w - r.right : 0);
        float dy = r.top > 0 ? -r.top : (r.bottom < h ? h - r.bottom : 0);
        matrix.postTranslate(dx, dy);
        onChange.run();
    }
}
