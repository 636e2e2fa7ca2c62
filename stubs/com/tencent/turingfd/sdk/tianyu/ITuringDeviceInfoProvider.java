// Stand-in for the Turing risk SDK's device-info provider.
package com.tencent.turingfd.sdk.tianyu;

public interface ITuringDeviceInfoProvider {
    String getImei();

    String getImsi();

    String getAndroidId();
}
