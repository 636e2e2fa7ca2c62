// Stand-in for the QuickSDK channel SDK's extras and extend functions: the extras and channel
// types come from AppConfig; function 208 answers "1" when the last login made its account, other
// functions answer AppConfig's "function_<id>".
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.utility.AppConfig;

public class Extend {
    private static Extend instance = null;

    public static synchronized Extend getInstance() {
        if (instance == null)
            instance = new Extend();
        return instance;
    }

    public String getExtrasConfig(String key) {
        return AppConfig.getInstance().getConfigValue(key);
    }

    public int getChannelType() {
        return intConfig("channel_type");
    }

    public int getParentChannelType() {
        return intConfig("parent_channel_type");
    }

    public String callFunction(Activity activity, int funcType) {
        Log.d(Sdk.TAG, "callFunction " + funcType);
        if (funcType == 208)
            return User.getInstance().lastLoginCreated ? "1" : "0";
        return AppConfig.getInstance().getConfigValue("function_" + funcType);
    }

    private static int intConfig(String key) {
        try {
            return Integer.parseInt(AppConfig.getInstance().getConfigValue(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
