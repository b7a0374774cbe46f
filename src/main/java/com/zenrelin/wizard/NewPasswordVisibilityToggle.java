package com.zenrelin.wizard;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.intcomex.xpybell.gcm.R;

class NewPasswordVisibilityToggle implements View.OnClickListener { // new security code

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
        // 129 is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD (hidden) and 145 is the
        // visible-password variation. Any other type switches to hidden.
        if (passwordEditText.getInputType() == 129) {
            passwordEditText.setInputType(145);
            toggleButton.setImageResource(R.drawable.icon_eye_show_field);
        } else {
            passwordEditText.setInputType(129);
            toggleButton.setImageResource(R.drawable.icon_eye_hide_field);
        }

        // Each toggle resets the filters to the security-code characters and the 15-character
        // limit, then moves the cursor to the end.
        passwordEditText.setFilters(new InputFilter[] {hostActivity.securityCodeFilter, hostActivity.lengthFilter});
        passwordEditText.setSelection(passwordEditText.getText().length());
    }
}
