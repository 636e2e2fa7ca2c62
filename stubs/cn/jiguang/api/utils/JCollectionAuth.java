// Stand-in for the JPush SDK's privacy consent: kept for the install.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    public static void setAuth(Context context, boolean auth) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putBoolean("auth", auth).apply();
    }

    public static boolean getAuth(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE).getBoolean("auth", false);
    }
}
