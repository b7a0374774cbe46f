/*
 * OK-button listener for the storage guide's leave dialog: opens the main screen in add-camera
 * mode, then cancels the dialog.
 */
package com.zenrelin.wizard;

import android.content.DialogInterface;

class GuideStorageOpenClickListener implements DialogInterface.OnClickListener {
    final GuideStorageActivity guideActivity;
    GuideStorageOpenClickListener (GuideStorageActivity guideActivity) {
        this.guideActivity = guideActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        guideActivity.openMainAndAddCamera();
        // Cancel also dismisses the dialog; startActivity only queues the launch, so this runs
        // before the new screen appears.
        dialog.cancel();
    }

}
