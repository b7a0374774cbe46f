/*
 * Base for the add-gateway wizard pages. It fills the header title from getTitleRes, routes the
 * back button to navigateBack, and owns one dialog slot that the pages reuse. Fields such as ssid
 * and password belong to each page instance, and values move between pages through SetupStore.
 * showWifiDialog builds the Wi-Fi password dialog from the ssid, signalLevel and securityType
 * fields, so those must be set before it is called.
 */
package com.pelvavik.wizard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.base.BaseFragment;

import com.intcomex.xpybell.gcm.R;
import com.velvalia.main.CustomDialog;

public abstract class WizardPageFragment extends BaseFragment {

    protected String deviceDid;
    protected String ssid;
    protected String password;
    protected String signalLevel;
    protected String securityType;
    protected CustomDialog dialog;
    protected EditText passwordField;

    /**
     * Closes the current dialog if it is showing and clears the slot, so a new dialog never stacks
     * on an old one.
     */
    protected void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        ((TextView)view.findViewById(R.id.tvTitle)).setText(getTitleRes());
        view.findViewById(R.id.btnBack).setOnClickListener(this::onBackClick);

        return view;
    }

    protected void onBackClick(View view) {
        navigateBack();
    }

    @Override
    protected void navigateBack() {
        super.navigateBack();
    }

    /**
     * The dialog is stored in the field before its buttons are set and it is shown, so listeners
     * can dismiss it through dialog. It is marked not cancelable, leaving its buttons or the SSID
     * row to close it. A button is added only for a non-null listener.
     */
    @SuppressLint({"SetTextI18n", "InflateParams"})
    protected void showWifiDialog(View.OnClickListener okListener,
                                View.OnClickListener cancelListener) {

        dismissDialog();

        View rlayoutContent = getLayoutInflater().inflate(R.layout.manage_device_wifi, null);
        CustomDialog wifiDialogt = new CustomDialog(getActivity());
        wifiDialogt.setTitle(getText(R.string.txtWiFiSetup));
        wifiDialogt.setCustomContent(rlayoutContent);
        wifiDialogt.setCancelable(false);

        dialog = wifiDialogt;

        if (okListener != null) {
            dialog.setRightButton(getText(R.string.btn_ok), okListener);
        }

        if (cancelListener != null) {
            dialog.setLeftButton(getText(R.string.btn_cancel), cancelListener);
        }

        rlayoutContent.findViewById(R.id.spinWiFiSSID).setVisibility(View.GONE);
        // Tapping the SSID row closes the dialog and reopens Wi-Fi settings with request 1001. The
        // page's onActivityResult then reads the network again and shows a fresh dialog.
        rlayoutContent
                .findViewById(R.id.llWiFiSSID)
                .setOnClickListener(
                        view -> {
                            dialog.dismiss();
                            startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 1001);
                        });

        ((TextView) rlayoutContent.findViewById(R.id.tvWiFiSignal))
                .setText(": " + signalLevel);

        ((TextView) rlayoutContent.findViewById(R.id.tvWiFiSecurity))
                .setText(": " + securityType);

        ((TextView) rlayoutContent.findViewById(R.id.tvWiFiSSID))
                .setText(ssid);

        passwordField = (EditText) rlayoutContent.findViewById(R.id.etWiFiPassword);
        // The text is prefilled from the page's password field, which WifiSettingFragment sets
        // only when OK is accepted. While the checkbox below is checked, the text shows unmasked.
        passwordField.setText(password);

        ((CheckBox) rlayoutContent
                .findViewById(R.id.cbShowHiddenPassword))
                .setOnCheckedChangeListener((button, isChecked) -> passwordField.setTransformationMethod(
                        !isChecked
                                ? PasswordTransformationMethod.getInstance()
                                : HideReturnsTransformationMethod.getInstance()));

        dialog.show2();
    }
}
