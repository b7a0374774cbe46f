package com.velvalia.main;

/**
 * Runnable that posts the pending step, if one is queued, with the current config
 */
class PendingStepRunnable implements Runnable {
    final ScAdvancedMessageHandler handler;

    PendingStepRunnable(ScAdvancedMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // post the pending step and clear it
        if (this.handler.activity.mTemplateStyle != -1) {
            this.handler.activity.postCommand(this.handler.activity.mTemplateStyle + 1,
                    0, this.handler.activity.mConfigStore);
            this.handler.activity.mTemplateStyle = -1;
        }
    }
}
