package com.velvalia.main;

import android.view.View;

class PopupDismissListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        // Records point 0, then closes the PTZ dialog only if it is showing.
        popup.recordPoint(0);
        if(popup.activity.ptDialog != null && popup.activity.ptDialog.isShowing())
            popup.activity.ptDialog.dismiss();
    }

    final PtzClickListener popup;

    PopupDismissListener(PtzClickListener ptzClickListener)
    {
        popup = ptzClickListener;
    }
}
