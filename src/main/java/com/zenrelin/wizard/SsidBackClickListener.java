/*
 * Leaves the SSID selection screen as if Back had been pressed.
 */
package com.zenrelin.wizard;

import android.view.View;

class SsidBackClickListener implements View.OnClickListener {
  final SelectCameraSsidActivity activity;

  SsidBackClickListener(SelectCameraSsidActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    this.activity.onBackPressed();
  }
}
