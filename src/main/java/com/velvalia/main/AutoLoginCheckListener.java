/*
 * Guards the auto-login checkbox. When it is ticked, the password field must be non-empty and must
 * differ from the default admin password; if either check fails, a toast is shown and the tick is
 * undone. When both pass, the device id, an enabled flag of true and the password are saved
 * through the settings helper. Unticking saves nothing.
 */
package com.velvalia.main;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;

/**
 * 自动登录选项改变监听器
 */
class AutoLoginCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final ActivitySetting setting;
    private final EditText text;
    private final CheckBox box;

    AutoLoginCheckListener(ActivitySetting setting, EditText text, CheckBox box) {
        this.setting = setting;
        this.text = text;
        this.box = box;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            if (text.getText().toString().isEmpty()) {
                Toast.makeText(setting,
                        setting.getResources().getString(R.string.toast_all_field_can_not_empty),
                        Toast.LENGTH_SHORT).show();
                // This reverses the user's tick, and a call with isChecked false does no work in
                // this method.
                box.toggle();
                return;
            }
            if (text.getText().toString()
                    .equals(setting.getResources().getString(R.string.device_default_admin_psw))) {
                Toast.makeText(setting, setting.getResources()
                                .getString(R.string.cannot_use_default_password_for_auto_login),
                        Toast.LENGTH_SHORT).show();
                box.toggle();
                return;
            }
            setting.settingHelper.saveAutoLoginParameters(setting, setting.devIdEdit.getText().toString(), true,
                    text.getText().toString());
        }
    }
}
