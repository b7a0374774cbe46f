/*
 * Handles ProgressDialogBuilder's cancel button by running the caller's listener if one was given
 * and then always dismissing, so the listener cannot keep the dialog open.
 */
package com.velvalia.ui;

import android.view.View;

class DialogButtonListener implements View.OnClickListener
    {
        final ProgressDialogBuilder builder;

        DialogButtonListener(ProgressDialogBuilder builder)
        {
            this.builder = builder;
        }

        @Override
        public void onClick(View view)
        {
            if (builder.cancelListener != null)
            {
                builder.cancelListener.onClick(view);
            }

            builder.dialog.dismiss();
        }
    }
