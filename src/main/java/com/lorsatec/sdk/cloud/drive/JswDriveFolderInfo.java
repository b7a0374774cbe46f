package com.lorsatec.sdk.cloud.drive;

/** The drive folder that holds one camera's event files. */
public class JswDriveFolderInfo {
    final String id;

    JswDriveFolderInfo(String id) {
        this.id = id;
    }
}
