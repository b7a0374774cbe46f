/*
 * Ends a SweetAlertDialog the same way the exit-animation path does, choosing cancel or dismiss
 * from the dialog's closingWithCancel flag.
 */
package com.velvalia.ui;

class DelayedDismissRunnable implements Runnable
{
    final SweetAlertDialog dialog;

    DelayedDismissRunnable(SweetAlertDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        if (dialog.closingWithCancel)
        {
            dialog.superCancel();
        }
        else
        {
            dialog.superDismiss();
        }
    }
}
