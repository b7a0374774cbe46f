/*
 * Click listener that saves the hardware decode checkbox as value_on or value_off and switches the
 * H.264 decoder to match. The decoder is changed only when setPreference2 returns true, so a
 * failed save leaves decoding as it was.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.CheckBox;

import com.lorsatec.sdk.decoder.HwH264Decoder;

class HwDecodeClickListener implements View.OnClickListener {
    final CheckBox chkHardwareDecode;
    final QuickActionDismissListener owner;

    HwDecodeClickListener(QuickActionDismissListener mainMenuListener, CheckBox checkBox) {
        this.owner = mainMenuListener;
        this.chkHardwareDecode = checkBox;
    }

    @Override
    public void onClick(View view) {
        String value;
        if (this.chkHardwareDecode.isChecked()) {
            value = "value_on";
        } else {
            value = "value_off";
        }
        if (this.owner.activity.app.setPreference2("key_liveview_hw_decode_switch", value)) {
            HwH264Decoder.setHardwareDecode(this.chkHardwareDecode.isChecked());
        }
    }
}
