package com.zenrelin.wizard;

import android.text.InputFilter;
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
        // Hidden is 129 (text with the password variation) and shown is 145 (visible-password
        // variation). Any type other than 129 is switched to hidden.
        if (passwordEditText.getInputType() == 129) {
            passwordEditText.setInputType(145);
            toggleButton.setImageResource(R.drawable.icon_eye_show_field);
        } else {
            passwordEditText.setInputType(129);
            toggleButton.setImageResource(R.drawable.icon_eye_hide_field);
        }

        // Filters are applied again on every toggle, and the cursor is put after the last
        // character.
        passwordEditText.setFilters(new InputFilter[] {hostActivity.securityCodeFilter, hostActivity.lengthFilter});
        passwordEditText.setSelection(passwordEditText.getText().length());
    }
}
