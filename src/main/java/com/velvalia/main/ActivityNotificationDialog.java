/*
 * Shows an incoming doorbell call for one device: it wakes the screen over the lock screen, rings,
 * vibrates and animates until the call is answered, dismissed, timed out or replaced by a queued
 * message. onCreate binds views, takes a wake lock and reads the device extras. onResume starts
 * the alerts and a refresh timer whose ticks drive onTimerUpdate, and onPause stops them again.
 * Static state is shared with callers: onStart keeps the dialog only while isShowing is true,
 * which activate sets, and onMessageReceived queues a message only for the DID held in currentDid.
 * On timeout or a queued message the call becomes a status-bar notification that opens the
 * device's live view.
 */
package com.velvalia.main;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.general.TimerRefresh;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.extend.DebugName;

public class ActivityNotificationDialog extends Activity implements TimerRefresh.IUpdate {
    private static final String logTag = ActivityNotificationDialog.class.getSimpleName();
    /**
     * Within this class only activate sets this true, and onStart replaces the dialog with
     * ActivityMain while it is false; it is cleared on timeout, on destroy, and when the dialog is
     * left while the device is unlocked.
     */
    public static boolean isShowing = false;
    /**
     * DID of the device whose call is on screen; loadExtras sets it, and destroy or the 60th tick
     * clears it, after which onMessageReceived ignores every message.
     */
    private static String currentDid = null;
    private static String pendingMessage = null;
    /**
     * Set by onMessageReceived and cleared only by activate; while true, any tick other than the
     * 60th posts pendingMessage and closes the dialog.
     */
    private static boolean messagePending = false;
    /**
     * Set by activate and onNewIntent, cleared by onStop; onRestart keeps isShowing only if this
     * is set or the screen is locked.
     */
    private static boolean launchedFromNotify = false;
    private String deviceName;
    private String deviceId;
    private TextView deviceNameView;
    private ImageView callingImage;
    private String notifyMessage;
    private AnimationDrawable callingAnimation;
    private Ringtone ringtone;
    private PowerManager.WakeLock wakeLock;
    private Vibrator vibrator;
    private Button openButton;
    private Button closeButton;
    /**
     * Request code of the notification's PendingIntent; the notification itself is posted under
     * this plus one (102), so each new one replaces the previous one.
     */
    private int notificationId = 101;
    private TimerRefresh refreshTimer = new TimerRefresh(this);
    /**
     * Ticks counted since creation or the last onNewIntent; only the value 60 triggers the
     * timeout.
     */
    private int timerTicks = 0;
    /**
     * When false, the 60th tick only clears currentDid, with no notification and no finish.
     */
    boolean timeoutEnabled = true;
    /**
     * Builds a custom-layout notification with the app name, the given message and the current
     * time; tapping it opens the live view for deviceId.
     */
    private void showNotification(String message) {
        RemoteViews remoteView = new RemoteViews(this.getPackageName(), R.layout.view_custom);
        Intent intentNotify;
        PendingIntent content;
        String runningActivity = this.getString(R.string.app_name);

        remoteView.setImageViewResource(R.id.custom_icon, R.drawable.ntf_alert);
        remoteView.setTextViewText(R.id.tv_custom_title, runningActivity);
        remoteView.setTextViewText(R.id.tv_custom_content, message);
        Time nowTime = new Time(Time.getCurrentTimezone());
        nowTime.setToNow();
        // Year/month/day hour:minute in the device's current time zone.
        String notificationTime = nowTime.format("%Y/%m/%d %H:%M");
        remoteView.setTextViewText(R.id.tv_custom_time, notificationTime);
        // The same serial check as gotoLiveView chooses which live view activity handles this
        // device.
        if(P2PDev.checkOvSerial(deviceId)){
            intentNotify = new Intent(this, ActivityScLiveView.class);
        }else{
            intentNotify = new Intent(this, ActivityLiveView.class);
        }
        Bundle bundleRet = new Bundle();
        bundleRet.putString("sysDID", deviceId);
        intentNotify.putExtras(bundleRet);
        // FLAG_UPDATE_CURRENT swaps in the new sysDID if a PendingIntent with this request code
        // already exists.
        content = PendingIntent.getActivity(this, notificationId, intentNotify,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // From Android O a notification must name a channel; creating the existing "Notify"
        // channel again on each call is allowed and does not reset its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "Notify";
            NotificationChannel channel = new NotificationChannel(
                    channelId, getText(R.string.event_notification_channel).toString(),
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            nm.createNotificationChannel(channel);

            Notification.Builder builder = new Notification.Builder(this, channelId);
            builder.setContent(remoteView);
            builder.setContentIntent(content);
            builder.setWhen(System.currentTimeMillis());
            builder.setTicker(runningActivity);
            builder.setPriority(Notification.PRIORITY_DEFAULT);
            builder.setOngoing(false);
            builder.setSmallIcon(R.drawable.ntf_alert);
            builder.setContentIntent(content);
            Notification notify = builder.build();
            // DEFAULT_ALL adds the default sound, vibration and lights.
            notify.defaults = Notification.DEFAULT_ALL;
            nm.notify(notificationId + 1, notify);
        } else {
            Notification.Builder tempBuild = new Notification.Builder(this);

            tempBuild.setContent(remoteView);
            tempBuild.setContentIntent(content);
            tempBuild.setSmallIcon(R.drawable.ntf_alert);
            tempBuild.setWhen(System.currentTimeMillis());
            Notification notify = tempBuild.build();
            notify.defaults = Notification.DEFAULT_ALL;
            nm.notify(notificationId + 1, notify);
        }
    }

    /**
     * Used by onStart when isShowing is false: closes the dialog and opens ActivityMain instead.
     */
    private void gotoActivityMain() {
        this.finish();
        DebugName.Debug(DebugName.AUDIO_NOTIFICATION, "gotoActivityMain", logTag);
        this.startActivity(new Intent(this, ActivityMain.class));
    }
    /**
     * Answers the call: CLEAR_TOP closes any activities above an existing instance of the live
     * view, then the dialog finishes.
     */
    final void gotoLiveView() {
        DebugName.Debug(DebugName.AUDIO_NOTIFICATION, "gotoSpecificLiveView", logTag);
        Intent intent;
        if(P2PDev.checkOvSerial(deviceId)){
            intent = new Intent(this, ActivityScLiveView.class);
        }else{
            intent = new Intent(this, ActivityLiveView.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putString("sysDID", deviceId);
        bundle.putInt("EnterLiveViewType", 1);
        intent.putExtras(bundle);
        startActivity(intent);
        this.finish();
    }
    /**
     * Loads the animation fresh on each resume, since stopAlerts stops the previous one on pause.
     */
    private void startCallingAnimation() {
        this.callingAnimation = (AnimationDrawable) this.getResources()
                .getDrawable(R.anim.audio_notification_calling_ver2);
        this.callingImage.setImageDrawable(this.callingAnimation);
        this.callingAnimation.start();
    }
    /**
     * The Ringtone is kept in a field so stopAlerts can stop it.
     */
    private void playRingtone() {
        Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        ringtone = RingtoneManager.getRingtone(this, ringtoneUri);
        ringtone.play();
    }

    private void startVibration() {
        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        // Wait 1000 ms, vibrate 10 ms, pause 100 ms, vibrate 100 ms; repeat index 0 loops the
        // whole pattern until stopAlerts cancels it.
        vibrator.vibrate(new long[]{1000, 10, 100, 100}, 0);
    }

    /**
     * Runs in onCreate and again in onNewIntent, so a new call wakes the screen and shows the new
     * device's name and DID.
     */
    private void prepareAlert() {
        acquireScreenWakeLock();
        loadExtras();

    }
    /**
     * Relies on onResume having set callingAnimation, ringtone and vibrator, which always happens
     * before onPause in the lifecycle.
     */
    private void stopAlerts() {
        if (callingAnimation.isRunning())
            callingAnimation.stop();

        if (ringtone.isPlaying())
            ringtone.stop();

        if (vibrator.hasVibrator()) {
            vibrator.cancel();
        }
    }

    private void acquireScreenWakeLock() {
        Window window = this.getWindow();
        // These flags let the dialog show over the lock screen and switch the display on. The wake
        // lock below keeps it bright until onPause, or onDestroy if it never resumed, releases it.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, not just keeps it
        // on.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "ScreenOn");
        wakeLock.acquire();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindViews must come first because loadExtras, reached through prepareAlert, writes the
        // name into deviceNameView.
        super.onCreate(savedInstanceState);
        DebugName.Debug(DebugName.ACTIVITY_LIFE_CYCLE, "onCreate", logTag);

        setContentView(R.layout.activity_get_notification_ver2);
        bindViews();
        prepareAlert();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugName.Debug(DebugName.ACTIVITY_LIFE_CYCLE, "onDestroy", logTag);
        // Clearing currentDid stops onMessageReceived from queuing messages for a dialog that is
        // gone.
        currentDid = null;
        ActivityNotificationDialog.isShowing = false;
        if (this.wakeLock != null && this.wakeLock.isHeld())
            this.wakeLock.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the close button's handler; super still receives the key afterwards, so the
        // default back action follows.
        if (keyCode == KeyEvent.KEYCODE_BACK && closeButton != null) {
            closeButton.callOnClick();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        DebugName.Debug(DebugName.ACTIVITY_LIFE_CYCLE, "onNewIntent", logTag);
        // setIntent makes loadExtras read the new call's extras; the tick count and timeout flag
        // are reset so the new call gets a full 60 ticks.
        setIntent(intent);
        launchedFromNotify = true;
        timerTicks = 0;
        timeoutEnabled = true;
        prepareAlert();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugName.Debug(DebugName.ACTIVITY_LIFE_CYCLE, "onPause", logTag);
        // Ticks count only while in the foreground; onResume restarts the timer without resetting
        // timerTicks.
        refreshTimer.stopTimer();
        if (this.wakeLock.isHeld())
            this.wakeLock.release();
        stopAlerts();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DebugName.Debug(DebugName.ACTIVITY_LIFE_CYCLE, "onRestart", logTag);
        KeyguardManager km = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
        // Returning unlocked and not through a new call clears isShowing, so the following onStart
        // redirects to ActivityMain.
        boolean isPhoneLocked = km.inKeyguardRestrictedInputMode();
        Log.v(logTag, "isPhoneLocked = " + isPhoneLocked);

        if (!isPhoneLocked && !launchedFromNotify) {
            ActivityNotificationDialog.isShowing = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugName.Debug(DebugName.ACTIVITY_LIFE_CYCLE, "onResume", logTag);
        refreshTimer.startTimer(1000);
        startCallingAnimation();
        playRingtone();
        startVibration();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        KeyguardManager km = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
        // Backgrounded while unlocked: the call is dropped with no timeout notification and the
        // task is sent behind others.
        if (!km.inKeyguardRestrictedInputMode()) {
            timeoutEnabled = false;
            ActivityNotificationDialog.isShowing = false;
            this.moveTaskToBack(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, including after a restart.
        if (!ActivityNotificationDialog.isShowing) {
            gotoActivityMain();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        DebugName.Debug(DebugName.ACTIVITY_LIFE_CYCLE, "onStop", logTag);
        // Leaving the screen while unlocked finishes the dialog; while locked it is kept.
        launchedFromNotify = false;
        KeyguardManager km = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
        if (!km.inKeyguardRestrictedInputMode()) {
            ActivityNotificationDialog.isShowing = false;
            this.finish();
        }
    }

    /**
     * Example: a tick taking the counter from 59 to 60 clears currentDid and, if timeoutEnabled,
     * posts the no-answer notification and closes; the pending-message check is skipped on that
     * tick and runs on every other one.
     */
    @Override
    public void onTimerUpdate() {
        ++timerTicks;
        if (timerTicks == 60) {
            currentDid = null;
            if (timeoutEnabled) {
                String message = deviceName + " - " + getString(R.string.no_one_answered_the_doorbell);
                showNotification(message);
                ActivityNotificationDialog.isShowing = false;
                moveTaskToBack(true);
                finish();
            }
        } else if (ActivityNotificationDialog.messagePending) {
            timeoutEnabled = false;
            showNotification(ActivityNotificationDialog.pendingMessage);
            moveTaskToBack(true);
            finish();
        }
    }

    /**
     * Both listeners receive this activity; the open button answers through
     * NotificationRetryListener, the close button exits through NotificationExitListener.
     */
    private void bindViews() {
        this.deviceNameView = (TextView) this.findViewById(R.id.txvDeviceName);
        this.callingImage = (ImageView) this.findViewById(R.id.imgvCalling);
        this.openButton = (Button) this.findViewById(R.id.btnOpen);
        this.openButton.setOnClickListener(openClickListener);
        this.closeButton = (Button) this.findViewById(R.id.btnClose);
        this.closeButton.setOnClickListener(new NotificationExitListener(this));
    }

    /**
     * Sets isShowing so the next onStart keeps the dialog, drops any earlier queued message and
     * marks the launch as coming from a notification.
     */
    public static void activate(String did) {
        ActivityNotificationDialog.isShowing = true;
        ActivityNotificationDialog.messagePending = false;
        ActivityNotificationDialog.launchedFromNotify = true;
    }

    /**
     * A null did or no current call leaves the queue unchanged; a later matching message
     * overwrites an earlier one.
     */
    public static void onMessageReceived(String did, String message) {
        if (did != null && did.equals(currentDid)) {
            messagePending = true;
            pendingMessage = message;
        }
    }

    /**
     * Precondition: the intent carries extras; it also publishes the DID to currentDid for
     * onMessageReceived.
     */
    private void loadExtras() {
        Bundle extras = this.getIntent().getExtras();
        this.deviceName = extras.getString("sysName", null);
        this.deviceId = extras.getString("sysDID", null);
        currentDid = this.deviceId;
        this.notifyMessage = extras.getString("notifyMessage", null);
        this.deviceNameView.setText(this.deviceName);
    }
    View.OnClickListener openClickListener = new NotificationRetryListener(this);

}
