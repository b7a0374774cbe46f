/*
 * Goes from the setup-failed screen to the main activity with add_camera false. CLEAR_TOP and
 * NEW_TASK drop the screens stacked above it.
 */
package com.zenrelin.wizard;

import android.content.Intent;
import android.view.View;

import com.velvalia.main.ActivityMain;

class SetupFailMainClickListener implements View.OnClickListener {
  final SetupCameraFailActivity activity;

  SetupFailMainClickListener(SetupCameraFailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent();
    intent.setClass(this.activity, ActivityMain.class);
    intent.putExtra("add_camera", false);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
      Intent.FLAG_ACTIVITY_NEW_TASK);

    this.activity.startActivity(intent);
  }
}
