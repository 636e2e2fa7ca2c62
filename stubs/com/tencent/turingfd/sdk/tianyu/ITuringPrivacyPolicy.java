// Stand-in for the Turing risk SDK's privacy-policy question.
package com.tencent.turingfd.sdk.tianyu;

public interface ITuringPrivacyPolicy {
    boolean userAgreement();
}
