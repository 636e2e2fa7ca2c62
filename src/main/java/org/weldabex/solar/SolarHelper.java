/*
 * Wraps the SolarEngine analytics SDK in static methods that the Lua layer calls through the
 * Cocos2d-x bridge. Most inputs arrive as JSON strings, which str2JsonOb turns into JSONObject
 * values before they go to SolarEngineManager. init reads marker files on external storage to
 * decide whether the SDK starts at all and whether debug logging is on, and it registers a
 * listener for attribution results. Those results reach Lua through onAttributionData, but only
 * after getAttributionData or setAttributionLuaCallback has stored a positive callback handle in
 * _attributionLuaCallback. Timed events are held in trackEventMap under their event name from
 * eventStart until eventFinish, and many wrappers catch and print exceptions instead of passing
 * them back to Lua.
 */
package org.weldabex.solar;

import android.util.Log;
import android.webkit.WebView;

import com.reyun.solar.engine.OnAttributionListener;
import com.reyun.solar.engine.SolarEngineConfig;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.PresetEventType;
import com.reyun.solar.engine.tracker.SEUserDeleteType;
import com.reyun.solar.engine.tracker.TrackEvent;

import java.io.File;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 对SolarEngineManager的封装，供lua层调用
 * 1. 封装SDK初始化，根据配置文件是否存在决定是否初始化SDK
 * 2. 封装各类事件上报和用户属性接口
 */
public class SolarHelper {

    private final static String TAG = "SolarHelper";

    /**
     * Set once by init from the presence of solar_debug_print.ini; it is passed to the SDK config
     * and also decides whether SDK logging is enabled.
     */
    static boolean debugMode = false; //是否要显示SDK相关的调试信息

    /**
     * Lua function handle used by onAttributionData; 0 means no callback, and only values above 0
     * are ever invoked.
     */
    static int _attributionLuaCallback = 0; //归因数据的lua回调

    //方便自定义时间的统计，临时保存一个key-timerevent来实现start/finish
    static HashMap<String,TrackEvent> trackEventMap = new HashMap<String,TrackEvent>();

    /**
     * 把JSON字符串转换为JsonObject，如果创建时出错，会返回一个默认的空物件以方便调用
     */
    private static JSONObject str2JsonOb(String jsonString)
    {
        // Null or empty input skips parsing, so ob stays null and the method falls back to an
        // empty object below.
        JSONObject ob = null;
        try {
            if(null!= jsonString && !jsonString.isEmpty())
            {
                ob = new JSONObject(jsonString);
            }
        } catch (Exception e) {
            // A parse error is only printed; the method still returns a usable object, for example
            // "not json" yields {}.
            e.printStackTrace();
        }

        // The fallback lets callers use the result without a null check, but an empty object makes
        // their later getString or getInt calls throw JSONException, which the track methods
        // catch.
        if(null == ob)
        {
            try {
                ob = new JSONObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ob;
    }

    /**
     * 检测配置文件是否存在于SD卡的/pisces/quanfu1.2/或/pisces/quanfu1.2_s/目录下
     */
    public static boolean isFileExists(String fileName)
    {
        // A null SD card path or a null file name skips both checks and returns false.
        String sPath = Cocos2dxHelper.getSDCardPath();
        boolean ret = false;
        if (null != sPath && null != fileName) {
            // The quanfu1.2 folder is checked first and quanfu1.2_s only when the file is not
            // there, so a marker in either folder counts.
            ret = (new File(sPath + "/pisces/quanfu1.2/" + fileName)).exists();
            if(!ret)
            {
                ret = (new File(sPath + "/pisces/quanfu1.2_s/" + fileName)).exists();
            }
        }

        return ret;
    }

    /**
     * 初始化SolarEngine SDK
     *
     * @param appId     为空时使用默认值
     * @param ek        为空时使用默认值
     * @param visitorId 不为空时设置为访客ID
     */
    public static void init(String appId,String ek,String visitorId)
    {
        //存在debug_test_mode.ini但没有solar_openinner.ini时不初始化SDK
        boolean debugTestMode = isFileExists("debug_test_mode.ini");
        boolean bopenInner = isFileExists("solar_openinner.ini");
        // Both files are needed to keep the SDK on in test mode: debug_test_mode.ini alone returns
        // early, debug_test_mode.ini plus solar_openinner.ini initializes, and neither file also
        // initializes.
        if(debugTestMode && !bopenInner)
        {
            // Returning here leaves the SDK uninitialized, and every later wrapper call still goes
            // to SolarEngineManager.getInstance().
            Log.d(TAG, "debugTestMode! no solar_openinner.ini ! not init solar");
            return;
        }

        // Read only after the early return, so debugMode stays at its previous value when
        // initialization is skipped.
        debugMode = isFileExists("solar_debug_print.ini");

        // The GDPR-area flag is always false here; the debug flag follows the marker file.
        SolarEngineConfig.Builder builder = new SolarEngineConfig.Builder()
                        .isGDPRArea(false)
                        .isDebugModel(debugMode);

        if(debugMode)
        {
            // Verbose SDK logging is switched on only in debug mode.
            builder.logEnabled();
        }

        SolarEngineConfig config = builder.build();
        // The listener must be set on the config before initialize so that attribution results
        // produced during startup are delivered.
        config.setOnAttributionListener(new OnAttributionListener() {
            @Override
            public void onAttributionSuccess(JSONObject attribution) {
                // Success forwards the JSON text to Lua through onAttributionData, which drops it
                // if no callback is registered yet.
                SolarHelper.onAttributionData(attribution.toString());
            }

            @Override
            public void onAttributionFail(int errorCode) {
                //归因失败的回调方法
                //errorCode错误码
                Log.d(TAG, "归因失败，错误码 " + errorCode);
            }
        });


        // Empty strings from Lua select the built-in defaults, so callers can pass "" to use them.
        if(appId.isEmpty())
        {
            appId = "SOLAR_APP_KEY_PLACEHOLDER"; //为空时使用默认值
        }

        if(ek.isEmpty())
        {
            ek = "SOLAR_USER_ID_PLACEHOLDER"; //为空时使用默认值
        }

        // The SDK is bound to the current Cocos2d-x activity as its context.
        SolarEngineManager.getInstance().initialize(Cocos2dxHelper.getActivity(), appId, ek, config);

        //如果传入了访客ID
        if(!visitorId.isEmpty())
        {
            // The visitor ID is applied only after initialize, and only when a non-empty value is
            // given.
            setVisitorID(visitorId);
        }
    }

    /**
     * 设置Google广告ID
     */
    public static void setGaid(String gaid)
    {
       SolarEngineManager.getInstance().setGaid(gaid);
    }

    /**
     * 设置渠道号
     */
    public static void setChannel(String channel)
    {
       SolarEngineManager.getInstance().setChannel(channel);
    }

    /**
     * 获得Distinct Id
     */
    public static String getDistinctId()
    {
        return SolarEngineManager.getInstance().getDistinctId();
    }

    /**
     * 获取归因信息，传入大于0的lua回调时会保存该回调，拿到归因数据时回调给lua
     */
    public static String getAttributionData(int attributionLuaCallback)
    {
        // Zero or a negative handle keeps the previously registered callback instead of clearing
        // it.
        if(attributionLuaCallback > 0)
        {
            _attributionLuaCallback = attributionLuaCallback;
        }

        // The SDK may not have attribution data yet, in which case the method returns an empty
        // string and the Lua callback fires later through the listener.
        JSONObject attributionOb = SolarEngineManager.getInstance().getAttribution();
        if(null != attributionOb)
        {
            // When data is already present it is delivered twice: synchronously to the callback
            // and as the return value.
            onAttributionData(attributionOb.toString());
            return attributionOb.toString();
        }

        return "";
    }

    /**
     * 把归因数据回调给lua
     */
    public static void onAttributionData(String strAttribution)
    {
       // With no registered callback the data is dropped, not queued, so a callback set later only
       // receives data from a later delivery.
       if(_attributionLuaCallback > 0)
       {
           Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_attributionLuaCallback, strAttribution);
       }
    }

    /**
     * 只设置回调，但不主动获取归因数据
     */
    public static void setAttributionLuaCallback(int attributionLuaCallback)
    {
        // Unlike getAttributionData, any value is stored here, so passing 0 turns off delivery to
        // Lua.
        _attributionLuaCallback = attributionLuaCallback;
    }

    /**
     * 设置访客ID VisitorID
     */
    public static void setVisitorID(String visitorid)
    {
        SolarEngineManager.getInstance().setVisitorID(visitorid);
    }


    /**
     * 获得访客ID VisitorID
     */
    public static String getVisitorID(){
        return SolarEngineManager.getInstance().getVisitorID();
    }

    /**
     * 设置登陆账号
     */
    public static void loginWithAccountID(String accountID)
    {
        SolarEngineManager.getInstance().login(accountID);
    }


    /**
     * 获得登录账号 AccountID
     */
    public static String getAccountID(){
        return SolarEngineManager.getInstance().getAccountID();
    }

    /**
     * 登出账号
     */
    public static void logout()
    {
        SolarEngineManager.getInstance().logout();
    }

    /**
     * 设置一个字符串类型的超级属性
     */
    public static void setSuperPropertiesString(String key, String value)
    {
        // Every super-property setter passes the current activity as the SDK context.
        SolarEngineManager.getInstance().setSuperProperties(Cocos2dxHelper.getActivity(),key, value);
    }

    /**
     * 设置一个int类型的超级属性
     */
    public static void setSuperPropertiesInt(String key, int value)
    {
        SolarEngineManager.getInstance().setSuperProperties(Cocos2dxHelper.getActivity(),key, value);
    }

    /**
     * 设置一个long类型的超级属性，值以字符串传入
     */
    public static void setSuperPropertiesLong(String key, String value)
    {
        // The value arrives as a string and is parsed with Long.parseLong; a non-numeric string
        // throws NumberFormatException to the caller because there is no catch here.
        SolarEngineManager.getInstance().setSuperProperties(Cocos2dxHelper.getActivity(),key, Long.parseLong(value));
    }

    /**
     * 设置一个float类型的超级属性
     */
    public static void setSuperPropertiesFloat(String key, float value)
    {
        SolarEngineManager.getInstance().setSuperProperties(Cocos2dxHelper.getActivity(),key, value);
    }

    /**
     * 设置一个double类型的超级属性，值以字符串传入
     */
    public static void setSuperPropertiesDouble(String key, String value)
    {
        // Parsed with Double.parseDouble, which throws NumberFormatException on text that is not a
        // number.
        SolarEngineManager.getInstance().setSuperProperties(Cocos2dxHelper.getActivity(),key, Double.parseDouble(value));
    }

    /**
     * 设置一个boolean类型的超级属性
     */
    public static void setSuperPropertiesBoolean(String key, boolean value)
    {
        SolarEngineManager.getInstance().setSuperProperties(Cocos2dxHelper.getActivity(),key, value);
    }

    /**
     * 设置一个JSONArray类型的超级属性，值以JSON字符串传入
     */
    public static void setSuperPropertiesJSONArray(String key, String value)
    {
        try {
            // If the text is not a valid JSON array, the constructor throws, the error is printed,
            // and no property is set.
            SolarEngineManager.getInstance().setSuperProperties(Cocos2dxHelper.getActivity(),key, new JSONArray(value));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置一个JSONObject类型的超级属性，值以JSON字符串传入
     */
    public static void setSuperPropertiesJSONObject(String key, String value)
    {
        try {
            // str2JsonOb never fails on bad input, so invalid JSON sets the property to an empty
            // object instead of skipping it.
            SolarEngineManager.getInstance().setSuperProperties(Cocos2dxHelper.getActivity(),key, str2JsonOb(value));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销之前使用setSuperProperty 方法设置的超级属性
     */
    public static void unsetSuperProperty(String key)
    {
        SolarEngineManager.getInstance().unsetSuperProperty(Cocos2dxHelper.getActivity(),key);
    }

    /**
     * 清除之前使用setSuperProperty 方法设置的所有超级属性
     */
    public static void clearSuperProperties()
    {
        SolarEngineManager.getInstance().clearSuperProperties(Cocos2dxHelper.getActivity());
    }

    /**
     * 设置预置事件的属性，传空字符串时清除该预置事件的属性
     */
    public static void setPresetEvent(int presetEventType, String jsonObjectString)
    {
        // The integer is used as an index into the enum's declaration order, so 0 selects the
        // first PresetEventType constant and Lua must use the same ordering.
        PresetEventType ptype = PresetEventType.values()[presetEventType];
        // An empty string clears the properties for that preset event by passing null, then
        // returns without parsing.
        if("".equals(jsonObjectString))
        {
            if(ptype != null) //清理掉预设事件
            {
                SolarEngineManager.getInstance().setPresetEventProperties(ptype, null);
            }
            return;
        }

        try
        {
            // Invalid JSON becomes an empty object here, so the preset event receives {} instead
            // of keeping its old properties.
            JSONObject properties = str2JsonOb(jsonObjectString);
            if(ptype != null && properties != null)
            {
                SolarEngineManager.getInstance().setPresetEventProperties(ptype, properties);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 上报IAP数据
     */
    public static void trackIAP(String orderJsonData)
    {
        try {
            // Every key read below is required: a missing key makes getString, getDouble or getInt
            // throw, and the catch abandons the whole report.
            JSONObject param = str2JsonOb(orderJsonData);

            String orderId = param.getString("orderId");
            // Optional text fields sent as "" are converted to null before reaching the SDK.
            orderId = orderId.isEmpty() ? null : orderId;

            double payAmount = param.getDouble("payAmount");

            String currencyType = param.getString("currencyType");
            String payType = param.getString("payType");
            payType = payType.isEmpty() ? null : payType;

            // The key is spelled productID with a capital D, unlike the local variable.
            String productId = param.getString("productID");
            productId = productId.isEmpty() ? null : productId;

            String productName = param.getString("productName");
            productName = productName.isEmpty() ? null : productName;

            int productCount = param.getInt("productCount");

            int payStatus = param.getInt("payStatus");
            // Only 0 is remapped: a payStatus of 0 is sent as 2, while 1 or 3 pass through
            // unchanged.
            payStatus = payStatus == 0 ? 2 : payStatus; //为0时按2处理

            String failReason = param.getString("failReason");
            failReason = failReason.isEmpty() ? null : failReason;

            JSONObject customProperties = null;
            // An empty customProperties string sends null; any other text is parsed, and invalid
            // text becomes an empty object.
            String cusPro = param.getString("customProperties");
            if (!cusPro.isEmpty()) {
                customProperties = str2JsonOb(cusPro);
            }

            SolarEngineManager.getInstance().track(orderId, payAmount, currencyType, payType, productId, productName, productCount, payStatus, failReason, customProperties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报订单数据
     */
    public static void trackOrder(String orderJsonData) {
        try {
            JSONObject param = str2JsonOb(orderJsonData);

            String orderid = param.getString("orderId");
            orderid = orderid.isEmpty() ? null : orderid;

            double payAmount = param.getDouble("payAmount");

            String currencyType = param.getString("currencyType");
            // currencyType and payType are passed on unchanged, even when empty, while orderId and
            // status map "" to null.
            String payType = param.getString("payType");


            String status = param.getString("status");
            status = status.isEmpty() ? null : status;

            JSONObject customProperties = null;
            String cusPro = param.getString("customProperties");

            if (!cusPro.isEmpty()) {
                customProperties = str2JsonOb(cusPro);
            }

            SolarEngineManager.getInstance().track(orderid, payAmount, currencyType, payType, status, customProperties);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报注册
     */
    public static void trackRegister(String registerJsonData) {
        try {
            JSONObject param = str2JsonOb(registerJsonData);

            // registerType is sent as given; only status and customProperties treat "" as absent.
            String registerType = param.getString("registerType");


            String status = param.getString("status");
            status = status.isEmpty() ? null : status;

            JSONObject customProperties = null;
            String cusPro = param.getString("customProperties");
            if (!cusPro.isEmpty()) {
                customProperties = str2JsonOb(cusPro);
            }

            SolarEngineManager.getInstance().trackAppRegister(registerType, status, customProperties);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报登陆
     */
    public static void trackLogin(String loginJsonData) {
        try {
            JSONObject param = str2JsonOb(loginJsonData);

            // loginType is sent as given, even when empty; status "" becomes null.
            String loginType = param.getString("loginType");

            String status = param.getString("status");
            status = status.isEmpty() ? null : status;

            JSONObject customProperties = null;
            String cusPro = param.getString("customProperties");
            if (!cusPro.isEmpty()) {
                customProperties = str2JsonOb(cusPro);
            }

            SolarEngineManager.getInstance().trackAppLogin(loginType, status, customProperties);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报应用归因数据
     */
    public static void trackAppAttr(String appAttrJsonData) {
        try {
            JSONObject param = str2JsonOb(appAttrJsonData);

            // adNetwork and attributionPlatform are passed unchanged, while the ad account,
            // campaign, offer and creative fields and subChannel turn "" into null.
            String adNetwork = param.getString("adNetwork");

            String subChannel = param.getString("subChannel");
            subChannel = subChannel.isEmpty() ? null : subChannel;

            String adAccountID = param.getString("adAccountID");
            adAccountID = adAccountID.isEmpty() ? null : adAccountID;

            String adAccountName = param.getString("adAccountName");
            adAccountName = adAccountName.isEmpty()? null : adAccountName;

            String adCampaignID = param.getString("adCampaignID");
            adCampaignID = adCampaignID.isEmpty()? null : adCampaignID;

            String adCampaignName = param.getString("adCampaignName");
            adCampaignName = adCampaignName.isEmpty()? null : adCampaignName;

            String adOfferID = param.getString("adOfferID");
            adOfferID = adOfferID.isEmpty()? null : adOfferID;

            String adOfferName = param.getString("adOfferName");
            adOfferName = adOfferName.isEmpty()? null : adOfferName;

            String adCreativeID = param.getString("adCreativeID");
            adCreativeID = adCreativeID.isEmpty()? null : adCreativeID;

            String adCreativeName = param.getString("adCreativeName");
            adCreativeName = adCreativeName.isEmpty()? null : adCreativeName;

            String attributionPlatform = param.getString("attributionPlatform");

            JSONObject customProperties = null;
            String cusPro = param.getString("customProperties");
            if (!cusPro.isEmpty()) {
                customProperties = str2JsonOb(cusPro);
            }

            // Argument order must match the SDK's attribution track signature, because several
            // adjacent parameters are all strings and a swap would not fail to compile.
            SolarEngineManager.getInstance().track(adNetwork, subChannel, adAccountID, adAccountName, adCampaignID, adCampaignName
                    , adOfferID,adOfferName, adCreativeID, adCreativeName, attributionPlatform, customProperties);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报自定义的事件
     */
    public static void track(String eventName, String jsonEventProperties)
    {
        try {
            // Empty or invalid property text is sent as an empty object, so the event is still
            // reported.
            SolarEngineManager.getInstance().track(eventName, str2JsonOb(jsonEventProperties));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始某个自定义事件的计时，按事件名保存计时事件，每次调用都新产生一个实例
     */
    public static void eventStart(String eventName, String jsonEventProperties)
    {
        try {
            JSONObject properties = str2JsonOb(jsonEventProperties);
            // The timer starts when the SDK creates the event, so the measured time runs from this
            // call.
            TrackEvent trackEvent = SolarEngineManager.getInstance().createTimerEvent(eventName, properties);
            // A second start under the same name replaces the pending timer, and only the newest
            // one can be finished.
            trackEventMap.put(eventName,trackEvent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束某个自定义事件的计时并上报
     */
    public static void eventFinish(String eventName, String jsonEventProperties)
    {
        // A name with no pending timer is ignored, so finishing twice or finishing without a start
        // reports nothing.
        if(trackEventMap.containsKey(eventName))
        {
            // Removing the entry before reporting means each started timer is reported at most
            // once.
            TrackEvent trackEvent = trackEventMap.remove(eventName);
            SolarEngineManager.getInstance().trackTimerEvent(trackEvent);
        }
    }

    /**
     * 初始化玩家的用户属性
     */
    public static void userInit(String jsonObjectString)
    {
        try
        {
            // Invalid JSON is passed as an empty object rather than being rejected.
            SolarEngineManager.getInstance().userInit(str2JsonOb(jsonObjectString));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 更新玩家的用户属性
     */
    public static void userUpdate(String jsonObjectString)
    {
        try
        {
            SolarEngineManager.getInstance().userUpdate(str2JsonOb(jsonObjectString));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 累加玩家的用户属性
     */
    public static void userAdd(String jsonObjectString)
    {
        try
        {
            SolarEngineManager.getInstance().userAdd(str2JsonOb(jsonObjectString));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 移除玩家的用户属性，属性名以逗号分隔
     */
    public static void userUnset(String stringArrayString)
    {
        // The names are split on commas without trimming, so "level, gold" removes "level" and "
        // gold" with a leading space.
        SolarEngineManager.getInstance().userUnset(stringArrayString.split(","));
    }

    /**
     * 追加玩家的用户属性
     */
    public static void userAppend(String jsonObjectString)
    {
        try
        {
            SolarEngineManager.getInstance().userAppend(str2JsonOb(jsonObjectString));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 按accountid或visitorid删除用户数据
     */
    public static void userDelete(String dType)
    {
        SEUserDeleteType dt = null;
        // Only the exact lowercase strings accountid and visitorid are recognized; any other
        // value, including null, does nothing.
        if("accountid".equals(dType))
        {
            dt = SEUserDeleteType.DELETE_BY_ACCOUNTID;
        }
        else if("visitorid".equals(dType))
        {
            dt = SEUserDeleteType.DELETE_BY_VISITORID;
        }

        if(dt != null)
        {
            SolarEngineManager.getInstance().userDelete(dt);
        }
    }

    /**
     * 为WebView设置SDK的JsBridge
     */
    public static void setJsBridge(WebView view)
    {
        // The WebView is handed straight to the SDK so that page scripts can reach its bridge.
        SolarEngineManager.getInstance().setJsBridge(view);
    }
}
