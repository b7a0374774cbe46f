/*
 * Option handler that records preset point 1 through the PTZ listener, then closes the PTZ dialog.
 */
package com.velvalia.main;

import android.view.View;

class OptionOneClickListener implements View.OnClickListener {

    final PtzClickListener optionDialog;

    OptionOneClickListener(PtzClickListener ptzClickListener2) {
        this.optionDialog = ptzClickListener2;
    }

    @Override
    public void onClick(View v) {
        optionDialog.recordPoint(1);

        // Dismiss only when the dialog exists and is showing; a null or hidden dialog is left
        // alone.
        if (optionDialog.activity.ptDialog != null) {
            if (optionDialog.activity.ptDialog.isShowing()) {
                optionDialog.activity.ptDialog.dismiss();
            }
        }
    }
}
