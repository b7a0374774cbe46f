/*
 * Click handler that flips the page's oldPasswordVisible flag on each click and applies the new
 * value to newPasswordEdit and newPasswordToggle through applyPasswordVisibility, using the page's
 * activityContext.
 */
package com.velvalia.main;

import android.view.View;

class ModifyPasswordNewToggleListener implements View.OnClickListener {
    final ActivityModifyPassword activity;

    ModifyPasswordNewToggleListener(ActivityModifyPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The inline assignment toggles oldPasswordVisible and passes the toggled value on.
        this.activity.applyPasswordVisibility(this.activity.activityContext,
                this.activity.oldPasswordVisible = !this.activity.oldPasswordVisible, this.activity.newPasswordEdit, this.activity.newPasswordToggle);
    }
}
