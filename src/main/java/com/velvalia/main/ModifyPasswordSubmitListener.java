/*
 * Validates the modify-password form and, on success, returns the device id, password type, old
 * and new passwords to the caller as a RESULT_OK intent, then closes. The checks run in order: any
 * empty field, new equal to old, new differing from confirm, then the strength rule. Each check
 * stops at the first failure and shows a toast or the fail dialog.
 */
package com.velvalia.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;

/**
 * 修改密码确认监听器
 */
class ModifyPasswordSubmitListener implements View.OnClickListener {
    private final ActivityModifyPassword activity;

    ModifyPasswordSubmitListener(ActivityModifyPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String oldPassword = activity.oldPasswordEdit.getText().toString();
        String newPassword = activity.newPasswordEdit.getText().toString();
        String confirmPassword = activity.confirmPasswordEdit.getText().toString();

        if (oldPassword.length() == 0 || newPassword.length() == 0 || confirmPassword.length() == 0) {
            Toast.makeText(activity.activityContext, R.string.tips_all_field_can_not_empty, Toast.LENGTH_SHORT).show();
        } else if (newPassword.equals(oldPassword)) {
            Toast.makeText(activity.activityContext, R.string.tips_new_passwords_the_same_as_old, Toast.LENGTH_SHORT).show();
        } else if (!newPassword.equals(confirmPassword)) {
            Toast.makeText(activity.activityContext, R.string.toast_new_and_confirm_psw_not_match, Toast.LENGTH_SHORT).show();
        } else {
            // A strength failure shows a dialog instead of a toast and returns without setting a
            // result, so the screen stays open.
            if (!activity.strengthWatcher.isPasswordValid(newPassword)) {
                activity.showFailDialog();
                return;
            }
            if (!activity.strengthWatcher.isPasswordValid(confirmPassword)) {
                activity.showFailDialog();
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("deviceId", activity.deviceId);
            intent.putExtra("passwordType", activity.passwordType);
            intent.putExtra("oldPwd", oldPassword);
            intent.putExtra("newPwd", newPassword);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
