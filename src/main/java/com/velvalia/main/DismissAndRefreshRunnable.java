package com.velvalia.main;

class DismissAndRefreshRunnable
    implements Runnable
{

    public void run()
    {
        // Any tip dialog is closed before the device list dialog is shown.
        if(parent.activity.tipDialog != null)
            parent.activity.tipDialog.dismiss();
        parent.activity.showDeviceListDialog();
    }

    final WifiScanRunnable parent;

    DismissAndRefreshRunnable(WifiScanRunnable scanRunnable)
    {
        parent = scanRunnable;
    }
}
