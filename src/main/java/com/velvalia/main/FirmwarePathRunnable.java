/*
 * Passes the device's firmware file path to the activity's sendFirmwareFile.
 * ScAdvancedMessageHandler runs it on a new thread, off the handler's thread.
 */
package com.velvalia.main;

/**
 * Runnable that sends the firmware file path
 */
class FirmwarePathRunnable implements Runnable {
    final ScAdvancedMessageHandler handler;

    FirmwarePathRunnable(ScAdvancedMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.sendFirmwareFile(handler.activity.device.getFirmwareFilePath());
    }
}
