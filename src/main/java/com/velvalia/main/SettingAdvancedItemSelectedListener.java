/*
 * Sends the power-saving choice to the device only when the selection follows a touch release,
 * which SettingAdvancedTouchListener records in userSelecting. The flag is cleared on use, and
 * command 184 goes out only if the position differs from powerIndex. powerIndex records every
 * selection, so selections made without a touch only update it.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.AdapterView;

class SettingAdvancedItemSelectedListener implements AdapterView.OnItemSelectedListener
{
    final ActivityScSettingAdvanced activity;

    SettingAdvancedItemSelectedListener(ActivityScSettingAdvanced activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        if (activity.userSelecting)
        {
            activity.userSelecting = false;

            if (activity.powerIndex != position)
            {
                int pos = activity.powerSpinner.getSelectedItemPosition();

                activity.sendByteCommand(184,
                        activity.toPowerSavingByte(pos), true);

                activity.initializing = true;
            }
        }

        activity.powerIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {}
}
