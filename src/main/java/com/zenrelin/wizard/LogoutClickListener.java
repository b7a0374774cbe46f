/*
 * Logs out through the web controller and then leaves the storage screen as if Back had been
 * pressed.
 */
package com.zenrelin.wizard;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {
  final AdvGuideStorageActivity activity;

  LogoutClickListener(AdvGuideStorageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    this.activity.webController.logout();
    this.activity.onBackPressed();
  }
};
