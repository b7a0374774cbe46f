/*
 * Asks the user to confirm a Wi-Fi switch change in a custom dialog showing the "sure" text. The
 * left OK button runs WifiDisableListener and the right Cancel button runs WifiEnableListener, and
 * both are given this listener. The dialog is opened with show2.
 */
package com.velvalia.main;

import android.view.View;

import com.intcomex.xpybell.gcm.R;

class ConfirmDialogClickListener implements View.OnClickListener
{
    final WifiSwitchListener holder;

    ConfirmDialogClickListener(WifiSwitchListener holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
        CustomDialog dlg = new CustomDialog(holder.activity);
        dlg.setMessage(holder.activity.getResources().getString(R.string.sure));
        dlg.setLeftButton(holder.activity.getResources().getString(R.string.btn_ok),
                          new WifiDisableListener(this));
        dlg.setRightButton(holder.activity.getResources().getString(R.string.btn_cancel),
                           new WifiEnableListener(this));
        dlg.show2();
    }
}
