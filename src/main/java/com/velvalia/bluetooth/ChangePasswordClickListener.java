/*
 * Checks the new password, typed twice in the dialog. If it passes, the default admin password and
 * the new one are packed into one encrypted change-password command and written to the device ID
 * characteristic. The reply comes back through BleGattBroadcastReceiver on that same
 * characteristic. The typed text is stored in the activity's devicePassword before any check, so
 * that field also holds input that is then rejected.
 */
package com.velvalia.bluetooth;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;

import java.util.Arrays;

class ChangePasswordClickListener implements View.OnClickListener {
    
    final BleDeviceWizardActivity activity;
    final EditText newPasswordEditText;
    final EditText confirmPasswordEditText;
    
    ChangePasswordClickListener( BleDeviceWizardActivity activity, EditText newPasswordEditText, EditText confirmPasswordEditText ) {
        this.activity = activity;
        this.newPasswordEditText = newPasswordEditText;
        this.confirmPasswordEditText = confirmPasswordEditText;
    }
    
    @Override
    public void onClick(View v) {
        // The old password is always the default admin password from resources, never a value the
        // user typed.
        String oldPassword = activity.getResources().getString( R.string.device_default_admin_psw );
        activity.devicePassword = newPasswordEditText.getText().toString();
        String confirmPassword = confirmPasswordEditText.getText().toString();
        
        // Checks run in order and only the first failure is shown: empty fields, same as the
        // default, mismatch, then more than 32 bytes in the platform default charset. For example,
        // 11 three-byte characters give 33 bytes and are refused even though they are only 11
        // characters.
        if( activity.devicePassword.length() == 0 || confirmPassword.length() == 0 ) {
            Toast.makeText( activity.context, R.string.tips_all_field_can_not_empty, Toast.LENGTH_SHORT ).show();
        } else if( activity.devicePassword.equals( oldPassword ) ) {
            Toast.makeText( activity.context, R.string.tips_new_passwords_the_same_as_old, Toast.LENGTH_SHORT ).show();
        } else if( !activity.devicePassword.equals( confirmPassword ) ) {
            Toast.makeText( activity.context, R.string.tips_new_passwords_do_not_match, Toast.LENGTH_SHORT ).show();
        } else if( activity.devicePassword.getBytes().length > 32 ) {
            Toast.makeText( activity.context, R.string.setting_wizard_password_rule_tips, Toast.LENGTH_SHORT ).show();
        } else {
            // old password at offset 0, new password at offset 32
            byte[] freeBuffer = new byte[64];
            Arrays.fill( freeBuffer, (byte) 0 );
            
            System.arraycopy( oldPassword.getBytes(), 0, freeBuffer, 0, oldPassword.getBytes().length );
            // The new password encodes to at most 32 bytes, checked above, so it fits its slot in
            // the 64-byte buffer.
            System.arraycopy( activity.devicePassword.getBytes(), 0, freeBuffer, 32, activity.devicePassword.getBytes().length );
            
            // Command 0x15 is encrypted over the full 64-byte length, and the unused bytes of each
            // slot stay zero.
            byte[] encryptBuffer = activity.encryptIoctrl( 0x15, freeBuffer, freeBuffer.length );
            
            boolean boo = activity.writeCharacteristicValue( activity.deviceIdCharacteristic, encryptBuffer );
            if( boo ) {
                activity.showProgress( activity.getString( R.string.tips_waiting ), activity.getString( R.string.tips_waiting ) );
            }
            // The dialog closes whether or not the write was accepted; a refused write is told.
            activity.dialog.dismiss();
            if( !boo ) {
                activity.showConnectFailedDialog();
            }
        }
    }
}
