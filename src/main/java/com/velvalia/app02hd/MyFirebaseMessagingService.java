/*
 * Turns Firebase data messages about camera events into either an Android notification or a
 * full-screen dialog activity, and passes refreshed push tokens on for server registration. Each
 * data message is copied into a Bundle and, if the user's notification preference is on, handed to
 * generateNotification. That method parses the bundle, routes cancel events to
 * ActivityNotificationDialog, and chooses between the dialog and the notification bar based on
 * device support, event type, message age and whether the app is in the foreground. Notification
 * ids and the last-sound timestamp are static, so every instance of the service shares them.
 */
package com.velvalia.app02hd;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import device.wifi.ModelInfo;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.activity.helper.MainHelper;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.extend.DebugName;
import com.lorsatec.sdk.push.ServerUtilities;
import com.velvalia.main.ActivityLiveView;
import com.velvalia.main.ActivityMain;
import com.velvalia.main.ActivityNotificationDialog;
import com.velvalia.main.ActivityScLiveView;
import com.velvalia.main.MainApplication;
import com.velvalia.main.PushNotificationParser;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    /**
     * Serves as both the notification id and the PendingIntent request code; it is incremented
     * after each notify and wraps from 151 back to 101, so ids cycle through 101..150.
     */
    static int notificationId = 101;
    /**
     * Fetched lazily on the first data message and then reused.
     */
    private MainApplication mainApplication = null;
    /**
     * Reused for every message; its time zone is reset to the current default just before each
     * format call.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * Called when a message is received.
     *
     * @param message message received.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Context context = getApplicationContext();

        Log.d(TAG, "From: " + message.getFrom());

        // Check if message contains a data payload.
        if (message.getData().size() > 0) {
            // Each data entry is copied as a string extra and the sent time is added as a long, so
            // the parser receives one Bundle holding both.
            Bundle bundle = new Bundle();
            for (java.util.Map.Entry<String, String> entry : message.getData().entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            bundle.putLong("google.sent_time", message.getSentTime());
            DebugName.Debug(DebugName.AUDIO_NOTIFICATION, "onMessage", "MyFirebaseMessagingService", "message=" + bundle);
            Log.v("hsc", "message=" + bundle);
            if( mainApplication == null) mainApplication = (MainApplication)this.getApplication();
            // When the preference is anything other than "value_on", the message is only logged
            // and no notification or dialog appears.
            if(mainApplication.getPreference("key_gcm_notification_switch").equals("value_on")) {
                generateNotification(context, bundle);
            }
        }

        // Check if message contains a notification payload.
        if (message.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + message.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String token)
    {
        Log.d(TAG, "Refreshed token: " + token);
        sendRegistrationToServer(token);
    }

    /**
     * The token goes into the static ServerUtilities.regId and the "key_gcm_regid" preference
     * before regGCM runs; the server address comes from a system property, with a built-in default
     * when it is unset.
     */
    private void sendRegistrationToServer(String token) {
        ServerUtilities.regId = token;
        ((MainApplication) getApplication()).setPreference2("key_gcm_regid", token);
        new MainHelper(this).regGCM(System.getProperty("push.server.address", "https://apns01.example"));
    }

    /**
     * Both are compared as strings against "event_type"; a missing key yields "0", which matches
     * neither.
     */
    private String cancelEventType = "94";
    private String audioEventType = "44";
    private ModelInfo audioDevice = null;

    private void generateNotification(Context context, Bundle bundle) {
        Log.d(TAG, "generateNotification, bundle="+bundle);

        try {
            PushNotificationParser pushNotificationParser = new PushNotificationParser(context, bundle);

            String notificationStr = pushNotificationParser.buildNotificationText();
            String text   = bundle.getString("msg", "no message");
            String device = bundle.getString("device_type", "unknow camera");

            String systemName = pushNotificationParser.getSystemName();
            String sysDID = pushNotificationParser.getDeviceId();

            String event = bundle.getString("event_type", "0");
            boolean cancelAudioNotification = event.equals(cancelEventType);
            boolean enterAudioNotification = event.equals(audioEventType);
            DebugName.Debug(DebugName.AUDIO_NOTIFICATION, "generateNotification", "MyFirebaseMessagingService", "cancelAudioNotification="+cancelAudioNotification + " enterAudioNotification="+enterAudioNotification);

            // A null system name ends processing before any branch, so even cancel events are
            // ignored in that case.
            if(systemName == null) return;
            // A cancel event is forwarded to the dialog class with the parsed text and never
            // reaches the notification bar.
            if(cancelAudioNotification){
                ActivityNotificationDialog.onMessageReceived(sysDID, notificationStr);
                return;
            }

            // Rebuilt from "device_type" on every message, so this field only ever describes the
            // most recent message's device.
            audioDevice = new ModelInfo(device );

            long sentTime = pushNotificationParser.getSentTime();
            // The sent time is appended only when a record file exists and the time is positive,
            // e.g. 1700000000000 formats as a local date-time and is added as "(sent time: ...)".
            if(ActivityMain.hasRecordFile() && sentTime >0) {
                dateFormat.setTimeZone(TimeZone.getDefault());
                String displayTime = dateFormat.format(sentTime);
                notificationStr += "(sent time: "+displayTime + ")";
            }

            // The dialog appears only when all three conditions hold and the app is in the
            // background; if the app is in the foreground, the same message goes to the
            // notification bar instead.
            if(audioDevice.isSupportAudioNotification() && enterAudioNotification && !isMessageExpired(sentTime)){
                if(!isAppInForeground(context)) {
                    // The dialog class is activated for this device before its activity is
                    // started.
                    ActivityNotificationDialog.activate(sysDID);
                    showGettingNotificationActivity(context, sysDID, systemName, text);
                }
                else{
                    showMessageOnNotificationBar(context, notificationStr, sysDID);
                }
            }
            else {
                showMessageOnNotificationBar(context, notificationStr, sysDID);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Messages count as expired once they are 60,000 ms old; the absolute value also expires
     * timestamps more than a minute in the future. For example, a message sent 90 s ago is
     * expired, while one sent 30 s ago is not.
     */
    private boolean isMessageExpired(long sendTime){
        final long MESSAGE_EXPIRED_TIME = 1 * 60 * 1000;
        long elapseTime = System.currentTimeMillis()- sendTime;
        if(Math.abs(elapseTime) >= MESSAGE_EXPIRED_TIME) return true;
        else
            return false;
    }

    /**
     * The app counts as foreground only if a running process named after this package reports
     * IMPORTANCE_FOREGROUND; a null process list is treated as background.
     */
    private boolean isAppInForeground(Context context){
        ActivityManager activityManager = (ActivityManager)context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holds the time of the last notification that used sound and vibration defaults.
     */
    private static long lastNotifyTime = 0;

    private void showMessageOnNotificationBar(Context context, String str, String sysDID){
        DebugName.Debug(DebugName.AUDIO_NOTIFICATION,"showMessageOnNotificationBar","MyFirebaseMessagingService", "str="+str);
        String title = context.getString(R.string.app_name);
        int defaultNotifySetting = 0;
        long currentTime = System.currentTimeMillis();
        // Only notifications at least 2 s after the last audible one get DEFAULT_ALL. With posts
        // at 0, 1500 and 2100 ms, the second is silent (defaults 0) and the third is audible
        // again, because lastNotifyTime stays at 0.
        long deltaTime = Math.abs(currentTime - lastNotifyTime);
        if(deltaTime >= 2 * 1000) {
            defaultNotifySetting = Notification.DEFAULT_ALL;
            lastNotifyTime = currentTime;
        }
        Intent intent;
        // open live view activity
        if (P2PDev.checkOvSerial(sysDID)) {
            // open SC live view activity
            intent = new Intent(context, ActivityScLiveView.class);
        }
        else{
            intent = new Intent(context, ActivityLiveView.class);
        }
        Bundle bundle = new Bundle();
        bundle.putString("sysDID", sysDID);
        intent.putExtras(bundle);

        // Using notificationId as the request code keeps each pending intent separate; once ids
        // wrap and repeat, FLAG_UPDATE_CURRENT replaces the older intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        Notification notification = null;
        String channelId = "Notify";
        // On API 26 and above the channel is registered before every notify; registering an
        // existing channel id leaves the user's channel settings intact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Android 8.0 API 26
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, getString(R.string.event_notification_channel), importance);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            Notification.Builder nBuilder = new Notification.Builder(this, channelId);
            nBuilder.setContentTitle(title);
            nBuilder.setContentText(str);
            nBuilder.setContentIntent(pendingIntent);
            nBuilder.setWhen(System.currentTimeMillis());
            nBuilder.setTicker(title);
            nBuilder.setPriority(Notification.PRIORITY_DEFAULT);
            nBuilder.setOngoing(false);

            //------ icon -------
            nBuilder.setSmallIcon(R.drawable.ntf_alert);
            nBuilder.setContentIntent(pendingIntent);

            Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
            bigTextStyle.bigText(str);
            nBuilder.setStyle(bigTextStyle);
            nBuilder.setShowWhen(true);

            notification = nBuilder.build();
            notification.flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
            // Set after build(), so the throttled defaults value replaces whatever the builder
            // produced.
            notification.defaults = defaultNotifySetting;
            manager.createNotificationChannel(notificationChannel);
            manager.notify(notificationId++, notification);
        }
        else {  // version < Android O
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentTitle(title);
            builder.setContentText(str);
            builder.setWhen(System.currentTimeMillis());
            builder.setTicker(title);
            builder.setPriority(Notification.PRIORITY_DEFAULT);
            builder.setOngoing(false);

            //------ icon -------
            builder.setSmallIcon(R.drawable.ntf_alert);
            builder.setContentIntent(pendingIntent);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(str); // showBigText
            builder.setStyle(bigTextStyle);
            builder.setShowWhen(true);

            notification = builder.build();
            notification.flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
            notification.defaults = defaultNotifySetting;
            manager.notify(notificationId++, notification);
        }

        // Checked after the increment, so posting with id 150 leaves 151, which resets to 101.
        if (notificationId  > 150) {
            notificationId = 101;
        }
    }

    private void showGettingNotificationActivity(Context context, String sysDID, String sysName, String notifyMessage){

        DebugName.Debug(DebugName.AUDIO_NOTIFICATION,"showGettingNotificationActivity","MyFirebaseMessagingService");
        Intent intent = new Intent(this, ActivityNotificationDialog.class);
        // NEW_TASK is needed to start an activity from a service context; CLEAR_TOP reuses an
        // existing dialog instance that is already on the stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle bundle = new Bundle();
        bundle.putString("sysName", sysName);
        bundle.putString("notifyMessage", notifyMessage);
        bundle.putString("sysDID", sysDID);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }
}
