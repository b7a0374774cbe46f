/*
 * Checks the camera SSID the user typed against forms derived from the saved device id before
 * moving on to the new-camera setup screen. Checks stop at the first form that matches. An empty
 * entry or a mismatch shows a message dialog instead.
 */
package com.zenrelin.wizard;

import android.content.Intent;
import android.view.View;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.P2PDev;

class SsidMatchClickListener implements View.OnClickListener {
  final SelectCameraSsidActivity activity;

  SsidMatchClickListener(SelectCameraSsidActivity activity) {
    this.activity = activity;
  }

  /**
   * Accepts the typed SSID as "DDV" or "RVDP" followed by the id's characters at indexes 4 to 10,
   * but only when checkMpTest passes the id. For example, id "ABCD1234567X" gives "DDV1234567" or
   * "RVDP1234567".
   */
  private boolean matchesMpTestSsid(String ssid) {
    if (!P2PDev.checkMpTest(ssid)) {
      return false;
    }

    String macSsid = "DDV" + ssid.substring(4, 11);

    String macSsid2 = "RVDP" + ssid.substring(4, 11);

    if (this.activity.cameraSsidEditText.getText().toString().equals(macSsid)
        || this.activity.cameraSsidEditText.getText().toString().equals(macSsid2))
    {
      return true;
    }

    return false;
  }

  /**
   * Accepts only "DDV" followed by the id's characters at indexes 4 to 10, and only when checkDdv
   * passes the id.
   */
  private boolean matchesDdvSsid(String ssid) {
    if (!P2PDev.checkDdv(ssid)) {
      return false;
    }

    String macSsid = "DDV" + ssid.substring(4, 11);

    if (this.activity.cameraSsidEditText.getText().toString().equals(macSsid)) {
      return true;
    }

    return false;
  }

  @Override
  public void onClick(View v) {
    if (this.activity.cameraSsidEditText.getText().toString().length() == 0) {
      this.activity.showMessageDialog(R.string.sc_null_sensor);
      return;
    }

    // The exact camera SSID is tried first, then the DDV form, then the MP-test form. The
    // substring checks run only when the earlier checks fail.
    if (!this.activity.cameraSsidEditText.getText().toString().equals(
          P2PDev.getCameraSsid(CameraSaver.getDeviceId())) &&
        !matchesDdvSsid(CameraSaver.getDeviceId()) &&
        !matchesMpTestSsid(CameraSaver.getDeviceId()))
    {
      this.activity.showMessageDialog(R.string.sc_camera_ssid_not_match);
      return;
    }

    Intent intent = new Intent();
    intent.setClass(this.activity, NewSetupCameraActivity.class);
    this.activity.startActivity(intent);
  }
}
