package com.lorsatec.sdk.cloud.drive;

import java.io.Serializable;

/**
 * The cloud drive a camera's events go to. bindingType: 0 bound, -2 no cloud storage, other
 * values no connection.
 */
public class DriveObject implements Serializable {
    private final int bindingType;
    private final String bindingDrive;
    private final String driveToken;

    public DriveObject(int bindingType, String bindingDrive, String driveToken) {
        this.bindingType = bindingType;
        this.bindingDrive = bindingDrive;
        this.driveToken = driveToken;
    }

    public int getBindingType() {
        return bindingType;
    }

    public String getBindingDrive() {
        return bindingDrive;
    }

    public String getDriveToken() {
        return driveToken;
    }
}
