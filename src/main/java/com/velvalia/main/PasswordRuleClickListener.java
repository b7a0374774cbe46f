/*
 * Opens the admin-password change flow. Any dialog still showing is closed first. When the
 * enhance_password_rule resource is true, the full-screen form opens for code 1001. Otherwise
 * PasswordDialog gets a mode based on whether the helper supports password judgment for the device
 * id, and is shown with AdminPasswordCallbackImpl. The shown dialog is stored in dialogBuilder so
 * the next click can dismiss it.
 */
package com.velvalia.main;

import android.view.View;

import com.intcomex.xpybell.gcm.R;

class PasswordRuleClickListener implements View.OnClickListener {

    final ActivitySettingAdvanced advancedActivity;

    PasswordRuleClickListener(ActivitySettingAdvanced advancedActivity) {
        this.advancedActivity = advancedActivity;
    }

    @Override
    public void onClick(View v) {
        // Closing the old dialog first keeps repeated clicks from leaving several password dialogs
        // open.
        if (this.advancedActivity.dialogBuilder != null) {
            if(this.advancedActivity.dialogBuilder.isShowing()){
                this.advancedActivity.dialogBuilder.dismiss();
            }
        }

        PasswordDialog.PasswordMode mode;
        if (this.advancedActivity.getResources().getBoolean(R.bool
                .enhance_password_rule)){
            // The enhanced rule uses the full-screen form for the administrator password (1001).
            this.advancedActivity.startModifyPassword(1001, false);
            // Returning here skips the dialog path entirely, so mode is only needed on the other
            // two branches.
            return;
        } else if (this.advancedActivity.helper.isSupportPasswordJudgment(this.advancedActivity.device.getDev_id1())){
            mode = PasswordDialog.PasswordMode.ADMIN_JUDGMENT1;
        } else {
            mode = PasswordDialog.PasswordMode.ADMIN_DEFAULT;
        }

        PasswordDialog passwordDlg = new PasswordDialog(this.advancedActivity, mode);
        passwordDlg.setListener(new AdminPasswordCallbackImpl(this));
        passwordDlg.setUseDefaultPassword(false);

        this.advancedActivity.dialogBuilder = passwordDlg.show2();
    }
}
