// Stand-in for the QuickSDK channel SDK's SwitchAccountNotifier.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);
    void onFailed(String msg, String trace);
    void onCancel();
}
