// Stand-in for the Turing risk SDK's risk check: before init an error code, else a device token,
// a SHA-256 hash of the channel and of what the device-info and package providers give.
package com.tencent.turingfd.sdk.tianyu;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class TuringRiskService {
    public static final int ERR_NOT_INITED = -10003;

    public static RiskDetectResp reqRiskDetectV2(Context context) {
        TuringSDK sdk = TuringSDK.sInited;
        if (sdk == null)
            return new RiskDetectResp(ERR_NOT_INITED, "");
        StringBuilder device = new StringBuilder().append(sdk.channel);
        if (sdk.deviceInfoProvider != null) {
            device.append('|').append(sdk.deviceInfoProvider.getImei())
                    .append('|').append(sdk.deviceInfoProvider.getImsi())
                    .append('|').append(sdk.deviceInfoProvider.getAndroidId());
        }
        if (sdk.pkgProvider != null) {
            device.append('|').append(sdk.pkgProvider.getPkgs());
        }
        try {
            StringBuilder token = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(device.toString().getBytes(StandardCharsets.UTF_8))) {
                token.append(String.format("%02x", b));
            }
            return new RiskDetectResp(0, token.toString());
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
