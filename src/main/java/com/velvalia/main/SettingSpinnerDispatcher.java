/*
 * Routes selections from the advanced settings spinners, by spinner id, to the matching device or
 * preference update. Only selections that follow a touch are handled, because the dispatcher
 * clears spinnerTouched on each call. Some settings then show a non-cancelable countdown dialog
 * built with this dispatcher, the activity, a count and a text resource. The handler reads many
 * activity fields, such as device, helper and the layouts and spinners, and updates others:
 * lastSirenDuring, sirenDuringIndex and waitDialog.
 */
package com.velvalia.main;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.intcomex.xpybell.gcm.R;

import java.util.Arrays;

class SettingSpinnerDispatcher implements AdapterView.OnItemSelectedListener {
    final ActivitySettingAdvanced activity;

    SettingSpinnerDispatcher(ActivitySettingAdvanced activitySettingAdvanced) {
        this.activity = activitySettingAdvanced;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only runs while spinnerTouched is set, and clears it first, so each setting lets
        // one selection through. The flag is cleared even when there is no device.
        if (this.activity.spinnerTouched) {
            this.activity.spinnerTouched = false;
            if (this.activity.device != null) {
                switch (parent.getId()) {
                    case R.id.spinDefaultCameraSetting:
                        // The default camera choice is saved in preferences named by the device's
                        // id, with the spinner position shifted down by one; for example, selected
                        // item 2 is stored as 1 and item 0 as -1.
                        this.activity.getSharedPreferences(this.activity.device.getDev_id1(), 0).edit().putInt("default_camera_setting", this.activity.spinDefaultCameraSetting.getSelectedItemPosition() - 1).commit();
                        break;
                    case R.id.spinDetectMode: {
                        // The level controls are shown only in software or smart PIR mode when the
                        // device supports either detection type; the mask controls need motion
                        // mask support and one of those modes.
                        this.activity.motionDetectResp.setMotionDetect(position);
                        if ((this.activity.motionDetectResp.isSoftwareMode() || this.activity.motionDetectResp.isSmartPIRMode()) && (this.activity.device.getParam().isSupportSwMotionDetect() || this.activity.device.getParam().isSupportSmartPirMotionDetect())) {
                            this.activity.motionDetectLevelLayout.setVisibility(View.VISIBLE);
                        } else {
                            this.activity.motionDetectLevelLayout.setVisibility(View.GONE);
                        }
                        if (this.activity.device.isSupportMotionMask() && (this.activity.motionDetectResp.isSoftwareMode() || this.activity.motionDetectResp.isSmartPIRMode())) {
                            this.activity.motionMaskLayout.setVisibility(View.VISIBLE);
                        } else {
                            this.activity.motionMaskLayout.setVisibility(View.GONE);
                        }
                        // CustomAdapter is used as a non-cancelable dialog with count 6, in the
                        // same way as the other countdown dialogs here.
                        AlertDialog dialog = new CustomAdapter(this, this.activity, 6, R.string.btnModifyPasswd);
                        dialog.setCancelable(false);
                        dialog.show();
                        break;
                    }
                    case R.id.spinDoorbellSpeakerVolume:
                        this.activity.sendDoorbellSpeakerVolume(position);
                        break;
                    case R.id.spinEnvironmentMode:
                        this.activity.helper.updateEnvironmentMode(position);
                        break;
                    case R.id.spinExtensionDoorbell:
                        this.activity.sendExtensionDoorbellFunctions(R.id.spinExtensionDoorbell, position);
                        break;
                    case R.id.spinLightingAutoSetting:
                        // The spinner position is converted by doubleIndex before it is applied.
                        this.activity.applyLightingAutoMode(this.activity.doubleIndex(position));
                        break;
                    case R.id.spinLockMode: {
                        // An 8-byte zeroed payload where only the first byte carries the lock
                        // mode; position 0 sends 0, position 1 sends 1, and any other position
                        // leaves the payload all zero before it goes out as command 158.
                        byte[] off = new byte[8];
                        Arrays.fill(off, (byte) 0);
                        switch (position) {
                            case 0:
                                off[0] = (byte) 0;
                                break;
                            case 1:
                                off[0] = (byte) 1;
                                break;
                            default:
                                break;
                        }
                        this.activity.device.sendIOCtrl_outer(158, off, off.length);
                        break;
                    }
                    case R.id.spinMelodyTrack:
                    case R.id.spinMelodyVolume:
                        // Track and volume share one handler, so changing either sends both melody
                        // settings together.
                        this.activity.sendMelodySettings();
                        break;
                    case R.id.spinMotionDetection: {
                        // Day/night motion detection state is passed with the new position, then
                        // the countdown dialog blocks further input until it ends.
                        this.activity.helper.updateMotionDetection(this.activity.dayNightMotionDetection, position);
                        AlertDialog dialog = new MotionDetectionDialog(this, this.activity, 6, R.string.btnModifyPasswd);
                        dialog.setCancelable(false);
                        dialog.show();
                        break;
                    }
                    case R.id.spinNotificationLanguage:
                        this.activity.updateNotificationSetting();
                        break;
                    case R.id.spinOverwriteSDCard:
                        this.activity.sendOverwriteSdCardOption(position);
                        break;
                    case R.id.spinRecordingTime:
                        this.activity.sendRecorderDuration(position);
                        break;
                    case R.id.spinRf433DoorChime:
                        // Sends the selected ringtone, then keeps a non-cancelable countdown
                        // dialog of 5 in waitDialog.
                        this.activity.device.sendIOCtrl_SetDoorChimeRingtone(this.activity.spinRf433DoorChime.getSelectedItemPosition());
                        this.activity.waitDialog = new DoorChimeDialog(this, this.activity, 5, R.string.btnModifyPasswd);
                        this.activity.waitDialog.setCancelable(false);
                        this.activity.waitDialog.show();
                        break;
                    case R.id.spinSirenDuring: {
                        // Entries of the siren duration list start with a two-digit number
                        String during = this.activity.getResources().getStringArray(R.array.siren_during)[position];
                        // Only the first two characters are parsed; for example, an entry starting
                        // with 05 gives 5, and an entry shorter than two characters or not
                        // starting with two digits throws.
                        this.activity.lastSirenDuring = Integer.valueOf(during.substring(0, 2));
                        // The current volume index is sent with the new duration, and
                        // sirenDuringIndex is updated only after the send.
                        this.activity.setSirenVolumeIndex(this.activity.sirenVolumeIndex);
                        this.activity.updateSirenSetting(this.activity.sirenVolumeIndex, this.activity.lastSirenDuring);
                        this.activity.sirenDuringIndex = position;
                        break;
                    }
                    case R.id.spinSirenVolume:
                        this.activity.setSirenVolumeIndex(position);
                        // This runs after setSirenVolumeIndex, so the update reads
                        // sirenVolumeIndex after the setter has run, together with the last saved
                        // siren duration.
                        this.activity.updateSirenSetting(this.activity.sirenVolumeIndex, this.activity.lastSirenDuring);
                        break;
                    case R.id.spinTimeZone:
                        // The time zone is sent as the selected item's text together with the
                        // current daylight saving checkbox state.
                        this.activity.helper.updateTimeZone(this.activity.spinTimeZone.getSelectedItem().toString(), this.activity.chkDaylightSaving.isChecked());
                        break;
                    case R.id.spinUnlockDuration_1:
                        this.activity.sendExtensionDoorbellFunctions(R.id.spinUnlockDuration_1, position);
                        break;
                    case R.id.spinUnlockDuration_2:
                        this.activity.sendExtensionDoorbellFunctions(R.id.spinUnlockDuration_2, position);
                        break;
                    case R.id.spinVideoBrightness:
                        this.activity.helper.updateVideoBright(position);
                        break;
                    case R.id.spinVideoFlip: {
                        // After the flip update, a NumberPickerDialog with count 6 is shown as a
                        // non-cancelable countdown.
                        this.activity.helper.updateVideoFlip(position);
                        AlertDialog dialog = new NumberPickerDialog(this, this.activity, 6, R.string.btnModifyPasswd);
                        dialog.setCancelable(false);
                        dialog.show();
                        break;
                    }
                    case R.id.spinVideoQuality:
                        this.activity.sendVideoQuality(position);
                        break;
                    case R.id.spin_cloud_storage_reserve_event:
                        this.activity.updateCloudBinding(position);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
