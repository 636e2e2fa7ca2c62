// Stand-in for the QuickSDK channel SDK's LoginNotifier.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);
    void onFailed(String msg, String trace);
    void onCancel();
}
