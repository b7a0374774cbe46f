/*
 * Holds a title and a message and, when run, shows them in the activity's message dialog with the
 * activity's stored context; both texts are fixed when the runnable is built.
 */
package com.velvalia.bluetooth;

class ShowMessageRunnable implements Runnable {
    
    final BleDeviceWizardActivity activity;
    final CharSequence title;
    final CharSequence message;
    
    ShowMessageRunnable( BleDeviceWizardActivity activity, CharSequence title, CharSequence message ) {
        this.activity = activity;
        this.title = title;
        this.message = message;
    }
    
    @Override
    public void run() {
        activity.showMessageDialog( activity.context, title, message );
    }
}
