/*
 * Runs when the firmware update confirmation is accepted. It shows a non-cancelable
 * DeferredDialog, restores the settings saved in the device model's preference file, and sends the
 * email settings to the device at once. Three more runnables, each given the same preferences, are
 * posted on the activity's message handler at 6, 12 and 18 seconds.
 */
package com.velvalia.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLEmailSetting;

class SmtpSettingsSaveListener implements View.OnClickListener {
    SmtpSettingsSaveListener(FirmwareUpdateClickListener settingsClickListener) {
        this.owner = settingsClickListener;
    }

    final FirmwareUpdateClickListener owner;

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        AlertDialog alert = new DeferredDialog(this, this.owner.settingsActivity, 18, R.string.btnModifyPasswd);
        alert.setCancelable(false);
        alert.show();
        // The preference file is named after deviceModel, the same file
        // FirmwareUpdateClickListener checked for "model".
        SharedPreferences prefs = this.owner.settingsActivity.getSharedPreferences(this.owner.settingsActivity.deviceModel, Context.MODE_PRIVATE);
        this.owner.settingsActivity.restoreSettings(prefs);
        // Missing keys fall back to empty strings, port 25 and 0 for encrypted_form, which is
        // narrowed to a byte.
        this.owner.settingsActivity.emailSetting.setData(prefs.getString("smtp_server", ""), prefs.getInt("smtp_port", 25), (byte) prefs.getInt("encrypted_form", 0), prefs.getString("smtp_username", ""), prefs.getString("smtp_password", ""), prefs.getString("smtp_receiver", ""));
        byte[] emailSettingData = this.owner.settingsActivity.emailSetting.getBytes();
        int nRet = this.owner.settingsActivity.device.sendIOCtrl_outer(Ex_IOCTRLEmailSetting.IOCTRL_SET_REQ, emailSettingData, emailSettingData.length);
        // A positive return re-reads emailSetting from the same byte array that was sent.
        if (nRet > 0) {
            this.owner.settingsActivity.emailSetting.setData(emailSettingData, 0);
        }
        // The delays are staggered, so the three runnables run in order, six seconds apart, after
        // this click returns.
        this.owner.settingsActivity.messageHandler.postDelayed(new VideoQualityRestoreRunnable(this, prefs), 6000L);
        this.owner.settingsActivity.messageHandler.postDelayed(new DetectModeRunnable(this, prefs), 12000L);
        this.owner.settingsActivity.messageHandler.postDelayed(new MotionDetectionUpdater(this, prefs), 18000L);
        Toast.makeText(this.owner.settingsActivity, R.string.tips_save7, Toast.LENGTH_SHORT).show();
    }
}
