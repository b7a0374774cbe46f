/*
 * Leaves the setup-failed screen as if Back had been pressed.
 */
package com.zenrelin.wizard;

import android.view.View;

class SetupFailBackClickListener implements View.OnClickListener {
  final SetupCameraFailActivity activity;

  SetupFailBackClickListener(SetupCameraFailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    this.activity.onBackPressed();
  }
}
