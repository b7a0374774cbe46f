/*
 * Runs firmware checks, downloads and uploads, each on its own new thread, and posts every
 * listener call to the main looper. The constructor registers for device replies and asks for
 * device info; the type 6 reply fills deviceVersion, which the checks wait for. A server check
 * stores its JSON answer in latest, and download reuses it. Download writes both the firmware file
 * and a version file, and upgrade streams that firmware file to the camera. The downloading flag
 * is shared between the threads and stopDownload.
 */
package com.lorsatec.sdk.p2p.device.ovseries;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorsatec.sdk.R;
import com.lorsatec.sdk.cloud.web.JswHttp;
import com.lorsatec.sdk.p2p.device.IRecvIOCtrlListener;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLZenreLinDeviceInfoResp;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Firmware update of an OV-series camera: the firmware server's latest version for the camera's
 * model, download to the phone, upload to the camera in 1004-byte chunks. Listeners are called
 * on the main thread.
 */
public class OTAManager implements IRecvIOCtrlListener {
    public interface OnCheckListener {
        /** 1 newer firmware (data: its version), 2 or -4 up to date, 0 nothing downloaded, -1 failed. */
        void onCheckResult(int result, String data);
    }

    public interface OnOTAListener {
        void onProgressUpdate(int progress);

        /** 0 done, -1 failed. */
        void onResult(int result);
    }

    public interface ICheckListener {
        /** fileName is empty when the camera is up to date, null when the check failed. */
        void result(String fileName, String version, String updateNote);
    }

    public interface IDownloadPercent {
        void update(float percent);

        void failed();

        void complete(String path);
    }

    public interface IUpgradePercent {
        void update(float percent);

        void failed();
    }

    /**
     * Size of each firmware piece passed to sendFirmwareFile. The last piece may be shorter.
     */
    private static final int CHUNK = 1004;
    private static final int IOCTRL_FIRMWARE_DONE = 244;

    private final P2PDev dev;
    private final String server;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set from another thread by onRecvIOCtrlData and read by worker threads, hence volatile. It
     * stays null until the device-info reply comes.
     */
    private volatile String deviceVersion;
    /**
     * The last server answer with version, file, note and url. A failed check leaves the earlier
     * value in place.
     */
    private volatile JSONObject latest;
    /**
     * Set by startDownload, cleared by stopDownload and destroy. The progress callback returns it,
     * and it decides whether a failure is reported.
     */
    private volatile boolean downloading;

    /**
     * Registration must come before requestDeviceInfo so the reply is not missed.
     */
    public OTAManager(Context context, P2PDev dev) {
        this.dev = dev;
        this.server = context.getString(R.string.config_cloud_server_domain);
        dev.regRecvIOCtrlListener(this);
        dev.requestDeviceInfo();
    }

    @Override
    public void onRecvIOCtrlData(int type, Object obj, byte[] data) {
        // Takes only type 6 replies from this manager's own device, since other devices may share
        // the listener path.
        if (type == 6 && data != null && obj == dev) {
            Ex_IOCTRLZenreLinDeviceInfoResp info = new Ex_IOCTRLZenreLinDeviceInfoResp();
            info.setData(data, 0);
            deviceVersion = info.getFWVersion();
        }
    }

    /**
     * Clears the download flag and stops reply delivery. It does not stop an upload thread already
     * running.
     */
    public void destroy() {
        downloading = false;
        dev.unregRecvIOCtrlListener(this);
    }

    private void main(Runnable r) {
        mainHandler.post(r);
    }

    /** The camera's firmware version; waits up to 5 s for the device-info reply. */
    private String currentVersion() throws InterruptedException {
        // Polls 50 times at 100 ms. With no reply it returns "", whose single part parses as 0, so
        // any server version with a nonzero part then counts as newer.
        for (int i = 0; i < 50 && deviceVersion == null; i++) {
            Thread.sleep(100);
        }
        return deviceVersion == null ? "" : deviceVersion;
    }

    /**
     * Compares dot-separated numeric parts from left to right. Missing parts and non-numeric parts
     * count as 0. Example: "1.10" against "1.9" gives 10 > 9, so true. "1.0" against "1" is equal,
     * so false.
     */
    static boolean isNewer(String version, String than) {
        String[] a = version.split("\\."), b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0, y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 1 newer firmware, 2 up to date, -4 none for this model, -1 no answer. */
    private int check() throws InterruptedException {
        try {
            // The model goes in as a form-encoded query. latest is replaced before the version
            // compare, so a result of 2 still leaves the server entry stored.
            latest = new JSONObject(JswHttp.get(server + "/firmware/check?" + JswHttp.form("model", dev.getModelOfDevInfo())));
            return isNewer(latest.getString("version"), currentVersion()) ? 1 : 2;
        } catch (JswHttp.StatusException e) {
            // A 404 means the server has no firmware for this model. Any other status, parse error
            // or missing field gives -1.
            return e.status == 404 ? -4 : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    public void checkServer(OnCheckListener l) {
        new Thread(() -> {
            try {
                // If the thread is interrupted while waiting for the version, no callback is made.
                int r = check();
                String version = r == 1 ? latest.optString("version") : "";
                main(() -> l.onCheckResult(r, version));
            } catch (InterruptedException ignored) {
            }
        }).start();
    }

    public void checkServer(ICheckListener l) {
        new Thread(() -> {
            try {
                int r = check();
                // The answer is captured now because a later check may replace latest before the
                // main thread runs. On -1 it may be null, which the -1 branch never touches.
                JSONObject fw = latest;
                main(() -> {
                    if (r == 1 || r == 2) {
                        l.result(r == 1 ? fw.optString("file") : "", fw.optString("version"), fw.optString("note"));
                    } else {
                        l.result(r == -4 ? "" : null, null, null);
                    }
                });
            } catch (InterruptedException ignored) {
            }
        }).start();
    }

    /** Whether firmware downloaded earlier is newer than the camera's. */
    public void checkLocal(OnCheckListener l) {
        new Thread(() -> {
            try {
                File version = new File(dev.getFirmwareVersionFilePath());
                // Both the version file and the firmware file must exist. Otherwise v stays "" and
                // the result is 0.
                String v = version.isFile() && new File(dev.getFirmwareFilePath()).isFile()
                        ? new String(Files.readAllBytes(version.toPath()), StandardCharsets.UTF_8).trim() : "";
                boolean newer = !v.isEmpty() && isNewer(v, currentVersion());
                main(() -> l.onCheckResult(newer ? 1 : 0, newer ? v : ""));
            } catch (IOException | InterruptedException e) {
                main(() -> l.onCheckResult(-1, ""));
            }
        }).start();
    }

    private interface Progress {
        void update(float percent);
    }

    /** Downloads the firmware found by the last check (checks first when there was none). */
    private boolean download(Progress p) throws Exception {
        // A new check runs here only when no server answer is stored yet; then any result other
        // than 1 stops the download.
        if (latest == null && check() < 1) {
            return false;
        }
        File target = new File(dev.getFirmwareFilePath());
        target.getParentFile().mkdirs();
        // Posts a progress call only when the value changes. The callback returns the downloading
        // flag, which stopDownload and destroy clear.
        final int[] shown = {-1};
        boolean done = JswHttp.download(latest.getString("url"), target, percent -> {
            if (percent != shown[0]) {
                shown[0] = percent;
                main(() -> p.update(percent));
            }
            return downloading;
        });
        // The version file is written only after a complete download, so checkLocal never pairs a
        // partial file with a version. A failed or stopped download deletes the firmware file.
        if (done) {
            try (FileOutputStream out = new FileOutputStream(dev.getFirmwareVersionFilePath())) {
                out.write(latest.getString("version").getBytes(StandardCharsets.UTF_8));
            }
        } else {
            target.delete();
        }
        return done;
    }

    public void startDownload(OnOTAListener l) {
        downloading = true;
        new Thread(() -> {
            int r;
            try {
                r = download(percent -> l.onProgressUpdate((int) percent)) ? 0 : -1;
            } catch (Exception e) {
                r = -1;
            }
            // After stopDownload a failure is silent, but a download that finished is still
            // reported as 0.
            if (downloading || r == 0) {
                final int result = r;
                main(() -> l.onResult(result));
            }
        }).start();
    }

    public void startDownload(IDownloadPercent l) {
        downloading = true;
        new Thread(() -> {
            boolean ok;
            try {
                ok = download(l::update);
            } catch (Exception e) {
                ok = false;
            }
            // On success it posts 100 and then the file path, in that order, on the main thread.
            if (ok) {
                main(() -> {
                    l.update(100);
                    l.complete(dev.getFirmwareFilePath());
                });
            } else if (downloading) {
                main(l::failed);
            }
        }).start();
    }

    public void stopDownload() {
        downloading = false;
    }

    /** Sends the downloaded firmware to the camera, then tells it the transfer is done (reply 245). */
    private boolean upgrade(Progress p) {
        // Pieces are numbered from 0 in file order, and a negative send result aborts. Progress is
        // posted only while bytes remain, so 100 is left to the caller. Example: a 2500-byte file
        // goes out as 1004, 1004 and 492 bytes, showing 40.16 and 80.32.
        File file = new File(dev.getFirmwareFilePath());
        long size = file.length();
        byte[] buf = new byte[CHUNK];
        try (InputStream in = new FileInputStream(file)) {
            int index = 0;
            long sent = 0;
            for (int n; (n = in.read(buf)) > 0; ) {
                if (dev.sendFirmwareFile(index++, buf, n, 150) < 0) {
                    return false;
                }
                sent += n;
                float percent = sent * 100f / size;
                if (sent < size) {
                    main(() -> p.update(percent));
                }
            }
        } catch (IOException e) {
            return false;
        }
        // Command 244 has no payload. Any non-negative send result counts as success.
        return dev.sendIOCtrl_outer(IOCTRL_FIRMWARE_DONE, null, 0) >= 0;
    }

    public void startUpgrade(OnOTAListener l) {
        new Thread(() -> {
            // Runs upgrade on the worker thread, then posts 100 and the result code together once
            // it ends.
            boolean ok = upgrade(percent -> l.onProgressUpdate((int) percent));
            main(() -> {
                l.onProgressUpdate(100);
                l.onResult(ok ? 0 : -1);
            });
        }).start();
    }

    public void startUpgrade(IUpgradePercent l) {
        new Thread(() -> {
            // IUpgradePercent has no completion call, so update(100) is the only success signal.
            if (upgrade(l::update)) {
                main(() -> l.update(100));
            } else {
                main(l::failed);
            }
        }).start();
    }
}
