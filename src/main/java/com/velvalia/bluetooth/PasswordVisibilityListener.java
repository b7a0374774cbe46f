/*
 * Shows or hides the text of a password field when a compound button changes: checked shows plain
 * text, unchecked masks it.
 */
package com.velvalia.bluetooth;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    
    final BleDeviceWizardActivity activity;
    final EditText passwordEditText;
    
    PasswordVisibilityListener( BleDeviceWizardActivity activity, EditText passwordEditText ) {
        this.activity = activity;
        this.passwordEditText = passwordEditText;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Swapping the transformation method only changes how the text is drawn; the field's
        // contents stay the same, so reading them later gives the same value either way.
        if( !isChecked ) {
            passwordEditText.setTransformationMethod( PasswordTransformationMethod.getInstance() );
        } else {
            passwordEditText.setTransformationMethod( HideReturnsTransformationMethod.getInstance() );
        }
    }
}
