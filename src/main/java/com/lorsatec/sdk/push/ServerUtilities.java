package com.lorsatec.sdk.push;

import com.lorsatec.sdk.cloud.web.JswHttp;

import java.io.IOException;

/**
 * Registration of this phone with the push server, and what the last registration returned.
 */
public class ServerUtilities {
    /** The push token of this app install, when the push service has handed one over. */
    public static String regId = "";
    private static final ServerUtilities instance = new ServerUtilities();
    private static String serverRegistrationResult = "";
    private static String pushMessage = "";

    public String reg_client = "";
    public String reg_mapping = "";

    public static ServerUtilities getInstance() {
        return instance;
    }

    public static String getServerRegistrationResult() {
        return serverRegistrationResult;
    }

    public static String getPushMessage() {
        return pushMessage;
    }

    /** Registers the client id and the DIDs it follows (mapping) with the server at url. */
    public static boolean register(String url, String client, String mapping) {
        instance.reg_client = client;
        instance.reg_mapping = mapping;
        try {
            pushMessage = JswHttp.post(url + "/push/register", JswHttp.form("regid", regId, "client", client, "mapping", mapping));
            serverRegistrationResult = "OK";
            return true;
        } catch (IOException e) {
            pushMessage = "";
            serverRegistrationResult = "Fail: " + e.getMessage();
            return false;
        }
    }
}
