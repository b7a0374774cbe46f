/*
 * Asks the user to join the camera's own Wi‑Fi network. The hint text embeds the SSID prefix that
 * P2PDev gives for the stored device id, and the SSID field, search button, back button and next
 * button are wired to helper listeners. When a request with code 0 returns, the phone's current
 * Wi‑Fi SSID is read and written into the field. showMessageDialog gives the listeners a
 * one‑button notice chosen by string resource.
 */
package com.zenrelin.wizard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.P2PDev;

public class SelectCameraSsidActivity extends Activity {

    /**
     * Filled from onActivityResult; a click on it goes to OpenWifiSettingsClickListener.
     */
    EditText cameraSsidEditText;

    private void initViews() {
        TextView ssidTextView = (TextView) findViewById(R.id.textSelectCameraSsid);
        StringBuilder hint = new StringBuilder();
        // The hint is the first text, the camera SSID prefix and the second text, joined without
        // separators.
        hint.append(getText(R.string.sc_guide_select_camera_ssid_1).toString());
        // The prefix comes from P2PDev.getCameraSsidHead for the device id held by CameraSaver.
        hint.append(P2PDev.getCameraSsidHead(CameraSaver.getDeviceId()));
        hint.append(getText(R.string.sc_guide_select_camera_ssid_2).toString());
        ssidTextView.setText(hint.toString());
        cameraSsidEditText = (EditText) findViewById(R.id.editCameraSsid);
        cameraSsidEditText.setOnClickListener(new OpenWifiSettingsClickListener(this));
        Button nextButton = (Button) findViewById(R.id.btnNext);
        nextButton.setOnClickListener(new SsidMatchClickListener(this));
        ImageButton searchButton = (ImageButton) findViewById(R.id.btnSearchSsid);
        searchButton.setOnClickListener(new WifiSettingsLaunchClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 is handled, and resultCode and data are not checked, so the current
        // SSID is read however the other screen ended.
        if (requestCode == 0) {
            WifiManager wifiManager = (WifiManager)getSystemService(WIFI_SERVICE);
            // With Wi‑Fi off nothing is written, and the field keeps its previous text.
            if (wifiManager.isWifiEnabled()) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    // getSSID wraps UTF‑8 names in quotes, which are stripped here: "\"MyNet\""
                    // becomes MyNet.
                    cameraSsidEditText.setText(wifiInfo.getSSID().replaceAll("\"", ""));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sc_select_camera_ssid);
        // The action bar and views are set up after setContentView, which they both need.
        setupActionBar();
        initViews();
    }

    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        View actionBarView = LayoutInflater.from(this).inflate(R.layout.actionbar_sc_title, null);
        ImageButton backButton = (ImageButton) actionBarView.findViewById(R.id.imgBtnBack);
        // Unlike the setup screen, the back arrow stays visible and goes to SsidBackClickListener.
        backButton.setOnClickListener(new SsidBackClickListener(this));

        TextView titleView = (TextView) actionBarView.findViewById(R.id.textTitle);
        titleView.setText(R.string.sc_title_sensor);

        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(actionBarView, layoutParams);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    final void showMessageDialog(int textResource) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        CharSequence msg = getResources().getString(textResource);
        SpannableString spannableString = new SpannableString(msg);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
        // Colors the whole message black, from index 0 to its length.
        spannableString.setSpan(foregroundColorSpan, 0, msg.length(), 0);
        spannable.append(spannableString);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
                .setMessage(spannableString)
                .setPositiveButton(R.string.btn_ok, new SsidDialogDismissListener(this));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        int color = getResources().getColor(R.color.light_blue);
        // getButton returns null until the dialog is shown, hence the styling after show() and the
        // null check.
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positiveButton != null) {
            positiveButton.setTextColor(color);
            positiveButton.invalidate();
        }

        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        // 17 is Gravity.CENTER, which centers the message text.
        textView.setGravity(17);
    }
}
