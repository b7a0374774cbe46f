/*
 * Tests the cloud web controller against a StandInServer started with port 0. A sign-in succeeds
 * only for an account the server holds, a wrong password or an unknown user reports WRONG_ACCOUNT,
 * and a stopped server reports NETWORK_ERROR. The login helper gives the controller a setup-done
 * URL, then pumps Robolectric's main looper until a listener callback records a result. tearDown
 * stops the server a test leaves in the field.
 */
package com.lorsatec.sdk.cloud.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class JswOmgWebControllerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @After
    public void tearDown() {
        // The test that stops its own server keeps it in a local variable, so the field stays null
        // and tearDown skips it.
        if (server != null) server.stop();
    }

    /** Signs in through the URL a cloud page hands back; returns "ok" or the failure. */
    private String login(String domain, String query) {
        // Later the tests call getWebController again for the same domain and expect its isLogined
        // to reflect this sign-in.
        JswOmgWebController c = JswOmgWebController.getWebController(ctx, domain);
        AtomicReference<String> result = new AtomicReference<>();
        c.setListener(new OnOmgWebListener() {
            public void onLoginSuccess() {
                result.set("ok");
            }

            public void onLoginFail(JswOmgWebFailEnum e) {
                result.set(e.name());
            }
        });
        // The credentials travel in the query of a URL under the domain's /setup/done path.
        c.saveWebInfoAndLogin(domain + "/setup/done?" + query);
        // Waits for at most 500 rounds of about 10 ms, roughly five seconds. Idling the main
        // looper runs callbacks posted there, and the method returns null if none arrives.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and returns whatever result is set, possibly
                // null.
                break;
            }
        }
        return result.get();
    }

    @Test
    public void heldAccountSignsInAndBindsTheDid() throws Exception {
        server = StandInServer.start(0);
        server.addAccount("ann", "s3cret");
        String domain = server.getBaseUrl();
        assertEquals("ok", login(domain, "user=ann&password=s3cret"));
        JswOmgWebController c = JswOmgWebController.getWebController(ctx, domain);
        assertTrue(c.isLogined());
        // isCloudSetupDoneUrl accepts this domain's setup-done path with any query, while
        // isInDomain rejects a URL on another host.
        assertTrue(c.isCloudSetupDoneUrl(domain + "/setup/done?x=1"));
        assertFalse(c.isInDomain("http://elsewhere.example/setup/done"));

        c.setDid("DID-000001-AAAAA");
        c.setName("Door");
        c.setPassword("pw");
        // editDid binds the DID, name and password set above, and the result is then read by
        // polling getDIDStatus.
        c.editDid();
        AtomicReference<Integer> type = new AtomicReference<>();
        // Asks again while the reported type is negative, up to 300 times, and the bound DID must
        // end with type 2.
        for (int i = 0; i < 300 && (type.get() == null || type.get() < 0); i++) {
            type.set(null);
            c.getDIDStatus((t, s) -> type.set(t));
            // This inner wait has no limit and spins until the callback delivers a type.
            while (type.get() == null) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
        assertEquals(2, (int) type.get());
    }

    @Test
    public void wrongPasswordOrUnknownAccountFails() throws Exception {
        server = StandInServer.start(0);
        server.addAccount("ann", "s3cret");
        assertEquals("WRONG_ACCOUNT", login(server.getBaseUrl(), "user=ann&password=nope"));
        assertEquals("WRONG_ACCOUNT", login(server.getBaseUrl(), "user=bob&password=s3cret"));
        assertFalse(JswOmgWebController.getWebController(ctx, server.getBaseUrl()).isLogined());
    }

    @Test
    public void noServerFailsCleanly() throws Exception {
        StandInServer s = StandInServer.start(0);
        String domain = s.getBaseUrl();
        // The server is stopped before the login, so nothing answers at the domain. The sign-in
        // must then fail with NETWORK_ERROR and leave the controller signed out.
        s.stop();
        assertEquals("NETWORK_ERROR", login(domain, "user=ann&password=s3cret"));
        assertFalse(JswOmgWebController.getWebController(ctx, domain).isLogined());
    }
}
