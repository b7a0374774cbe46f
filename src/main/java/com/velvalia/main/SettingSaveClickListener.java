/*
 * Save handler for the device setting screen that first pushes changed alert switches to the
 * device, then either offers the setup wizard for new devices or saves the device and closes with
 * a result.
 */
package com.velvalia.main;

import android.view.View;

class SettingSaveClickListener implements View.OnClickListener {
    final SaveClickListener controller;
    final String deviceName;

    SettingSaveClickListener(SaveClickListener saveClickListener, String name) {
        this.controller = saveClickListener;
        this.deviceName = name;
    }

    @Override
    public void onClick(View v) {
        // The switches are sent only when both checkboxes are enabled and at least one differs
        // from the device's current state, so an unchanged setting causes no command.
        if (controller.setting.emailAlertCheck.isEnabled() && controller.setting.eventNotifyCheck.isEnabled()) {
            if ((controller.setting.device.isEmailAlert() != controller.setting.emailAlertCheck.isChecked())
                    || (controller.setting.device.isEventNotify() != controller.setting.eventNotifyCheck.isChecked())) {
                // Each checkbox becomes a byte flag; email checked and push unchecked gives 1 and
                // 0, and the device's JPEG option is passed on unchanged.
                int email = controller.setting.emailAlertCheck.isChecked() ? 1 : 0;
                int push = controller.setting.eventNotifyCheck.isChecked() ? 1 : 0;
                controller.setting.device.sendIOCtrl_on_off(false, (byte) (email), (byte) (push), controller.setting.device.isEmailWithJPEG());
            }
        }

        // A newly added device that is OV-serial and supports the setup wizard stops here with the
        // skip-wizard dialog, so the database is not updated on this path.
        if (controller.setting.action.equals("add_device")) {
            if (controller.setting.device.isOvSerial() &&
                    controller.setting.device.isSetupWizardSupported()) {
                controller.setting.showSkipWizardDialog(this.deviceName);
                return;
            }
        }
        // updateDatabase returns the device index that is stored before the screen finishes with
        // its result.
        controller.setting.p2pDevIndex = controller.setting.settingHelper.updateDatabase(controller.setting, controller.setting.device, this.deviceName, controller.setting.action, ActivityMain.devices, controller.setting.deviceIndex);
        controller.setting.finishWithResult();
    }
}
