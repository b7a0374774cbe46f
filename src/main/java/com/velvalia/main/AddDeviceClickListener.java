/*
 * Starts the add-device flow from the main screen. A click opens either the wizard activity or the
 * setting activity in add-device mode, and the support_wizard boolean resource decides which.
 */
package com.velvalia.main;

import android.content.Intent;
import android.view.View;

import com.pelvavik.wizard.ActivityWizard;
import com.intcomex.xpybell.gcm.R;

class AddDeviceClickListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        // Clicks are ignored while the main activity is in edit mode.
        if(activity.editMode)
            return;
        Intent intent = new Intent();
        // Both branches use request code 0, so the main activity's result handler gets the same
        // code whichever screen was opened.
        if(activity.getResources().getBoolean(R.bool.support_wizard))
        {
            intent.setClass(activity, ActivityWizard.class);
            activity.startActivityForResult(intent, 0);
        } else
        {
            intent.setClass(activity, ActivitySetting.class);
            intent.putExtra("action", "add_device");
            activity.startActivityForResult(intent, 0);
        }
    }

    final ActivityMain activity;

    AddDeviceClickListener(ActivityMain mainActivity)
    {
        activity = mainActivity;
    }
}
