/*
 * Asks for an admin password before a door-lock command and sends it to the live-view device. A
 * click either reuses the stored password, when auto-login is supported and enabled for the
 * current device, or shows a password dialog whose OK handler gets the text field and the clicked
 * button id. sendAdminPassword packs the lock number and password into one fixed 24-byte buffer.
 */
package com.velvalia.main;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.activity.helper.LiveViewHelper;

import java.util.Arrays;

class AdminAuthClickListener implements android.view.View.OnClickListener {

    final ActivityLiveView liveViewActivity;

    AdminAuthClickListener(ActivityLiveView baseActivityLiveview) {
        liveViewActivity = baseActivityLiveview;
    }

    public void onClick(View view) {
        int buttonId = view.getId();

        LayoutInflater layoutinflater = liveViewActivity.getLayoutInflater();
        // The password view is inflated on every click, even when auto-login skips the dialog, and
        // its auto-login checkbox is always hidden here.
        View child = layoutinflater.inflate(R.layout.auth_admin_passwd, null);
        EditText editText = (EditText) child.findViewById(R.id.edtAdminPassword);
        child.findViewById(R.id.check_auto_login).setVisibility(View.GONE);
        if (liveViewActivity.getResources().getBoolean(R.bool.support_auto_login) && liveViewActivity.liveViewHelper.getFlagAutoLoginStatus(liveViewActivity, liveViewActivity.devId)) {
            // getBytes uses the platform default charset, so the bytes sent for the stored
            // password depend on it.
            sendAdminPassword(liveViewActivity.liveViewHelper.getAdminPassword(liveViewActivity, liveViewActivity.devId).getBytes(), buttonId);
        } else {
            // The dialog is kept in the activity's homePositionDialog field; Cancel gets a null
            // listener, so it only closes the dialog.
            liveViewActivity.homePositionDialog = new CustomDialog(liveViewActivity);
            liveViewActivity.homePositionDialog.setTitle(liveViewActivity.getText(R.string.dialog_AuthAdminPasswd));
            liveViewActivity.homePositionDialog.setCustomContent(child);
            liveViewActivity.homePositionDialog.setLeftButton(liveViewActivity.getText(R.string.btn_cancel), null);
            liveViewActivity.homePositionDialog.setRightButton(liveViewActivity.getText(R.string.btn_ok), new LiveViewAdminAuthOkListener(this,editText,buttonId));
            liveViewActivity.homePositionDialog.show2();
        }
    }

    /**
     * Buffer layout: byte 0 is the lock number (1 or 2), bytes 1 to 7 stay zero, and bytes 8 to 23
     * hold the password, cut to 16 bytes or zero-padded. For example, "abc" fills bytes 8 to 10
     * and leaves 11 to 23 zero, while a 20-byte password keeps only its first 16 bytes.
     */
    void sendAdminPassword(byte[] password, int buttonId) {
        byte[] adminName = new byte[16];
        byte[] data = new byte[24];
        Arrays.fill(adminName, (byte) 0);
        Arrays.fill(data, (byte) 0);
        switch (buttonId) {
            case R.id.btnDoorLock1:
                data[0] = 0x01;
                break;
            case R.id.btnDoorLock2:
                data[0] = 0x02;
                break;
            // Any other button id returns before anything is built or sent.
            default:
                return;
        }
        System.arraycopy(password, 0, adminName, 0, password.length >= 16 ? 16 : password.length);
        System.arraycopy(adminName, 0, data, 8, 16);
        // Nothing is sent while the activity has no device; 142 is the IO control type, sent with
        // the full length of 24.
        if (liveViewActivity.p2pDev != null)
            liveViewActivity.p2pDev.sendIOCtrl_outer(142, data, data.length);
    }
}
