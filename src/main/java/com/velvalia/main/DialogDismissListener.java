package com.velvalia.main;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    final UpgradeRunnable owner;

    DialogDismissListener(UpgradeRunnable lj) {
        this.owner = lj;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal clears the confirmed flag, so the next dialog starts unconfirmed.
        this.owner.owner.owner.searchInProgress = false;
    }

}
