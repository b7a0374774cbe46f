/*
 * Forwards a password change from the password dialog to the advanced settings helper, which it
 * reaches through the owning rule listener; dismissing the dialog does nothing.
 */
package com.velvalia.main;

/**
 * 管理员密码设置回调
 */
class AdminPasswordCallbackImpl implements PasswordDialog.PasswordListener {
    private final PasswordRuleClickListener owner;

    AdminPasswordCallbackImpl(PasswordRuleClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onPasswordSet(String oldPassword, String newPassword) {
        owner.advancedActivity.helper.setAdminPassword(oldPassword, newPassword);
    }

    @Override
    public void onDismiss() {
    }
}
