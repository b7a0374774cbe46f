package com.velvalia.main;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final PtzClickListener owner;

    DismissDialogClickListener(PtzClickListener root) {
        this.owner = root;
    }

    @Override
    public void onClick(View v) {
        // The null and showing checks make repeated clicks harmless.
        if (owner.activity.dialog != null && owner.activity.dialog.isShowing()) {
            owner.activity.dialog.dismiss();
        }
    }
}
