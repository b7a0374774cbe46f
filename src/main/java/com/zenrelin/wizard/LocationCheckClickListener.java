/*
 * Starts a Wi-Fi scan when clicked, but only while location is enabled. Otherwise a toast asks the
 * user to turn location on.
 */
package com.zenrelin.wizard;

import android.view.View;

import com.intcomex.xpybell.gcm.R;
import com.velvalia.main.TipUtil;

class LocationCheckClickListener implements View.OnClickListener {
  final NewSetupCameraActivity activity;

  LocationCheckClickListener(NewSetupCameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View arg0) {
    if (activity.isLocationEnabled())
      activity.startWifiScan();
    else
      TipUtil.showToast(activity, activity.getText(R.string.please_turn_on_location).toString());
  }
}
