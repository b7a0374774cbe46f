/*
 * Runs the pairing screen for the sensor in FragmentActivitySensorSetup.currentSensor. It shows
 * that type's animated icon, a pairing animation, and a progress number driven by TimerRefresh
 * ticks. onActivityCreated builds the pairing animation and calls restartPairing, which resets the
 * count and starts the timer and both animations. Each tick then advances elapsedSeconds until it
 * passes 30, when the timer stops. showRepairState swaps the progress area for a repair image
 * whose click goes to SaveClickListener. onPause stops the timer and animations, and onResume
 * restarts them, keeping the elapsed count.
 */
package com.velvalia.sensor;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.general.TimerRefresh;
import com.lorsatec.sdk.p2p.device.sensor.SupportedSensorManager;

public class SensorPairingFragment extends androidx.fragment.app.Fragment
    implements TimerRefresh.IUpdate {
    /**
     * The running animation of the sensor-type icon; it is replaced whenever that icon's drawable
     * changes.
     */
    private AnimationDrawable animation = null;

    /**
     * Built in startPairingAnimation; null until onActivityCreated.
     */
    com.velvalia.sensor.FrameAnimationDrawable pairingAnimation = null;

    /**
     * Calls back onTimerUpdate on each tick.
     */
    private TimerRefresh timer = new TimerRefresh(this);
    private int elapsedSeconds = 0;
    /**
     * Set in onPause so that onResume restarts things only after a real pause, not on the first
     * resume.
     */
    private boolean paused = false;
    private RelativeLayout progressLayout;

    private ImageView progressImage;
    private ImageView repairImage;
    private ImageView sensorTypeImage;
    private TextView statusText;
    private TextView progressText;
    private TextView tipsText;


    /**
     * The count shown runs from 0 to 30 inclusive before the timer stops.
     */
    private final int timeoutSeconds = 30;
    private final int countdownSeconds = timeoutSeconds;

    /**
     * Holds the host as cast in onAttach; attaching to any other activity throws
     * ClassCastException.
     */
    SensorActionListener setupActivity = null;

    public SensorPairingFragment() {
    }


    /**
     * Needs the views from onCreateView, so it runs from onActivityCreated. pairingAnimation is
     * set first because restartPairing uses it.
     */
    private void startPairingAnimation() {
            pairingAnimation = new AnimationStopCallback(this, (AnimationDrawable) getResources().getDrawable(R.drawable.animation_sensor_pairing));
            progressImage.setImageDrawable(pairingAnimation);
            restartPairing();
    }

    private void showSensorIcon() {
        // Picks the icon drawable for the type; a type that matches no branch leaves the image as
        // it was.
        byte sensorType = FragmentActivitySensorSetup.currentSensor.mType;
        if(sensorType == SupportedSensorManager.PIR) {
            sensorTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.animation_sensor_pir));
        } else
        if(sensorType == SupportedSensorManager.MAGNETIC) {
            sensorTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.animation_sensor_mag));
        } else
        if(sensorType == SupportedSensorManager.POWER_SWITCH) {
            sensorTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.animation_sensor_power_switch));
        } else
        if(sensorType == SupportedSensorManager.INDOOR_SIREN) {
            sensorTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.animation_sensor_siren));
        } else
        if(sensorType == SupportedSensorManager.SMOKE_DETECTOR) {
            sensorTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.animation_sensor_smoke));
        } else
        if(sensorType == SupportedSensorManager.REMOTE) {
            sensorTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.animation_sensor_remote));
        } else
        if(sensorType == SupportedSensorManager.BUTTON) {
            sensorTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.animation_sensor_button));
        } else
        if (sensorType == SupportedSensorManager.TAG) {
            sensorTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.animation_sensor_tag));
        } else
        if (sensorType == SupportedSensorManager.DOORCHIME) {
            sensorTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.animation_sensor_doorchime));
        }

        return;

    }

    /**
     * Switches to the repair view: progress is hidden, the repair image is shown, and the current
     * type gets its repair drawable. BUTTON and DOORCHIME keep their normal drawable here.
     */
    final void showRepairState() {
        progressLayout.setVisibility(View.INVISIBLE);
        repairImage.setVisibility(View.VISIBLE);

        byte sensorType = FragmentActivitySensorSetup.currentSensor.mType;
        if(sensorType == SupportedSensorManager.PIR) {
            sensorTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.animation_sensor_pir_repair));
        } else
        if(sensorType == SupportedSensorManager.MAGNETIC) {
            sensorTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.animation_sensor_mag_repair));
        } else
        if(sensorType == SupportedSensorManager.POWER_SWITCH) {
            sensorTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.animation_sensor_power_switch_repair));
        } else
        if(sensorType == SupportedSensorManager.INDOOR_SIREN) {
            sensorTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.animation_sensor_siren_repair));
        } else
        if(sensorType == SupportedSensorManager.SMOKE_DETECTOR) {
            sensorTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.animation_sensor_smoke_repair));
        } else
        if(sensorType == SupportedSensorManager.REMOTE) {
            sensorTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.animation_sensor_remote_repair));
        } else
        if(sensorType == SupportedSensorManager.BUTTON) {
            sensorTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.animation_sensor_button));
        } else
        if (sensorType == SupportedSensorManager.TAG) {
            sensorTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.animation_sensor_tag_repair));
        } else
        if (sensorType == SupportedSensorManager.DOORCHIME) {
            sensorTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.animation_sensor_doorchime));
        }

        // The cast expects each drawable chosen above to be an AnimationDrawable; a type that
        // matches no branch keeps the icon's previous drawable.
        animation = (AnimationDrawable) sensorTypeImage.getDrawable();
        animation.start();

        if(this.statusText != null) {
            this.statusText.setText(getString(R.string.pairringNotComplete));
        }

        if (this.tipsText != null) {
            this.tipsText.setText(getString(R.string.pairringNotCompleteTips));
        }

        return;
    }

    /**
     * Restarts from a clean state: the timer is stopped and started again with 1000, the count is
     * reset, the progress view is shown, the icon is reloaded and both animations start. Requires
     * pairingAnimation and the views to be set.
     */
    final void restartPairing() {

        timer.stopTimer();
        timer.startTimer(1000);

        elapsedSeconds = 0;

        repairImage.setVisibility(View.INVISIBLE);
        progressLayout.setVisibility(View.VISIBLE);

        showSensorIcon();
        // showSensorIcon may have replaced the drawable, so the animation reference is taken
        // again.
        animation = (AnimationDrawable) sensorTypeImage.getDrawable();
        animation.start();

        if(this.statusText != null) {
            this.statusText.setText(getString(R.string.pairringWaitingTips));
        }

        if (this.tipsText != null) {
            this.tipsText.setText(getString(R.string.pairringTips));
        }

        pairingAnimation.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;

        // Stops the tick and both animations while paused; elapsedSeconds is left as it is.
        if(timer != null) {
            timer.stopTimer();
        }

        if (animation != null) {
            animation.stop();
        }

        if (pairingAnimation != null) {
            pairingAnimation.stop();
            pairingAnimation.cancelFrameCallback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            // The count resumes from elapsedSeconds, not from zero.
            timer.stopTimer();
            timer.startTimer(1000);
            if (animation != null) {
                animation.start();
            }
            // The pairing animation runs only until the repair state is shown.
            if (pairingAnimation != null && progressLayout.getVisibility() == View.VISIBLE) {
                pairingAnimation.start();
            }
        }
    }

    @Override
    public void onTimerUpdate() {
        // Ticks that arrive before the view exists do nothing and don't advance the count.
        if (progressText != null) {
            // Both limits are 30, so the timer stops on the tick after the count passes 30.
            // Example without the reverse flag: ticks show 30, 29, … 0 while elapsedSeconds goes
            // from 0 to 31, and the next tick stops the timer.
            if (elapsedSeconds > countdownSeconds || elapsedSeconds > timeoutSeconds) {
                timer.stopTimer();
            } else {
                // With the reverse flag set, the same ticks show 0, 1, … 30 instead. Either way,
                // the post-increment advances the count once per tick.
                if (getResources().getBoolean(R.bool.pairing_countdown_reverse)) {
                    progressText.setText(String.valueOf(elapsedSeconds++));
                } else {
                    progressText.setText(String.valueOf(countdownSeconds - elapsedSeconds++));
                }
            }
        }
    }

        

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_sensor_pairring, container, false);

        progressLayout = (RelativeLayout) view.findViewById(R.id.rlPairingProgressStatus);
        progressImage = (ImageView)view.findViewById(R.id.iv_pairring_progress);
        repairImage = (ImageView)view.findViewById(R.id.ivPairingRepair);
        sensorTypeImage = (ImageView)view.findViewById(R.id.iv_pairingSensorType);
        statusText = (TextView)view.findViewById(R.id.pairingStatus);
        tipsText = (TextView)view.findViewById(R.id.pairingTips);
        progressText = (TextView)view.findViewById(R.id.tv_pairring_progress);

        // The repair image starts out GONE; restartPairing later makes it INVISIBLE and
        // showRepairState makes it VISIBLE.
        repairImage.setVisibility(View.GONE);
        showSensorIcon();

        repairImage.setOnClickListener(repairClickListener);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts pairing as soon as the activity exists, so the timer begins with the screen.
        startPairingAnimation();
    }

    /**
     * Handles clicks on the repair image; SaveClickListener receives this fragment.
     */
    View.OnClickListener repairClickListener = new SaveClickListener(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        setupActivity = (FragmentActivitySensorSetup)activity;
    }
}
