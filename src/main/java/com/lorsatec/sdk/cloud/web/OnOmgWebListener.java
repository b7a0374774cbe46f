/*
 * Receives the outcome of a web login: success, or a JswOmgWebFailEnum failure reason.
 */
package com.lorsatec.sdk.cloud.web;

public interface OnOmgWebListener {
    void onLoginSuccess();

    void onLoginFail(JswOmgWebFailEnum e);
}
