/*
 * Shows the password hint only while the password field has no focus, and clears it while the
 * field has focus.
 */
package com.zenrelin.wizard;

import android.view.View;

import com.intcomex.xpybell.gcm.R;

class PasswordHintFocusListener implements View.OnFocusChangeListener {
  final NewSetupCameraActivity activity;

  PasswordHintFocusListener(NewSetupCameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (!hasFocus) {
      this.activity.passwordEditText.setHint(R.string.sc_password_hint);
    }
    else {
      this.activity.passwordEditText.setHint("");
    }
  }
}
