/*
 * Replaces any circle animation on the activity's circle view with one that runs from startSize to
 * endSize over the given duration.
 */
package com.zenrelin.wizard;

import com.lorsatec.sdk.ui.CircleViewAnimation;

class SizedCircleAnimationRunnable implements Runnable {
  final NewSetupCameraActivity activity;
  final int startSize;
  final int endSize;
  final long duration;

  SizedCircleAnimationRunnable(NewSetupCameraActivity activity,
    int startSize, int endSize, long duration)
  {
    this.activity = activity;
    this.startSize = startSize;
    this.endSize = endSize;
    this.duration = duration;
  }

  @Override
  public void run() {
    // The old animation is cleared before the new one starts. The new one is kept in the
    // activity's circleViewAnimation field.
    activity.circleView.clearAnimation();

    CircleViewAnimation animation = activity.circleViewAnimation
      = new CircleViewAnimation(activity.circleView, startSize, endSize);

    animation.setDuration(duration);
    activity.circleView.startAnimation(activity.circleViewAnimation);
  }
}
