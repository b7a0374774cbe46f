/*
 * Handles the live-view action that needs the admin password. When the app resource
 * support_auto_login is true and the helper reports auto-login for this devId, it calls
 * changeArmSettingStatus at once with the stored admin password. Otherwise it opens a
 * non-cancelable dialog asking for the password, and the OK button's PasswordConfirmListener
 * handles the entry.
 */
package com.velvalia.main;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.intcomex.xpybell.gcm.R;

class LiveViewAuthClickListener implements View.OnClickListener {
    final ActivityLiveView liveView;

    LiveViewAuthClickListener(ActivityLiveView liveView) {
        this.liveView = liveView;
    }

    @Override
    public void onClick(View view) {
        // Both conditions must hold to skip the dialog. If the resource flag is false, the stored
        // auto-login state is never read.
        if (this.liveView.getResources().getBoolean(R.bool.support_auto_login)) {
            if (this.liveView.liveViewHelper.getFlagAutoLoginStatus(this.liveView, this.liveView.devId)) {
                this.liveView.changeArmSettingStatus(this.liveView.liveViewHelper.getAdminPassword(this.liveView, this.liveView.devId));
                return;
            }
        }
        View contentView = LayoutInflater.from(this.liveView).inflate(R.layout.auth_admin_passwd, null);
        EditText editText = (EditText) contentView.findViewById(R.id.edtAdminPassword);
        // The layout's auto-login checkbox is hidden, so this dialog only collects the password.
        contentView.findViewById(R.id.check_auto_login).setVisibility(View.GONE);
        // The dialog is kept in the activity's homePositionDialog field, replacing any dialog
        // stored there before.
        this.liveView.homePositionDialog = new CustomDialog(this.liveView);
        CustomDialog dialog = this.liveView.homePositionDialog;
        dialog.setCancelable(false);
        dialog.setCustomContent(contentView);
        dialog.setTitle(this.liveView.getText(R.string.dialog_AuthAdminPasswd));
        // A null listener on Cancel means it attaches no action of its own to that button.
        dialog.setLeftButton(this.liveView.getText(R.string.btn_cancel), null);
        dialog.setRightButton(this.liveView.getText(R.string.btn_ok), new PasswordConfirmListener(this, editText));
        dialog.show2();
    }
}
