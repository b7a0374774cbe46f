/*
 * Final page of the add-gateway wizard, reached from SupersonicFragment, which ends the host
 * activity with a result picked by one of four buttons. OK returns RESULT_OK carrying the DID kept
 * in SetupStore. Reinstall returns RESULT_CANCELED with a back_to_main flag. Resend steps back one
 * page. Other Way opens a tips screen whose successful result is passed straight on as this
 * activity's result. Each finishing path checks getActivity() first, so a click after the fragment
 * is detached does nothing.
 */
package com.pelvavik.wizard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.intcomex.xpybell.gcm.R;

/** check fragment. fragment_add_gateway_check */
public class GatewayCheckFragment extends WizardPageFragment {

    public static GatewayCheckFragment newInstance() {
        return new GatewayCheckFragment();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        ((Button) view.findViewById(R.id.btnOK))
                .setOnClickListener(
                        button -> {
                            Activity activity = getActivity();
                            if (activity != null) {
                                // The result for the launching activity holds the DID that
                                // QrScanCallback saved in SetupStore when the scan was accepted,
                                // plus the add_method value.
                                Intent intent = new Intent();
                                intent.putExtra("NewDeviceDID", SetupStore.getInstance().getDeviceDid());
                                intent.putExtra("add_method", 2);
                                activity.setResult(Activity.RESULT_OK, intent);
                                activity.finish();
                            }
                        });

        ((Button) view.findViewById(R.id.btnResend))
                .setOnClickListener(button -> navigateBack());

        ((Button) view.findViewById(R.id.btnOtherWay))
                .setOnClickListener(
                        button -> {
                            FragmentActivity activity = getActivity();
                            if (activity != null) {
                                Intent intent = new Intent(activity, ActivityAddDeviceTips.class);
                                intent.putExtra("Type", ActivityAddDeviceTips.TipType.WIFI_CAMERA);
                                // The fragment's own startActivityForResult is used, so the reply
                                // comes back to onActivityResult below under request code 1002.
                                startActivityForResult(intent, 1002);
                            }
                        });

        ((Button) view.findViewById(R.id.btnReinstall))
                .setOnClickListener(
                        button -> {
                            Activity activity = getActivity();
                            if (activity != null) {
                                Intent intent = new Intent();
                                intent.putExtra("back_to_main", true);
                                activity.setResult(Activity.RESULT_CANCELED, intent);
                                activity.finish();
                            }
                        });

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to request 1002 finishes the activity here, passing the tips
        // screen's data through unchanged. A cancelled tips screen, or any other request, falls
        // through to the base handling, and the wizard stays on this page.
        if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.setResult(resultCode, data);
                    activity.finish();
                }
                return;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_gateway_check;
    }

    @Override
    public int getTitleRes() {
        return R.string.add_gateway;
    }
}
