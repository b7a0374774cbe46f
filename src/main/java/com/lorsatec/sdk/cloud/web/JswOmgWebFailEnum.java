/*
 * Reasons a web login can fail, passed to OnOmgWebListener.onLoginFail.
 */
package com.lorsatec.sdk.cloud.web;

public enum JswOmgWebFailEnum {
    NO_ACCOUNT, WRONG_ACCOUNT, NETWORK_ERROR, SERVER_ERROR
}
