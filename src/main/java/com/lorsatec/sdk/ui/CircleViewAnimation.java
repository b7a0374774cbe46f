/*
 * Drives a CircleView by setting its arc angle on every animation frame, linearly between the
 * start and end angles according to the interpolated time. Each setAngle call invalidates the
 * view.
 */
package com.lorsatec.sdk.ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Turns a CircleView's arc from one angle to another over the animation's duration. */
public class CircleViewAnimation extends Animation {
    private final CircleView circleView;
    private final float startAngle;
    private final float endAngle;

    public CircleViewAnimation(CircleView circleView, int endAngle) {
        // Starts from the angle the view shows now, so a new animation carries on from the current
        // arc.
        this(circleView, circleView.getAngle(), endAngle);
    }

    public CircleViewAnimation(CircleView circleView, int startAngle, int endAngle) {
        this(circleView, (float) startAngle, endAngle);
    }

    private CircleViewAnimation(CircleView circleView, float startAngle, float endAngle) {
        this.circleView = circleView;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // For example, animating from 90 to 270 gives 135 at interpolated time 0.25.
        circleView.setAngle(startAngle + (endAngle - startAngle) * interpolatedTime);
    }
}
