/*
 * Switches the Wi-Fi password field between hidden and visible text and changes the eye icon to
 * match.
 */
package com.zenrelin.wizard;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;

import com.intcomex.xpybell.gcm.R;

class PasswordVisibilityClickListener implements View.OnClickListener {
  final NewSetupCameraActivity activity;

  PasswordVisibilityClickListener(NewSetupCameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Only the exact hidden-password type switches to visible. Any other input type, visible
    // included, goes back to hidden.
    if (this.activity.passwordEditText.getInputType() ==
        (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT))
    {
      this.activity.passwordEditText.setInputType(
        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
          InputType.TYPE_CLASS_TEXT);

      this.activity.showPasswordButton.setImageResource(
        R.drawable.icon_eye_show_field);
    }
    else {
      this.activity.passwordEditText.setInputType(
        InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

      this.activity.showPasswordButton.setImageResource(
        R.drawable.icon_eye_hide_field);
    }

    // After the type change, the activity's wifiPasswordFilter is set again as the field's only
    // filter. The cursor is placed at the end of the existing text, so typing continues from
    // there.
    this.activity.passwordEditText.setFilters(
      new InputFilter[] {this.activity.wifiPasswordFilter});

    this.activity.passwordEditText.setSelection(
      this.activity.passwordEditText.getText().length());
  }
}
