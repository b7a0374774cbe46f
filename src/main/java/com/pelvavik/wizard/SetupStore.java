/*
 * Holds one shared instance whose DID, SSID and password are plain fields. One page sets them and
 * a later page reads them. Each is null until set and keeps its value until it is overwritten.
 */
package com.pelvavik.wizard;

/** Carries the DID and the Wi-Fi values from one add-gateway page to the next. */
public class SetupStore {

    /**
     * Created when the class loads, and getInstance always returns this same instance.
     */
    private static final SetupStore instance = new SetupStore();

    private String deviceDid;
    private String ssid;
    private String password;

    public static SetupStore getInstance() {
        return instance;
    }

    public String getDeviceDid() {
        return deviceDid;
    }

    public void setDeviceDid(String deviceDid) {
        this.deviceDid = deviceDid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
