/*
 * Saves the advanced settings form on click. It trims the camera name into lastDeviceModel, writes
 * the state of every widget to a private SharedPreferences file named after deviceModel, then
 * shows a short "saved" toast. Spinners are stored as their selected positions, check boxes as
 * booleans, and mail fields come from emailSetting. Any code that reads these values back must use
 * the same keys and map each stored position to the same spinner list.
 */
package com.velvalia.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;

class SaveSettingsClickListener implements View.OnClickListener {

    final ActivitySettingAdvanced activity;

    SaveSettingsClickListener(ActivitySettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The trimmed name is kept on the activity and is also written below under the IPCamName
        // key.
        activity.lastDeviceModel = activity.camNameEdit.getText().toString().trim();

        SharedPreferences preferences =
                activity.getSharedPreferences(activity.deviceModel, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("model", activity.deviceModel);
        editor.putString("IPCamName", activity.lastDeviceModel);
        editor.putInt("timezone", activity.spinTimeZone.getSelectedItemPosition());

        editor.putInt("SirenVolume", activity.spinSirenVolume.getSelectedItemPosition());
        editor.putInt("SirenDuring", activity.spinSirenDuring.getSelectedItemPosition());
        editor.putInt("DoorbellSpeakerVolume", activity.spinDoorbellSpeakerVolume.getSelectedItemPosition());
        editor.putInt("ExtensionDoorbell", activity.spinExtensionDoorbell.getSelectedItemPosition());
        editor.putInt("UnlockDuration_1", activity.spinUnlockDuration1.getSelectedItemPosition());
        editor.putInt("UnlockDuration_2", activity.spinUnlockDuration2.getSelectedItemPosition());
        editor.putInt("LockMode", activity.spinLockMode.getSelectedItemPosition());

        editor.putBoolean("daylightsaving", activity.chkDaylightSaving.isChecked());
        editor.putBoolean("OutdoorBell", activity.chkOutdoorBellEnable.isChecked());

        editor.putInt("videoquality", activity.spinVideoQuality.getSelectedItemPosition());
        editor.putInt("videoFlip", activity.spinVideoFlip.getSelectedItemPosition());
        editor.putInt("environment", activity.spinEnvironmentMode.getSelectedItemPosition());
        editor.putInt("videobright", activity.spinVideoBrightness.getSelectedItemPosition());
        editor.putInt("detectmode", activity.spinDetectMode.getSelectedItemPosition());
        editor.putInt("motiondetection", activity.spinMotionDetection.getSelectedItemPosition());
        // Both sensitivity bars are stored inverted: a progress of 30 is saved as 70. A reader
        // must subtract the value from 100 again to restore the bar.
        editor.putInt("motiondetectionday", 100 - activity.motionDetectionDaySeekBar.getProgress());
        editor.putInt("motiondetectionnight", 100 - activity.motionDetectionNightSeekBar.getProgress());

        editor.putInt("encrypted_form", activity.emailSetting.getEncryptedFormPos());
        editor.putString("smtp_server", activity.emailSetting.getEmailSvr());
        editor.putInt("smtp_port", activity.emailSetting.getEmailSvrPort());
        editor.putString("smtp_username", activity.emailSetting.getUsername());
        editor.putString("smtp_password", activity.emailSetting.getPassword());
        editor.putString("smtp_receiver", activity.emailSetting.getRecverMail());

        editor.putInt("overwrite_sd_card", activity.spinOverwriteSdCard.getSelectedItemPosition());
        // "overwite" and "overwrite" are two separate keys holding two different check boxes, so
        // readers must use each spelling exactly.
        editor.putBoolean("overwite", activity.chkOverwriteSdCard.isChecked());

        editor.putBoolean("overwrite", activity.chkNotifyEnable.isChecked());

        editor.putInt("recording_time", activity.spinRecordingTime.getSelectedItemPosition());
        editor.putBoolean("voice_get_switch", activity.chkVoiceGetSwitch.isChecked());
        // commit() writes the file before it returns. Its boolean result is not checked, so the
        // toast is shown either way.
        editor.commit();
        Toast.makeText(activity, R.string.tips_save8, Toast.LENGTH_SHORT).show();
    }
}
