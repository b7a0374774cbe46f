/*
 * Starts the update flow on the advanced settings screen. It requires a saved profile for the
 * device model, then asks for confirmation and hands the yes button to SmtpSettingsSaveListener.
 */
package com.velvalia.main;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;

class FirmwareUpdateClickListener implements android.view.View.OnClickListener {
    final ActivitySettingAdvanced settingsActivity;

    FirmwareUpdateClickListener(ActivitySettingAdvanced settingAdvanced) {
        this.settingsActivity = settingAdvanced;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The preference file is named after deviceModel. Without a "model" key, no dialog is
        // built and only the profile-not-found toast appears.
        if (!this.settingsActivity.getSharedPreferences(this.settingsActivity.deviceModel, Context.MODE_PRIVATE).contains("model")) {
            Toast.makeText(this.settingsActivity, R.string.toast_profile_notfound, Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuffer tmp = new StringBuffer();
        tmp.append(this.settingsActivity.getText(R.string.comfirm_update_system));
        CharSequence sBtn0 = this.settingsActivity.getText(R.string.btn_no);
        CharSequence sBtn1 = this.settingsActivity.getText(R.string.btn_yes);
        // The dialog is stored on the activity, so each click replaces the previous dialogBuilder.
        // The no button gets a null listener.
        this.settingsActivity.dialogBuilder = new CustomDialog(this.settingsActivity);
        this.settingsActivity.dialogBuilder.setTitle(this.settingsActivity.getText(R.string.update).toString());
        this.settingsActivity.dialogBuilder.setMessage(tmp.toString());
        this.settingsActivity.dialogBuilder.setLeftButton(sBtn0, null);
        this.settingsActivity.dialogBuilder.setRightButton(sBtn1, new SmtpSettingsSaveListener(this));
        this.settingsActivity.dialogBuilder.show2();
    }
}
