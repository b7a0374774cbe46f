package com.velvalia.main;

class SecurityCodeListener implements PasswordDialog.PasswordListener {
    final SecurityCodeClickListener clickListener;

    SecurityCodeListener(SecurityCodeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onPasswordSet(String docode, String npasscode) {
        // The name passed in is replaced by whatever setDevicePassword returns.
        this.clickListener.activity.lastDeviceName = this.clickListener.activity.helper.setDevicePassword(docode, npasscode, this.clickListener.activity.lastDeviceName);
    }

    @Override
    public void onDismiss() {
    }
}
