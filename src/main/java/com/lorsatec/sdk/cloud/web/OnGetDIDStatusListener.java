package com.lorsatec.sdk.cloud.web;

public interface OnGetDIDStatusListener {
    /** type: the drive type (0 or above) of a bound DID, -1 not bound, -3 no answer. */
    void onResponse(int type, DIDStatus status);
}
