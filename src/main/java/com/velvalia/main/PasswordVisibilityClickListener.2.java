package com.velvalia.main;

import android.view.View;

class PasswordVisibilityClickListener implements View.OnClickListener {
    final ActivityModifyPassword activity;

    PasswordVisibilityClickListener(ActivityModifyPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityModifyPassword activityModifyPassword = this.activity;
        // The inline assignment toggles oldPasswordVisible and passes the toggled value on.
        ActivityModifyPassword.access$3900(activityModifyPassword, this.activity.activityContext,
                this.activity.oldPasswordVisible = !this.activity.oldPasswordVisible, this.activity.newPasswordEdit, this.activity.newPasswordToggle);
    }
}
