/*
 * Checks that the channel's after-init plugin stores a device OAID under the channel_oaid config
 * and that the same value reaches PSNative. Each test builds the game activity, sets ANDROID_ID
 * and calls the plugin with success. It then lets the main looper run one second before reading
 * the config. Harness.reset clears the statics between tests.
 */
package com.qk.plugin.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.quicksdk.plugin.PluginStatus;
import com.quicksdk.utility.AppConfig;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.Harness;
import org.cocos2dx.utils.PSNative;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AfterInitPluginTest {
    @Before
    public void setUp() throws Exception {
        Harness.reset();
    }

    private static String pluginCallThenOneSecond(String androidId) {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        new AfterInitPlugin().callPlugin(activity, PluginStatus.SUCCESS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return AppConfig.getInstance().getConfigValue("channel_oaid");
    }

    @Test
    public void pluginStoresTheDeviceOaidThatReachesPSNative() {
        String oaid = pluginCallThenOneSecond("a1b2c3");
        assertFalse(oaid.isEmpty());
        assertEquals(oaid, PSNative.GetOAID());
    }

    @Test
    public void deviceWithoutIdsLeavesOaidUnsetSoUnknownIsReported() {
        // With ANDROID_ID null the plugin stores nothing. The value PSNative holds afterwards is
        // unknown rather than empty, so the two places disagree.
        assertEquals("", pluginCallThenOneSecond(null));
        assertEquals("unknown", PSNative.GetOAID());
    }
}
