/*
 * Exercises the push delegate's static API under Robolectric. Its effects are read from ShadowLog
 * tags and, through Harness, from the Lua bridge's log. Most tests first build AppActivity, whose
 * onCreate hands the delegate its context and Lua listeners. The first test instead shows that
 * every call is a no-op while no context is set. NOTIFICATION is a shared JSON prefix that each
 * local-notification call completes with its own extras and id.
 */
package com.weldabex.pushnotification;

import static org.cocos2dx.lua.Harness.logs;
import static org.cocos2dx.lua.Harness.lua;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import cn.jiguang.internal.JConstants;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.Harness;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JPushDelegateTest {
    private static final String NOTIFICATION = "{\"category\":\"c\",\"priority\":0,\"title\":\"t\",\"content\":\"x\","
            + "\"year\":2030,\"month\":1,\"day\":2,\"hour\":8,\"minute\":0,\"second\":0,";

    @Before
    public void setUp() throws Exception {
        Harness.reset();
    }

    private static Activity start() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void withoutContextEveryCallDoesNothing() {
        JPushDelegate.init("app-key");
        JPushDelegate.stopPush();
        JPushDelegate.setChannel("c1");
        JPushDelegate.addLocalNotification(NOTIFICATION + "\"extras\":\"\",\"notificationId\":1}");
        // Without a context the queries fall back to fixed answers: -2 for notification state, 0
        // for stopped and an empty id. Nothing reaches Lua or the SDK log.
        assertEquals(-2, JPushDelegate.isNotificationEnabled());
        assertEquals(0, JPushDelegate.isPushStopped());
        assertEquals("", JPushDelegate.getRegistrationID(5));
        assertTrue(lua().isEmpty());
        assertTrue(logs("JPushInterface").isEmpty());
    }

    @Test
    public void initRegistersAndTheIdReachesTheLuaListeners() throws Exception {
        Activity activity = start();
        JPushDelegate.debugSdk();
        JPushDelegate.init("app-key");
        assertTrue(JConstants.CMD_TO_PRINT_ALL_LOG);

        // The id comes back empty, but listener 5 is called once with the id as JSON and then
        // released. A one-shot request therefore answers through Lua rather than through the
        // return value.
        assertEquals("", JPushDelegate.getRegistrationID(5));
        String id = new JSONObject(lua().get(0).substring("call 5 ".length())).getString("registrationID");
        assertFalse(id.isEmpty());
        assertEquals("release 5", lua().get(1));

        JPushDelegate.setRegisterListener(9);
        // A registration from the service goes to the persistent listener 9 without a release.
        // After that, the delegate returns the kept id directly, so a third Lua entry is the only
        // one added.
        Robolectric.buildService(TLPushMessageService.class).create().get().onRegister(activity, id);
        assertEquals("call 9 {\"registrationID\":\"" + id + "\"}", lua().get(2));
        assertEquals(id, JPushDelegate.getRegistrationID(0));
        assertEquals(3, lua().size());
    }

    @Test
    public void stopResumeAndUpsCallsShareOneFlag() {
        start();
        JPushDelegate.stopPush();
        assertEquals(1, JPushDelegate.isPushStopped());
        JPushDelegate.resumePush();
        assertEquals(0, JPushDelegate.isPushStopped());
        JPushDelegate.turnOffPush();
        assertEquals(1, JPushDelegate.isPushStopped());
        JPushDelegate.turnOnPush();
        assertEquals(0, JPushDelegate.isPushStopped());

        // An empty app key gives a different registration result code than a real key. The regex
        // checks the three results in call order.
        JPushDelegate.registerToken("app-key");
        JPushDelegate.registerToken("");
        JPushDelegate.unRegisterToken();
        String results = String.join(",", logs("JIGUANG-极光Delegate"));
        assertTrue(results, results.matches(".*注册结果, code=0,.*注册结果, code=1001,.*反注册结果, code=0"));
    }

    @Test
    public void notificationStateSettingsAndPermissions() {
        Activity activity = start();
        assertEquals(1, JPushDelegate.isNotificationEnabled());
        shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        assertEquals(0, JPushDelegate.isNotificationEnabled());

        JPushDelegate.goToAppNotificationSettings();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Each request is checked through the last requested permission, showing the two methods
        // ask for different permissions.
        JPushDelegate.requestRequiredPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        JPushDelegate.requestPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void onlyTheFirstContextIsKeptAndANonActivityRequestsNoPermission() {
        // The application context set first is kept when the activity later calls initContext. The
        // permission request then fails its cast to Activity, logs the ClassCastException and
        // requests nothing.
        JPushDelegate.initContext(RuntimeEnvironment.getApplication());
        Activity activity = start();
        JPushDelegate.requestRequiredPermission();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(logs("JIGUANG-极光Delegate").get(1).contains("ClassCastException"));
    }

    @Test
    public void keptValuesAndEmptyChannel() {
        start();
        // An empty channel is passed to the SDK as null, as the first log entry shows.
        JPushDelegate.setChannel("");
        JPushDelegate.setChannel("c1");
        JPushDelegate.setPowerSaveMode(true);
        JPushDelegate.setLatestNotificationNumber(3);
        JPushDelegate.setBadgeNumber(2);
        assertEquals(List.of("channel=null", "channel=c1", "power_save_mode=true", "latest_notification_number=3",
                "badge_number=2"), logs("JPushInterface"));
    }

    @Test
    public void localNotificationsAreKeptByIdAndNeedEveryKey() {
        start();
        JPushDelegate.addLocalNotification(NOTIFICATION + "\"extras\":\"\",\"notificationId\":7}");
        JPushDelegate.addLocalNotification(NOTIFICATION + "\"extras\":\"{\\\"k\\\":1}\",\"notificationId\":8}");
        // This call lacks notificationId, so it is rejected with a logged JSONException and adds
        // nothing. In the calls before it, an empty extras string reaches the SDK as null.
        JPushDelegate.addLocalNotification(NOTIFICATION + "\"extras\":\"\"}");
        JPushDelegate.removeLocalNotification(7);
        // Removing 7 leaves only 8, and clearing empties the kept set; the SDK logs the kept ids
        // after each.
        JPushDelegate.clearLocalNotifications();
        assertEquals(List.of("local notification 7 extras=null", "local notification 8 extras={\"k\":1}",
                "local notifications kept: [8]", "local notifications kept: []"), logs("JPushInterface"));
        assertTrue(String.join(",", logs("JIGUANG-极光Delegate")).contains("JSONException"));
    }
}
