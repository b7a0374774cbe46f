/*
 * Handles messages for the settings screen by msg.what. Code 48 marks an auth reply and is acted
 * on according to the activity's state, and 50 is handled as the reply to a password change. Code
 * 18 refreshes the alert checkboxes from the device, and 1001 closes the loading dialog. Reply
 * bytes come from the "data" array in the message bundle, and each outcome is pushed back into the
 * activity through handleState.
 */
package com.velvalia.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;

class SettingMessageHandler implements Handler.Callback {
    final ActivitySetting setting;

    SettingMessageHandler(ActivitySetting setting) {
        this.setting = setting;
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Stays null when the message has no bundle or the bundle has no "data" entry.
        byte[] data = null;
        switch (msg.what) {
            case 48: {
                setting.handleState(ActivitySetting.ActivityState.RECEIVE_AUTH_RESP);
                Bundle b = msg.getData();
                if (b != null) {
                    data = b.getByteArray("data");
                }

                switch (setting.state) {
                    case QUERY_ADMIN_PSW_SENDING:
                        // A zero first byte is success. If checkPendingPassword returns true, the
                        // handler stops there; otherwise advanced settings open and the state
                        // becomes QUERY_ADMIN_PSW_WAS_READY.
                        if (data[0] == 0) {
                            if (setting.checkPendingPassword()) {
                                return true;
                            }
                            setting.openAdvancedSettings();
                            setting.handleState(ActivitySetting.ActivityState.QUERY_ADMIN_PSW_WAS_READY);
                        } else {
                            // On failure, the second byte picks the message: zero means a wrong
                            // password, and anything else means another user holds the lock.
                            if (data[1] == 0) {
                                Toast.makeText(setting, R.string.toast_wrong_admin_passwd, Toast.LENGTH_SHORT).show();
                                // A rejected password resets the stored auto-login state
                                if (setting.getResources().getBoolean(R.bool.support_auto_login)
                                        && setting.settingHelper.getFlagAutoLoginStatus(setting,
                                        setting.devIdEdit.getText().toString())) {
                                    // This runs only when auto-login is supported and flagged for
                                    // the typed device id; after the reset, the password dialog is
                                    // shown again.
                                    setting.settingHelper.initAutoLoginParameters(setting,
                                            setting.devIdEdit.getText().toString());
                                    setting.showAuthAdminPasswordDialog();
                                }
                                setting.handleState(ActivitySetting.ActivityState.QUERY_ADMIN_PSW_WAS_WRONG);
                            } else {
                                Toast.makeText(setting, R.string.toast_adv_set_locked_by_other_user, Toast.LENGTH_SHORT).show();
                                setting.handleState(ActivitySetting.ActivityState.QUERY_ADMIN_PSW_WAS_LOCK);
                            }
                        }
                        break;

                    // In MODIFY_ADMIN_PSW the reply only returns the state to START; every other
                    // state ignores it.
                    case MODIFY_ADMIN_PSW:
                        setting.handleState(ActivitySetting.ActivityState.START);
                        break;
                    default:
                        break;
                }
            }
            break;
            case 50: {
                Bundle b = msg.getData();
                if (b != null) {
                    data = b.getByteArray("data");
                }
                // A missing data array means the reply is ignored.
                if (data != null) {
                    switch (setting.state) {
                        case MODIFY_ADMIN_PSW_SENDING:
                            // A nonzero first byte is a failure: the lock is released and the
                            // wrong-password toast is shown, with no state change here.
                            if (data[0] != 0) {
                                setting.unlockAdminPassword();
                                Toast.makeText(setting, R.string.toast_wrong_admin_passwd, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(setting, R.string.toast_change_success, Toast.LENGTH_SHORT).show();
                                // On success the timer is started before the state returns to
                                // START.
                                LiveViewFinishTimer timer = new LiveViewFinishTimer(
                                        this,
                                        1000,
                                        100);
                                timer.start();
                                setting.handleState(ActivitySetting.ActivityState.START);
                            }
                            break;
                        default:
                            // Outside a pending change, the reply only produces the matching
                            // toast.
                            if (data[0] != 0) {
                                Toast.makeText(setting, R.string.toast_wrong_admin_passwd, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(setting, R.string.toast_change_success, Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                }
            }
            break;

            case 18: {
                // The boxes are enabled only after their states have been read from the device.
                setting.emailAlertCheck.setChecked(setting.device.isEmailAlert());
                setting.eventNotifyCheck.setChecked(setting.device.isEventNotify());

                setting.emailAlertCheck.setEnabled(true);
                setting.eventNotifyCheck.setEnabled(true);
            }
            break;
            case 1001:
                if (setting.loadingDialog != null && setting.loadingDialog.isShowing()) {
                    setting.loadingDialog.dismiss();
                }
                break;
        }
        // Every code, known or not, is reported as handled.
        return true;
    }
}
