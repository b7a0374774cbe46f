/*
 * Dismiss listener that resets the search flag on the activity reached through the
 * UpgradeRunnable's owner chain.
 */
package com.velvalia.main;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    /**
     * The flag lives three owner links up from this reference.
     */
    final UpgradeRunnable owner;

    DialogDismissListener(UpgradeRunnable lj) {
        this.owner = lj;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal clears searchInProgress.
        this.owner.owner.owner.searchInProgress = false;
    }

}
