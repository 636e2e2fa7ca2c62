// Stand-in for the Turing risk SDK's answer: an error code, or 0 and a device token.
package com.tencent.turingfd.sdk.tianyu;

public class RiskDetectResp {
    private final int errorCode;
    private final String deviceToken;

    RiskDetectResp(int errorCode, String deviceToken) {
        this.errorCode = errorCode;
        this.deviceToken = deviceToken;
    }

    public int getErrorCode() { return errorCode; }
    public String getDeviceToken() { return deviceToken; }
}
