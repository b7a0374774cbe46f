/*
 * Replaces any circle animation running on the activity's circle view with a new one that grows or
 * shrinks it toward one target size over the given duration.
 */
package com.zenrelin.wizard;

import com.lorsatec.sdk.ui.CircleViewAnimation;

class CircleAnimationRunnable implements Runnable {
  final NewSetupCameraActivity activity;
  final int targetSize;
  final long duration;

  CircleAnimationRunnable(NewSetupCameraActivity activity, int targetSize,
      long duration)
  {
    this.activity = activity;
    this.targetSize = targetSize;
    this.duration = duration;
  }

  @Override
  public void run() {
    activity.circleView.clearAnimation();

    // The new animation is also stored in the activity's circleViewAnimation field, so the
    // activity always holds the one most recently started.
    CircleViewAnimation animation = activity.circleViewAnimation =
      new CircleViewAnimation(activity.circleView, targetSize);

    animation.setDuration(duration);

    activity.circleView.startAnimation(activity.circleViewAnimation);
  }
};
