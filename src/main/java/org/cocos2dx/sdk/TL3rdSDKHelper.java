/*
 * Funnels the channel SDK's login, user and pay results through one private path. That path wraps
 * the code and message in a JSON object and passes its text to the Lua function id last
 * registered. The three entry points differ only in name, so Lua tells results apart by the code
 * alone.
 */
package org.cocos2dx.sdk;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the channel SDK's results to the lua callback as {"code":..,"msg":..}.
 */
public class TL3rdSDKHelper {
    private static final String TAG = "TL3rdSDKHelper";

    static int _luaCallback = 0; //渠道结果的lua回调

    /**
     * 设置渠道结果的lua回调，0或更小表示没有回调
     */
    public static void setLuaCallback(int luaCallback) {
        _luaCallback = luaCallback;
    }

    public static void LoginCallback(int code, String msg) {
        callLua(code, msg);
    }

    public static void UserCallback(int code, String msg) {
        callLua(code, msg);
    }

    public static void PayCallback(int code, String msg) {
        callLua(code, msg);
    }

    private static void callLua(int code, String msg) {
        // Ids of 0 or less mean no callback is registered, so the result is dropped.
        if (_luaCallback <= 0) {
            Log.d(TAG, "no lua callback, dropped " + code);
            return;
        }

        // JSONObject.put drops a null msg, so Lua then receives only the code.
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", code);
            ret.put("msg", msg);
        } catch (JSONException e) {
            Log.e(TAG, "callLua error");
        }
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaCallback, ret.toString());
    }
}
