/*
 * Each instance drives one camera through the PPPP library. startConn starts a thread that
 * connects by DID, logs in as "admin" with the view password, then starts a receiver thread that
 * reads IO-control packets while the session stays the same and passes them to onIOCtrl and the
 * registered listeners. Video, audio, intercom and file download each run on their own thread on
 * their own channel, and end when their on-flag clears or a read fails. State and frame events
 * reach listeners as IAVListener.updateAVInfo codes, called on those worker threads. session is
 * the shared key: -1 means closed, and closeSession is the only place that resets it and the
 * authorization.
 */
package com.lorsatec.sdk.p2p.device;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;

import com.lorsatec.sdk.general.Packet;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLDeviceInfoResp;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLListEventReq;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLZenreLinDeviceInfoResp;
import com.lorsatec.sdk.p2p.device.model.ModelHelperSDK;
import com.p2p.pppp_api.PPPP_APIs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One camera: a P2P session by DID, IO-control packets (LE32 type, LE32 length, payload) on the
 * command channel, JPEG video, PCM audio and intercom, snapshot, recording and file download.
 */
public class P2PDev {
    private static final String TAG = "P2PDev";
    /**
     * Channel numbers passed to PPPP_Read and PPPP_Write: commands, JPEG video, received PCM,
     * intercom PCM and file download.
     */
    static final byte CH_CMD = 0, CH_VIDEO = 1, CH_AUDIO = 2, CH_TALK = 3, CH_FILE = 4;
    // IO-control types the SDK itself sends; the camera answers request n with n+1 unless noted
    // (login is answered with its own type, 0)
    static final int IOTYPE_LOGIN = 0, IOTYPE_DEVINFO_REQ = 5, IOTYPE_DEVINFO_RESP = 6, IOTYPE_PLAYCONTROL = 7,
            IOTYPE_PLAYCONTROL_RESP = 8, IOTYPE_ON_OFF_GET = 17, IOTYPE_ON_OFF_RESP = 18, IOTYPE_ADMIN_AUTH = 47,
            IOTYPE_SET_ADMIN_PWD = 49, IOTYPE_SET_TIME = 61, IOTYPE_DOOR_OPEN = 142, IOTYPE_ONE_DEVINFO = 100,
            IOTYPE_CAM_INDEX = 120, IOTYPE_SET_CHIME = 97, IOTYPE_GET_CHIME = 152, IOTYPE_SET_MASK = 160,
            IOTYPE_GET_MASK = 162, IOTYPE_GET_TIMESTAMP = 114, IOTYPE_GET_SENSORS = 180, IOTYPE_GET_LIGHT = 192,
            IOTYPE_GET_EXT_DOORBELL = 196, IOTYPE_GET_SPEAKER = 200, IOTYPE_GET_WIFI_EXTERN = 204,
            IOTYPE_GET_LIGHTING = 210, IOTYPE_GET_ALARM = 213, IOTYPE_GET_EXTEND = 234, IOTYPE_RELAY = 254,
            IOTYPE_RF433_CHIME = 256, IOTYPE_ZL_DOWNLOAD = 173, IOTYPE_GET_WK_LIGHTING = 538,
            IOTYPE_GET_RECORDER = 34303, IOTYPE_SET_RECORDER = 34304, IOTYPE_GET_VOICE = 41471, IOTYPE_SET_VOICE = 41472,
            IOTYPE_START_VIDEO = 0x1FF, IOTYPE_STOP_VIDEO = 0x2FF, IOTYPE_START_AUDIO = 0x300, IOTYPE_STOP_AUDIO = 0x301,
            IOTYPE_START_TALK = 0x350, IOTYPE_STOP_TALK = 0x351,
            IOTYPE_SET_BASE = 0x7000, IOTYPE_CLOUD_SERVICE = 0x7F10, IOTYPE_CLOUD_SN = 0x7F11,
            IOTYPE_ENTER_LIVEVIEW = 0x7F20, IOTYPE_ENTER_LIVEVIEW_RESP = 0x7F21, IOTYPE_FIRMWARE_CHUNK = 0x7F30,
            IOTYPE_MANUAL_RECORD = 0x7F40, IOTYPE_MANUAL_RECORD_RESP = 0x7F41;
    /**
     * Audio in both directions is 8 kHz mono 16-bit PCM, 16000 bytes a second, so 640 bytes are 40
     * ms and 3200 bytes are 200 ms.
     */
    private static final int SAMPLE_RATE = 8000;

    /**
     * Set through setNetworkAvailable; when it is false, connect reports 5002 without trying.
     */
    private static volatile boolean networkAvailable = true;
    /**
     * Guarded by the class lock in initAll and deinitAll.
     */
    private static boolean initialized;

    public ModelHelperSDK mParam = new ModelHelperSDK();

    private String dev_id1 = "", view_pwd = "", cam_name = "", uid = "", modelOfDevInfo = "";
    private long _id;
    /**
     * Either -1 or the open PPPP handle; it is set before the login so the login can be written
     * and read through it.
     */
    private volatile int session = -1;
    /**
     * The last connection code: 0 after stopConn, 5001 while connecting, 5009 once logged in, and
     * other 500x codes after a failure.
     */
    private volatile int connInfo;
    private volatile boolean authorized;
    /**
     * Starts at 0, is set to 1 after a login the camera refused and back to 0 after an accepted
     * one.
     */
    private int viewPwdOK;
    /**
     * Copy-on-write lists let worker threads iterate while listeners are added or removed, without
     * locking.
     */
    private final List<IAVListener> avListeners = new CopyOnWriteArrayList<>();
    private final List<IRecvIOCtrlListener> ioListeners = new CopyOnWriteArrayList<>();
    /**
     * Serializes writes on the command channel, so packets from different threads go out one after
     * another.
     */
    private final Object writeLock = new Object();
    /**
     * videoThread and audioThread hold the current reader; an older reader that finds another
     * thread here exits.
     */
    private volatile Thread connThread, videoThread, audioThread;

    private final DeviceInfo deviceInfo = new DeviceInfo();
    private boolean emailAlert, eventNotify, emailWithJpeg, autoDelRec;
    private int autoDelRecOption, batteryMode = -1, remainingCapacity = -1, enterLiveViewResultCode;
    private String lowerMac = "";

    /**
     * Volatile flags shared between callers and the worker threads; the loops check them between
     * reads, so clearing one ends a loop after the read in progress.
     */
    private volatile boolean videoOn, audioOn, talkOn, sound = true, getRealPic, snapshotOnly, enterLiveView;
    private volatile boolean waitApConnected, recordingVideo, recordingAudio, playbackPause, playbackEnd, stopDownload;
    private volatile Bitmap snapshot;
    private volatile Surface surface;
    private volatile int frameWidth, frameHeight, frameRate;
    /**
     * The session user count from the camera's IOTYPE_ONE_DEVINFO reply, reported again as 5111 at
     * most once a second while video runs.
     */
    private volatile int sessionUsers;
    /**
     * Set by startLiveViewStream so that the ENTER_LIVEVIEW reply starts the streams.
     */
    private volatile boolean liveViewStreamPending;
    /**
     * Bytes received by video, audio and download together; the average divides by the seconds
     * since the current video reader started.
     */
    private volatile long totalReceiveAvData, avgReceiveAvDataBps;
    private float intercomAmp = 1f;
    /**
     * The open recording files, or null; openRecord and writeRecord use them under the object
     * lock.
     */
    private OutputStream videoRecord, audioRecord;

    public static class DeviceInfo {
        private long totalSDCardCapacity;

        public long getTotalSDCardCapacity() {
            return totalSDCardCapacity;
        }
    }

    // ---- library, DID rules ----

    public static synchronized void initAll() {
        // Only a successful initialize sets the flag, so a failed call is retried by the next
        // initAll, while a success is not repeated until deinitAll.
        if (!initialized) initialized = PPPP_APIs.PPPP_Initialize(null) == PPPP_APIs.ERROR_PPPP_SUCCESSFUL;
    }

    public static synchronized void deinitAll() {
        PPPP_APIs.PPPP_DeInitialize();
        initialized = false;
    }

    public static void setNetworkAvailable(boolean available) {
        networkAvailable = available;
    }

    public static boolean checkDdv(String did) {
        return did != null && (did.startsWith("DDV") || did.startsWith("RVDP"));
    }

    public static boolean checkZenreLin(String did) {
        return did != null && did.startsWith("ZRLN");
    }

    public static boolean checkOvSerial(String did) {
        return did != null && (did.startsWith("OVDB") || checkDdv(did) || checkZenreLin(did));
    }

    public static boolean checkMpTest(String id) {
        return id != null && id.length() >= 11 && checkDdv(id);
    }

    public static String getCameraSsidHead(String did) {
        return checkDdv(did) ? "DDV" : "ZenreLin-";
    }

    public static String getCameraSsid(String did) {
        String id = did == null ? "" : did.replace("-", "");
        // Strips dashes and appends characters 4 to 10 to the head, e.g. "DDVA-1234567-XY" becomes
        // "DDVA1234567XY" and yields "DDV1234567"; ids under 11 characters are appended whole.
        return getCameraSsidHead(did) + (id.length() >= 11 ? id.substring(4, 11) : id);
    }

    public static boolean isCameraAp(String ssid) {
        return ssid != null && (ssid.startsWith("HD-") || ssid.startsWith("ZenreLin-") || ssid.startsWith("DDV") || ssid.startsWith("RVDP"));
    }

    // ---- identity ----

    public String getDev_id1() { return dev_id1; }
    /**
     * Ids are kept trimmed and in upper case so prefix checks and lookups compare the same way;
     * null becomes "".
     */
    public void setDev_id1(String did) { dev_id1 = did == null ? "" : did.trim().toUpperCase(Locale.US); }
    public String getDev_id() { return dev_id1; }
    public String getView_pwd() { return view_pwd; }
    public void setView_pwd(String pwd) { view_pwd = pwd == null ? "" : pwd; }
    public String getCam_name() { return cam_name; }
    public void setCam_name(String name) { cam_name = name; }
    public int get_id() { return (int) _id; }
    public void set_id(long id) { _id = id; }
    public ModelHelperSDK getParam() { return mParam; }
    public String getModelOfDevInfo() { return modelOfDevInfo; }
    public DeviceInfo getDeviceInfo() { return deviceInfo; }
    public String getLowerMac() { return lowerMac; }

    /**
     * Also parses the string again into mParam, so the mParam-based is*Supported checks follow the
     * model that was set last.
     */
    public void setModelOfDevInfo(String model) {
        modelOfDevInfo = model == null ? "" : model;
        mParam.parseModel(modelOfDevInfo);
    }

    /** The P2P UID is the DID without separators. */
    public void assembleUID() {
        uid = dev_id1.replace("-", "");
    }

    // ---- connection ----

    public void regAVListener(IAVListener l) { if (!avListeners.contains(l)) avListeners.add(l); }
    public void unregAVListener(IAVListener l) { avListeners.remove(l); }
    /**
     * Registering the same listener twice adds it once.
     */
    public void regRecvIOCtrlListener(IRecvIOCtrlListener l) { if (!ioListeners.contains(l)) ioListeners.add(l); }
    public void unregRecvIOCtrlListener(IRecvIOCtrlListener l) { ioListeners.remove(l); }
    public int getConnInfo() { return connInfo; }
    /**
     * Needs both an open handle and code 5009, so a session that is still logging in is not
     * counted as connected.
     */
    public boolean isConnected() { return session >= 0 && connInfo == 5009; }
    public boolean isAuthorized() { return authorized; }
    public int isViewPwdOK() { return viewPwdOK; }
    public boolean getWaitApConnected() { return waitApConnected; }
    public void setWaitApConnected(boolean wait) { waitApConnected = wait; }

    /**
     * Listeners run on the calling thread, mostly a worker thread, so listeners that touch views
     * must post to the main thread.
     */
    private void avInfo(int type, int arg1, int arg2) {
        for (IAVListener l : avListeners) l.updateAVInfo(type, this, arg1, arg2);
    }

    private void conn(int code) {
        connInfo = code;
        avInfo(code, 0, 0);
    }

    /**
     * The guard reads as (an alive thread with connInfo 5001) or (an open session); otherwise a
     * new connect thread starts, so after a failure code a caller can simply call again.
     */
    public synchronized void startConn(final int delayMs) {
        // A connect that has reported its result (anything but 5001) no longer counts, though its
        // thread may still be ending.
        if (connThread != null && connThread.isAlive() && connInfo == 5001 || session >= 0) return;
        if (uid.isEmpty()) assembleUID();
        // Set before the thread starts, so a second startConn in the meantime sees 5001 and
        // returns.
        connInfo = 5001;
        connThread = new Thread(() -> connect(delayMs), "P2PConn-" + dev_id1);
        connThread.start();
    }

    private void connect(int delayMs) {
        try {
            // The delay runs on the new thread; an interrupt from stopConn ends the attempt
            // without reporting anything.
            Thread.sleep(delayMs);
        } catch (InterruptedException e) {
            return;
        }
        conn(5001);
        if (!networkAvailable) {
            conn(5002);
            return;
        }
        // Blocks until the library connects or gives up; a negative handle is an error code.
        int handle = PPPP_APIs.PPPP_Connect(dev_id1, (byte) 1, 0);
        // stopConn may have interrupted the thread during the blocking connect; in that case the
        // new handle is closed instead of kept.
        if (Thread.currentThread().isInterrupted()) {
            if (handle >= 0) PPPP_APIs.PPPP_Close(handle);
            return;
        }
        if (handle < 0) {
            // An invalid-id error reports 5003; any other connect error reports 5005.
            conn(handle == PPPP_APIs.ERROR_PPPP_INVALID_ID ? 5003 : 5005);
            return;
        }
        // Stored before the login because writeIOCtrl and readFully work through session.
        session = handle;
        // Login payload: a 32-byte user field holding "admin", then a 32-byte password field, both
        // zero-padded.
        byte[] login = new byte[64];
        putString(login, 0, "admin", 32);
        putString(login, 32, view_pwd, 32);
        writeIOCtrl(IOTYPE_LOGIN, login, login.length);
        byte[] head = new byte[8];
        // The reply header comes first: LE32 type, which must be 0 (the login type), and LE32
        // payload length. A failed read or another type counts as a connection failure, 5005.
        if (readFully(CH_CMD, head, 10000) != 0 || Packet.byteArrayToInt_Little(head, 0) != IOTYPE_LOGIN) {
            closeSession();
            conn(5005);
            return;
        }
        byte[] reply = new byte[Packet.byteArrayToInt_Little(head, 4)];
        // A first payload byte of 0 means the login was accepted; any other value, an empty reply
        // or a failed read is reported as 5004 with viewPwdOK set to 1.
        if (readFully(CH_CMD, reply, 5000) != 0 || reply.length == 0 || reply[0] != 0) {
            viewPwdOK = 1;
            closeSession();
            conn(5004);
            return;
        }
        viewPwdOK = 0;
        authorized = true;
        // Started before 5009 is reported, so the command channel is already being read when
        // listeners react to it.
        new Thread(this::receiveIOCtrl, "P2PRecv-" + dev_id1).start();
        conn(5009);
        // Asks for device info and session info; their replies come back through onIOCtrl and
        // update the model and the user count.
        requestDeviceInfo();
        sendIOCtrl_outer(IOTYPE_ONE_DEVINFO, new byte[8], 8);
    }

    /**
     * Clears connThread under the object lock and interrupts that thread. It then flags the
     * streams off, closes the recording files and the session, and resets connInfo to 0. With
     * waitThreads it waits up to 1 s for the connect thread, except when called on that thread
     * itself.
     */
    public void stopConn(boolean waitThreads) {
        Thread t;
        synchronized (this) {
            t = connThread;
            connThread = null;
        }
        if (t != null) t.interrupt();
        // The reader loops see these flags and exit; no stop commands are sent, because the
        // session is being closed.
        videoOn = audioOn = talkOn = false;
        closeRecords();
        closeSession();
        connInfo = 0;
        if (waitThreads && t != null && t != Thread.currentThread()) {
            try {
                t.join(1000);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * Closes the library handle but leaves session, authorized and connInfo as they are;
     * closeSession resets those as well.
     */
    public void breakAllConnect() {
        int s = session;
        if (s >= 0) PPPP_APIs.PPPP_Close(s);
    }

    /**
     * Tears down without waiting and reconnects at once; stopConn clears connThread and the
     * session, so the guard in startConn lets the new attempt through.
     */
    public void abnormalDisconn() {
        stopConn(false);
        startConn(0);
    }

    private void closeSession() {
        int s = session;
        // session is cleared before the handle is closed, so receiveIOCtrl sees the session
        // changed and returns without reporting 5006.
        session = -1;
        authorized = false;
        if (s >= 0) PPPP_APIs.PPPP_Close(s);
    }

    /**
     * Checks once a second. After seconds checks in a row in which the process is not in the
     * foreground, the connection stops; e.g. with 30, half a minute in the background disconnects.
     * A foreground check resets the count, and the thread also ends once the camera is no longer
     * connected.
     */
    public void enableDisconnectInBackground(final ActivityManager am, final String packageName, final int seconds) {
        new Thread(() -> {
            int background = 0;
            while (isConnected() && background < seconds) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
                boolean foreground = false;
                if (processes != null) for (ActivityManager.RunningAppProcessInfo p : processes)
                    foreground |= p.processName.equals(packageName)
                            && p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                background = foreground ? 0 : background + 1;
            }
            if (background >= seconds) stopConn(false);
        }, "P2PBackground").start();
    }

    // ---- IO-control ----

    private int writeIOCtrl(int type, byte[] data, int len) {
        // Builds LE32 type, LE32 length and payload; it skips the isConnected check, so connect
        // can send the login before 5009.
        int s = session;
        if (s < 0) return -1;
        byte[] packet = new byte[8 + len];
        putInt(packet, 0, type);
        putInt(packet, 4, len);
        if (len > 0) System.arraycopy(data, 0, packet, 8, len);
        synchronized (writeLock) {
            return PPPP_APIs.PPPP_Write(s, CH_CMD, packet, packet.length);
        }
    }

    /** Returns the bytes sent (>0), or <0 when not connected. */
    public int sendIOCtrl_outer(int type, byte[] data, int len) {
        // Refuses to send until the login is done, even when a session handle already exists.
        if (!isConnected()) return -1;
        // A null payload is sent as a header only, whatever len says.
        return writeIOCtrl(type, data == null ? new byte[0] : data, data == null ? 0 : len);
    }

    public int sendIOCtrlNoParam(int type, byte[] data) {
        return sendIOCtrl_outer(type, data, data == null ? 0 : data.length);
    }

    /**
     * Set commands go out as IOTYPE_SET_BASE plus the get reply type, e.g. speaker volume: 0x7000
     * + 201 = 28873.
     */
    private int sendSet(int replyType, byte[] data) {
        return sendIOCtrl_outer(IOTYPE_SET_BASE + replyType, data, data.length);
    }

    /**
     * Packs each value as LE32 in order, e.g. (0, 35) gives 00 00 00 00 23 00 00 00.
     */
    private int sendFields(int replyType, int... values) {
        byte[] b = new byte[values.length * 4];
        for (int i = 0; i < values.length; i++) putInt(b, i * 4, values[i]);
        return sendSet(replyType, b);
    }

    /** 0 when n bytes were read, <0 on a closed session, PPPP_APIs time-out code on timeout. */
    private int readFully(byte ch, byte[] buf, int timeoutMs) {
        int s = session;
        if (s < 0) return -1;
        // Asks for the whole buffer in one call.
        int[] size = {buf.length};
        return PPPP_APIs.PPPP_Read(s, ch, buf, size, timeoutMs);
    }

    /**
     * Serves one session: it copies the handle and loops while that handle is current. Each packet
     * is an 8-byte header followed by a payload of the header's length; a 1 s header timeout only
     * loops again.
     */
    private void receiveIOCtrl() {
        int s = session;
        byte[] head = new byte[8];
        while (session == s) {
            int r = readFully(CH_CMD, head, 1000);
            if (r == PPPP_APIs.ERROR_PPPP_TIME_OUT) continue;
            // Any other read result ends the session and reports 5006 with the streams flagged
            // off, unless the session was already replaced.
            byte[] data = r == 0 ? new byte[Packet.byteArrayToInt_Little(head, 4)] : null;
            if (data == null || readFully(CH_CMD, data, 5000) != 0) {
                if (session == s) {
                    closeSession();
                    videoOn = audioOn = talkOn = false;
                    conn(5006);
                }
                return;
            }
            // Dispatch runs on this thread, so a slow listener delays reading the next packets.
            onIOCtrl(Packet.byteArrayToInt_Little(head, 0), data);
        }
    }

    /**
     * Updates cached state for known replies, then hands the packet to every IRecvIOCtrlListener.
     * The live-view and manual-record replies return early and are seen only through their avInfo
     * codes.
     */
    private void onIOCtrl(int type, byte[] data) {
        switch (type) {
            case IOTYPE_DEVINFO_RESP:
                parseDeviceInfo(data);
                break;
            case IOTYPE_ON_OFF_RESP:
                // Reply layout: bytes 0 to 3 hold the flags and byte 4 the auto-delete option; a
                // shorter reply leaves the cached values unchanged but is still forwarded.
                if (data.length >= 5) {
                    emailAlert = data[0] != 0;
                    eventNotify = data[1] != 0;
                    emailWithJpeg = data[2] != 0;
                    autoDelRec = data[3] != 0;
                    autoDelRecOption = data[4];
                }
                break;
            case IOTYPE_ONE_DEVINFO + 1:
                // The LE32 user count at byte 0 is kept for the later 5111 updates from the video
                // loop and reported now as 5111.
                if (data.length >= 4) avInfo(5111, sessionUsers = Packet.byteArrayToInt_Little(data, 0), 0);
                break;
            case IOTYPE_CAM_INDEX + 1:
                // Reported as 5113 with the reply's first byte in arg2, or 0 for an empty reply.
                avInfo(5113, 0, data.length > 0 ? data[0] : 0);
                break;
            case IOTYPE_ENTER_LIVEVIEW_RESP:
                enterLiveViewResultCode = data.length > 0 ? data[0] : 0;
                // A result of USED is reported as 204 and the streams stay off; otherwise a
                // pending startLiveViewStream now starts video, plus audio when the model supports
                // it.
                if (enterLiveViewResultCode == AVIOCTRLDEFs.AVIOCTRL_ENTER_LIVEVIEW_RESULT_USED) avInfo(204, 0, 0);
                else if (liveViewStreamPending) {
                    startVideo();
                    if (isAudioSupported()) startAudio();
                }
                // Cleared on every reply, so a later reply, such as one to enterLiveView, does not
                // start the streams.
                liveViewStreamPending = false;
                return;
            case IOTYPE_MANUAL_RECORD_RESP:
                avInfo(5114, 0, data.length > 0 ? data[0] : 0);
                return;
            case IOTYPE_PLAYCONTROL_RESP:
                // A play-control reply whose LE32 status is 4 marks the end of playback.
                if (data.length >= 4 && Packet.byteArrayToInt_Little(data, 0) == 4) playbackEnd = true;
                break;
        }
        for (IRecvIOCtrlListener l : ioListeners) l.onRecvIOCtrlData(type, this, data);
    }

    private void parseDeviceInfo(byte[] data) {
        // Ids accepted by checkOvSerial use the reply layout that also carries free space and a
        // device type; the others give total capacity and a model.
        if (isOvSerial()) {
            Ex_IOCTRLZenreLinDeviceInfoResp info = new Ex_IOCTRLZenreLinDeviceInfoResp();
            info.setData(data, 0);
            deviceInfo.totalSDCardCapacity = info.getTotal();
            remainingCapacity = (int) info.getFree();
            // The type or model string sets the capability flags again through setModelOfDevInfo.
            setModelOfDevInfo(info.getDeviceType());
        } else {
            Ex_IOCTRLDeviceInfoResp info = new Ex_IOCTRLDeviceInfoResp();
            info.setData(data, 0);
            deviceInfo.totalSDCardCapacity = info.getTotal();
            setModelOfDevInfo(info.getModel());
        }
    }

    public void requestDeviceInfo() { sendIOCtrl_outer(IOTYPE_DEVINFO_REQ, new byte[4], 4); }
    public void getExtendSetting() { sendIOCtrl_outer(IOTYPE_GET_EXTEND, new byte[4], 4); }

    /**
     * Payload: LE16 year, month 1 to 12, day, weekday (Calendar's 1 = Sunday), hour, minute and
     * second, then the LE32 zone offset in minutes including daylight time, e.g. a total offset of
     * +2 h gives 120; bytes 12 to 15 stay zero.
     */
    public void syncDateTime() {
        Calendar c = Calendar.getInstance();
        byte[] b = new byte[16];
        b[0] = (byte) c.get(Calendar.YEAR);
        b[1] = (byte) (c.get(Calendar.YEAR) >> 8);
        b[2] = (byte) (c.get(Calendar.MONTH) + 1);
        b[3] = (byte) c.get(Calendar.DAY_OF_MONTH);
        b[4] = (byte) c.get(Calendar.DAY_OF_WEEK);
        b[5] = (byte) c.get(Calendar.HOUR_OF_DAY);
        b[6] = (byte) c.get(Calendar.MINUTE);
        b[7] = (byte) c.get(Calendar.SECOND);
        putInt(b, 8, TimeZone.getDefault().getOffset(c.getTimeInMillis()) / 60000);
        sendIOCtrl_outer(IOTYPE_SET_TIME, b, b.length);
    }

    public int sendIOCtrl_on_off(boolean isGet, byte emailAlert, byte eventNotify, boolean emailWithJpeg) {
        // A get sends an 8-byte zero payload; the answer comes back as IOTYPE_ON_OFF_RESP and
        // refreshes the cached flags.
        if (isGet) return sendIOCtrl_outer(IOTYPE_ON_OFF_GET, new byte[8], 8);
        // A set sends the cached auto-delete values again, so the last get reply decides those two
        // bytes.
        return sendSet(IOTYPE_ON_OFF_RESP, new byte[]{emailAlert, eventNotify, (byte) (emailWithJpeg ? 1 : 0),
                (byte) (autoDelRec ? 1 : 0), (byte) autoDelRecOption});
    }

    public boolean isEmailAlert() { return emailAlert; }
    public boolean isEventNotify() { return eventNotify; }
    public boolean isEmailWithJPEG() { return emailWithJpeg; }
    public boolean isAutoDelRec() { return autoDelRec; }
    public int getAutoDelRec() { return autoDelRecOption; }

    public void sendIOCtrl_chgCamIndex(int index, boolean sound) {
        // Byte 0 is the camera index and byte 1 the sound flag; the answer is reported as 5113
        // through onIOCtrl.
        sendIOCtrl_outer(IOTYPE_CAM_INDEX, new byte[]{(byte) index, (byte) (sound ? 1 : 0), 0, 0}, 4);
    }

    public void sendIOCtrl_fetchDoorbellSpeakerVolume() { sendIOCtrl_outer(IOTYPE_GET_SPEAKER, new byte[8], 8); }
    /**
     * Field 0 selects volume and field 1 mute, each followed by its value, sent as IOTYPE_SET_BASE
     * + 201.
     */
    public void sendIOCtrl_DoorbellSpeakerVolume(int volume) { sendFields(IOTYPE_GET_SPEAKER + 1, 0, volume); }
    public void sendIOCtrl_DoorbellSpeakerVolumeMute(int mute) { sendFields(IOTYPE_GET_SPEAKER + 1, 1, mute); }
    public void sendIOCtrl_fetchDoorChimeRingtone() { sendIOCtrl_outer(IOTYPE_GET_CHIME, new byte[8], 8); }
    public void sendIOCtrl_SetDoorChimeRingtone(int ringtone) { sendIOCtrl_outer(IOTYPE_SET_CHIME, new byte[]{(byte) ringtone, 0, 0, 0}, 4); }
    public void sendIOCtrl_fetchExtensionDoorbellFunctions() { sendIOCtrl_outer(IOTYPE_GET_EXT_DOORBELL, new byte[8], 8); }
    public void sendIOCtrl_ExtensionDoorbellfunctions(int function, int duration1, int duration2) { sendFields(IOTYPE_GET_EXT_DOORBELL + 1, function, duration1, duration2); }
    public void sendIOCtrl_fetchInstantAlarmStatus() { sendIOCtrl_outer(IOTYPE_GET_ALARM, new byte[8], 8); }
    public void sendIOCtrl_InstantAlarm(byte[] data) { sendSet(IOTYPE_GET_ALARM + 1, data); }
    public int sendIOCtrl_LightControl(boolean on) { return sendSet(IOTYPE_GET_LIGHT + 1, new byte[]{(byte) (on ? 1 : 0), 0, 0, 0}); }
    public void sendIOCtrl_fetchLightingSetting() { sendIOCtrl_outer(IOTYPE_GET_LIGHTING, new byte[8], 8); }
    public void sendIOCtrl_LightingControl(byte[] data) { sendSet(IOTYPE_GET_LIGHTING + 1, data); }
    public void sendIOCtrl_fetchWkLightingSetting() { sendIOCtrl_outer(IOTYPE_GET_WK_LIGHTING, new byte[8], 8); }
    public void sendIOCtrl_WkLightingSetting(byte[] data) { sendSet(IOTYPE_GET_WK_LIGHTING + 1, data); }
    public void sendIOCtrl_fetchMotionMaskStatus() { sendIOCtrl_outer(IOTYPE_GET_MASK, new byte[8], 8); }
    public void sendIOCtrl_fetchTimeStampStatus() { sendIOCtrl_outer(IOTYPE_GET_TIMESTAMP, new byte[8], 8); }
    public void sendIOCtrl_fetchSensorList() { sendIOCtrl_outer(IOTYPE_GET_SENSORS, new byte[8], 8); }
    public void sendIOCtrlFetchRecorder() { sendIOCtrl_outer(IOTYPE_GET_RECORDER, new byte[8], 8); }
    public void sendIOCtrlUpdateRecorder(int minutes) { sendIOCtrl_outer(IOTYPE_SET_RECORDER, new byte[]{(byte) minutes, 0, 0, 0}, 4); }
    public void sendIOCtrlFetchVoiceGetSwitch() { sendIOCtrl_outer(IOTYPE_GET_VOICE, new byte[8], 8); }
    /** The app passes 1 for on; the camera keeps 0 for on (Ex_IOCTRLVoiceGetSwitch). */
    public void sendIOCtrlUpdateVoiceGetSwitch(int on) { sendIOCtrl_outer(IOTYPE_SET_VOICE, new byte[]{(byte) (on == 0 ? 1 : 0), 0, 0, 0}, 4); }

    /**
     * Sends the day mask and then the night mask as LE32 values.
     */
    public int sendIOCtrl_setMotionMaskBits(int dayMask, int nightMask) {
        byte[] b = new byte[8];
        putInt(b, 0, dayMask);
        putInt(b, 4, nightMask);
        return sendIOCtrl_outer(IOTYPE_SET_MASK, b, 8);
    }

    public int sendIOCtrl_setTimeStampFeatures(boolean enable, int position, int boardColor, int fontColor, int format) {
        // Five LE32 fields in this order, with enable sent as 1 or 0.
        return sendFields(IOTYPE_GET_TIMESTAMP + 1, enable ? 1 : 0, position, boardColor, fontColor, format);
    }

    /**
     * Three 256-byte text fields at offsets 8, 264 and 520, each holding at most 255 bytes so a
     * zero end remains; a null string leaves its field zero.
     */
    public void sendIOCtrl_setCloudService(int driveType, int mode, String clientId, String secret, String token) {
        byte[] b = new byte[8 + 3 * 256];
        putInt(b, 0, driveType);
        putInt(b, 4, mode);
        putString(b, 8, clientId, 256);
        putString(b, 264, secret, 256);
        putString(b, 520, token, 256);
        sendIOCtrl_outer(IOTYPE_CLOUD_SERVICE, b, b.length);
    }

    /**
     * At most 31 bytes of the text are sent in the 32-byte field.
     */
    public void sendIOCtrl_setCloudSn(String expireDate) {
        byte[] b = new byte[32];
        putString(b, 0, expireDate, 32);
        sendIOCtrl_outer(IOTYPE_CLOUD_SN, b, b.length);
    }

    public boolean openWifiController() {
        // True when the request was written, not when the camera acted on it.
        return sendIOCtrl_outer(IOTYPE_GET_WIFI_EXTERN, new byte[8], 8) > 0;
    }

    /**
     * The old and new passwords go in 32-byte fields, each cut to 31 bytes.
     */
    public void setAdminPassword(String oldPwd, String newPwd) {
        byte[] b = new byte[64];
        putString(b, 0, oldPwd, 32);
        putString(b, 32, newPwd, 32);
        sendIOCtrl_outer(IOTYPE_SET_ADMIN_PWD, b, b.length);
    }

    public void snedAuthenticateAdminPasswordUnlock() { sendIOCtrl_outer(IOTYPE_ADMIN_AUTH, new byte[40], 40); }
    /**
     * The first byte selects the action: 1 here and 2 in doorOpenWithoutPower, on the same IO
     * type.
     */
    public void doorOpen() { sendIOCtrl_outer(IOTYPE_DOOR_OPEN, new byte[]{1, 0, 0, 0, 0, 0, 0, 0}, 8); }
    public void doorOpenWithoutPower() { sendIOCtrl_outer(IOTYPE_DOOR_OPEN, new byte[]{2, 0, 0, 0, 0, 0, 0, 0}, 8); }
    /**
     * Sent as IOTYPE_SET_BASE + 231 with one byte each for track and volume.
     */
    public void setDoorBellSetting(int track, int volume) { sendSet(231, new byte[]{(byte) track, (byte) volume}); }
    public void setRelayTriggerSetting(int r1, int r2, int r3) { sendIOCtrl_outer(IOTYPE_RELAY, new byte[]{(byte) r1, (byte) r2, (byte) r3}, 3); }
    public void setRF433DoorChimeTrack(int track) { sendIOCtrl_outer(IOTYPE_RF433_CHIME, new byte[]{(byte) track}, 1); }
    public void manualRecord() { sendIOCtrl_outer(IOTYPE_MANUAL_RECORD, new byte[4], 4); }

    /**
     * Chunk payload: LE32 index, then len data bytes. Returns len when the chunk was written and
     * -1 otherwise.
     */
    public int sendFirmwareFile(int index, byte[] data, int len, int timeoutMs) {
        byte[] b = new byte[4 + len];
        putInt(b, 0, index);
        System.arraycopy(data, 0, b, 4, len);
        return sendIOCtrl_outer(IOTYPE_FIRMWARE_CHUNK, b, b.length) > 0 ? len : -1;
    }

    public void fetchEventList(int channelMask, long startMs, long stopMs, int type) {
        // Uses IO type 10 with the 24-byte request built by Ex_IOCTRLListEventReq.
        sendIOCtrl_outer(10, Ex_IOCTRLListEventReq.parseConent(channelMask, startMs, stopMs, (byte) 0, (byte) type), 24);
    }

    // ---- capabilities ----

    public boolean isOvSerial() { return checkOvSerial(dev_id1); }
    public boolean isDdv() { return checkDdv(dev_id1); }
    public boolean isZenreLin() { return checkZenreLin(dev_id1); }
    public boolean isYaleDdv() { return isDdv() && modelOfDevInfo.toUpperCase(Locale.US).contains("YALE"); }
    public boolean isAudioSupported() { return mParam.isSupportAudio(); }
    public boolean isBatterySupported() { return mParam.isSupportDeviceBatteryInfo(); }
    public boolean isBiDirectionalIntercomSupported() { return mParam.isSupportBiDirectionalIntercom(); }
    public boolean isBrightnessSupported() { return mParam.isSupportVideoBrightnessModes(); }
    public boolean isChangePasswordSupported() { return mParam.isSupportModifyDeviceSecurityCode(); }
    /**
     * Cloud counts as supported for ids accepted by checkOvSerial, whatever the model flags say.
     */
    public boolean isCloudSupported() { return isOvSerial() || mParam.isSupportCloud(); }
    public boolean isDoorOpenSupported() { return mParam.isSupportDoorLock1(); }
    public boolean isDoorOpenWithoutPowerSupported() { return mParam.isSupportDoorLock2(); }
    public boolean isDoorbellSettingSupported() { return mParam.isSupportLocalDoorbell(); }
    public boolean isDownloadFileSupported() { return mParam.isSupportDownloadVideoFile(); }
    public boolean isEventListSupported() { return mParam.isSupportSDCardSetting(); }
    public boolean isFirmwareUpdateSupported() { return mParam.isSupportFirmwareUpgrade(); }
    public boolean isGetExtendSettingSupported() { return isOvSerial(); }
    public boolean isIntercomSupported() { return mParam.isSupportIntercom(); }
    public boolean isManualRecordSupported() { return mParam.isSupportRecordManually(); }
    public boolean isMotionDetectSupported() { return mParam.isSupportMotionDetection(); }
    public boolean isMultipleChannelSupported() { return mParam.isSupportMultiCamera(); }
    public boolean isNightModeSupported() { return mParam.isSupportEnvironmentMode(); }
    public boolean isPhotoRecordSupported() { return mParam.isSupportCaptureLiveVideo(); }
    public boolean isPirSettingSupported() { return mParam.isSupportPirMotionDetect(); }
    public boolean isPtzSupported() { return mParam.isSupportPTZ(); }
    public boolean isPtzZeroSupported() { return mParam.isSupportPTZ_Advanced(); }
    public boolean isRF433DoorChimeSupported() { return mParam.isSupportRf433DoorChime(); }
    public boolean isRecordSupported() { return mParam.isSupportRecordNow(); }
    public boolean isRelayTriggerSupported() { return mParam.isSupportExtensionDoorbell(); }
    public boolean isRingSupported() { return mParam.isSupportMelody(); }
    public boolean isSensorSettingSupported() { return mParam.isSupportSensorSetup(); }
    public boolean isSetupWizardSupported() { return isOvSerial(); }
    public boolean isSnapshotSupported() { return mParam.isSupportCaptureLiveVideo(); }
    public boolean isStatusLedSupported() { return mParam.isSupportLightSwitch(); }
    /**
     * Automatic means firmware upgrade is supported but not through the app.
     */
    public boolean isSupportFirmwareUpgradeAutomatically() { return mParam.isSupportFirmwareUpgrade() && !mParam.isSupportFirmwareUpgradeByApp(); }
    public boolean isSupportFirmwareUpgradeByApp() { return mParam.isSupportFirmwareUpgradeByApp(); }
    public boolean isSupportMotionMask() { return mParam.isSupportMotionMask(); }
    public boolean isSupportTimeStamp() { return mParam.isSupportTimeStamp(); }
    public boolean isSystemSettingSupported() { return mParam.isSupportDeviceInformation(); }
    public boolean isWakeButtonSettingSupported() { return isDdv(); }
    public boolean isWakeUpSupported() { return isBatterySupported(); }
    public boolean isNewFirmware() { return true; }
    public int getBatteryMode() { return batteryMode; }
    public int getRemainingCapacity() { return remainingCapacity; }
    public int getEnterLiveViewResultCode() { return enterLiveViewResultCode; }
    public boolean getEnterLiveView() { return enterLiveView; }
    public void setEnterLiveView(boolean entered) { enterLiveView = entered; }
    public void setLastFwVersionCheckTime(long time) { }
    public void setCloudBinded(boolean binded) { }

    // ---- video ----

    public int getFrameWidth() { return frameWidth; }
    public int getFrameHeight() { return frameHeight; }
    /**
     * Height over width, e.g. 1280x720 gives 0.5625, the same value returned before the first
     * frame.
     */
    public float getFrameAspectRatio() { return frameWidth == 0 ? 0.5625f : (float) frameHeight / frameWidth; }
    public int getFrameRateSetting() { return frameRate; }
    public long getTotalReceiveAvData() { return totalReceiveAvData; }
    public long getAvgReceiveAvDataBps() { return avgReceiveAvDataBps; }
    public int getFifoVideo() { return buffered(CH_VIDEO); }
    public int getFifoAudio() { return buffered(CH_AUDIO); }
    public void setSurface(Surface s) { surface = s; }
    public Bitmap getSnapshot() { return snapshot; }
    public void setSnapshot(Bitmap bmp) { snapshot = bmp; }
    public boolean isGetRealPic() { return getRealPic; }

    /**
     * Bytes waiting in the library buffer for that channel, or 0 with no session or when the check
     * fails.
     */
    private int buffered(byte ch) {
        int[] read = {0};
        return session >= 0 && PPPP_APIs.PPPP_Check_Buffer(session, ch, null, read) == 0 ? read[0] : 0;
    }

    /** Asks the camera to send channel's video in another stream mode (2 = 1920 wide, 3 = 1280). */
    public int sendIOCtrl_PlayVideo(int channel, int mode, int reserved) {
        // Uses the start-video type with channel, mode and reserved in the first three bytes; it
        // does not start a reader thread.
        return sendIOCtrl_outer(IOTYPE_START_VIDEO, new byte[]{(byte) channel, (byte) mode, (byte) reserved, 0, 0, 0, 0, 0}, 8);
    }

    /**
     * Fails without a connection. Otherwise it sends the start command and returns when video is
     * already on. If video is off, it waits up to 1 s for an old reader to end and starts a new
     * one.
     */
    public synchronized void startVideo() {
        if (sendIOCtrl_outer(IOTYPE_START_VIDEO, new byte[8], 8) < 0 || videoOn) return;
        if (videoThread != null) {
            try {
                // An old reader that outlives the wait exits on its own once it sees the new
                // videoThread.
                videoThread.join(1000);
            } catch (InterruptedException ignored) {
            }
        }
        videoOn = true;
        videoThread = new Thread(this::receiveVideo, "P2PVideo-" + dev_id1);
        videoThread.start();
    }

    public void stopVideo() {
        // snapshotOnly is cleared so that a snapshot taken later during normal viewing does not
        // stop the stream.
        videoOn = false;
        snapshotOnly = false;
        sendIOCtrl_outer(IOTYPE_STOP_VIDEO, new byte[8], 8);
    }

    /**
     * Each frame is an LE32 length followed by a JPEG. The loop updates the byte and frame
     * counters, decodes the frame, records it, draws it and passes it to listeners; a read result
     * other than a timeout ends the loop.
     */
    private void receiveVideo() {
        byte[] head = new byte[4];
        long start = System.currentTimeMillis(), frames = 0, infoAt = 0;
        boolean first = true;
        // A reader that startVideo stopped waiting for leaves the channel to the one it started.
        while (videoOn && videoThread == Thread.currentThread()) {
            int r = readFully(CH_VIDEO, head, 500);
            if (r == PPPP_APIs.ERROR_PPPP_TIME_OUT) continue;
            byte[] jpeg = r == 0 ? new byte[Packet.byteArrayToInt_Little(head, 0)] : null;
            if (jpeg == null || readFully(CH_VIDEO, jpeg, 2000) != 0) break;
            totalReceiveAvData += jpeg.length + 4;
            // Seconds since the reader started, at least 1, e.g. 90 frames after 3.4 s give a
            // frameRate of 90 / 3 = 30.
            long seconds = Math.max(1, (System.currentTimeMillis() - start) / 1000);
            avgReceiveAvDataBps = totalReceiveAvData / seconds;
            frameRate = (int) (++frames / seconds);
            Bitmap bmp = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            // Data that does not decode is counted, but is not recorded or shown.
            if (bmp == null) continue;
            writeRecord(true, jpeg);
            frameWidth = bmp.getWidth();
            frameHeight = bmp.getHeight();
            if (first) {
                first = false;
                // The first decoded frame reports its size as 5112 and then 5212.
                avInfo(5112, frameWidth, frameHeight);
                avInfo(5212, 0, 0);
            }
            drawToSurface(bmp);
            for (IAVListener l : avListeners) l.updateVFrame(bmp, this);
            avInfo(5115, 0, 0);
            // 5111 with the user count is sent at most once a second; infoAt starts at 0, so the
            // first frame sends it.
            if (System.currentTimeMillis() - infoAt >= 1000) {
                infoAt = System.currentTimeMillis();
                avInfo(5111, sessionUsers, 0);
            }
            // A pending snapshot takes this frame and reports 5210, and the stream stops when
            // video was started only for the snapshot.
            if (getRealPic) {
                getRealPic = false;
                snapshot = bmp;
                avInfo(5210, 0, 0);
                if (snapshotOnly) stopVideo();
            }
        }
    }

    private void drawToSurface(Bitmap bmp) {
        Surface s = surface;
        // Draws only to a valid surface, scaling the frame to fill the whole canvas without
        // keeping its aspect ratio.
        if (s == null || !s.isValid()) return;
        // A failure to lock or post, e.g. a surface released in the meantime, skips this frame.
        try {
            Canvas canvas = s.lockCanvas(null);
            canvas.drawBitmap(bmp, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
            s.unlockCanvasAndPost(canvas);
        } catch (RuntimeException e) {
            Log.w(TAG, "surface: " + e.getMessage());
        }
    }

    /**
     * Marks the next frame as a snapshot and starts video just for it when video is off. A
     * watchdog thread gives up after 10 s, stops such video and reports 5214.
     */
    public void startGetOnePicFromRealStream() {
        getRealPic = true;
        if (!videoOn) {
            snapshotOnly = true;
            startVideo();
        }
        new Thread(() -> {
            try {
                Thread.sleep(10000);
            } catch (InterruptedException ignored) {
            }
            // The flag still set means no frame arrived in time; if one did, receiveVideo has
            // already cleared it.
            if (getRealPic) {
                stopGetOnePicFromRealStream();
                avInfo(5214, 0, 0);
            }
        }, "P2PSnapshot").start();
    }

    public void stopGetOnePicFromRealStream() {
        getRealPic = false;
        // Stops video only when video was started for the snapshot.
        if (snapshotOnly) stopVideo();
    }

    // ---- audio ----

    public boolean getSound() { return sound; }
    public void setSound(boolean on) { sound = on; }
    public void setAec(boolean enabled) { }
    public void setAudioOutputMode(int mode) { }
    public void setIntercomAmp(float amp) { intercomAmp = amp; }

    /**
     * Works like startVideo: the command is sent on every call, a running reader is kept, and an
     * old reader gets up to 1 s to end.
     */
    public void startAudio() {
        if (sendIOCtrl_outer(IOTYPE_START_AUDIO, new byte[8], 8) < 0 || audioOn) return;
        if (audioThread != null) {
            try {
                audioThread.join(1000);
            } catch (InterruptedException ignored) {
            }
        }
        audioOn = true;
        audioThread = new Thread(this::receiveAudio, "P2PAudio-" + dev_id1);
        audioThread.start();
    }

    public void stopAudio() {
        audioOn = false;
        sendIOCtrl_outer(IOTYPE_STOP_AUDIO, new byte[8], 8);
    }

    private void receiveAudio() {
        // The buffer holds at least 3200 bytes, 200 ms of audio at this format, so short gaps in
        // delivery do not starve playback.
        int min = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(min, 3200), AudioTrack.MODE_STREAM);
        track.play();
        byte[] head = new byte[4];
        // A reader that a later startAudio replaced leaves the channel to the new one.
        while (audioOn && audioThread == Thread.currentThread()) {
            int r = readFully(CH_AUDIO, head, 500);
            if (r == PPPP_APIs.ERROR_PPPP_TIME_OUT) continue;
            // Each audio packet is an LE32 length followed by raw PCM.
            byte[] pcm = r == 0 ? new byte[Packet.byteArrayToInt_Little(head, 0)] : null;
            if (pcm == null || readFully(CH_AUDIO, pcm, 2000) != 0) break;
            totalReceiveAvData += pcm.length + 4;
            writeRecord(false, pcm);
            // Muting only skips playback; data is still read and recorded, so the channel keeps
            // draining.
            if (sound) track.write(pcm, 0, pcm.length);
        }
        // The track is stopped and released when the loop ends, whatever the reason.
        track.stop();
        track.release();
    }

    /** Starts sending the microphone to the camera; 0 when started, <0 otherwise. */
    public int startIntercom() {
        // Already talking counts as success.
        if (talkOn) return 0;
        if (sendIOCtrl_outer(IOTYPE_START_TALK, new byte[8], 8) < 0) return -1;
        // If the recorder cannot be created or started, the camera is told to stop talking and the
        // result is -2.
        int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(min, 640));
            try {
                record.startRecording();
            } catch (RuntimeException e) {
                // Released here so the recorder does not leak when starting fails, before the
                // outer handler reports the error.
                record.release();
                throw e;
            }
        } catch (RuntimeException e) {
            sendIOCtrl_outer(IOTYPE_STOP_TALK, new byte[8], 8);
            return -2;
        }
        talkOn = true;
        new Thread(() -> {
            // 640 bytes are 320 samples, 40 ms per packet at 8 kHz.
            byte[] pcm = new byte[640];
            byte[] packet = new byte[4 + pcm.length];
            while (talkOn && session >= 0) {
                int n = record.read(pcm, 0, pcm.length);
                if (n <= 0) continue;
                // Scales each little-endian sample by intercomAmp and clamps it, e.g. 20000 * 2.0
                // = 40000 becomes 32767; an odd trailing byte is left unchanged.
                for (int i = 0; i + 1 < n; i += 2) {
                    int v = Math.max(-32768, Math.min(32767, (int) ((short) ((pcm[i] & 0xff) | pcm[i + 1] << 8) * intercomAmp)));
                    pcm[i] = (byte) v;
                    pcm[i + 1] = (byte) (v >> 8);
                }
                // Each packet is an LE32 byte count followed by the samples.
                putInt(packet, 0, n);
                System.arraycopy(pcm, 0, packet, 4, n);
                // session is read fresh on each write, and once it becomes -1 the loop ends at its
                // next check.
                PPPP_APIs.PPPP_Write(session, CH_TALK, packet, 4 + n);
            }
            // The recorder is stopped and released on this thread once talkOn clears or the
            // session closes.
            record.stop();
            record.release();
        }, "P2PTalk-" + dev_id1).start();
        return 0;
    }

    public void stopIntercom(boolean notifyCamera) {
        talkOn = false;
        // With notifyCamera false, only the local capture thread ends.
        if (notifyCamera) sendIOCtrl_outer(IOTYPE_STOP_TALK, new byte[8], 8);
    }

    // ---- streams ----

    /** Live view (mode 1) or playback of the recording at time on camera cam. */
    private void startStream(int mode, int cam, long time, boolean audio) {
        // Mode 1 is live view: it asks for session info, then starts video and optionally audio.
        if (mode == 1) {
            sendIOCtrl_outer(IOTYPE_ONE_DEVINFO, new byte[8], 8);
            startVideo();
            if (audio) startAudio();
            return;
        }
        // Other modes reset the playback flags and send a 16-byte play-control: LE32 16 for mode 3
        // or 0 otherwise, LE32 camera, then the LE64 time.
        playbackEnd = false;
        playbackPause = false;
        byte[] b = new byte[16];
        putInt(b, 0, mode == 3 ? 16 : 0);
        putInt(b, 4, cam);
        putLong(b, 8, time);
        sendIOCtrl_outer(IOTYPE_PLAYCONTROL, b, b.length);
        // Modes 2 and 3 also save the file channel to the storage folder under the time name plus
        // the model's extension, and mode 3 starts no video.
        if (mode == 2 || mode == 3) startDownload(new File(getStoragePath(), parseVideoName(time) + getVideoSubName()));
        if (mode != 3) startVideo();
    }

    /**
     * Every overload calls startStream; check which parameter each one passes as the audio
     * argument.
     */
    public void startAV(int mode, byte cam, long time, boolean sensorAudio, boolean rvdp) { startStream(mode, cam, time, sensorAudio); }
    public void startAV(int mode, int statsFlag, byte cam, long time, int enterType, boolean rvdp) { startStream(mode, cam, time, rvdp); }
    public void startAV(int mode, int statsFlag, byte cam, long time, boolean audio, boolean hwDecode) { startStream(mode, cam, time, audio); }
    public void startAV(int mode, int cam, long time, boolean audio) { startStream(mode, cam, time, audio); }
    public void startAV(int mode, byte cam, long time, boolean audio) { startStream(mode, cam, time, audio); }

    /**
     * Stops video and audio if they are running, and asks any download to stop.
     */
    public void stopAV() {
        if (videoOn) stopVideo();
        if (audioOn) stopAudio();
        stopDownload = true;
    }

    /** Video and audio start when the camera's answer says the live view is not used by another viewer. */
    public void startLiveViewStream(int cam, boolean firstConnect, boolean sound, boolean fromCall) {
        // cam goes into byte 0 of the request; the reply, handled in onIOCtrl, decides whether the
        // streams start.
        liveViewStreamPending = true;
        sendIOCtrl_outer(IOTYPE_ENTER_LIVEVIEW, new byte[]{(byte) cam, 0, 0, 0}, 4);
        enterLiveView = true;
    }

    public void enterLiveView() {
        // Sends the same request without setting the pending flag, so its reply starts no streams.
        sendIOCtrl_outer(IOTYPE_ENTER_LIVEVIEW, new byte[4], 4);
        enterLiveView = true;
    }

    public void stopLiveViewStream() {
        enterLiveView = false;
        stopAV();
    }

    public void sendIOCtrl_playback(int cmd) {
        // cmd is the LE32 at offset 0 of the 16-byte play-control payload; the other bytes stay
        // zero.
        byte[] b = new byte[16];
        putInt(b, 0, cmd);
        sendIOCtrl_outer(IOTYPE_PLAYCONTROL, b, b.length);
    }

    public void setPlaybackPause(boolean pause) { playbackPause = pause; }
    public void setPlaybackEnd(boolean end) { playbackEnd = end; }

    /**
     * Puts time in front of the payload as LE64 and sends the result with the given type.
     */
    public void sendZenreLinDownloadIOCtrl_outer(int type, byte[] data, int len, long time) {
        byte[] b = new byte[8 + len];
        putLong(b, 0, time);
        if (len > 0) System.arraycopy(data, 0, b, 8, len);
        sendIOCtrl_outer(type, b, b.length);
    }

    /**
     * 20 bytes: LE64 start, then LE32 camera, type and file index, sent as IOTYPE_ZL_DOWNLOAD.
     */
    public void requestDownloadEvent(int cam, long startMs, int type, int fileIndex) {
        byte[] b = new byte[20];
        putLong(b, 0, startMs);
        putInt(b, 8, cam);
        putInt(b, 12, type);
        putInt(b, 16, fileIndex);
        sendIOCtrl_outer(IOTYPE_ZL_DOWNLOAD, b, b.length);
    }

    /**
     * Saves the file channel to the sd path built from time, type and file index.
     */
    public void startZenreLinDownload(int cam, long time, long type, int channel, int fileIndex) {
        startDownload(new File(getSdFilePath(time, (int) type, fileIndex)));
    }

    /**
     * Reads and throws away buffered data in chunks of up to 4096 bytes until the channel is
     * empty; channels above CH_FILE are clamped to it.
     */
    public void clearChannel(int channel) {
        byte[] buf = new byte[4096];
        byte ch = (byte) Math.min(channel, CH_FILE);
        while (buffered(ch) > 0) {
            int[] size = {Math.min(buf.length, buffered(ch))};
            PPPP_APIs.PPPP_Read(session, ch, buf, size, 10);
        }
    }

    public void manuel_stopDownload(boolean stop) { stopDownload = stop; }

    /** Receives one file on the file channel (LE32 size, then chunks of LE32 length + bytes). */
    private void startDownload(final File file) {
        // Reset before the thread starts, so a stop requested earlier does not end this download.
        stopDownload = false;
        new Thread(() -> {
            byte[] head = new byte[4];
            // Data goes to a temporary name in the camera folder first and reaches the target name
            // only when complete.
            File temp = new File(getStoragePath(), getDownloadVideoTempName());
            file.getParentFile().mkdirs();
            // Waits for the size header, retrying on timeouts until it arrives or a stop is
            // requested; any other result ends the thread without a file.
            int r;
            while ((r = readFully(CH_FILE, head, 500)) == PPPP_APIs.ERROR_PPPP_TIME_OUT && !stopDownload) ;
            if (r != 0) return;
            int total = Packet.byteArrayToInt_Little(head, 0), received = 0;
            try (OutputStream out = new FileOutputStream(temp)) {
                // Chunks are written until the announced total is reached or a stop or read
                // failure occurs, e.g. a total of 1000 from chunks of 400, 400 and 200.
                while (received < total && !stopDownload) {
                    if (readFully(CH_FILE, head, 5000) != 0) break;
                    byte[] chunk = new byte[Packet.byteArrayToInt_Little(head, 0)];
                    if (readFully(CH_FILE, chunk, 5000) != 0) break;
                    out.write(chunk);
                    received += chunk.length;
                    totalReceiveAvData += chunk.length;
                }
            } catch (IOException e) {
                Log.w(TAG, "download: " + e.getMessage());
            }
            // Only a complete file is renamed into place; a partial or stopped download is
            // deleted.
            if (received == total) temp.renameTo(file);
            else temp.delete();
        }, "P2PDownload-" + dev_id1).start();
    }

    // ---- files ----

    private File baseDir() {
        // Every per-camera path is placed under <external storage>/P2PCam/<DID>.
        return new File(Environment.getExternalStorageDirectory(), "P2PCam/" + dev_id1);
    }

    public String getStoragePath() { return baseDir().getPath() + "/"; }
    public String getSnapshotFolderPath() { return new File(baseDir(), "snapshot").getPath(); }
    public String getSdFolderPath() { return new File(baseDir(), "sd").getPath(); }
    public String getCloudFolderPath() { return new File(baseDir(), "cloud").getPath(); }
    public String getFirmwareFilePath() { return new File(baseDir(), "firmware.bin").getPath(); }
    public String getFirmwareVersionFilePath() { return new File(baseDir(), "firmware.txt").getPath(); }
    public String getDownloadVideoTempName() { return "download.tmp"; }
    /** Hub cameras record AVI files, the others MP4. */
    public String getVideoSubName() { return mParam.isCameraHub() ? ".avi" : ".mp4"; }

    public String parseVideoName(long time) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(time));
    }

    public String getSdFilePath(long time, int type, int fileIndex) {
        // Type 0 is a video with the model's extension and any other type a JPEG; the file index
        // keeps files from the same second apart.
        return getSdFolderPath() + "/" + parseVideoName(time) + "_" + fileIndex + (type == 0 ? getVideoSubName() : ".jpg");
    }

    public String getCloudFilePath(long time, int type, int photoNumber) {
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(time));
        // Type 0 gives video_<stamp><ext>; any other type gives photo_<stamp>-<photoNumber>.jpg.
        return getCloudFolderPath() + "/" + (type == 0 ? "video_" + stamp + getVideoSubName() : "photo_" + stamp + "-" + photoNumber + ".jpg");
    }

    public void deleteAllDownloadFiles() {
        // Deletes the files directly inside the sd and cloud folders; non-empty subfolders remain.
        for (String folder : new String[]{getSdFolderPath(), getCloudFolderPath()}) {
            File[] files = new File(folder).listFiles();
            if (files != null) for (File f : files) f.delete();
        }
    }

    public boolean isRecording() { return recordingVideo; }
    public boolean isRecordingAudio() { return recordingAudio; }
    /**
     * Closes any open file first, then opens a new .mjpg file when on; receiveVideo appends each
     * raw JPEG one after another.
     */
    public void setRecordingVideo(boolean on) { recordingVideo = on; videoRecord = openRecord(on, videoRecord, ".mjpg"); }
    public void setRecordingAudio(boolean on) { recordingAudio = on; audioRecord = openRecord(on, audioRecord, ".pcm"); }

    /**
     * Synchronized with writeRecord, so a frame is never written to a stream while it is being
     * closed. Returns null when recording is off or the file cannot be opened.
     */
    private synchronized OutputStream openRecord(boolean on, OutputStream current, String ext) {
        try {
            if (current != null) current.close();
            if (!on) return null;
            File f = new File(getStoragePath(), parseVideoName(System.currentTimeMillis()) + ext);
            f.getParentFile().mkdirs();
            return new FileOutputStream(f);
        } catch (IOException e) {
            Log.w(TAG, "record: " + e.getMessage());
            return null;
        }
    }

    private synchronized void writeRecord(boolean video, byte[] data) {
        OutputStream out = video ? videoRecord : audioRecord;
        if (out == null) return;
        try {
            out.write(data);
        } catch (IOException e) {
            Log.w(TAG, "record: " + e.getMessage());
        }
    }

    private void closeRecords() {
        // Acts only on recordings in progress, so stopConn leaves files alone otherwise.
        if (recordingVideo) setRecordingVideo(false);
        if (recordingAudio) setRecordingAudio(false);
    }

    // ---- bytes ----

    static void putInt(byte[] b, int off, int v) {
        // Little-endian, e.g. 0x01020304 gives 04 03 02 01.
        for (int i = 0; i < 4; i++) b[off + i] = (byte) (v >> (8 * i));
    }

    static void putLong(byte[] b, int off, long v) {
        for (int i = 0; i < 8; i++) b[off + i] = (byte) (v >> (8 * i));
    }

    /**
     * Copies at most max - 1 UTF-8 bytes, so a field that started zeroed still ends in zero; a
     * null string leaves the field untouched.
     */
    static void putString(byte[] b, int off, String s, int max) {
        if (s == null) return;
        byte[] src = s.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(src, 0, b, off, Math.min(src.length, max - 1));
    }
}
