/*
 * Opens the main activity with add_camera set to true. CLEAR_TOP and NEW_TASK drop any screens
 * stacked above an existing copy of it.
 */
package com.zenrelin.wizard;

import android.content.Intent;
import android.view.View;

import com.velvalia.main.ActivityMain;

class OpenMainActivityClickListener implements View.OnClickListener {
  final CloudSetupCompleteActivity activity;

  OpenMainActivityClickListener(CloudSetupCompleteActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent();
    intent.setClass(this.activity, ActivityMain.class);
    intent.putExtra("add_camera", true);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
      Intent.FLAG_ACTIVITY_NEW_TASK);

    this.activity.startActivity(intent);
  }
}
