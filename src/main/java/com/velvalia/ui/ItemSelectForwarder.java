/*
 * Adapts LightSettingDialog's one-method SpinnerItemHandler to the AdapterView listener that a
 * Spinner needs, passing each selection through unchanged. When the selection is cleared, nothing
 * happens.
 */
package com.velvalia.ui;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectForwarder implements AdapterView.OnItemSelectedListener
    {
        final LightSettingDialog dialog;
        final LightSettingDialog.SpinnerItemHandler handler;

        ItemSelectForwarder(LightSettingDialog dialog, LightSettingDialog.SpinnerItemHandler handler)
        {
            this.dialog = dialog;
            this.handler = handler;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            // The position is the index into the spinner's string-array adapter that setupSpinner
            // built.
            handler.onItemSelected(parent, view, position, id);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {
        }
    }
