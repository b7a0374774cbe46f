package com.lorsatec.sdk.cloud.drive;

import java.util.List;

/** Answers of JswDriveManager, on the main thread; error codes are HTTP statuses, -1 no answer. */
public interface OnJswDriveListener {
    void OnInitSuccess();

    void OnInitFail(int errorCode);

    void OnGetFolderSuccess(JswDriveFolderInfo folder);

    void OnGetFolderFail(int errorCode);

    void OnGetFileSuccess(List<JswDriveFileInfo> files);

    void OnGetFileFail(int errorCode);

    void OnDownloadProgress(int percent);

    void OnDownloadFinish(String path);

    void OnDownloadFail(int errorCode);
}
