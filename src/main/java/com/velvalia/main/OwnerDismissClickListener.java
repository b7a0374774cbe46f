/*
 * On click, dismisses the dialog held by the owner's activity. There is no null check, so that
 * dialog must already exist.
 */
package com.velvalia.main;

import android.view.View;

class OwnerDismissClickListener implements View.OnClickListener {

    final PasscodeHandler owner;

    OwnerDismissClickListener(PasscodeHandler root) {
        this.owner = root;
    }

    @Override
    public void onClick(View v) {
        owner.activity.dialog.dismiss();
    }
}
