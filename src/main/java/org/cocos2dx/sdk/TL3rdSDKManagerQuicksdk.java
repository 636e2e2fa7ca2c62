/*
 * Bridges the Cocos2d-x game layer to the QuickSDK channel library. init stores the activity,
 * registers notifiers for init, login, logout, account switch, payment and exit, and then calls
 * initSdk, which chooses product credentials from the channel extras and starts the SDK on the UI
 * thread. Game requests such as login, logout, pay, submitData and exit become SDK calls on the UI
 * thread, and SDK results go back as numeric codes through TL3rdSDKHelper callbacks posted to the
 * GL thread. The flags isInit, isLogin and isExitLogin order this flow, and most methods read the
 * static mActivity, so init must run first.
 */
package org.cocos2dx.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.quicksdk.utility.AppConfig;

import java.io.File;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.utils.PSNative;
import org.json.JSONException;
import org.json.JSONObject;

public class TL3rdSDKManagerQuicksdk extends TL3rdSDKManager {
    private static final String TAG = "TL3rdSDKManagerQuicksdk";
    /**
     * Held as the base type; getInstance creates it on first call, with no locking.
     */
    private static TL3rdSDKManager instance = null;
    /**
     * Static and set only by init; null until then, and also read by static helpers such as
     * getFenbaoQudaohao and callQuickExtendFunction.
     */
    public static Activity mActivity = null;

    /**
     * Set only by the InitNotifier success callback, so it turns true some time after initSdk
     * starts the SDK, not when initSdk returns.
     */
    private boolean isInit = false;
    private boolean isLogin = false;
    /**
     * Marks a logout that login() started itself; the logout notifier uses it to log in again
     * instead of reporting a logout to the game.
     */
    private boolean isExitLogin = false;
    private String szGameId = "7";
    /**
     * Static guard so the OAID is reported at most once per process, even though the instance
     * flags are per object.
     */
    static boolean isMDIDInited = false;

    private TL3rdSDKManagerQuicksdk() {}

    public static TL3rdSDKManager getInstance() {
        if (null == instance)
            instance = new TL3rdSDKManagerQuicksdk();
        return instance;
    }

    @Override
    public void onCreate(Activity activity) {
        Sdk.getInstance().onCreate(activity);
    }

    /**
     * Builds the login payload the game receives with code 1101. For example, ("a", "42", "t", 3)
     * gives an object with userName "a", userId "42", token "t" and channelType 3. On
     * JSONException it logs and returns whatever fields were already added.
     */
    public String getJsonStringResp(String userName,String userId,String token,int channelType) {
        JSONObject loginRet = new JSONObject();
        try {
            loginRet.put("userName", userName);
            loginRet.put("userId", userId);
            loginRet.put("token",token);
            loginRet.put("channelType",channelType);
        } catch (JSONException e) {
            // 出现异常给出日志
            Log.e(TAG, "getJsonStringResp error");
        }
        return loginRet.toString();
    }

    public static void initOAID() {
        Log.d(TAG, "quick initOAID:" + isMDIDInited);
        if (!isMDIDInited) {
            // The flag is set before the config is read, so later calls do nothing even if this
            // one throws.
            isMDIDInited = true;
            String oaid = AppConfig.getInstance().getConfigValue("channel_oaid");
            Log.d("quick oaid : ",oaid);
            // An empty value or "0" becomes "unknown"; the other two arguments are always
            // "unknown".
            if (oaid.isEmpty() || oaid.equals("0"))
                oaid = "unknown";
            PSNative.onOAIDSupport(oaid,"unknown","unknown");
        }
    }

    /**
     * Asks Extend function 208 whether this login is a new registration. Only an exact "1" sends
     * {"UID": UID} to the game with code 1110. Any exception is printed and swallowed, so the
     * login callback that follows still runs.
     */
    public void CheckRegister(String UID)
    {
        try {
            String isRegist = Extend.getInstance().callFunction(mActivity, 208);
            Log.d(TAG, "CheckRegister " + UID + " : " + isRegist);
            // TextUtils.equals also returns false for a null result, so a null answer just skips
            // the report.
            if (TextUtils.equals(isRegist, "1")) {
                Log.d(TAG, "用户注册!!!!");

                final JSONObject uidInfo = new JSONObject();
                try {
                    uidInfo.put("UID", UID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String msg = uidInfo.toString();
                ((Cocos2dxActivity) mActivity).runOnGLThread(new Runnable() {
                    @Override
                    public void run() { // GLThread 相关逻辑转出至gl线程执行 如无此类需求，可绕过runOnGLThread
                        TL3rdSDKHelper.UserCallback(1110, msg);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initSdk() {
        // Skipped once isInit is true. Because that flag is set asynchronously, calls made before
        // init succeeds can start the SDK init again.
        if (!isInit) {
            boolean testModeFileExist;
            // If the debug file exists on the SD card, quickgame_api is set to "2", otherwise to
            // "1". It has to be added before the posted Sdk init runs.
            testModeFileExist = new File(Cocos2dxHelper.getSDCardPath() + "/pisces/quanfu/debug_test_mode.ini")
                    .exists();
            AppConfig.getInstance().addConfigValue("quickgame_api", testModeFileExist ? "2" : "1");

            //渠道中配置为true时使用测试专用参数
            String szTestOnly = Extend.getInstance().getExtrasConfig("测试专用");

            String finalProductCode = "";
            String finalProductKey = "";

            // When the channel extra is "true", fixed test credentials are used. Otherwise the
            // szGameType alias picks an entry from productCodeKey, and an empty alias means
            // "taoshou".
            if(szTestOnly.equals("true") ) {
                finalProductCode = "YOUR_TEST_PRODUCT_CODE";
                finalProductKey = "YOUR_TEST_PRODUCT_KEY";
            }
            else
            {
                /*渠道参数中只配置游戏别名的最为标准*/
                String szGameAlias = Extend.getInstance().getExtrasConfig("szGameType");
                String gameAlias = szGameAlias.isEmpty() ? "taoshou" : szGameAlias;
                HashMap<String,String> productIdInfos = productCodeKey.get(gameAlias);
                // If the alias has no entry, code and key stay empty strings, and the SDK is still
                // initialized with them.
                if (productIdInfos != null && ! productIdInfos.isEmpty()) {
                    finalProductCode = productIdInfos.get("productCode");
                    finalProductKey = productIdInfos.get("productKey");
                }
            }

            // Copied into final locals so the anonymous Runnable can capture them.
            final String productCode = finalProductCode;
            final String productKey = finalProductKey;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Sdk.getInstance().init(mActivity, productCode, productKey);
                }
            });
        }
    }

    /**
     * Maps a game alias to its productCode and productKey, built with double-brace initialization;
     * it has one entry, "taoshou".
     */
    private HashMap<String ,HashMap<String,String>> productCodeKey = new HashMap<String ,HashMap<String,String>>()
    {{
        put("taoshou" , new HashMap<String,String>(){{
            put("productCode","YOUR_PRODUCT_CODE");
            put("productKey","YOUR_PRODUCT_KEY");
        }});
    }};

    @Override
    public void init(Activity activity) {
        // Must be stored first, because every notifier and initSdk read mActivity.
        mActivity = activity;
        // All notifiers are registered before initSdk, so the init result and later events reach
        // these handlers.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                // Turning this true is what lets login() show the login UI instead of calling
                // initSdk again.
                isInit = true;
                //初始化成功
                Log.d(TAG, "quicksdk init success");

                // delay 1s before initOAID
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TL3rdSDKManagerQuicksdk.initOAID();
                            }
                        });
                    }
                },1000);
            }

            @Override
            public void onFailed(String msg, String trace) {
                //初始化失败
                Log.d(TAG, "quicksdk init fail" + msg);
            }

        });

        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // The registration check posts its own callback before the login result is posted
                // below.
                CheckRegister(userInfo.getUID());
                isLogin = true;
                // The channel type comes from Extend, not from userInfo.
                final String strResult = getJsonStringResp(userInfo.getUserName(),
                      userInfo.getUID() ,
                      userInfo.getToken(),
                      Extend.getInstance().getChannelType());
                Log.d(TAG, "登录成功:" + userInfo.getUID());
                ((Cocos2dxActivity) mActivity).runOnGLThread(new Runnable() {
                    @Override
                    public void run() { // OpenGL ES线程
                        TL3rdSDKHelper.LoginCallback(1101, strResult);
                    }
                });
            }

            // Failure sends code 1102 with fixed text, and the SDK's msg is only logged. A cancel
            // (onCancel) sends the game nothing.
            @Override
            public void onFailed(String msg, String trace) {
                Log.d(TAG, "登录失败 msg : " + msg + " trace : " + trace);
                // 登录失败，msg返回错误信息
                ((Cocos2dxActivity) mActivity).runOnGLThread(new Runnable() {
                    @Override
                    public void run() { // OpenGL ES线程
                        TL3rdSDKHelper.LoginCallback(1102, "login failed");
                    }
                });
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "登录取消");
                // 登录框取消，可以在这里写账号取消之后的逻辑
            }
        });

        //退出账号
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {

            @Override
            public void onSuccess() {
                // When login() started this logout, the flag is cleared and login() runs again.
                // isLogin is already false at that point, so the login UI opens instead of another
                // logout.
                if(isExitLogin) {
                    isExitLogin = false;
                    login();
                }
                else {
                    // A logout the user started clears isLogin and reports code 1404.
                    isLogin = false;
                    //退出账号成功
                    Log.d(TAG, "登出成功");
                    ((Cocos2dxActivity) mActivity).runOnGLThread(new Runnable() {
                        @Override
                        public void run() { // OpenGL ES线程
                            TL3rdSDKHelper.UserCallback(1404, "logout succse");
                        }
                    });
                }
            }

            @Override
            public void onFailed(String msg, String trace) {
                //退出账号失败
                Log.d(TAG, "登出失败msg:" + msg + " trace : " + trace);
                // The re-login still goes ahead when the logout fails, so a failed logout does not
                // stop the account change. A failure the user started reports nothing.
                if(isExitLogin) {
                    isExitLogin = false;
                    login();
                }
            }

        });

        //切换账号
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {

            // Account switch success reuses code 1404 with different text. userInfo is not
            // forwarded, and isLogin is not changed.
            @Override
            public void onSuccess(UserInfo userInfo) {
                //切换账号成功
                Log.d(TAG, "切换账号成功");
                ((Cocos2dxActivity) mActivity).runOnGLThread(new Runnable() {
                    @Override
                    public void run() { // OpenGL ES线程
                        TL3rdSDKHelper.UserCallback(1404, "SwitchAccount succse");
                    }
                });
            }

            @Override
            public void onFailed(String msg, String trace) {
            }

            @Override
            public void onCancel() {
                //切换账号取消
            }

        });

        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {

            // Success reports 2001 and failure 2002, both with fixed text and without the order
            // ids. A cancel sends the game nothing.
            @Override
            public void onSuccess(String sdkOrderId, String cpOrderID, String extrasParams) {
                Log.d(TAG, "onPaySuccess");
                ((Cocos2dxActivity) mActivity).runOnGLThread(new Runnable() {
                    @Override
                    public void run() { // OpenGL ES线程
                        TL3rdSDKHelper.PayCallback(2001, "pay success");
                    }
                });
            }

            @Override
            public void onFailed(String cpOrderID, String msg, String strace) {
                //支付失败
                Log.d(TAG, "onPayFail cpOrderID : " + cpOrderID + " msg: " + msg + " strace : " + strace);
                ((Cocos2dxActivity) mActivity).runOnGLThread(new Runnable() {
                    @Override
                    public void run() { // OpenGL ES线程
                        TL3rdSDKHelper.PayCallback(2002, "pay failed");
                    }
                });
            }

            @Override
            public void onCancel(String cpOrderID) {
                //订单取消，cpOrderID是对应的cp订单号
            }

        });

        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {

            // This finishes the activity and then ends the whole process with System.exit(0).
            @Override
            public void onSuccess() {
                //退出游戏成功
                mActivity.finish();
                System.exit(0);
            }

            @Override
            public void onFailed(String msg, String trace) {
                //退出失败
            }

        });

        // Runs last so the notifiers and mActivity are ready before the SDK starts.
        initSdk();
    }

    @Override
    public void login() {
        // Before init, this only calls initSdk again, and nothing calls login afterwards, so the
        // game must call login again once init succeeds.
        if (isInit) {
            // When already logged in, it clears isLogin, sets isExitLogin and logs out; the logout
            // notifier then calls login() again to show the login UI.
            if(isLogin){
                isLogin = false;
                isExitLogin = true;
                logout();
            }
            else {
                //登录
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        User.getInstance().login(mActivity);
                    }
                });
            }
        }
        else {
            initSdk();
        }
    }

    @Override
    public void logout() {
        //注销
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().logout(mActivity);
            }
        });
    }


    @Override
    public void pay(HashMap<String, String> pdata) {
        // The map keys differ from submitData's: areaId/areaName, vip and partyName here, against
        // serverId/serverName, vipLevel and factionName there.
        final GameRoleInfo payInfo = new GameRoleInfo();
        payInfo.setServerID(pdata.get("areaId"));
        payInfo.setServerName(pdata.get("areaName"));
        payInfo.setGameRoleName(pdata.get("roleName"));
        payInfo.setGameRoleID(pdata.get("roleId"));
        payInfo.setGameUserLevel(pdata.get("roleLevel"));
        payInfo.setVipLevel(pdata.get("vip")); //vip等级
        payInfo.setGameBalance(pdata.get("gold"));//角色余额
        payInfo.setPartyName(pdata.get("partyName")); //帮派名称
        payInfo.setRoleCreateTime(pdata.get("roleCreatetime"));//角色创建时间

        final OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(pdata.get("orderId"));//订单号
        orderInfo.setGoodsName(pdata.get("productName"));
        // productCount and price are parsed on the calling thread, before the UI post, so a
        // missing or non-numeric value throws here; for example "6.00" becomes 6.0.
        orderInfo.setCount(Integer.valueOf(pdata.get("productCount")));
        orderInfo.setAmount(Double.valueOf(pdata.get("price")));
        orderInfo.setGoodsID(pdata.get("productId"));
        orderInfo.setGoodsDesc(pdata.get("productDesc"));
        // The touchuan value goes to the SDK as the order's extras parameter.
        orderInfo.setExtrasParams(pdata.get("touchuan"));//透传参数
        orderInfo.setCallbackUrl(pdata.get("notifyUrl"));

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Payment.getInstance().pay(mActivity, orderInfo, payInfo);
                }
        });
    }

    @Override
    public void submitData(HashMap<String, String> pdata) {
        // callType must be present. Only "create_role" passes true as the last setGameRoleInfo
        // argument, and every other value passes false.
        final String strType=pdata.get("callType");
        final GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(pdata.get("serverId"));
        gameRoleInfo.setServerName(pdata.get("serverName"));
        gameRoleInfo.setGameRoleID(pdata.get("roleId"));
        gameRoleInfo.setGameRoleName(pdata.get("roleName"));
        gameRoleInfo.setGameUserLevel(pdata.get("roleLevel"));
        gameRoleInfo.setRoleCreateTime(pdata.get("roleCreatetime"));//角色创建时间
        gameRoleInfo.setGameBalance(pdata.get("gold"));//角色余额
        gameRoleInfo.setVipLevel(pdata.get("vipLevel"));//vip等级
        gameRoleInfo.setPartyName(pdata.get("factionName"));//工会，帮派
        gameRoleInfo.setPartyId(pdata.get("factionId"));//工会id
        gameRoleInfo.setGameRoleGender(pdata.get("sexName"));//性别
        gameRoleInfo.setGameRolePower(pdata.get("fightingCapacity"));//角色战力
        gameRoleInfo.setPartyRoleId(pdata.get("factionRoleId"));//帮派中的角色id
        gameRoleInfo.setPartyRoleName(pdata.get("factionRoleName"));//帮派中的角色名字
        gameRoleInfo.setProfessionId(pdata.get("classId"));//所属职业id
        gameRoleInfo.setProfession(pdata.get("className"));//所属职业
        gameRoleInfo.setFriendlist(pdata.get("friendList"));//游戏好友列表
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().setGameRoleInfo(mActivity, gameRoleInfo, strType.equals("create_role"));
            }
        });
    }

    @Override
    public void onResume() {
        // The lifecycle relays here use the stored mActivity rather than a parameter, so they
        // depend on init having run. onNewIntent passes only the intent.
        Sdk.getInstance().onResume(mActivity);
    }

    @Override
    public void onPause() {
        Sdk.getInstance().onPause(mActivity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Sdk.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        Sdk.getInstance().onStop(mActivity);
    }

    @Override
    public void onStart() {
        Sdk.getInstance().onStart(mActivity);
    }

    @Override
    public void onRestart() {
        Sdk.getInstance().onRestart(mActivity);
    }

    @Override
    public void exit(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the SDK shows its own exit dialog, the call goes straight to Sdk.exit.
                // Otherwise a confirm dialog is shown, Cancel only dismisses it, and Exit calls
                // Sdk.exit, whose ExitNotifier success finishes the activity.
                if(Sdk.getInstance().isSDKShowExitDialog()) {
                    Sdk.getInstance().exit(mActivity);
                }
                else {
                    /** 支持可自定义退出游戏对话框 */
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    final AlertDialog dialog = builder.setMessage("是否退出游戏？")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //退出游戏
                                    Sdk.getInstance().exit(mActivity);

                                }

                            })
                            .create();
                    dialog.show();
                }
            }
        });
    }

    @Override
    public void destroy() {
        Sdk.getInstance().onDestroy(mActivity);
    }

    @Override
    public void showExitDlg() {
        // Same path as exit().
        exit();
    }

    @Override
    public String getUserAgreeUrl() {
        // These three URL getters just read channel extras keys, so their values depend on the
        // channel configuration.
        return  Extend.getInstance().getExtrasConfig("szUserProtocolURL");
    }

    @Override
    public String getPrivatePolicyUrl() {
        return  Extend.getInstance().getExtrasConfig("szSecrecyProtocolURL");
    }

    @Override
    public String getThirdSdkUrl() {
        return  Extend.getInstance().getExtrasConfig("szInfoShareURL");
    }

    @Override
    public String getEmbedStrSDKType(){
        return "SDK_ANDROID_QUICKSDK";
    }

    @Override
    public int getEmbedIntSDKType(){
        try {
            // "THDAND" is replaced with "22" and the result parsed, so "THDAND7001" becomes
            // 227001. Any failure, such as non-numeric text, returns 227000.
            String szEmbedType = Extend.getInstance().getExtrasConfig("szChannelID");
            szEmbedType = szEmbedType.replace("THDAND", "22");
            return Integer.valueOf(szEmbedType);
        } catch (Exception e) {
            return 227000;
        }
    }

    @Override
    public String getExtrasConfig(String szkey) {
        return Extend.getInstance().getExtrasConfig(szkey);
    }

    public static int getChannelType() {
        return Extend.getInstance().getChannelType();
    }

    public static int getParentChannelType() {
        return Extend.getInstance().getParentChannelType();
    }

    /**
     * Static wrappers over Extend, so they work without getInstance.
     */
    public static String getCPSChannelCode() {
        return Extend.getInstance().getExtrasConfig("weldabex_code");
    }

    public static String getFenbaoQudaohao(){
        // Calls Extend function 0 with the static activity and returns its string result.
        return Extend.getInstance().callFunction(mActivity, 0);
    }

    public static void callQuickExtendFunction(int funcid){
        // Remaps ids: 203 becomes 209 and -203 becomes 203, and all others pass through. A caller
        // reaches function 203 only by passing -203.
        if( 203 == funcid )
            funcid = 209;
        else if(-203 == funcid)
            funcid = 203;

        // The function's return value is discarded.
        Extend.getInstance().callFunction(mActivity, funcid);
    }
}
