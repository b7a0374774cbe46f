package com.lorsatec.sdk.activity.helper;

import android.content.ContentValues;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.lorsatec.sdk.database.AutoLoginPreferenceHelper;
import com.lorsatec.sdk.database.DatabaseHelper;
import com.lorsatec.sdk.p2p.device.P2PDev;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Device settings: admin sign-in on the camera, the remembered admin password, camera access
 * points nearby, and saving the camera into the list.
 */
public class SettingHelper {
    private final P2PDev dev;

    public SettingHelper(P2PDev dev) {
        this.dev = dev;
    }

    /** Signs in as admin (reply 48); returns the send result, below 0 when nothing was sent. */
    public int sendAdminPassword(String password) {
        byte[] b = new byte[40];
        byte[] p = password.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(p, 0, b, 0, Math.min(p.length, 32));
        return dev == null ? -1 : dev.sendIOCtrl_outer(47, b, b.length);
    }

    public void setAdminPassword(String oldPassword, String newPassword) {
        dev.setAdminPassword(oldPassword, newPassword);
    }

    public boolean getFlagAutoLoginStatus(Context context, String did) {
        return AutoLoginPreferenceHelper.getFlagAutoLoginStatus(context, did);
    }

    public String getAdminPassword(Context context, String did) {
        return AutoLoginPreferenceHelper.getAdminPassword(context, did);
    }

    public void saveAutoLoginParameters(Context context, String did, boolean autoLogin, String password) {
        AutoLoginPreferenceHelper.save(context, did, autoLogin, password);
    }

    public void initAutoLoginParameters(Context context, String did) {
        AutoLoginPreferenceHelper.clear(context, did);
    }

    public List<ScanResult> scanSoftAP(WifiManager wifiManager) {
        List<ScanResult> aps = new ArrayList<>();
        wifiManager.startScan();
        for (ScanResult r : wifiManager.getScanResults()) {
            if (P2PDev.isCameraAp(r.SSID)) {
                aps.add(r);
            }
        }
        return aps;
    }

    /**
     * Saves the camera: "add_device" adds a row and appends the camera to devices, otherwise the
     * camera at index is updated. Returns the camera's index in devices, -1 when saving failed.
     */
    public int updateDatabase(Context context, P2PDev device, String name, String action, List<P2PDev> devices, int index) {
        device.setCam_name(name);
        ContentValues values = new ContentValues();
        values.put("cam_name", name);
        values.put("dev_id1", DatabaseHelper.encodeString(device.getDev_id1()));
        values.put("view_pwd", DatabaseHelper.encodeString(device.getView_pwd()));
        try {
            if ("add_device".equals(action)) {
                device.set_id(DatabaseHelper.insert(context, "TabCameras", values));
                device.assembleUID();
                devices.add(device);
                return devices.size() - 1;
            }
            DatabaseHelper.update(context, "TabCameras", values, device.get_id());
            return index;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
