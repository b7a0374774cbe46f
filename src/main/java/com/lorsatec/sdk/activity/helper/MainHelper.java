/*
 * Backs the device list: decides whether a camera shows the arm control, keeps one
 * Ex_IOCTRL_ArmSetting per camera and requests arm state, stores four-quad slots in the
 * "four_quad" preferences, and registers the phone with a push server. Arm settings are created on
 * first access, keyed by the P2PDev, and never removed; getArmSettingStatus maps a setting back to
 * its camera by identity. Quad slots are keyed by did plus the camera's database row id.
 * Registration sends an id built from Settings.Secure or the Wi-Fi MAC, plus a list read from
 * every stored camera row.
 */
package com.lorsatec.sdk.activity.helper;

import android.content.Context;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.lorsatec.sdk.R;
import com.lorsatec.sdk.database.DatabaseHelper;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRL_ArmSetting;
import com.lorsatec.sdk.push.ServerUtilities;

import java.util.HashMap;
import java.util.Map;

/**
 * Main device list: arm state of each camera, the four-quad slots and push registration.
 */
public class MainHelper {
    /**
     * Package-visible so that LiveViewHelper and SettingAdvancedHelper send the same arm requests.
     */
    static final int IOCTRL_SET_ARM_REQ = 186;
    static final int IOCTRL_GET_ARM_REQ = 188;
    private static final String SDK_VERSION = "1.0.0";

    private final Context context;
    /**
     * Guarded by this object's lock.
     */
    private final Map<P2PDev, Ex_IOCTRL_ArmSetting> armSettings = new HashMap<>();

    public MainHelper(Context context) {
        this.context = context;
    }

    static boolean showArm(Context context, P2PDev dev) {
        // Both the camera's capability and the app resource flag must be true.
        return dev.getParam().isSupportSecurityDisable() && context.getResources().getBoolean(R.bool.support_security_disable);
    }

    static void requestArmSetting(P2PDev dev) {
        dev.sendIOCtrl_outer(IOCTRL_GET_ARM_REQ, new byte[8], 8);
    }

    public boolean isShowArmFunction(P2PDev dev) {
        return showArm(context, dev);
    }

    public synchronized Ex_IOCTRL_ArmSetting getEx_IOCTRL_ArmSetting(P2PDev dev) {
        Ex_IOCTRL_ArmSetting s = armSettings.get(dev);
        if (s == null) {
            s = new Ex_IOCTRL_ArmSetting();
            armSettings.put(dev, s);
        }
        return s;
    }

    /** Asks the camera that owns this arm setting for its current state (reply 189). */
    public synchronized void getArmSettingStatus(Ex_IOCTRL_ArmSetting setting) {
        for (Map.Entry<P2PDev, Ex_IOCTRL_ArmSetting> e : armSettings.entrySet()) {
            // Compared by reference, so a setting not obtained from getEx_IOCTRL_ArmSetting sends
            // nothing.
            if (e.getValue() == setting) {
                requestArmSetting(e.getKey());
            }
        }
    }

    public void setArmSettingStatus(Ex_IOCTRL_ArmSetting setting, byte[] data) {
        // A null reply keeps the previous state.
        if (data != null) {
            setting.setData(data);
        }
    }

    public boolean isArmEnable(Ex_IOCTRL_ArmSetting setting) {
        return setting.isArmEnable();
    }

    /** Four-quad slots belong to a camera's row, so a camera added again starts without one. */
    public void saveFourQuadIndexStatus(String did, int quadIndex, int deviceId) {
        // The key is did#deviceId, e.g. did ABC in row 7 gives ABC#7.
        context.getSharedPreferences("four_quad", Context.MODE_PRIVATE).edit().putInt(did + "#" + deviceId, quadIndex).apply();
    }

    public int getFourQuadIndex(String did) {
        DatabaseHelper db = new DatabaseHelper(context);
        // Stays -1 when the did has no row, so the key becomes did#-1 and returns -1 unless a slot
        // was saved with deviceId -1.
        int id = -1;
        try {
            Cursor c = db.loadSpecificDivice(did);
            if (c.moveToFirst()) {
                id = c.getInt(0);
            }
            c.close();
        } finally {
            db.close();
        }
        return context.getSharedPreferences("four_quad", Context.MODE_PRIVATE).getInt(did + "#" + id, -1);
    }

    /** Which id tells this phone apart to the push server; null when the phone offers none. */
    public String getUniqueIdType() {
        if (Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) != null) {
            return "android_id";
        }
        return wifiMac() != null ? "mac" : null;
    }

    private String uniqueId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : wifiMac();
    }

    private String wifiMac() {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String mac = wm == null || wm.getConnectionInfo() == null ? null : wm.getConnectionInfo().getMacAddress();
        // Android reports 02:00:00:00:00:00 when it withholds the real MAC, so that value counts
        // as none.
        return mac == null || mac.equals("02:00:00:00:00:00") ? null : mac;
    }

    public String getSDKversionName() {
        return SDK_VERSION;
    }

    /** Registers this phone and the DIDs in its camera list with the push server at url. */
    public boolean regGCM(String url) {
        StringBuilder mapping = new StringBuilder();
        DatabaseHelper db = new DatabaseHelper(context);
        try {
            Cursor c = db.loadAll();
            while (c.moveToNext()) {
                // The comma goes only before later entries, e.g. two rows give A,B.
                mapping.append(mapping.length() > 0 ? "," : "").append(DatabaseHelper.decodeString(c.getString(2)));
            }
            c.close();
        } finally {
            db.close();
        }
        // Sent as type:value; with neither id available, string concatenation gives null:null.
        return ServerUtilities.register(url, getUniqueIdType() + ":" + uniqueId(), mapping.toString());
    }
}
