/*
 * Reacts to a compound button's checked state by swapping the transformation method on one
 * password field, so checked reveals the typed text and unchecked masks it again.
 */
package com.velvalia.main;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * Switches the camera Wi-Fi password field between masked and plain text.
 */
class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final WifiManageClickListener owner;
    final EditText passwordEditText;

    PasswordVisibilityListener(WifiManageClickListener owner, EditText passwordEditText) {
        this.owner = owner;
        this.passwordEditText = passwordEditText;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // HideReturnsTransformationMethod shows characters as typed, while
        // PasswordTransformationMethod draws each one as a dot.
        passwordEditText.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
    }
}
