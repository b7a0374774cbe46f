/*
 * Serves a four-cell live view: hub sub-camera battery requests, sub-camera indexes saved per key
 * in the "live_view_quad" preferences, and a JPEG of each camera's last frame on external storage.
 * This object registers once with each camera it asks for a battery level and remembers it in
 * devices; finishHelper unregisters them all. Battery replies reach updateCameraBatteryLevel,
 * whose body here is empty.
 */
package com.lorsatec.sdk.activity.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.lorsatec.sdk.p2p.device.IRecvIOCtrlListener;
import com.lorsatec.sdk.p2p.device.P2PDev;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Four-up live view: the last frame of each camera, the sub-camera last shown of a hub, and the
 * battery level of the sub-camera in focus (given to updateCameraBatteryLevel).
 */
public class LiveViewQuadHelper implements IRecvIOCtrlListener {
    public static final String MY_SUBCAMERA_INDEX = "my_subcamera_index";

    private final Context context;
    /**
     * Guarded by this object's lock; keeps each camera registered at most once.
     */
    private final List<P2PDev> devices = new ArrayList<>();

    public LiveViewQuadHelper(Context context) {
        this.context = context;
    }

    public void updateCameraBatteryLevel(boolean isExternalPower, int level) {
    }

    @Override
    public void onRecvIOCtrlData(int type, Object obj, byte[] data) {
        // The channel byte is not compared, so any sub-camera's reply is reported.
        if (type == LiveViewHelper.MULTI_DEVICE_GET_BATTERY && data != null && data.length >= 3) {
            updateCameraBatteryLevel(data[1] != 0, data[2] & 0xff);
        }
    }

    public synchronized void getRemoteCameraBatteryInfo(P2PDev dev, int index) {
        if (!devices.contains(dev)) {
            devices.add(dev);
            dev.regRecvIOCtrlListener(this);
        }
        LiveViewHelper.requestBattery(dev, index);
    }

    public synchronized void finishHelper() {
        for (P2PDev dev : devices) {
            dev.unregRecvIOCtrlListener(this);
        }
        // Clearing lets a later battery request register again.
        devices.clear();
    }

    public int getPreviousSubcameraIndex(String key) {
        // Returns 0 when nothing was saved for key.
        return context.getSharedPreferences("live_view_quad", Context.MODE_PRIVATE).getInt(key, 0);
    }

    public void setSubcameraIndex(String key, int index) {
        context.getSharedPreferences("live_view_quad", Context.MODE_PRIVATE).edit().putInt(key, index).apply();
    }

    /** Keeps the last frame of a camera, shown in its cell before video arrives. */
    public boolean saveImage(Bitmap bitmap, String did) {
        File dir = new File(Environment.getExternalStorageDirectory(), "MyCamera/HubCamera");
        // Fails when the folder is missing and cannot be made.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        // There is one file per did, so each save overwrites that camera's previous frame, at JPEG
        // quality 90.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "LastFrame_" + did + ".jpg"))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
