package com.velvalia.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Records the lux spinner's chosen index on the dialog. Nothing is sent or applied here; the index
 * is just stored for later use.
 */
class LuxSpinnerListener implements LightSettingDialog.SpinnerItemHandler
{
    final LightSettingDialog dialog;

    LuxSpinnerListener(LightSettingDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // The stored value is the item position in the spinner's array order.
        dialog.luxPosition = position;
    }
}
