/*
 * Calls the cloud server's drive endpoints for one drive name, with one shared instance per name.
 * initDrive stores the token that every later request sends, and getDriveFolder yields the folder
 * object that getDriveFiles needs. Each request runs on a new thread and answers, on the main
 * thread, the listener that was set when the request started. All downloads of one manager share a
 * single stop flag.
 */
package com.lorsatec.sdk.cloud.drive;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorsatec.sdk.R;
import com.lorsatec.sdk.cloud.web.JswHttp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cloud drive a camera is bound to (one manager per drive name), on the cloud server: sign-in
 * with the drive token, the camera's folder, its files in a time range, download and delete.
 */
public class JswDriveManager {
    /**
     * Keyed by drive name; the server domain comes from the context of the first caller for that
     * name, and later contexts are ignored.
     */
    private static final Map<String, JswDriveManager> managers = new HashMap<>();

    private final String server;
    private final String drive;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnJswDriveListener listener;
    /**
     * Empty until initDrive; volatile because worker threads read it.
     */
    private volatile String token = "";
    /**
     * One flag for the whole manager: stopDownloadFile stops every download it is running.
     */
    private volatile boolean downloading;

    private JswDriveManager(Context context, String drive) {
        this.server = context.getString(R.string.config_cloud_server_domain);
        this.drive = drive;
    }

    public static synchronized JswDriveManager getInstatnce(Context context, String drive) {
        JswDriveManager m = managers.get(drive);
        if (m == null) {
            m = new JswDriveManager(context, drive);
            managers.put(drive, m);
        }
        return m;
    }

    public void setListener(OnJswDriveListener listener) {
        this.listener = listener;
    }

    private interface Call {
        void run(OnJswDriveListener l) throws Exception;
    }

    private interface Fail {
        void run(OnJswDriveListener l, int code);
    }

    /** Runs the call on a background thread; its listener calls and a failure go to the main thread. */
    private void background(Call call, Fail fail) {
        // The listener is captured now, so a later setListener does not redirect this request's
        // answers; with no listener the results are dropped.
        final OnJswDriveListener l = listener;
        new Thread(() -> {
            try {
                call.run(l);
            } catch (Exception e) {
                // A non-200 reply gives its HTTP status; any other error, such as a network or
                // JSON error, gives -1.
                int code = e instanceof JswHttp.StatusException ? ((JswHttp.StatusException) e).status : -1;
                // A null fail, as deleteDriveFile passes, makes errors silent.
                if (l != null && fail != null) {
                    mainHandler.post(() -> fail.run(l, code));
                }
            }
        }).start();
    }

    private void post(OnJswDriveListener l, Call call) {
        if (l != null) {
            mainHandler.post(() -> {
                try {
                    call.run(l);
                } catch (Exception ignored) {
                }
            });
        }
    }

    public void initDrive(String driveToken) {
        // Set before the thread starts, so requests made right after already send this token even
        // before the server has answered.
        token = driveToken == null ? "" : driveToken;
        background(l -> {
            JswHttp.get(server + "/drive/init?" + JswHttp.form("drive", drive, "token", token));
            // The reply body is ignored; any 200 reply counts as success.
            post(l, OnJswDriveListener::OnInitSuccess);
        }, OnJswDriveListener::OnInitFail);
    }

    public void getDriveFolder(String name) {
        background(l -> {
            // A reply without "id" throws and ends in OnGetFolderFail(-1).
            JSONObject o = new JSONObject(JswHttp.get(server + "/drive/folder?" + JswHttp.form("drive", drive, "token", token, "name", name)));
            JswDriveFolderInfo folder = new JswDriveFolderInfo(o.getString("id"));
            post(l, x -> x.OnGetFolderSuccess(folder));
        }, OnJswDriveListener::OnGetFolderFail);
    }

    public void getDriveFiles(JswDriveFolderInfo folder, long from, long to) {
        background(l -> {
            JSONArray a = new JSONObject(JswHttp.get(server + "/drive/files?" + JswHttp.form("drive", drive, "token", token,
                    "folder", folder.id, "from", String.valueOf(from), "to", String.valueOf(to)))).getJSONArray("files");
            List<JswDriveFileInfo> files = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                JSONObject f = a.getJSONObject(i);
                // "id" and "url" are required, and one missing entry fails the whole list with -1.
                // Any type other than "video", including none, becomes IMAGE.
                JswDriveFileInfo info = new JswDriveFileInfo(f.optString("title"), f.getString("id"), f.getString("url"),
                        f.optString("thumb"), "video".equals(f.optString("type")) ? JswDriveFileEnum.VIDEO : JswDriveFileEnum.IMAGE);
                info.dateTime = f.optLong("time");
                info.photoNumber = f.optInt("photo");
                files.add(info);
            }
            post(l, x -> x.OnGetFileSuccess(files));
        }, OnJswDriveListener::OnGetFileFail);
    }

    public void startDownloadFile(String path, JswDriveFileInfo info) {
        // Setting the flag here clears an earlier stop before this download begins.
        downloading = true;
        final File target = new File(path);
        // Last percent posted; an array so the lambda can update it. The listener is only told
        // when the value changes, not on every 8 KB chunk.
        final int[] shown = {-1};
        background(l -> {
            boolean done = JswHttp.download(info.getDownloadUrl(), target, percent -> {
                if (percent != shown[0]) {
                    shown[0] = percent;
                    post(l, x -> x.OnDownloadProgress(percent));
                }
                // Returning false once stopDownloadFile has cleared the flag ends the transfer.
                return downloading;
            });
            if (done) {
                post(l, x -> x.OnDownloadFinish(path));
            } else {
                // A stopped download deletes the partial file and reports nothing.
                target.delete();
            }
        }, (l, code) -> {
            // On an error the partial file is deleted and the code reported; this runs on the main
            // thread.
            target.delete();
            l.OnDownloadFail(code);
        });
    }

    public void stopDownloadFile() {
        downloading = false;
    }

    public void deleteDriveFile(String id) {
        // No listener callback either on success or on failure.
        background(l -> JswHttp.post(server + "/drive/delete", JswHttp.form("drive", drive, "token", token, "id", id)), null);
    }
}
