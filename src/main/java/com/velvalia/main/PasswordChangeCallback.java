package com.velvalia.main;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.P2PDev;

import java.util.Arrays;

class PasswordChangeCallback implements PasswordDialog.PasswordListener {
    final P2PDev device;
    final ActivityMain.DeviceListAdapter adapter;
    PasswordChangeCallback(ActivityMain.DeviceListAdapter adapter, P2PDev dev) {
        this.adapter = adapter;
        device = dev;
    }

    public void onPasswordSet(String oldPassword, String newPassword) {
        // 64-byte zero-filled block: old password at offset 0, new password at offset 32, each in
        // the default charset.
        byte[] msg = new byte[64];
        Arrays.fill(msg, (byte) 0);
        byte[] passwordBytes = oldPassword.getBytes();
        System.arraycopy(passwordBytes, 0, msg, 0, Math.min(passwordBytes.length, 32));
        passwordBytes = newPassword.getBytes();
        // A new password longer than its 32-byte slot is refused, not cut, so the camera and the
        // stored newViewPassword cannot differ.
        if (passwordBytes.length > 32) {
            TipUtil.showToast(adapter.activity, adapter.activity.getText(R.string.tips_fail_set_password).toString());
            return;
        }
        System.arraycopy(passwordBytes, 0, msg, 32, passwordBytes.length);
        // A positive return means the command went out, and the new password is kept as
        // newViewPassword; otherwise the connection-full tip shows.
        if (device.sendIOCtrl_outer(21, msg, msg.length) > 0) {
            adapter.activity.newViewPassword = newPassword;
        } else {
            TipUtil.showToast(adapter.activity, adapter.activity.getText(R.string.tips_connection_full).toString());
        }
    }

    public void onDismiss() {
    }
}
