/*
 * Validates the day and night contrast, brightness and saturation fields of the advanced camera
 * settings dialog, then packs both sets into one payload sent to the device as command 226. Checks
 * run one group at a time and stop at the first failure with a single range tip, leaving the
 * dialog open. After a send, or when there is no device, it requests device info again and
 * dismisses the dialog.
 */
package com.velvalia.main;

import android.app.AlertDialog;
import android.view.View;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLZenreLinExtendSettingResp;

class CameraSettingSaveClickListener implements View.OnClickListener
{
    final ActivityScSettingAdvanced activity;
    final AlertDialog dialog;

    CameraSettingSaveClickListener(ActivityScSettingAdvanced activity, AlertDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Only upper bounds are checked: contrast and saturation up to 8, brightness up to 255, for
     * both day and night fields. An empty field gets the same range tip.
     */
    @Override
    public void onClick(View v)
    {
        // check parameter ranges

        if (parseField(activity.contrastEdit.getText().toString()) > 8
                || parseField(activity.contrastNightEdit.getText().toString()) > 8)
        {
            TipUtil.showToast(activity, activity.getText(R.string.tips_contrast_not_in_range).toString());
            return;
        }

        if (parseField(activity.brightnessEdit.getText().toString()) > 255
                || parseField(activity.brightnessNightEdit.getText().toString()) > 255)
        {
            TipUtil.showToast(activity, activity.getText(R.string.tips_brightness_not_in_range).toString());
            return;
        }

        if (parseField(activity.saturationEdit.getText().toString()) > 8
                || parseField(activity.saturationNightEdit.getText().toString()) > 8)
        {
            TipUtil.showToast(activity, activity.getText(R.string.tips_saturation_not_in_range).toString());
            return;
        }
        // Without a device nothing is sent, but device info is still requested and the dialog
        // still closes.
        if (activity.p2pDev != null)
        {
            // Day values go in cs and night values in cs2. Each field already went through
            // parseField here, so this parseInt only sees numeric text.
            Ex_IOCTRLZenreLinExtendSettingResp.CameraSetting cs = new Ex_IOCTRLZenreLinExtendSettingResp.CameraSetting();

            cs.contrast = Integer.parseInt(activity.contrastEdit.getText().toString());
            cs.brightness = Integer.parseInt(activity.brightnessEdit.getText().toString());
            cs.saturation = Integer.parseInt(activity.saturationEdit.getText().toString());

            Ex_IOCTRLZenreLinExtendSettingResp.CameraSetting cs2 = new Ex_IOCTRLZenreLinExtendSettingResp.CameraSetting();

            cs2.contrast = Integer.parseInt(activity.contrastNightEdit.getText().toString());
            cs2.brightness = Integer.parseInt(activity.brightnessNightEdit.getText().toString());
            cs2.saturation = Integer.parseInt(activity.saturationNightEdit.getText().toString());

            byte[] data = Ex_IOCTRLZenreLinExtendSettingResp.parseCameraSetting(cs, cs2);

            activity.p2pDev.sendIOCtrl_outer(226, data, data.length);

            // Set only when a command was actually sent.
            activity.initializing = true;
        }

        activity.requestDeviceInfo();

        dialog.dismiss();
    }

    /**
     * Maps unparsable text, including an empty field, to Integer.MAX_VALUE so it fails every
     * upper-bound check. For example "" gives MAX_VALUE, which is above 8, so the contrast tip is
     * shown.
     */
    private static int parseField(String text)
    {
        try
        {
            return Integer.parseInt(text);
        }
        catch (NumberFormatException e)
        {
            return Integer.MAX_VALUE;
        }
    }
}
