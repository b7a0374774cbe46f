package com.velvalia.main;

import com.intcomex.xpybell.gcm.R;

/**
 * 重启对话框显示任务
 */
class ShowRebootDialogTask implements Runnable {
    private final SaveSettingsTask owner;

    ShowRebootDialogTask(SaveSettingsTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The user cannot cancel this dialog; tipShown is set before show() to record that it is
        // on screen.
        owner.settingsHolder.activity.tipDialog = new LoadingWaitDialog(owner.settingsHolder.activity, 60,
                R.string.tips_waiting, R.string.sc_system_rebooting);
        owner.settingsHolder.activity.tipDialog.setCancelable(false);
        owner.settingsHolder.activity.tipShown = true;
        owner.settingsHolder.activity.tipDialog.show();
    }
}
