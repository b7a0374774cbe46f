/*
 * Shows one tappable row per sensor type and hides each row whose type the device's
 * SupportedSensorManager does not report as supported. All nine icons share a single
 * SensorSelectClickListener made in the constructor. The hosting setup activity is kept in host
 * from onAttach. showMaxQuantityDialog builds a limit warning from a type name and a count.
 */
package com.velvalia.sensor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLSensorSetup;
import com.lorsatec.sdk.p2p.device.sensor.SupportedSensorManager;
import com.velvalia.main.CustomDialog;

public class SelectDeviceFragment extends androidx.fragment.app.Fragment
{

    /**
     * One listener instance serves all nine icons; it is built in the constructor, before any view
     * exists, and receives this fragment.
     */
    View.OnClickListener clickListener;
    Ex_IOCTRLSensorSetup sensorSetup;
    private SupportedSensorManager sensorManager;
    private ImageView gateMaglockIcon;
    private ImageView gatePirIcon;
    private ImageView remoteIcon;
    private ImageView indoorSirenIcon;
    private ImageView powerSwitchIcon;
    private ImageView smokeDetectorIcon;
    private ImageView buttonIcon;
    private ImageView tagIcon;
    private ImageView doorchimeIcon;
    /**
     * Null until onAttach. The cast there throws ClassCastException if the fragment is attached to
     * any other activity type.
     */
    SensorActionListener host;

    /**
     * Takes the setup helper and the device's supported-sensor manager; onCreateView calls the
     * manager, so it must not be null.
     */
    @SuppressLint({"ValidFragment"})
    public SelectDeviceFragment(Ex_IOCTRLSensorSetup param, SupportedSensorManager sensorManager) {
        this.host = null;
        this.sensorSetup = null;
        this.clickListener = new SensorSelectClickListener(this);
        this.sensorSetup = param;
        this.sensorManager = sensorManager;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View fragmentView = layoutinflater.inflate(R.layout.setting_sensor_select_devices, viewgroup, false);

        LinearLayout gateMaglockLayout = (LinearLayout) fragmentView.findViewById(R.id.layout_gate_maglock);
        LinearLayout gatePirLayout = (LinearLayout) fragmentView.findViewById(R.id.layout_gate_pir);
        LinearLayout remoteLayout = (LinearLayout) fragmentView.findViewById(R.id.layout_remote);
        LinearLayout indoorSirenLayout = (LinearLayout) fragmentView.findViewById(R.id.layout_indoor_siren);

        LinearLayout powerSwitchLayout = (LinearLayout) fragmentView.findViewById(R.id.layout_power_switch);

        LinearLayout smokeDetectorLayout = (LinearLayout) fragmentView.findViewById(R.id.layout_smoke_detector);
        LinearLayout buttonLayout = (LinearLayout) fragmentView.findViewById(R.id.layout_button);
        LinearLayout tagLayout = (LinearLayout) fragmentView.findViewById(R.id.layout_tag);

        LinearLayout doorChimeLayout = (LinearLayout) fragmentView.findViewById(R.id.layout_doorchime);

        // GONE rather than INVISIBLE, so unsupported rows take no space and the visible ones close
        // up.
        if(sensorManager.isSupportMagnetic())
            gateMaglockLayout.setVisibility(View.VISIBLE);
        else
            gateMaglockLayout.setVisibility(View.GONE);

        if(sensorManager.isSupportPowerSwitch())
            powerSwitchLayout.setVisibility(View.VISIBLE);
        else
            powerSwitchLayout.setVisibility(View.GONE);

        if(sensorManager.isSupportPir())
            gatePirLayout.setVisibility(View.VISIBLE);
        else
            gatePirLayout.setVisibility(View.GONE);

        if(sensorManager.isSupportIndoorSiren())
            indoorSirenLayout.setVisibility(View.VISIBLE);
        else
            indoorSirenLayout.setVisibility(View.GONE);

        if(sensorManager.isSupportRemote())
            remoteLayout.setVisibility(View.VISIBLE);
        else
            remoteLayout.setVisibility(View.GONE);

        if(sensorManager.isSupportSmokeDetector())
            smokeDetectorLayout.setVisibility(View.VISIBLE);
        else
            smokeDetectorLayout.setVisibility(View.GONE);

        if(sensorManager.isSupportButton())
            buttonLayout.setVisibility(View.VISIBLE);
        else
            buttonLayout.setVisibility(View.GONE);

        if(sensorManager.isSupportTag())
            tagLayout.setVisibility(View.VISIBLE);
        else
            tagLayout.setVisibility(View.GONE);

        if(sensorManager.isSupportDoorchime())
            doorChimeLayout.setVisibility(View.VISIBLE);
        else
            doorChimeLayout.setVisibility(View.GONE);

        // Icons in hidden rows still get the listener, but a GONE row cannot be tapped.
        gateMaglockIcon = (ImageView)fragmentView.findViewById(R.id.setup_select_gate_maglock);
        gatePirIcon = (ImageView)fragmentView.findViewById(R.id.setup_select_gate_pir);
        remoteIcon = (ImageView)fragmentView.findViewById(R.id.setup_select_remote);
        indoorSirenIcon = (ImageView)fragmentView.findViewById(R.id.setup_select_indoor_siren);

        powerSwitchIcon = (ImageView)fragmentView.findViewById(R.id.setup_select_power_switch);
        smokeDetectorIcon = (ImageView)fragmentView.findViewById(R.id.setup_select_smoke_detector);
        buttonIcon = (ImageView)fragmentView.findViewById(R.id.setup_select_button);
        tagIcon = (ImageView)fragmentView.findViewById(R.id.setup_select_tag);

        doorchimeIcon = (ImageView)fragmentView.findViewById(R.id.setup_select_doorchime);

        gateMaglockIcon.setOnClickListener(clickListener);
        gatePirIcon.setOnClickListener(clickListener);
        remoteIcon.setOnClickListener(clickListener);
        indoorSirenIcon.setOnClickListener(clickListener);

        powerSwitchIcon.setOnClickListener(clickListener);
        smokeDetectorIcon.setOnClickListener(clickListener);
        buttonIcon.setOnClickListener(clickListener);
        tagIcon.setOnClickListener(clickListener);

        doorchimeIcon.setOnClickListener(clickListener);

        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
    }

    /**
     * deviceName is a string resource ID. The message joins that name, the first limit text, the
     * count and the second limit text with no added spaces; the OK button gets a null listener.
     */
    void showMaxQuantityDialog(int deviceName, int maxCount)
    {
        CustomDialog dlg = new CustomDialog(getActivity());
        dlg.setTitle(getText(R.string.tips));
        dlg.setMessage(
                getString(deviceName) +
                        getString(R.string.reach_sensor_max_quantities_1) +
                        maxCount +
                        getString(R.string.reach_sensor_max_quantities_2));
        dlg.setRightButton(getString(R.string.btn_ok), null);
        dlg.show2();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        host = (FragmentActivitySensorSetup)activity;
    }
}
