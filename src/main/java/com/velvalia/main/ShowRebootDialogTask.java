/*
 * Shows a non-cancelable waiting dialog for a system reboot on the advanced settings screen,
 * passing 60 to LoadingWaitDialog. It sets tipShown before showing the dialog.
 */
package com.velvalia.main;

import com.intcomex.xpybell.gcm.R;

/**
 * 重启对话框显示任务
 */
class ShowRebootDialogTask implements Runnable {
    private final ScAdvancedRunnable owner;

    ShowRebootDialogTask(ScAdvancedRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.listener.advanced.tipDialog = new LoadingWaitDialog(owner.listener.advanced, 60,
                R.string.tips_waiting, R.string.sc_system_rebooting);
        owner.listener.advanced.tipDialog.setCancelable(false);
        owner.listener.advanced.tipShown = true;
        owner.listener.advanced.tipDialog.show();
    }
}
