/*
 * Drives a PIN-lock screen by the message code in msg.what. Code 2 checks the typed PIN: a match
 * moves on to choosing a new PIN, and a miss shows an error dialog. Code 3 stores the first new
 * PIN and asks for it again. Code 4 saves the PIN and the lock-on-start choice when both entries
 * match, and otherwise restarts the new-PIN step with a mismatch dialog. Each step clears the
 * hidden input before the next entry.
 */
package com.velvalia.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.general.PinCodeManager;

class PasscodeHandler extends Handler {
    final ActivityPasscodeLock activity;

    PasscodeHandler(ActivityPasscodeLock activityPasscodeLock) {
        this.activity = activityPasscodeLock;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                String inputPin = activity.hiddenInput.getText().toString();
                if (activity.pinManager.equalsPinCode(activity, inputPin)) {
                    activity.tipsView.setText(activity.getText(R.string.pin_lock_enter1));
                    // The lock-at-start checkbox appears only after the current PIN has been
                    // verified.
                    activity.lockCheckBox.setVisibility(View.VISIBLE);
                    activity.clearPin();
                    // verifyMode tracks the expected step: 3 after a correct current PIN, and 4
                    // once the first new PIN is stored.
                    activity.verifyMode = 3;
                    return;
                }
                activity.clearPin();
                // Any earlier message dialog still showing is closed first, so only one is open.
                // The new one is kept in dialog.
                if (!(activity.dialog == null || !activity.dialog.isShowing())) {
                    activity.dialog.dismiss();
                }
                CustomDialog errDialog = new CustomDialog(activity);
                errDialog.setTitle(activity.getText(R.string.tips));
                errDialog.setMessage(activity.getText(R.string.pin_lock_wrong_pin));
                errDialog.setIcon(android.R.drawable.ic_dialog_alert);
                errDialog.setRightButton(activity.getText(R.string.btn_ok), new ActionClickListener(this));
                activity.dialog = errDialog.show2();
                return;
            case 3:
                activity.tipsView.setText(activity.getText(R.string.pin_lock_enter2));
                // The first entry is kept in pinInput, so case 4 can compare the repeated entry
                // against it.
                activity.pinInput = activity.hiddenInput.getText().toString();
                activity.clearPin();
                activity.verifyMode = 4;
                return;
            case 4:
                if (activity.hiddenInput.getText().toString().equals(activity.pinInput)) {
                    // The lock option is saved before the PIN, and both are saved only when the
                    // two entries match exactly.
                    activity.pinManager.setLockWhenStarting(activity, activity.lockCheckBox.isChecked());
                    activity.pinManager.setPinCode(activity, activity.pinInput);
                    activity.closeKeyboardAndFinish();
                    return;
                }
                activity.clearPin();
                activity.tipsView.setText(activity.getText(R.string.pin_lock_enter1));
                // A mismatch returns to mode 3, so the new PIN must be typed twice again.
                activity.verifyMode = 3;
                if (!(activity.dialog == null || !activity.dialog.isShowing())) {
                    activity.dialog.dismiss();
                }
                CustomDialog dialog = new CustomDialog(activity);
                dialog.setMessage(activity.getText(R.string.pin_lock_dont_match));
                dialog.setRightButton(activity.getText(R.string.btn_ok), new OwnerDismissClickListener(this));
                activity.dialog = dialog.show2();
                return;
            // Other message codes are ignored.
            default:
                return;
        }
    }
}
