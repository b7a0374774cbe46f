/*
 * Applies the advanced settings and then closes the screen. The Wi-Fi SSID field and password are
 * compared with stored values, and the record-mode selection with the stored index. Any change
 * shows a reboot dialog on the UI thread and sends the new values. Once initializing is set, it
 * waits, sends command 79, waits about five seconds more, clears the tip state and finishes the
 * activity. Because of the sleeps, running it on the UI thread would block that thread for over
 * five seconds.
 */
package com.velvalia.main;

class ScAdvancedRunnable implements Runnable {

    final ScSettingAdvancedClickListener listener;

    ScAdvancedRunnable(ScSettingAdvancedClickListener listener) {
        this.listener = listener;
    }

    public void run(){
        String wifiName = this.listener.advanced.wifiSsidText.getText().toString();
        String wifiPassword = this.listener.advanced.wifiPassword;

        // Any difference in SSID or password marks the device as initializing, so the reboot
        // dialog is shown.
        if ((!(wifiName.equals(this.listener.advanced.wifiName))) || (!(wifiPassword.equals(this.listener.advanced.savedWifiName)))){
            this.listener.advanced.initializing = true;
        }

        if ((this.listener.advanced.recordModeChanged) && (this.listener.advanced.recordModeIndex != this.listener.advanced.recordModeSpinner.getSelectedItemPosition())){
            this.listener.advanced.initializing = true;
        }

        // The reboot dialog is posted before any setting is sent, so it is queued ahead of the
        // commands.
        if (this.listener.advanced.initializing)
            this.listener.advanced.runOnUiThread(new ShowRebootDialogTask(this));

        if ((!(wifiName.equals(this.listener.advanced.wifiName))) || (!(wifiPassword.equals(this.listener.advanced.savedWifiName)))){

            this.listener.advanced.sendWifiCredentials(wifiName, wifiPassword);
        }

        if ((this.listener.advanced.recordModeChanged) && (this.listener.advanced.recordModeIndex != this.listener.advanced.recordModeSpinner.getSelectedItemPosition())) {
            // Command 164 carries 4 minus the spinner position: position 0 sends 4, and position 3
            // sends 1.
            this.listener.advanced.sendByteCommand(164, (byte)(4 - this.listener.advanced.recordModeSpinner.getSelectedItemPosition()), false);
            this.listener.advanced.initializing = true;
        }

        if (this.listener.advanced.initializing) {

            try {
                // A 200 ms pause comes before command 79 is sent; an interrupt is only logged.
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (this.listener.advanced.p2pDev != null){
                this.listener.advanced.p2pDev.sendIOCtrl_outer(79, null, 0);
            }

            // Fifty 100 ms sleeps wait about 5 seconds. An interrupt is logged and the loop goes
            // on, so the full wait is kept.
            for (int i = 0; i < 50; ++i){
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // The tip flag and dialog are cleared before finish, so no dialog stays attached to the
        // closing activity.
        this.listener.advanced.tipShown = false;
        if (this.listener.advanced.tipDialog != null){
            this.listener.advanced.tipDialog.dismiss();
        }

        this.listener.advanced.finish();
    }
}
