/*
 * Option handler that records preset point 2 through the PTZ listener, then closes the PTZ dialog.
 */
package com.velvalia.main;

import android.view.View;

class OptionTwoClickListener implements View.OnClickListener {

    final PtzClickListener optionDialog;

    OptionTwoClickListener(PtzClickListener ptzClickListener2) {
        this.optionDialog = ptzClickListener2;
    }

    @Override
    public void onClick(View v) {
        optionDialog.recordPoint(2);

        // Dismiss only when the dialog exists and is showing; a null or hidden dialog is left
        // alone.
        if (optionDialog.activity.ptDialog != null) {
            if (optionDialog.activity.ptDialog.isShowing()) {
                optionDialog.activity.ptDialog.dismiss();
            }
        }
    }

}
