// Stand-in for the QuickSDK channel SDK's config: the channel's key-value config, extras
// included; "" for a missing key.
package com.quicksdk.utility;

import java.util.HashMap;

public class AppConfig {
    private static AppConfig instance = null;

    private final HashMap<String, String> values = new HashMap<String, String>();

    public static synchronized AppConfig getInstance() {
        if (instance == null)
            instance = new AppConfig();
        return instance;
    }

    public String getConfigValue(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public void addConfigValue(String key, String value) {
        values.put(key, value);
    }
}
