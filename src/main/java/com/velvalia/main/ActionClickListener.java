/*
 * Dismisses the dialog held by the owning handler's activity whenever the attached view is
 * clicked.
 */
package com.velvalia.main;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final PasscodeHandler owner;

    ActionClickListener(PasscodeHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.activity.dialog.dismiss();
    }
}
