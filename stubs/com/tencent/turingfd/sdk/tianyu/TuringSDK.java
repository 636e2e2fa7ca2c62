// Stand-in for the Turing risk SDK's config and start (no risk server here): init answers 0 when
// the privacy policy is agreed and the channel is set, an error code otherwise.
package com.tencent.turingfd.sdk.tianyu;

import android.content.Context;

public class TuringSDK {
    public static final int ERR_PRIVACY_NOT_AGREED = -10001;
    public static final int ERR_NO_CHANNEL = -10002;

    static TuringSDK sInited = null;

    final ITuringPrivacyPolicy privacyPolicy;
    int channel;
    ITuringDeviceInfoProvider deviceInfoProvider;
    ITuringPkgProvider pkgProvider;

    private TuringSDK(ITuringPrivacyPolicy privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public static Builder createConf(Context context, ITuringPrivacyPolicy privacyPolicy) {
        return new Builder(new TuringSDK(privacyPolicy));
    }

    public int init() {
        if (privacyPolicy == null || !privacyPolicy.userAgreement())
            return ERR_PRIVACY_NOT_AGREED;
        if (channel <= 0)
            return ERR_NO_CHANNEL;
        sInited = this;
        return 0;
    }

    public static class Builder {
        private final TuringSDK sdk;

        Builder(TuringSDK sdk) {
            this.sdk = sdk;
        }

        public Builder channel(int channel) {
            sdk.channel = channel;
            return this;
        }

        public Builder turingDeviceInfoProvider(ITuringDeviceInfoProvider provider) {
            sdk.deviceInfoProvider = provider;
            return this;
        }

        public Builder turingPkgProvider(ITuringPkgProvider provider) {
            sdk.pkgProvider = provider;
            return this;
        }

        public TuringSDK build() {
            return sdk;
        }
    }
}
