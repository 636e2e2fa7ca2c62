/*
 * Serves device identifiers to Lua as strings. The two system ids are read fresh on each call
 * through the engine's current activity. The OAID is cached in a static field that each channel
 * report overwrites and the getter returns.
 */
package org.cocos2dx.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Device ids for lua: IMEI and ANDROID_ID from the system, and the OAID that the channel reports.
 */
public class PSNative {
    private static final String TAG = "PSNative";

    /**
     * Starts empty and keeps the last reported value.
     */
    private static String _oaid = "";

    /**
     * "" when the system refuses (no READ_PHONE_STATE, or Android 10 and later) or has none.
     */
    public static String GetIMEI() {
        try {
            // Any failure here, such as a refused permission or a null activity, is caught below
            // and becomes an empty string.
            TelephonyManager tm = (TelephonyManager) Cocos2dxHelper.getActivity()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            Log.d(TAG, "GetIMEI: " + e);
            return "";
        }
    }

    public static String GetANDROIDID() {
        // Unlike GetIMEI, nothing is caught here; only a null result is turned into an empty
        // string.
        String androidId = Settings.Secure.getString(Cocos2dxHelper.getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static void onOAIDSupport(String oaid, String vaid, String aaid) {
        Log.d(TAG, "oaid: " + oaid + " vaid: " + vaid + " aaid: " + aaid);
        _oaid = oaid;
    }

    /**
     * "" until the channel has reported the OAID.
     */
    public static String GetOAID() {
        return _oaid;
    }
}
