package com.velvalia.main;

import android.view.View;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;

/**
 * Inner listener for the confirm OK button in the cancel auto-login dialog
 * Disables auto-login and shows a toast
 */
class CancelAutoLoginClickListener implements View.OnClickListener {
    final AutoLoginCancelClickListener owner;

    CancelAutoLoginClickListener(AutoLoginCancelClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The cancel request is sent for this device's dev_id1. The button is then disabled and
        // the toast shown, whatever the request returns.
        owner.activity.helper.cancelAutoLogin(owner.activity, owner.activity.device.getDev_id1());

        // 禁用取消自动登录按钮
        owner.activity.btnCancelAutoLogin.setEnabled(false);

        // 显示 toast
        Toast.makeText(owner.activity, R.string.auto_login_has_been_canceled, Toast.LENGTH_SHORT).show();
    }
}
