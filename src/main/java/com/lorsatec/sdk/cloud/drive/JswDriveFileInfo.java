/*
 * Describes one drive event file built from a file list reply. The constructor fixes the fields
 * that come from the reply; dateTime and photoNumber are filled in afterwards by JswDriveManager
 * through package access.
 */
package com.lorsatec.sdk.cloud.drive;

/** One event file on the drive. */
public class JswDriveFileInfo {
    private final String title;
    private final String id;
    private final String downloadUrl;
    private final String thumbUrl;
    private final JswDriveFileEnum type;
    /**
     * From the reply's "time" field; 0 when it is absent.
     */
    long dateTime;
    /**
     * From the reply's "photo" field; 0 when it is absent.
     */
    int photoNumber;

    public JswDriveFileInfo(String title, String id, String downloadUrl, String thumbUrl, JswDriveFileEnum type) {
        this.title = title;
        this.id = id;
        this.downloadUrl = downloadUrl;
        this.thumbUrl = thumbUrl;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public JswDriveFileEnum getType() {
        return type;
    }

    public long getDateTime() {
        return dateTime;
    }

    public int getPhotoNumber() {
        return photoNumber;
    }
}
