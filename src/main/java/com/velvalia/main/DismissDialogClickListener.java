/*
 * On click, dismisses the ptDialog of the owner's activity. If that dialog is null or not showing,
 * it does nothing.
 */
package com.velvalia.main;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final PtzClickListener owner;

    DismissDialogClickListener(PtzClickListener root) {
        this.owner = root;
    }

    @Override
    public void onClick(View v) {
        if (owner.activity.ptDialog != null && owner.activity.ptDialog.isShowing()) {
            owner.activity.ptDialog.dismiss();
        }
    }
}
