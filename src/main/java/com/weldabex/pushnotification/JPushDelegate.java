/*
 * Wraps the JPush SDK behind static methods so a scripting host can drive push registration,
 * switching push on and off, permissions, channel, badge and local notifications. Every SDK call
 * goes through the Context stored by initContext; until that runs, valid() is false and most
 * methods return at once without touching the SDK. init bundles debug mode, privacy authorisation
 * and SDK start-up in that order. Results flow back through two installable listener hooks, which
 * onRegister and getRegistrationID use to pass a JSON string to an integer function id. Exceptions
 * are caught and only logged, never rethrown.
 */
package com.weldabex.pushnotification;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jiguang.internal.JConstants;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushConfig;
import cn.jpush.android.data.JPushLocalNotification;
import cn.jpush.android.ups.JPushUPSManager;
import cn.jpush.android.ups.TokenResult;
import cn.jpush.android.ups.UPSRegisterCallBack;
import cn.jpush.android.ups.UPSTurnCallBack;
import cn.jpush.android.ups.UPSUnRegisterCallBack;

import org.json.JSONObject;

public class JPushDelegate {
    /**
     * When true, the methods that log the app key print it at debug level, and
     * TLPushMessageService prints its log lines at all; when false, only the plain info lines here
     * appear.
     */
    public static boolean DebugLog = false;
    /**
     * Read only by init, which passes it to setDebugMode, so setting it after init has no effect
     * until init runs again.
     */
    public static boolean DebugSdk = false;

    /**
     * Hook the host installs to run a callback by integer id with a string argument; the int it
     * returns is handed back to the caller unchanged.
     */
    public interface OnCallLuaFunctionWithStringSafeListener {
        int Call(int function_id, String param);
    }
    public static OnCallLuaFunctionWithStringSafeListener onCallLuaFunctionWithStringSafeListener;
    /**
     * Returns 0 without doing anything when no listener is installed, so a caller cannot tell a
     * missing hook from a callback that returned 0.
     */
    public static int callLuaFunctionWithStringSafe(int function_id, String param) {
        if (onCallLuaFunctionWithStringSafeListener != null) {
            return onCallLuaFunctionWithStringSafeListener.Call(function_id, param);
        }

        return 0;
    }

    public interface OnReleaseLuaFunctionSafeListener {
        int Call(int function_id);
    }
    public static OnReleaseLuaFunctionSafeListener onReleaseLuaFunctionSafeListener;
    /**
     * Same contract as callLuaFunctionWithStringSafe: 0 when no listener is set. getRegistrationID
     * calls it right after delivering a result, so that listener id is used once.
     */
    public static int releaseLuaFunctionSafe(int function_id) {
        if (onReleaseLuaFunctionSafeListener != null) {
            return onReleaseLuaFunctionSafeListener.Call(function_id);
        }

        return 0;
    }

    private static String _tag = "JIGUANG-极光Delegate";
    public static void log_d(String msg) {
        Log.d(_tag, msg);
    }
    public static void log_i(String msg) {
        Log.i(_tag, msg);
    }
    public static void log_e(String msg) {
        Log.e(_tag, msg);
    }

    /**
     * Neither switch method sets its flag back to false; the returned "OK" is a fixed
     * acknowledgement for the caller.
     */
    public static String debugLog() {
        log_i("打开debug打印");
        DebugLog = true;
        return "OK";
    }
    public static String debugSdk() {
        log_i("将sdk设为debug模式");
        DebugSdk = true;
        return "OK";
    }

    /**
     * All state lives in static fields, so the instance carries none; getInstance creates it on
     * the first call.
     */
    static JPushDelegate _instance = null;
    public static JPushDelegate getInstance() {
        if (_instance == null) {
            _instance = new JPushDelegate();
        }

        return _instance;
    }

    JPushDelegate() {}

    /**
     * Set once by initContext and shared by every SDK call below; null means the delegate is not
     * initialised.
     */
    private static Context _context = null;
    /**
     * Function id for registration events; 0 means none, and onRegister calls it only when the
     * value is positive.
     */
    private static int _registrationListener = 0;
    private static int _callback = 0;
    /**
     * Last registration id delivered through onRegister; empty until then, and the value
     * getRegistrationID returns.
     */
    private static String _registrationID = "";

    public static boolean valid() {
        try {
            return _context != null;
        } catch (Exception exception) {
            log_e(exception.toString());
        }

        return false;
    }

    /**
     * The first non-null context wins and later calls are ignored, so a new context does not
     * replace it. Passing null leaves the field null, and a later call can still set it.
     */
    public static void initContext(Context context) {
        if (_context != null) {
            return;
        }

        _context = context;
    }

    /**
     * Runs setDebugMode, setAuth(true), then initWithAppKey, so the debug flag and privacy
     * authorisation are in place before JPushInterface.init. Each step is a no-op unless
     * initContext ran first.
     */
    public static void init(String app_key) {
        log_i("初始化");

        try {
            setDebugMode(DebugSdk);
            setAuth(true);
            initWithAppKey(app_key);
        } catch (Exception exception) {
            log_e(exception.toString());
        }
    }

    /**
     * The registration result arrives asynchronously and only its return code is logged; nothing
     * is stored or sent to a listener.
     */
    public static void registerToken(String app_key) {
        try {
            if (!valid()) {
                return;
            }

            if (DebugLog) {
                log_d("注册, appKey=" + app_key);
            } else {
                log_i("注册");
            }

            JPushUPSManager.registerToken(_context, app_key, null, "", new UPSRegisterCallBack() {
                @Override
                public void onResult(TokenResult result) {
                    log_i("注册结果, code=" + result.getReturnCode());
                }
            });
        } catch (Exception exception) {
            log_e(exception.toString());
        }
    }

    public static void unRegisterToken() {
        try {
            if (!valid()) {
                return;
            }

            log_i("反注册");

            JPushUPSManager.unRegisterToken(_context, new UPSUnRegisterCallBack(){
                @Override
                public void onResult(TokenResult result) {
                    log_i("反注册结果, code=" + result.getReturnCode());
                }
            });
        } catch (Exception exception) {
            log_e(exception.toString());
        }
    }

    /**
     * turnOffPush and turnOnPush go through the UPS manager and log an asynchronous result code,
     * while stopPush and resumePush call JPushInterface directly and report no result.
     */
    public static void turnOffPush() {
        try {
            if (!valid()) {
                return;
            }

            log_i("停止推送服务");

            JPushUPSManager.turnOffPush(_context, new UPSTurnCallBack() {
                @Override
                public void onResult(TokenResult result) {
                    log_i("停止推送服务结果, code=" + result.getReturnCode());
                }
            });
        } catch (Exception exception) {
            log_e(exception.toString());
        }
    }

    public static void turnOnPush() {
        try {
            if (!valid()) {
                return;
            }

            log_i("恢复推送服务");

            JPushUPSManager.turnOnPush(_context, new UPSTurnCallBack() {
                @Override
                public void onResult(TokenResult result) {
                    log_i("恢复推送服务结果, code=" + result.getReturnCode());
                }
            });
        } catch (Exception exception) {
            log_e(exception.toString());
        }
    }

    public static void setDebugMode(boolean debug) {
        try {
            if (!valid()) {
                return;
            }

            log_i("设置调试模式, debug=" + debug);

            // Sets the SDK's global print-all-log flag as well as its debug mode, so both follow
            // the same value.
            JConstants.CMD_TO_PRINT_ALL_LOG = debug;
            JPushInterface.setDebugMode(debug);
        } catch (Exception exception) {
            log_e(exception.toString());
        }
    }

    public static void initWithAppKey(String app_key) {
        try {
            if (!valid()) {
                return;
            }

            if (DebugLog) {
                log_d("初始化与开启推送服务, appKey=" + app_key);
            } else {
                log_i("初始化与开启推送服务");
            }

            JPushConfig config = new JPushConfig();
            config.setjAppKey(app_key);

            JPushInterface.init(_context, config);
        } catch (Exception exception) {
            log_e(exception.toString());
        }
    }

    public static void stopPush() {
        try {
            if (!valid()) {
                return;
            }

            log_i("停止推送服务");

            JPushInterface.stopPush(_context);
        } catch (Exception exception) {
            log_e(exception.toString());
        }
    }

    public static void resumePush() {
        try {
            if (!valid()) {
                return;
            }

            log_i("恢复推送服务");

            JPushInterface.resumePush(_context);
        } catch (Exception exception) {
            log_e(exception.toString());
        }
    }

    /**
     * Converts the SDK boolean to 1 or 0 for the host. 0 is also returned when there is no context
     * or the call throws, so 0 does not prove that push is running.
     */
    public static int isPushStopped() {
        try {
            if (!valid()) {
                return 0;
            }

            log_i("检查推送是否被停止");

            if (JPushInterface.isPushStopped(_context)) {
                return 1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            log_e(exception.toString());
        }

        return 0;
    }

    public static void requestRequiredPermission() {
        try {
            if (!valid()) {
                return;
            }

            log_i("申请必须权限");

            // The stored context must be an Activity; otherwise the cast throws
            // ClassCastException, which is only logged, and no permission is requested.
            // requestPermission below has the same requirement.
            JPushInterface.requestRequiredPermission((Activity)_context);
        } catch (Exception exception) {
            log_e(exception.toString());
        }
    }

    public static void requestPermission() {
        try {
            if (!valid()) {
                return;
            }

            log_i("申请可选权限");

            JPushInterface.requestPermission((Activity)_context);
        } catch (Exception exception) {
            log_e(exception.toString());
        }
    }

    /**
     * Only stores the id for later onRegister calls; it is never released here.
     */
    public static void setRegisterListener(int listener) {
        try {
            log_i("设置注册异步回调");

            _registrationListener = listener;
        } catch (Exception exception) {
            log_e(exception.toString());
        }
    }

    /**
     * Called from TLPushMessageService.onRegister. Caches the id even without a context, then, if
     * a listener id is set, sends it {"registrationID":"<id>"}. The listener is kept for future
     * registrations, unlike the single-use listener in getRegistrationID.
     */
    public static void onRegister(String registrationID) {
        try {
            _registrationID = registrationID;

            log_i("注册异步回调 Registration ID: " + registrationID);

            if (_registrationListener > 0) {
                JSONObject table = new JSONObject();
                // If put fails, the empty object "{}" is still sent to the listener.
                try {
                    table.put("registrationID", registrationID);
                } catch (Exception exception) {
                    log_e(exception.toString());
                }

                JPushDelegate.callLuaFunctionWithStringSafe(_registrationListener, table.toString());
            }
        } catch (Exception exception) {
            log_e(exception.toString());
        }
    }

    /**
     * Fetches the current id from the SDK and, when listener is positive, delivers it as
     * {"registrationID":id} and then releases that listener. The return value is the cached
     * _registrationID from onRegister, not the freshly fetched id, and it stays "" until
     * onRegister has run. Without a context, the method returns the cache and does not call the
     * SDK.
     */
    public static String getRegistrationID(int listener) {
        try {
            if (!valid()) {
                return _registrationID;
            }

            String registrationID = JPushInterface.getRegistrationID(_context);

            log_i("获取 Registration ID: " + registrationID);

            if (listener > 0) {
                JSONObject table = new JSONObject();
                try {
                    table.put("registrationID", registrationID);
                } catch (Exception exception) {
                    log_e(exception.toString());
                }

                JPushDelegate.callLuaFunctionWithStringSafe(listener, table.toString());
                JPushDelegate.releaseLuaFunctionSafe(listener);
            }
        } catch (Exception exception) {
            log_e(exception.toString());
        }

        return _registrationID;
    }

    /**
     * Passes the privacy-consent flag to the SDK; init always passes true.
     */
    public static void setAuth(boolean auth) {
        try {
            if (!valid()) {
                return;
            }

            log_i("确认同意隐私政策授权, agree=" + auth);

            JCollectionAuth.setAuth(_context, auth);
        } catch (Exception exception) {
            log_e(exception.toString());
        }
    }

    public static void setChannel(String channel) {
        try {
            if (!valid()) {
                return;
            }

            // An empty channel reaches the SDK as null. A null argument throws on length(), which
            // is caught and logged, so setChannel(null) sends nothing.
            if (channel.length() <= 0) {
                channel = null;
            }

            log_i("配置下载渠道, channel="+channel);

            JPushInterface.setChannel(_context, channel);
        } catch (Exception exception) {
            log_e(exception.toString());
        }
    }

    /**
     * Returns the SDK's state value unchanged, -2 when initContext has not run, and -3 when the
     * SDK call throws.
     */
    public static int isNotificationEnabled() {
        try {
            if (!valid()) {
                return -2;
            }

            int enableState = JPushInterface.isNotificationEnabled(_context);

            log_i("通知开启状态, enableState=" + enableState);

            return enableState;
        } catch (Exception exception) {
            log_e(exception.toString());
        }

        return -3;
    }

    public static void goToAppNotificationSettings() {
        try {
            if (!valid()) {
                return;
            }

            log_i("跳转至应用通知设置页");

            JPushInterface.goToAppNotificationSettings(_context);
        } catch (Exception exception) {
            log_e(exception.toString());
        }
    }

    public static void setPowerSaveMode(boolean enable) {
        try {
            if (!valid()) {
                return;
            }

            log_i("设置是否开启省电模式, enable=" + enable);

            JPushInterface.setPowerSaveMode(_context, enable);
        } catch (Exception exception) {
            log_e(exception.toString());
        }
    }

    public static void setLatestNotificationNumber(int maxNum) {
        try {
            if (!valid()) {
                return;
            }

            log_i("设置保留最近通知条数, maxNum=" + maxNum);

            JPushInterface.setLatestNotificationNumber(_context, maxNum);
        } catch (Exception exception) {
            log_e(exception.toString());
        }
    }

    /**
     * Expects a JSON object with string keys category, title, content and extras, and int keys
     * priority, notificationId, year, month, day, hour, minute and second. A missing or mistyped
     * key makes getString or getInt throw, and the catch drops the whole notification after
     * logging. For example, an object with extras "" and notificationId 7 adds notification 7 with
     * no extras.
     */
    public static void addLocalNotification(String jsonStr) {
        try {
            if (!valid()) {
                return;
            }

            log_i("本地通知, jsonStr=" + jsonStr);

            JSONObject json = new JSONObject(jsonStr);

            JPushLocalNotification localNotification = new JPushLocalNotification();
            localNotification.setCategory(json.getString("category"));
            localNotification.setPriority(json.getInt("priority"));
            localNotification.setTitle(json.getString("title"));
            localNotification.setContent(json.getString("content"));

            String extras = json.getString("extras");
            // An empty extras string is not passed to the SDK, but the key must still be present.
            if (extras.length() > 0) {
                localNotification.setExtras(extras);
            }

            localNotification.setNotificationId(json.getInt("notificationId"));
            // The six time fields go to setBroadcastTime as given, with no range checks here.
            localNotification.setBroadcastTime(json.getInt("year"), json.getInt("month"), json.getInt("day"), json.getInt("hour"), json.getInt("minute"), json.getInt("second"));

            JPushInterface.addLocalNotification(_context, localNotification);
        } catch (Exception exception) {
            log_e(exception.toString());
        }
    }

    /**
     * Takes the same id that was passed as notificationId to addLocalNotification.
     */
    public static void removeLocalNotification(int notificationID) {
        try {
            if (!valid()) {
                return;
            }

            log_i("移除指定的本地通知, notificationId=" + notificationID);

            JPushInterface.removeLocalNotification(_context, notificationID);
        } catch (Exception exception) {
            log_e(exception.toString());
        }
    }

    public static void clearLocalNotifications() {
        try {
            if (!valid()) {
                return;
            }

            log_i("移除所有的本地通知");

            JPushInterface.clearLocalNotifications(_context);
        } catch (Exception exception) {
            log_e(exception.toString());
        }
    }

    public static void setBadgeNumber(int number) {
        try {
            if (!valid()) {
                return;
            }

            log_i("设置角标, num:" + number);

            JPushInterface.setBadgeNumber(_context, number);
        } catch (Exception exception) {
            log_e(exception.toString());
        }
    }
}
