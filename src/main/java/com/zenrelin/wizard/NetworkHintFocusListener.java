/*
 * Shows the network-name hint only while the field has no focus, and clears it while the user is
 * typing there.
 */
package com.zenrelin.wizard;

import android.view.View;

import com.intcomex.xpybell.gcm.R;

class NetworkHintFocusListener implements View.OnFocusChangeListener {
  final NewSetupCameraActivity activity;

  NetworkHintFocusListener(NewSetupCameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (!hasFocus) {
      this.activity.networkEditText.setHint(R.string.sc_network_hint);
    }
    else {
      this.activity.networkEditText.setHint("");
    }
  }
}
