/*
 * Checks the risk helper's token. Once AppActivity's onCreate has given the helper a context, it
 * returns a 64-character token that changes when ANDROID_ID changes. Before that, it returns
 * empty. Harness.reset clears the helper's context and the SDK's init flag, so the second test
 * sees no earlier start.
 */
package org.cocos2dx.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.provider.Settings;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.Harness;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TuringSDKHelperTest {
    @Before
    public void setUp() throws Exception {
        Harness.reset();
    }

    @Test
    public void riskDetectGivesATokenOfTheDeviceAfterStart() {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        String token = TuringSDKHelper.getRiskDetect();
        assertEquals(64, token.length());

        // The token is not cached: changing the id between calls changes the result.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-2");
        assertNotEquals(token, TuringSDKHelper.getRiskDetect());
    }

    @Test
    public void riskDetectBeforeInitGivesEmpty() {
        assertEquals("", TuringSDKHelper.getRiskDetect());
    }
}
