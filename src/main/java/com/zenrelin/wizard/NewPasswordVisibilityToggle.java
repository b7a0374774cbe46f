/*
 * Click handler for the new-code field of the reset-password dialog, wired next to the
 * confirm-field toggle. Both keep the same rules. A masked field becomes visible and a visible one
 * becomes masked, the icon follows, and the host activity's two filters are set again.
 */
package com.zenrelin.wizard;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.intcomex.xpybell.gcm.R;

class NewPasswordVisibilityToggle implements View.OnClickListener { // new security code

    /**
     * Used only to reach the activity's securityCodeFilter and lengthFilter, so every toggle
     * applies the same filter instances.
     */
    final NewSetupCameraActivity hostActivity;
    final EditText passwordEditText;
    final ImageButton toggleButton;

    NewPasswordVisibilityToggle(NewSetupCameraActivity activity, EditText passwordEditText, ImageButton showButton) {
        this.hostActivity = activity;
        this.passwordEditText = passwordEditText;
        toggleButton = showButton;
    }

    @Override
    public void onClick(View v) {
        // The comparison is exact. Any input type other than plain masked text is treated as
        // visible and switched back to masked.
        if (passwordEditText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            toggleButton.setImageResource(R.drawable.icon_eye_show_field);
        } else {
            passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            toggleButton.setImageResource(R.drawable.icon_eye_hide_field);
        }

        // Each toggle resets the filters to the security-code characters and the 15-character
        // limit, then moves the cursor to the end.
        passwordEditText.setFilters(new InputFilter[] {hostActivity.securityCodeFilter, hostActivity.lengthFilter});
        passwordEditText.setSelection(passwordEditText.getText().length());
    }
}
