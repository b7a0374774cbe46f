/*
 * Drives the app's cloud sign-in, the delivery of a bound camera's cloud status to that camera,
 * Firebase push handling and push registration, all against a StandInServer and a StandInCamera
 * under Robolectric. Each test adds its own cameras through TestCameras and launches ActivityMain
 * itself. setUp and tearDown log the JswOmgWebController out. tearDown also clears the static
 * ServerUtilities.regId and stops any server a test started, so nothing carries into the next
 * test. The three doorbell tests share callFromTheBackground, which reports the app's process as
 * cached before the push message reaches the service.
 */
package com.velvalia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;
import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.cloud.web.JswOmgWebController;
import com.lorsatec.sdk.cloud.web.JswOmgWebFailEnum;
import com.lorsatec.sdk.cloud.web.OnOmgWebListener;
import com.lorsatec.sdk.push.ServerUtilities;
import com.velvalia.app02hd.MyFirebaseMessagingService;
import com.zenrelin.wizard.CloudSetupCompleteActivity;
import com.zenrelin.wizard.CloudStorageWeb;
import com.zenrelin.wizard.GuideStorageActivity;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInCamera;
import standin.StandInServer;

/** The cloud account, an OV camera's cloud status, and push calls, with the StandInServer. */
@RunWith(RobolectricTestRunner.class)
public class CloudPushTest {
    /**
     * The doorbell camera's DID. Every test here pairs it with the model "OV-100".
     */
    private static final String OV = "OVDB-000001-AAAAA";
    /**
     * Robolectric's application context, used for strings, system services and the web controller
     * lookup.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private ActivityController<ActivityMain> main;

    @Before
    public void setUp() {
        // Each test starts signed out, so isLogined in the sign-in test reflects only that test's
        // login.
        web().logout();
    }

    @After
    public void tearDown() {
        // In the sign-in test main is never launched and is passed on as null.
        TestCameras.tearDown(main);
        web().logout();
        // Drops the AtomicReference listener that signInOnTheCloudPage installed.
        web().setListener(null);
        // regId is a static, so it is reset here, as aRestartRegistersWithTheTokenGivenBefore also
        // does mid-test.
        ServerUtilities.regId = "";
        // Only the cloud and token tests start a server; in the doorbell tests it stays null.
        if (server != null) server.stop();
    }

    /** The cloud server, at R.string.config_cloud_server_domain (port 8080), holding one account. */
    private void startCloud() throws Exception {
        // A fixed port, unlike the 0 in theTokenReachesThePushStandIn, because the app reaches the
        // cloud through the configured domain.
        server = StandInServer.start(8080);
        server.addAccount("ann", "s3cret");
    }

    /**
     * The controller is looked up again on every call, with the same context and configured domain
     * the tests sign in against.
     */
    private JswOmgWebController web() {
        return JswOmgWebController.getWebController(ctx, ctx.getString(R.string.config_cloud_server_domain));
    }

    /** The cloud page that GuideStorageActivity's "Yes" opens closes on the done URL with this account. */
    private String signInOnTheCloudPage(String user, String password) {
        GuideStorageActivity guide = Robolectric.buildActivity(GuideStorageActivity.class).setup().get();
        guide.findViewById(R.id.btnYes).performClick();
        // GuideStorageActivity's "Yes" starts CloudStorageWeb, and that intent builds the page
        // below.
        Intent started = shadowOf(guide).getNextStartedActivity();
        CloudStorageWeb page = Robolectric.buildActivity(CloudStorageWeb.class, started).setup().get();
        AtomicReference<String> result = new AtomicReference<>();
        // The listener is set after the page is built and before the done URL is handled, so the
        // login outcome lands in result.
        web().setListener(new OnOmgWebListener() {
            public void onLoginSuccess() {
                result.set("ok");
            }

            public void onLoginFail(JswOmgWebFailEnum e) {
                result.set(e.name());
            }
        });
        WebView view = page.findViewById(R.id.webview);
        // Robolectric's WebView loads nothing, so the page's own WebViewClient is called directly
        // with the done URL, whose query carries the user and password.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, ctx.getString(R.string.config_cloud_server_domain)
                + "/setup/done?user=" + user + "&password=" + password);
        // The completion screen is started for a wrong password too, because the first call in
        // theCloudPageSignsIn... passes this assert before failing the login.
        assertEquals(CloudSetupCompleteActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The login reply comes back asynchronously; result then holds "ok" or a JswOmgWebFailEnum
        // name.
        TestCameras.waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void theCloudPageSignsInTheRightAccountAndRefusesAWrongOne() throws Exception {
        startCloud();
        // The wrong password runs first, so the isLogined check below can only come from the
        // successful second login.
        assertEquals(JswOmgWebFailEnum.WRONG_ACCOUNT.name(), signInOnTheCloudPage("ann", "wrong"));
        assertEquals("ok", signInOnTheCloudPage("ann", "s3cret"));
        assertTrue(web().isLogined());
    }

    @Test
    public void aBoundOvCamerasCloudStatusReachesTheCamera() throws Exception {
        startCloud();
        // The 2 given here is the value asserted at bytes 0 and 4 of setting 0x7F10. "access1" and
        // the date are also read back from the camera.
        server.bindDid("ann", OV, 2, "access1", "", "2030-01-01");
        TestCameras.add(OV, "pass1234", "pass1234", "OV-100");
        main = TestCameras.launchMain();

        StandInCamera camera = StandInCamera.find(OV);
        // Only 0x7F11 is waited for, and 0x7F10 is read straight after, so the test relies on
        // 0x7F10 being stored no later than 0x7F11.
        TestCameras.waitFor(() -> camera.getSetting(0x7F11) != null);
        byte[] service = camera.getSetting(0x7F10);
        assertEquals(2, service[0]);
        assertEquals(2, service[4]);
        // Seven bytes from offset 520, the exact length of "access1".
        assertEquals("access1", new String(service, 520, 7, StandardCharsets.UTF_8));
        // Ten bytes, the length of "2030-01-01".
        assertEquals("2030-01-01", new String(camera.getSetting(0x7F11), 0, 10, StandardCharsets.UTF_8));
    }

    /** The app is in the background when a doorbell call (44) of the OV camera arrives by push. */
    private MyFirebaseMessagingService callFromTheBackground(String eventType) {
        TestCameras.add(OV, "pass1234", "pass1234", "OV-100");
        main = TestCameras.launchMain();
        // Pausing and stopping ActivityMain takes the app out of the foreground before the push
        // arrives.
        main.pause().stop();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                ctx.getPackageName(), 1, new String[]{ctx.getPackageName()});
        // The process list the ActivityManager shadow returns holds only this package, marked
        // cached, so any process check the app makes sees it in the background.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(ctx.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));

        // The service is created through Robolectric and handed the message directly; no Firebase
        // delivery takes place.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The bundle's keys become the RemoteMessage's data. The msg text begins with the camera's
        // DID.
        Bundle message = new Bundle();
        message.putString("event_type", eventType);
        message.putString("device_type", "OV-100");
        message.putString("msg", OV + " doorbell");
        // The sent time is set to now, so the message counts as fresh.
        message.putLong("google.sent_time", System.currentTimeMillis());
        service.onMessageReceived(new RemoteMessage(message));
        return service;
    }

    @Test
    public void aDoorbellCallOpensTheDialogAndAnswerOpensLiveView() {
        MyFirebaseMessagingService service = callFromTheBackground("44");
        Intent call = shadowOf(service).getNextStartedActivity();
        assertEquals(ActivityNotificationDialog.class.getName(), call.getComponent().getClassName());
        ActivityNotificationDialog dialog = Robolectric.buildActivity(ActivityNotificationDialog.class, call).setup().get();

        dialog.findViewById(R.id.btnOpen).performClick();
        Intent live = shadowOf(dialog).getNextStartedActivity();
        assertEquals(ActivityScLiveView.class.getName(), live.getComponent().getClassName());
        // The live view is told which camera rang through the sysDID extra.
        assertEquals(OV, live.getStringExtra("sysDID"));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void aNewCallToTheRingingScreenRingsItsFullMinute() {
        MyFirebaseMessagingService service = callFromTheBackground("44");
        Intent call = shadowOf(service).getNextStartedActivity();
        ActivityController<ActivityNotificationDialog> dialog = Robolectric.buildActivity(ActivityNotificationDialog.class, call).setup();
        // First call: 50 s of looper time pass while the dialog rings.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));

        ActivityNotificationDialog.activate(OV);
        dialog.pause().newIntent(call).resume();
        // After the second call, another 50 s pass, so the screen has been open 100 s and yet is
        // still not finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertFalse(dialog.get().isFinishing());
        // 11 more seconds make 61 s since the second call, and now it finishes. The minute was
        // counted from the new call, not the first one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(dialog.get().isFinishing());
    }

    @Test
    public void aMessageWithTheSwitchOffShowsNothing() {
        // The switch is turned off before the call arrives.
        MainApplication.getInstance().setPreference2("key_gcm_notification_switch", "value_off");
        MyFirebaseMessagingService service = callFromTheBackground("44");

        assertNull(shadowOf(service).getNextStartedActivity());
        // Neither a started dialog nor a notification on the "Notify" channel may appear.
        assertTrue(shadowOf(ctx.getSystemService(NotificationManager.class)).getAllNotifications().stream()
                .noneMatch(n -> "Notify".equals(n.getChannelId())));
    }

    @Test
    public void theTokenReachesThePushStandIn() throws Exception {
        TestCameras.add(OV, "pass1234", "pass1234", "OV-100");
        main = TestCameras.launchMain();
        // Port 0 takes any free port. The server's base URL is published through the system
        // property before the service is created and given the token.
        server = StandInServer.start(0);
        System.setProperty("push.server.address", server.getBaseUrl());
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("token-1");

        // Registrations are maps of request fields. The one for token-1 must map to the camera's
        // DID and name a client.
        TestCameras.waitFor(() -> server.getPushRegistrations().stream().anyMatch(r -> "token-1".equals(r.get("regid"))));
        Map<String, String> registration = server.getPushRegistrations().stream()
                .filter(r -> "token-1".equals(r.get("regid"))).findFirst().get();
        assertEquals(OV, registration.get("mapping"));
        assertNotNull(registration.get("client"));
    }

    @Test
    public void aRestartRegistersWithTheTokenGivenBefore() throws Exception {
        startCloud();
        TestCameras.add(OV, "pass1234", "pass1234", "OV-100");
        main = TestCameras.launchMain();
        // The launch registers once before any token is given.
        TestCameras.waitFor(() -> !server.getPushRegistrations().isEmpty());
        // A token given by onNewToken makes one registration with "token-kept".
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-kept");
        main.pause().stop().destroy();
        // Clearing the static makes the relaunch behave as a fresh process with no token in
        // memory.
        ServerUtilities.regId = "";     // the app's process ended

        main = TestCameras.launchMain();
        // other test runs on this machine may register at the same port too
        TestCameras.waitFor(() -> server.getPushRegistrations().stream().filter(r -> "token-kept".equals(r.get("regid"))).count() == 2);
    }
}
