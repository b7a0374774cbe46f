/*
 * Keeps the camera name, device id and view password gathered by the wizard in static fields. Once
 * the setters have run, saveCamera writes them as a TabCameras row and appends the resulting
 * device to ActivityMain.devices. Each field starts as an empty string and keeps its last value
 * for as long as the process lives.
 */
package com.zenrelin.wizard;

import android.content.ContentValues;
import android.content.Context;

import com.lorsatec.sdk.database.DatabaseHelper;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.velvalia.main.ActivityMain;

public class CameraSaver {
    /**
     * Static, so every wizard screen in the process shares one value.
     */
    private static String deviceId="";
    private static String camName = "";
    private static String viewPassword = "";
    public static void saveCamera(Context context){
        P2PDev p2PDev =new P2PDev();
        p2PDev.setCam_name(camName);
        p2PDev.setDev_id1(deviceId);
        p2PDev.setView_pwd(viewPassword);
        ContentValues values = new ContentValues();
        values.put("cam_name", p2PDev.getCam_name());
        // The name is stored as given, while the id and the password both go through
        // DatabaseHelper.encodeString.
        values.put("dev_id1", DatabaseHelper.encodeString(p2PDev.getDev_id1()));
        values.put("view_pwd", DatabaseHelper.encodeString(p2PDev.getView_pwd()));
        try {
            p2PDev.set_id(DatabaseHelper.insert(context, "TabCameras", values));
        } catch (Exception e) {
            e.printStackTrace();
            // If the insert throws, the device is never added to the shared list.
            return;
        }

        // A negative row id is treated as failure; the UID is assembled before the device becomes
        // visible in the shared list.
        if (p2PDev.get_id() >= 0) {
            p2PDev.assembleUID();
            ActivityMain.devices.add(p2PDev);

        }

    }

    public static void setCamName(String camName) {
        CameraSaver.camName = camName;
    }

    public static void setViewPassword(String viewPassword) {
        CameraSaver.viewPassword = viewPassword;
    }
    public static String getCamName(){
        return camName;
    }
    public static String getViewPassword(){
        return viewPassword;
    }

    public static void setDeviceId(String deviceId) {
        CameraSaver.deviceId = deviceId;
    }
    public static String getDeviceId(){
        return deviceId;
    }
}
