// Stand-in for the JPush SDK's API (no push server here): init with consent and an app key
// registers this install under an ID made once and kept; one stop flag; local notifications kept
// by id; notification state and settings from the system; the other values kept.
package cn.jpush.android.api;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.UUID;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.data.JPushConfig;
import cn.jpush.android.data.JPushLocalNotification;

public class JPushInterface {
    private static final String TAG = "JPushInterface";

    /**
     * debugMode is stored but nothing in this stub reads it. In JPush, setDebugMode turns on
     * verbose SDK logging; here it changes no output.
     */
    private static boolean debugMode = false;
    private static final HashMap<Long, JPushLocalNotification> localNotifications = new HashMap<Long, JPushLocalNotification>();

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    private static void keep(Context context, String key, String value) {
        Log.d(TAG, key + "=" + value);
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context, JPushConfig config) {
        if (!JCollectionAuth.getAuth(context) || TextUtils.isEmpty(config.getjAppKey())) {
            Log.w(TAG, "init needs the privacy consent and an app key");
            return;
        }
        if (getRegistrationID(context).isEmpty()) {
            prefs(context).edit().putString("registration_id", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        Log.d(TAG, "registered " + getRegistrationID(context));
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    public static void requestRequiredPermission(Activity activity) {
        activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
    }

    public static void requestPermission(Activity activity) {
        activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
    }

    public static void setChannel(Context context, String channel) {
        keep(context, "channel", channel);
    }

    public static int isNotificationEnabled(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager.areNotificationsEnabled() ? 1 : 0;
    }

    public static void goToAppNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void setPowerSaveMode(Context context, boolean enable) {
        keep(context, "power_save_mode", String.valueOf(enable));
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
        keep(context, "latest_notification_number", String.valueOf(maxNum));
    }

    public static void setBadgeNumber(Context context, int number) {
        // The badge number is only stored, whereas JPush sets it on the launcher icon where the
        // launcher supports badges.
        keep(context, "badge_number", String.valueOf(number));
    }

    public static void addLocalNotification(Context context, JPushLocalNotification notification) {
        // Local notifications are only stored and logged here. They are never scheduled or shown
        // at their broadcast time, as JPush does.
        localNotifications.put(notification.getNotificationId(), notification);
        Log.d(TAG, "local notification " + notification.getNotificationId() + " extras=" + notification.getExtras());
    }

    public static void removeLocalNotification(Context context, long notificationId) {
        localNotifications.remove(notificationId);
        Log.d(TAG, "local notifications kept: " + localNotifications.keySet());
    }

    public static void clearLocalNotifications(Context context) {
        localNotifications.clear();
        Log.d(TAG, "local notifications kept: " + localNotifications.keySet());
    }
}
