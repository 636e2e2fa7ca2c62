// Stand-in for the QuickSDK channel SDK's sign-in (no sign-in service here): login signs in this
// install's guest account, made and kept on the first login, with a new token each time.
package com.quicksdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static User instance = null;

    /** Whether the last login made the guest account; Extend's function 208 answers it. */
    boolean lastLoginCreated = false;

    private GameRoleInfo gameRoleInfo;
    private boolean gameRoleCreate;

    public static synchronized User getInstance() {
        if (instance == null)
            instance = new User();
        return instance;
    }

    public void login(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("quicksdk_guest", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        lastLoginCreated = uid == null;
        if (lastLoginCreated) {
            uid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("uid", uid).apply();
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName("guest_" + uid.substring(0, 8));
        userInfo.setToken(UUID.randomUUID().toString());
        QuickSDK.getInstance().getLoginNotifier().onSuccess(userInfo);
    }

    public void logout(Activity activity) {
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        gameRoleInfo = roleInfo;
        gameRoleCreate = isCreate;
        Log.d(Sdk.TAG, "setGameRoleInfo role=" + roleInfo.getGameRoleID() + " server=" + roleInfo.getServerID()
                + " create=" + isCreate);
    }
}
