package com.velvalia.main;

import android.view.View;
import android.widget.AdapterView;

import com.intcomex.xpybell.gcm.R;

class RecordCycleSelectedListener implements AdapterView.OnItemSelectedListener {
    final ActivityScSettingAdvanced settings;

    RecordCycleSelectedListener(ActivityScSettingAdvanced settingAdvanced) {
        this.settings = settingAdvanced;
    }

    /**
     * The first event after skipNextSelection is set is swallowed and arms pendingSelection.
     */
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (settings.skipNextSelection) {
            settings.skipNextSelection = false;
            settings.pendingSelection = true;
            return;
        }
        // Only the next event that differs from recCycleIndex sends command 166. Later changes
        // just update recCycleIndex until pendingSelection is armed again.
        if (settings.pendingSelection) {
            settings.pendingSelection = false;
            if (settings.recCycleIndex != position) {
                // Positions 3 and above show a reminder instead of sending, and recCycleIndex is
                // left unchanged.
                if (position >= 3) {
                    settings.showMessageDialog(settings.getText(R.string.dialog_rec_cycle_remind).toString());
                    return;
                }
                settings.sendByteCommand(166, settings.toRecordByte(settings.recCycleSpinner.getSelectedItemPosition()), true);
                settings.initializing = true;
            }
        }
        settings.recCycleIndex = position;
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
