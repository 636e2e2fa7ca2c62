/*
 * Gives the tests one reset point and two log readers. reset writes defaults into private statics
 * by reflection, so each field name here must match its declaring class. A rename there makes
 * every test's setUp fail with NoSuchFieldException. The readers turn ShadowLog's entries for a
 * tag into message strings, and Lua traffic is read through the bridge's own tag.
 */
package org.cocos2dx.lua;

import com.quicksdk.Payment;
import com.quicksdk.utility.AppConfig;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.tracker.TrackEvent;
import com.tencent.turingfd.sdk.tianyu.TuringSDK;
import com.weldabex.pushnotification.JPushDelegate;

import org.cocos2dx.common.TuringSDKHelper;
import org.cocos2dx.sdk.TL3rdSDKHelper;
import org.cocos2dx.sdk.TL3rdSDKManagerQuicksdk;
import org.cocos2dx.utils.PSNative;
import org.robolectric.shadows.ShadowLog;
import org.weldabex.solar.SolarHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Robolectric keeps one class loader for a run, so the statics that one test sets are cleared here
 * before the next.
 */
public final class Harness {
    public static void reset() throws Exception {
        set(TL3rdSDKManagerQuicksdk.class, "instance", null);
        set(TL3rdSDKManagerQuicksdk.class, "isMDIDInited", false);
        set(TL3rdSDKHelper.class, "_luaCallback", 0);
        set(PSNative.class, "_oaid", "");
        set(JPushDelegate.class, "_context", null);
        set(JPushDelegate.class, "_registrationListener", 0);
        set(JPushDelegate.class, "_registrationID", "");
        // These two flags are public and assigned directly; every other field goes through set.
        JPushDelegate.DebugLog = false;
        JPushDelegate.DebugSdk = false;
        set(SolarHelper.class, "_attributionLuaCallback", 0);
        set(SolarHelper.class, "debugMode", false);
        set(SolarHelper.class, "trackEventMap", new HashMap<String, TrackEvent>());
        set(TuringSDKHelper.class, "mContext", null);
        set(TuringSDK.class, "sInited", null);
        set(AppConfig.class, "instance", null);
        set(Payment.class, "instance", null);
        set(SolarEngineManager.class, "instance", null);
    }

    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // A null target works only because every field named in reset is static.
        field.set(null, value);
    }

    /** The messages logged under the tag. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        // Entries keep the order in which they were logged, which tests that index into the list
        // rely on.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What reached Lua through the engine's bridge. */
    public static List<String> lua() {
        return logs("Cocos2dxLuaJavaBridge");
    }
}
