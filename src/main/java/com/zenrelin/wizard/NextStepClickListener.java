/*
 * Handles the Wi-Fi dialog's next-step button. With a non-empty network name, it stores the SSID
 * and password on the activity, closes the dialog, and posts message 4 after 500 ms.
 */
package com.zenrelin.wizard;

import android.os.Message;
import android.view.View;

class NextStepClickListener implements View.OnClickListener {
  final NewSetupCameraActivity activity;

  NextStepClickListener(NewSetupCameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // An empty network name shows the no-Wi-Fi dialog and leaves the Wi-Fi dialog open with
    // nothing saved.
    if (this.activity.networkEditText.getText().toString().length() == 0) {
      this.activity.showNoWifiDialog();
      return;
    }

    this.activity.ssid =
      this.activity.networkEditText.getText().toString();

    this.activity.wifiPassword =
      this.activity.passwordEditText.getText().toString();

    this.activity.wifiDialog.dismiss();
    // The field is cleared after dismissing, so the activity no longer refers to the closed
    // dialog.
    this.activity.wifiDialog = null;

    this.activity.showStatusDelayed(30, 500L);

    Message msg = this.activity.handler.obtainMessage();
    msg.what = 4;
    this.activity.handler.sendMessageDelayed(msg, 500L);
  }
}
