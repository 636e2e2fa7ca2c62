/*
 * Drives the channel manager through AppActivity and reads results from two logs. The QuickSDK tag
 * records each SDK call. The Lua bridge log gets results as "call 7 {json}", because setUp
 * registers LUA as the callback after Harness.reset. Tests that need config put it in AppConfig
 * before start(), since the manager reads it during activity creation. channelQueriesReadTheExtras
 * shows that some queries read the config anew on each call.
 */
package org.cocos2dx.sdk;

import static org.cocos2dx.lua.Harness.logs;
import static org.cocos2dx.lua.Harness.lua;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.utility.AppConfig;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.Harness;
import org.cocos2dx.utils.PSNative;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TL3rdSDKManagerQuicksdkTest {
    /**
     * Lua callback id registered in setUp; lastLua strips the matching "call 7 " prefix.
     */
    private static final int LUA = 7;

    private ActivityController<AppActivity> controller;
    private TL3rdSDKManager manager;

    @Before
    public void setUp() throws Exception {
        Harness.reset();
        TL3rdSDKHelper.setLuaCallback(LUA);
    }

    private void start() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        manager = TL3rdSDKManagerQuicksdk.getInstance();
    }

    private static JSONObject lastLua() throws Exception {
        List<String> calls = lua();
        // Parses the last bridge entry after its prefix, giving an object with code and msg.
        return new JSONObject(calls.get(calls.size() - 1).substring(("call " + LUA + " ").length()));
    }

    private static String config(String key) {
        return AppConfig.getInstance().getConfigValue(key);
    }

    @Test
    public void startInitsWithDefaultProductAndReportsOaidOneSecondLater() {
        start();
        assertTrue(logs("QuickSDK").contains("init productCode=YOUR_PRODUCT_CODE"));
        assertEquals("1", config("quickgame_api"));
        // The OAID is still empty right after start and becomes unknown only after one second of
        // looper time, since no device id was set.
        assertEquals("", PSNative.GetOAID());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("unknown", PSNative.GetOAID());
    }

    @Test
    public void testFlagAndDebugMarkerPickTestProductAndApi2() throws Exception {
        // The marker file and the test flag are both set here. Together they select the test
        // product code and API 2, even though szGameType names no known alias.
        File marker = new File(Cocos2dxHelper.getSDCardPath() + "/pisces/quanfu/debug_test_mode.ini");
        assertTrue(marker.getParentFile().mkdirs() && marker.createNewFile());
        AppConfig.getInstance().addConfigValue("测试专用", "true");
        AppConfig.getInstance().addConfigValue("szGameType", "nosuch");
        start();
        assertTrue(logs("QuickSDK").contains("init productCode=YOUR_TEST_PRODUCT_CODE"));
        assertEquals("2", config("quickgame_api"));
    }

    @Test
    public void unknownAliasFailsInitAndLoginRetriesInitInstead() throws Exception {
        AppConfig.getInstance().addConfigValue("szGameType", "nosuch");
        start();
        // An unknown szGameType makes init log an empty product code.
        assertTrue(logs("QuickSDK").contains("init productCode="));

        // Once a known alias is configured, login runs init again instead of logging in, so
        // nothing reaches Lua.
        AppConfig.getInstance().addConfigValue("szGameType", "taoshou");
        manager.login();
        assertTrue(logs("QuickSDK").contains("init productCode=YOUR_PRODUCT_CODE"));
        assertTrue(lua().isEmpty());
    }

    @Test
    public void loginSendsRegistrationThenLoginAndReloginSkipsLogoutEvent() throws Exception {
        AppConfig.getInstance().addConfigValue("channel_type", "12");
        start();
        manager.login();
        List<String> calls = lua();
        assertEquals(2, calls.size());
        // The first entry, also sent to callback 7, carries a registration whose UID must equal
        // the login's userId. substring(7) drops the "call 7 " prefix.
        JSONObject register = new JSONObject(new JSONObject(calls.get(0).substring(7)).getString("msg"));
        JSONObject login = lastLua();
        assertEquals(1101, login.getInt("code"));
        JSONObject user = new JSONObject(login.getString("msg"));
        assertEquals(register.getString("UID"), user.getString("userId"));
        // channelType follows the channel_type config set before start, here 12.
        assertEquals(12, user.getInt("channelType"));
        assertTrue(user.getString("userName").length() > 0 && user.getString("token").length() > 0);

        // A second login adds one message, not two: the same user with a fresh token and no logout
        // event between them.
        manager.login();
        calls = lua();
        assertEquals(3, calls.size());
        JSONObject relogin = new JSONObject(lastLua().getString("msg"));
        assertEquals(user.getString("userId"), relogin.getString("userId"));
        assertFalse(user.getString("token").equals(relogin.getString("token")));
    }

    @Test
    public void loginFailureSends1102AndCancelSendsNothing() throws Exception {
        start();
        // Cancel sends nothing, while a failure sends code 1102.
        QuickSDK.getInstance().getLoginNotifier().onCancel();
        assertTrue(lua().isEmpty());
        QuickSDK.getInstance().getLoginNotifier().onFailed("network", "");
        assertEquals(1102, lastLua().getInt("code"));
    }

    @Test
    public void logoutAndSwitchAccountSend1404() throws Exception {
        start();
        manager.login();
        manager.logout();
        assertEquals(1404, lastLua().getInt("code"));
        // Logout and an account switch share code 1404 and differ only in msg.
        assertEquals("logout succse", lastLua().getString("msg"));

        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo());
        assertEquals(1404, lastLua().getInt("code"));
        assertEquals("SwitchAccount succse", lastLua().getString("msg"));
    }

    @Test
    public void payBuildsOrderAndRoleAndReportsFailureOrSuccess() throws Exception {
        start();
        HashMap<String, String> order = new HashMap<String, String>();
        order.put("orderId", "o-1");
        order.put("price", "6.0");
        order.put("productCount", "1");
        order.put("roleId", "r-1");
        order.put("areaId", "s-2");
        // The log line shows price becoming the amount and areaId the server. Unpaid, the result
        // is 2002; after setPaid(true) the same order gives 2001.
        manager.pay(order);
        assertTrue(logs("QuickSDK").contains("pay order=o-1 amount=6.0 role=r-1 server=s-2"));
        assertEquals(2002, lastLua().getInt("code"));

        Payment.getInstance().setPaid(true);
        manager.pay(order);
        assertEquals(2001, lastLua().getInt("code"));
    }

    @Test
    public void submitDataHandsRoleWithCreateFlag() {
        start();
        HashMap<String, String> role = new HashMap<String, String>();
        role.put("roleId", "r-1");
        role.put("serverId", "s-2");
        // callType create_role sets the create flag, and enter_game clears it.
        role.put("callType", "create_role");
        manager.submitData(role);
        role.put("callType", "enter_game");
        manager.submitData(role);
        List<String> sdk = logs("QuickSDK");
        assertTrue(sdk.contains("setGameRoleInfo role=r-1 server=s-2 create=true"));
        assertTrue(sdk.contains("setGameRoleInfo role=r-1 server=s-2 create=false"));
    }

    @Test
    public void lifecycleCallsReachTheSdk() {
        start();
        Activity activity = controller.get();
        activity.startActivityForResult(new Intent("pick"), 3);
        // Delivers a result for request 3 with RESULT_OK, which is -1, so the SDK logs "3 -1".
        shadowOf(activity).receiveResult(new Intent("pick"), Activity.RESULT_OK, null);
        // The regex pins the forwarded order. onStart appears again after onRestart because
        // Android calls it there.
        controller.newIntent(new Intent("again")).pause().stop().restart().destroy();
        String sdk = String.join(",", logs("QuickSDK"));
        assertTrue(sdk, sdk.matches(".*onCreate,.*onStart,onResume,onActivityResult 3 -1,onNewIntent .*"
                + "onPause,onStop,onRestart,onStart,onDestroy"));
    }

    @Test
    public void exitDialogCancelDismisses() {
        start();
        manager.showExitDlg();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("是否退出游戏？", shadowOf(dialog).getMessage());
        // The negative button dismisses the dialog; idling lets the dismissal run before the
        // check.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void channelQueriesReadTheExtras() {
        AppConfig config = AppConfig.getInstance();
        config.addConfigValue("szUserProtocolURL", "https://example.com/agree");
        config.addConfigValue("szSecrecyProtocolURL", "https://example.com/privacy");
        config.addConfigValue("szInfoShareURL", "https://example.com/share");
        config.addConfigValue("szChannelID", "THDAND05");
        config.addConfigValue("weldabex_code", "cps9");
        config.addConfigValue("parent_channel_type", "3");
        config.addConfigValue("function_0", "sub-4");
        start();
        assertEquals("https://example.com/agree", manager.getUserAgreeUrl());
        assertEquals("https://example.com/privacy", manager.getPrivatePolicyUrl());
        assertEquals("https://example.com/share", manager.getThirdSdkUrl());
        assertEquals("SDK_ANDROID_QUICKSDK", manager.getEmbedStrSDKType());
        assertEquals(2205, manager.getEmbedIntSDKType());
        assertEquals("cps9", manager.getExtrasConfig("weldabex_code"));
        assertEquals("cps9", TL3rdSDKManagerQuicksdk.getCPSChannelCode());
        // channel_type is not set in this test, so getChannelType gives 0.
        assertEquals(0, TL3rdSDKManagerQuicksdk.getChannelType());
        assertEquals(3, TL3rdSDKManagerQuicksdk.getParentChannelType());
        assertEquals("sub-4", TL3rdSDKManagerQuicksdk.getFenbaoQudaohao());

        // Clearing szChannelID changes the int type from 2205 to 227000, showing it is read from
        // config on every call.
        config.addConfigValue("szChannelID", "");
        assertEquals(227000, manager.getEmbedIntSDKType());
    }

    @Test
    public void extendFunctionRemapsOnly203AndMinus203() {
        start();
        // Only 203 and -203 are remapped, to 209 and 203; 105 is passed through unchanged.
        TL3rdSDKManagerQuicksdk.callQuickExtendFunction(203);
        TL3rdSDKManagerQuicksdk.callQuickExtendFunction(-203);
        TL3rdSDKManagerQuicksdk.callQuickExtendFunction(105);
        String calls = String.join(",", logs("QuickSDK"));
        assertTrue(calls, calls.endsWith("callFunction 209,callFunction 203,callFunction 105"));
    }

    @Test
    public void initOaidReportsUnknownForZeroAndRunsOnce() {
        // A channel_oaid of 0 is reported as unknown. The second call, with a real value, changes
        // nothing because init runs only once per reset.
        AppConfig.getInstance().addConfigValue("channel_oaid", "0");
        TL3rdSDKManagerQuicksdk.initOAID();
        assertEquals("unknown", PSNative.GetOAID());
        AppConfig.getInstance().addConfigValue("channel_oaid", "oaid-1");
        TL3rdSDKManagerQuicksdk.initOAID();
        assertEquals("unknown", PSNative.GetOAID());
    }
}
