/*
 * Opens the device-password change dialog. It inflates the modify_dev_passwd layout, hides its
 * linoutPasswordJudgmentCondition section and builds a CustomDialog. It stores that dialog in the
 * activity's modifyWifiDialog field, where PasswordChangeClickListener looks for it to dismiss it.
 * The three password fields get black text and are handed to that listener, which does all the
 * checking when OK is pressed.
 */
package com.velvalia.main;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.intcomex.xpybell.gcm.R;

class ModifyPasswordClickListener implements View.OnClickListener {
    final ActivityScSettingAdvanced advancedSetting;

    ModifyPasswordClickListener(ActivityScSettingAdvanced activityScSettingAdvanced) {
        this.advancedSetting = activityScSettingAdvanced;
    }

    @Override
    public void onClick(View view) {
        View contentView = View.inflate(this.advancedSetting, R.layout.modify_dev_passwd, null);
        contentView.findViewById(R.id.linoutPasswordJudgmentCondition).setVisibility(View.GONE);
        // Each click makes a new dialog and overwrites modifyWifiDialog. Only the latest dialog
        // can be dismissed through the field.
        this.advancedSetting.modifyWifiDialog = new CustomDialog(this.advancedSetting);
        this.advancedSetting.modifyWifiDialog.setTitle(this.advancedSetting.getResources().getString(R.string.dialog_ModifyDevPasswd));
        this.advancedSetting.modifyWifiDialog.setCustomContent(contentView);
        EditText oldPasswordField = (EditText) contentView.findViewById(R.id.edtOldPassword);
        oldPasswordField.setTextColor(Color.BLACK);
        EditText newPasswordField = (EditText) contentView.findViewById(R.id.edtNewPassword);
        newPasswordField.setTextColor(Color.BLACK);
        EditText confirmPasswordField = (EditText) contentView.findViewById(R.id.edtConfirmPassword);
        confirmPasswordField.setTextColor(Color.BLACK);
        // The OK listener receives the field instances from this inflated view, so it reads what
        // the user typed in this dialog.
        this.advancedSetting.modifyWifiDialog.setRightButton(this.advancedSetting.getResources().getString(R.string.btn_ok), new PasswordChangeClickListener(this, oldPasswordField, newPasswordField, confirmPasswordField));
        this.advancedSetting.modifyWifiDialog.setLeftButton(this.advancedSetting.getResources().getString(R.string.btn_cancel), null);
        this.advancedSetting.modifyWifiDialog.show2();
    }
}
