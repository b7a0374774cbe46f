/*
 * Records whether the email encryption checkbox is ticked. A tick stores form position 2 in the
 * shared emailSetting and an untick stores 0. It then calls applyEncryptionForm with the password
 * field and the two alert checkboxes. EmailSaveClickListener later reads the same position back
 * through getEncryptedFormPos when it saves.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

class EncryptCheckListener implements View.OnClickListener {
    final CheckBox emailAlertBox;
    final CheckBox eventNotifyBox;
    final EditText passwordField;
    final EmailSettingClickListener owner;

    EncryptCheckListener(EmailSettingClickListener emailSettingClickListener, EditText passwordField, CheckBox emailAlertBox, CheckBox eventNotifyBox) {
        this.owner = emailSettingClickListener;
        this.passwordField = passwordField;
        this.emailAlertBox = emailAlertBox;
        this.eventNotifyBox = eventNotifyBox;
    }

    @Override
    public void onClick(View view) {
        boolean isChecked = ((CheckBox) view).isChecked();
        byte formPos = 2;
        if (!isChecked) {
            formPos = 0;
        }
        // The position is stored before applyEncryptionForm runs, so that call runs with the new
        // value already in emailSetting.
        this.owner.settings.emailSetting.setEncryptedFormPos(formPos);
        this.owner.applyEncryptionForm(this.passwordField, this.emailAlertBox, this.eventNotifyBox);
    }
}
