/*
 * Show-password toggle: while the box is checked the field shows plain text, and when it is
 * unchecked the text is masked again.
 */
package com.pelvavik.wizard;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final ActivityWizard wizard;
    final EditText passwordField;

    PasswordVisibilityListener(ActivityWizard wizard, EditText passwordField) {
        this.wizard = wizard;
        this.passwordField = passwordField;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both transformation methods come from getInstance singletons; the wizard reference is
        // kept but not read.
        if (!isChecked) {
            passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

}
