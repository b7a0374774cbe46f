/*
 * Opens the system Wi-Fi settings with request code 0, so onActivityResult fires in the SSID
 * selection activity when the user returns.
 */
package com.zenrelin.wizard;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class WifiSettingsLaunchClickListener implements View.OnClickListener {
  final SelectCameraSsidActivity activity;

  WifiSettingsLaunchClickListener(SelectCameraSsidActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    this.activity.startActivityForResult(
      new Intent(Settings.ACTION_WIFI_SETTINGS), 0);
  }
}
