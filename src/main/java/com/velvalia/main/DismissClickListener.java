/*
 * Clicking the view this listener is attached to closes the guide dialog it was built with.
 */
package com.velvalia.main;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final UserGuideDialog dialog;

    DismissClickListener(UserGuideDialog guideDialog) {
        dialog = guideDialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
