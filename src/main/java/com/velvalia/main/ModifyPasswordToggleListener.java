/*
 * Flips whether the confirm-password field shows its text, then has the activity apply that state
 * to the field and its toggle view; the other fields are not touched.
 */
package com.velvalia.main;

import android.view.View;

/**
 * 密码显示/隐藏切换监听器
 */
class ModifyPasswordToggleListener implements View.OnClickListener {
    private final ActivityModifyPassword activity;

    ModifyPasswordToggleListener(ActivityModifyPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmPasswordVisible = !activity.confirmPasswordVisible;
        activity.applyPasswordVisibility(activity.activityContext, activity.confirmPasswordVisible, activity.confirmPasswordEdit, activity.confirmPasswordToggle);
    }
}
