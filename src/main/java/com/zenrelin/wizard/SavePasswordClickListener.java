/*
 * Validates the two password fields of the reset dialog and, if they pass, sends command 21 to the
 * device with a 64‑byte payload. The new password is stored in the activity's savedPassword only
 * when the send returns a positive result. Every failure shows a toast and leaves savedPassword
 * unchanged.
 */
package com.zenrelin.wizard;

import android.view.View;
import android.widget.EditText;

import com.intcomex.xpybell.gcm.R;
import com.velvalia.main.TipUtil;

import java.util.Arrays;

class SavePasswordClickListener implements View.OnClickListener {
    final NewSetupCameraActivity hostActivity;
    final EditText newPasswordEditText;
    final EditText confirmPasswordEditText;

    SavePasswordClickListener(NewSetupCameraActivity activity, EditText newEdit, EditText confirmEdit) {
        hostActivity = activity;
        newPasswordEditText = newEdit;
        confirmPasswordEditText = confirmEdit;
    }

    @Override
    public void onClick(View v) {
        String newPassword = newPasswordEditText.getText().toString();
        String confirmPassword = confirmPasswordEditText.getText().toString();
        // Checks run in order: an empty field, the literal 123456 as the new password, then a
        // mismatch; the first failure returns.
        if (newPassword.length() == 0 || confirmPassword.length() == 0) {
            TipUtil.showToast(hostActivity, hostActivity.getText(R.string.tips_all_field_can_not_empty)
                    .toString());
            return;
        }
        if (newPassword.equals("123456")) {
            TipUtil.showToast(hostActivity, hostActivity.getText(R.string.tips_fail_set_password)
                    .toString());
            return;
        }
        if (!newPassword.equals(confirmPassword)) {
            TipUtil.showToast(hostActivity, hostActivity.getText(R.string.tips_new_passwords_do_not_match)
                    .toString());
            return;
        }

        // Locked on the activity, like disconnectDevice, so device cannot become null between the
        // check and the send.
        synchronized (hostActivity) {
            if (hostActivity.device != null) {
                // Layout: bytes 0–31 hold the literal 123456 (bytes 0–5, the rest zero), and bytes
                // 32–63 hold the new password zero‑padded. For example, "abc" fills bytes 32–34.
                byte[] data = new byte[64];
                Arrays.fill(data, (byte) 0);

                byte[] defaultPasswordBytes = "123456".getBytes();
                System.arraycopy(defaultPasswordBytes, 0, data, 0, defaultPasswordBytes.length);

                byte[] newPasswordBytes = newPassword.getBytes();
                // Counted in bytes of the platform default charset, so a multi‑byte character
                // counts more than once; over 32 bytes would overrun the 64‑byte buffer.
                if (newPasswordBytes.length > 32) {
                    TipUtil.showToast(hostActivity, hostActivity.getText(R.string.tips_fail_set_password)
                            .toString());
                    return;
                }
                System.arraycopy(newPasswordBytes, 0, data, 32, newPasswordBytes.length);

                int sendResult = hostActivity.device.sendIOCtrl_outer(21, data, data.length);
                if (sendResult > 0) {
                    hostActivity.savedPassword = newPassword;
                } else {
                    TipUtil.showToast(hostActivity, hostActivity.getText(R.string.tips_fail_set_password)
                            .toString());
                }
            } else {
                TipUtil.showToast(hostActivity, hostActivity.getText(R.string.tips_fail_set_password)
                        .toString());
            }
        }
    }
}
