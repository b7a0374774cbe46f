/*
 * Shows the activity's status with 360 and 500. ActivityMessageHandler posts it to the UI thread.
 */
package com.zenrelin.wizard;

class ProgressRunnable implements Runnable {
  final ActivityMessageHandler handler;

  ProgressRunnable(ActivityMessageHandler handler) {
    this.handler = handler;
  }

  @Override
  public void run() {
    this.handler.activity.showStatusDelayed(360, 500L);
  }
}
