/*
 * Three inputs decide where the sound goes. speakerWanted is set by start or setAudioOutputState,
 * headsetPlugged comes from ACTION_HEADSET_PLUG broadcasts, and screenOff comes from the proximity
 * sensor. route applies the result to AudioManager and tells the listener. start registers the
 * receiver and the sensor once and puts audio into MODE_IN_COMMUNICATION; stop unregisters them,
 * releases the proximity wake lock, turns the loudspeaker off and returns to MODE_NORMAL.
 */
package com.lorsatec.sdk.general;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.PowerManager;

/**
 * Routes intercom audio to the loudspeaker or the earpiece. While started, holding the phone to
 * the ear (proximity sensor) turns the screen off and moves the sound to the earpiece, and a
 * plugged headset takes the sound off the loudspeaker.
 */
public class PhoneReceiverManager implements SensorEventListener {
    /**
     * Values for setAudioOutputState; any value other than OUTPUT_SPEAKER selects the earpiece.
     */
    public static final int OUTPUT_EARPIECE = 0;
    public static final int OUTPUT_SPEAKER = 1;

    public interface OnAudioOutputChangeListener {
        void onChange(int state);
    }

    /**
     * call gets true when sound went to the loudspeaker, and false for the earpiece or a headset.
     */
    public interface IPhoneReceiverStateChanged {
        void call(boolean spkOutput);
    }

    private final Context context;
    private final AudioManager audioManager;
    private final SensorManager sensorManager;
    private final PowerManager.WakeLock proximityLock;
    private IPhoneReceiverStateChanged listener;
    private boolean speakerWanted;
    private boolean headsetPlugged;
    /**
     * True while the sensor reports the phone near the ear and no headset is plugged; when a wake
     * lock exists, it is held exactly while this is true.
     */
    private boolean screenOff;
    /**
     * Guards registration, so repeated start calls do not register twice and repeated stop calls
     * do not unregister a receiver that is not registered.
     */
    private boolean started;

    private final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            headsetPlugged = intent.getIntExtra("state", 0) == 1;
            route(speakerWanted && !headsetPlugged && !screenOff);
        }
    };

    public PhoneReceiverManager(Context context) {
        // The application context is kept, so the receiver registration does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        PowerManager pm = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
        // On a device without PowerManager, proximityLock stays null and setScreenOff only records
        // the flag.
        proximityLock = pm == null ? null
                : pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "lorsatec:proximity");
    }

    public void start(boolean useSpeaker, IPhoneReceiverStateChanged listener) {
        this.listener = listener;
        speakerWanted = useSpeaker;
        // A repeated start only replaces the listener and the wanted output, then routes again.
        if (!started) {
            started = true;
            context.registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
            Sensor proximity = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            if (proximity != null) {
                sensorManager.registerListener(this, proximity, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        route(speakerWanted && !headsetPlugged);
    }

    public void stop() {
        if (started) {
            started = false;
            context.unregisterReceiver(headsetReceiver);
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
        }
        // Releases the wake lock so the screen comes back on even if stop runs while the phone is
        // at the ear.
        setScreenOff(false);
        // The loudspeaker is switched off directly, not through route, so the listener is not
        // called on stop.
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    public void setAudioOutputState(int state) {
        // A plugged headset or a near-ear state overrides the speaker choice; the choice is kept
        // and applied again once both clear.
        speakerWanted = state == OUTPUT_SPEAKER;
        route(speakerWanted && !headsetPlugged && !screenOff);
    }

    public void setSpeaker() {
        setAudioOutputState(OUTPUT_SPEAKER);
    }

    public void setEarphone() {
        setAudioOutputState(OUTPUT_EARPIECE);
    }

    public boolean isScreenOffViaProximity() {
        return screenOff;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Near means a reading below the sensor's maximum range capped at 5: with a maximum of 8,
        // readings under 5 are near; with a maximum of 1, only readings under 1 are near.
        boolean near = event.values[0] < Math.min(event.sensor.getMaximumRange(), 5f);
        // With a headset plugged in, the ear does not blank the screen.
        setScreenOff(near && !headsetPlugged);
        route(speakerWanted && !headsetPlugged && !screenOff);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void setScreenOff(boolean off) {
        screenOff = off;
        if (proximityLock == null) {
            return;
        }
        // The isHeld checks keep acquire and release balanced, because the sensor can report the
        // same state many times in a row.
        if (off && !proximityLock.isHeld()) {
            proximityLock.acquire();
        } else if (!off && proximityLock.isHeld()) {
            proximityLock.release();
        }
    }

    private void route(boolean speaker) {
        audioManager.setSpeakerphoneOn(speaker);
        if (listener != null) {
            listener.call(speaker);
        }
    }
}
