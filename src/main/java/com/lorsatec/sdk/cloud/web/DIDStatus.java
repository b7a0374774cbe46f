package com.lorsatec.sdk.cloud.web;

/**
 * The cloud binding of one DID: the drive its events go to and that drive's credentials.
 */
public class DIDStatus {
    private final int driveType;
    private final String accessToken;
    private final String refreshToken;
    private final String expireDate;

    public DIDStatus(int driveType, String accessToken, String refreshToken, String expireDate) {
        this.driveType = driveType;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expireDate = expireDate;
    }

    public int getDriveType() {
        return driveType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getExpireDate() {
        return expireDate;
    }
}
