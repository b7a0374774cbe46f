/*
 * Dismisses the tip dialog of the scan runnable's owner when that dialog exists, then shows the
 * owner's device list dialog.
 */
package com.velvalia.main;

class DismissAndRefreshRunnable
    implements Runnable
{

    public void run()
    {
        if(parent.owner.tipDialog != null)
            parent.owner.tipDialog.dismiss();
        parent.owner.showDeviceListDialog();
    }

    final WifiScanRunnable parent;

    DismissAndRefreshRunnable(WifiScanRunnable scanRunnable)
    {
        parent = scanRunnable;
    }
}
