/*
 * Connects P2PDev to StandInCamera instances by DID and view password, then checks the codes
 * reported to its AV listener and the IO-control replies it receives. The listener pushes every
 * reported type into codes and every reply into replies, and the helpers take from these queues
 * with five-second timeouts. Each connection first reports 5001, then 5009 when the camera
 * accepts, 5004 for a wrong view password or 5003 for a DID with no camera. tearDown stops every
 * camera started.
 */
package com.lorsatec.sdk.p2p.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLDeviceInfoResp;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInCamera;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class P2PDevTest {
    private final BlockingQueue<Integer> codes = new LinkedBlockingQueue<>();
    private final BlockingQueue<Object[]> replies = new LinkedBlockingQueue<>();

    private final IAVListener avListener = new IAVListener() {
        // Only updateAVInfo is recorded; the second info callback and video frames are ignored.
        public void updateAVInfo(int type, Object dev, int arg1, int arg2) { codes.add(type); }
        public void updateAVInfo2(int type, Object dev, int arg1, int arg2) { }
        public void updateVFrame(Bitmap bmp, Object dev) { }
    };

    @After
    public void tearDown() {
        StandInCamera.stopAll();
    }

    private P2PDev connect(String did, String pwd) {
        // The DID and password are set before assembleUID, and both listeners are registered
        // before startConn, so no early code or reply is missed.
        P2PDev.initAll();
        P2PDev dev = new P2PDev();
        dev.setDev_id1(did);
        dev.setView_pwd(pwd);
        dev.assembleUID();
        dev.regAVListener(avListener);
        dev.regRecvIOCtrlListener((type, d, data) -> replies.add(new Object[]{type, data}));
        dev.startConn(0);
        return dev;
    }

    private int codeAfterConnecting() throws InterruptedException {
        // The first code must be 5001, and the second is returned unchecked. If poll times out, it
        // returns null, and unboxing that into int throws a NullPointerException.
        assertEquals(Integer.valueOf(5001), codes.poll(5, TimeUnit.SECONDS));
        return codes.poll(5, TimeUnit.SECONDS);
    }

    private byte[] reply(int type) throws InterruptedException {
        // Replies of other types are dropped while searching. If five seconds pass with no reply,
        // the test fails with "no reply".
        for (Object[] r; (r = replies.poll(5, TimeUnit.SECONDS)) != null; ) {
            if ((Integer) r[0] == type) return (byte[]) r[1];
        }
        throw new AssertionError("no reply " + type);
    }

    @Test
    public void connectsLogsInAndLearnsTheModelFromTheDeviceInfo() throws Exception {
        StandInCamera.start("ABCD-123456-EFGHI", null, "PTZ-400");
        P2PDev dev = connect("ABCD-123456-EFGHI", "123456");

        assertEquals(5009, codeAfterConnecting());
        assertTrue(dev.isConnected());
        Ex_IOCTRLDeviceInfoResp info = new Ex_IOCTRLDeviceInfoResp();
        // The type 6 reply holds the device info, whose model "PTZ-400" the device also parsed
        // into its param as model 3.
        info.setData(reply(6), 0);
        assertEquals("PTZ-400", info.getModel());
        assertEquals(3, dev.getParam().getModel());
        dev.stopConn(true);
    }

    @Test
    public void snapshotDecodesAFrameOfTheLiveStream() throws Exception {
        StandInCamera.start("ABCD-123456-EFGHI", "pw", "IPC-100");
        P2PDev dev = connect("ABCD-123456-EFGHI", "pw");
        assertEquals(5009, codeAfterConnecting());

        dev.startGetOnePicFromRealStream();
        Integer code;
        while ((code = codes.poll(5, TimeUnit.SECONDS)) != null && code != 5210) ;
        assertEquals(Integer.valueOf(5210), code);
        assertNotNull(dev.getSnapshot());
        // The decoded snapshot must be 160 pixels wide.
        assertEquals(160, dev.getSnapshot().getWidth());
        dev.stopConn(true);
    }

    @Test
    public void audioRestartedAtOnceIsReadByOneThread() throws Exception {
        StandInCamera.start("ABCD-123456-AUDIO", "pw", "IPC-100");
        P2PDev dev = connect("ABCD-123456-AUDIO", "pw");
        assertEquals(5009, codeAfterConnecting());

        // Start, stop and start in quick succession must leave exactly one live thread named
        // "P2PAudio-" plus the DID. The loop allows up to three seconds for a stopped reader to
        // end.
        dev.startAudio();
        dev.stopAudio();
        dev.startAudio();
        long end = System.currentTimeMillis() + 3000;
        while (audioReaders("ABCD-123456-AUDIO") != 1 && System.currentTimeMillis() < end) Thread.sleep(50);
        assertEquals(1, audioReaders("ABCD-123456-AUDIO"));
        dev.stopConn(true);
    }

    private static long audioReaders(String did) {
        // Counts live threads across the whole JVM by exact name.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getName().equals("P2PAudio-" + did)).count();
    }

    @Test
    public void wrongViewPasswordReports5004() throws Exception {
        StandInCamera.start("ABCD-123456-EFGHI", "secret", "IPC-100");
        P2PDev dev = connect("ABCD-123456-EFGHI", "123456");

        assertEquals(5004, codeAfterConnecting());
        // getConnInfo keeps the last connection code after the refused login.
        assertEquals(5004, dev.getConnInfo());
    }

    @Test
    public void unknownDidReports5003() throws Exception {
        connect("ZZZZ-000000-ZZZZZ", "123456");

        assertEquals(5003, codeAfterConnecting());
    }

    @Test
    public void changingTheViewPasswordChangesItOnTheCamera() throws Exception {
        StandInCamera camera = StandInCamera.start("ABCD-123456-EFGHI", null, "IPC-100");
        P2PDev dev = connect("ABCD-123456-EFGHI", "123456");
        assertEquals(5009, codeAfterConnecting());

        // The 64-byte request holds the old password at offset 0 and the new one at 32, each
        // zero-padded within its 32 bytes.
        byte[] req = new byte[64];
        System.arraycopy("123456".getBytes(), 0, req, 0, 6);
        System.arraycopy("newpass".getBytes(), 0, req, 32, 7);
        // A send of type 21 returns a positive value, and the answer arrives as type 22 with
        // result byte 0.
        assertTrue(dev.sendIOCtrl_outer(21, req, req.length) > 0);

        assertEquals(0, reply(22)[0]);
        assertEquals("newpass", camera.getViewPassword());
        dev.stopConn(true);
        // After stopConn, the same send returns a negative value.
        assertTrue(dev.sendIOCtrl_outer(21, req, req.length) < 0);
    }
}
