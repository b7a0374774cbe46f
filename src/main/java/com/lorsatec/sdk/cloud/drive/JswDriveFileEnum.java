/*
 * Kind of a drive event file, picked from the file list's "type" field.
 */
package com.lorsatec.sdk.cloud.drive;

public enum JswDriveFileEnum {
    IMAGE, VIDEO
}
