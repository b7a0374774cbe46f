package com.velvalia.main;

import android.view.View;

/**
 * Handles dialog button clicks and, when the button asks for it, dismisses the dialog
 */
class DialogButtonClickListener implements View.OnClickListener {
    
    /**
     * Runs the dialog's left listener, then dismisses the dialog if the clicked view's tag says
     * so.
     */
    final CustomDialog owner;

    DialogButtonClickListener(CustomDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.leftClickListener != null) {
            this.owner.leftClickListener.onClick(view);
        }
        
        // Only dismiss if the button's tag is true
        if ((Boolean) view.getTag()) {
            this.owner.dialog.dismiss();
        }
    }
}
