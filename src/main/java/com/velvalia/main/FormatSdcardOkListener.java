/*
 * Carries out the confirmed format. It sends IO control 39 with an 8-byte zero payload to the
 * device, shows a wait dialog created with 120, and starts a new waiting thread for that dialog
 * after stopping any previous one.
 */
package com.velvalia.main;

import android.app.AlertDialog;
import android.view.View;

import com.intcomex.xpybell.gcm.R;

import java.util.Arrays;

class FormatSdcardOkListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        // With no device, nothing is sent and no dialog opens.
        if(parent.activity.device != null)
        {
            byte command[] = new byte[8];
            Arrays.fill(command, (byte)0);
            parent.activity.device.sendIOCtrl_outer(39, command, command.length);
            AlertDialog waitDialog = new ActionlessDialog(this, parent.activity, 120, R.string.tips_format_wait);
            waitDialog.show();
            // The previous thread is told to stop before the field is overwritten, because the
            // field is the only reference to it kept here.
            if(parent.activity.waitingThread != null)
                parent.activity.waitingThread.stopWaiting();
            parent.activity.waitingThread = parent.activity. new WaitingDialogThread(waitDialog, null, 1);
            parent.activity.waitingThread.start();
        }
    }

    final FormatSdcardClickListener parent;

    FormatSdcardOkListener(FormatSdcardClickListener clickListener)
    {
        parent = clickListener;
    }
}
