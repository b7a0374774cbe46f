/*
 * Takes the old and new passwords from a password dialog and has the activity's helper set the
 * device password, keeping the pending view password it returns; dismissal does nothing.
 */
package com.velvalia.main;

class SecurityCodeListener implements PasswordDialog.PasswordListener {
    final SecurityCodeClickListener clickListener;

    SecurityCodeListener(SecurityCodeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onPasswordSet(String oldPassword, String newPassword) {
        // The pending view password passed in is replaced by whatever setDevicePassword returns.
        this.clickListener.activity.pendingViewPassword = this.clickListener.activity.helper.setDevicePassword(oldPassword, newPassword, this.clickListener.activity.pendingViewPassword);
    }

    @Override
    public void onDismiss() {
    }
}
