/*
 * Click handler for the confirm-code field of the reset-password dialog that
 * NewSetupCameraActivity builds. Each click flips the field between masked and visible password
 * text and swaps the eye icon to match, then reapplies the host activity's shared security-code
 * and length filters.
 */
package com.zenrelin.wizard;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.intcomex.xpybell.gcm.R;

class ConfirmPasswordVisibilityToggle implements View.OnClickListener { // confirm security code

    final NewSetupCameraActivity hostActivity;
    final EditText passwordEditText;
    final ImageButton toggleButton;

    ConfirmPasswordVisibilityToggle(NewSetupCameraActivity activity, EditText passwordEditText, ImageButton showButton) {
        this.hostActivity = activity;
        this.passwordEditText = passwordEditText;
        this.toggleButton = showButton;
    }

    @Override
    public void onClick(View v) {
        // Only an exact match on masked text counts as hidden. Any other input type, such as one
        // with extra flags, takes the else branch and ends up masked.
        if (passwordEditText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // The show icon marks visible text and the hide icon marks masked text.
            toggleButton.setImageResource(R.drawable.icon_eye_show_field);
        } else {
            passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            toggleButton.setImageResource(R.drawable.icon_eye_hide_field);
        }

        // Filters are applied again on every toggle, and the cursor is put after the last
        // character.
        passwordEditText.setFilters(new InputFilter[] {hostActivity.securityCodeFilter, hostActivity.lengthFilter});
        passwordEditText.setSelection(passwordEditText.getText().length());
    }
}
