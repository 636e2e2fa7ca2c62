// Stand-in for the SolarEngine analytics and attribution SDK (no ad or report server here): keeps
// the ids and the super and preset properties, logs what each track, timer and user call sends
// (tag SolarEngine), and at initialize builds an organic attribution from the channel and the
// distinct ID, hands it to the listener and keeps it.
package com.reyun.solar.engine;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.reyun.solar.engine.infos.PresetEventType;
import com.reyun.solar.engine.tracker.SEUserDeleteType;
import com.reyun.solar.engine.tracker.TrackEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

public class SolarEngineManager {
    private static final String TAG = "SolarEngine";
    private static SolarEngineManager instance = null;

    private String distinctId;
    private String visitorId = "";
    private String accountId = "";
    private String channel = "";
    private String gaid = "";
    private JSONObject attribution;
    private final JSONObject superProperties = new JSONObject();
    private final HashMap<PresetEventType, JSONObject> presetProperties = new HashMap<PresetEventType, JSONObject>();

    public static synchronized SolarEngineManager getInstance() {
        if (instance == null)
            instance = new SolarEngineManager();
        return instance;
    }

    public void initialize(Context context, String appKey, String userId, SolarEngineConfig config) {
        distinctId = UUID.randomUUID().toString();
        Log.d(TAG, "initialize appKey=" + appKey + " debug=" + config.debugModel);
        attribution = fields("attribution_type", "organic", "channel", channel, "distinct_id", distinctId);
        if (config.onAttributionListener != null) {
            config.onAttributionListener.onAttributionSuccess(attribution);
        }
    }

    public JSONObject getAttribution() { return attribution; }
    public String getDistinctId() { return distinctId; }
    public void setGaid(String gaid) { this.gaid = gaid; }
    public void setChannel(String channel) { this.channel = channel; }
    public void setVisitorID(String visitorId) { this.visitorId = visitorId; }
    public String getVisitorID() { return visitorId; }
    public void login(String accountId) { this.accountId = accountId; }
    public String getAccountID() { return accountId; }
    public void logout() { accountId = ""; }

    public void setSuperProperties(Context context, String key, Object value) {
        put(superProperties, key, value);
    }

    public void unsetSuperProperty(Context context, String key) {
        superProperties.remove(key);
    }

    public void clearSuperProperties(Context context) {
        JSONArray names = superProperties.names();
        for (int i = 0; names != null && i < names.length(); i++) {
            superProperties.remove(names.optString(i));
        }
    }

    /** null clears the properties of that preset event. */
    public void setPresetEventProperties(PresetEventType type, JSONObject properties) {
        if (properties == null) {
            presetProperties.remove(type);
        } else {
            presetProperties.put(type, properties);
        }
        Log.d(TAG, "preset " + type + " " + properties);
    }

    public void track(String orderId, double payAmount, String currencyType, String payType, String productId,
                      String productName, int productCount, int payStatus, String failReason, JSONObject customProperties) {
        send("_appPur", fields("_order_id", orderId, "_pay_amount", payAmount, "_currency_type", currencyType,
                "_pay_type", payType, "_product_id", productId, "_product_name", productName,
                "_product_num", productCount, "_pay_status", payStatus, "_fail_reason", failReason,
                "custom", customProperties));
    }

    public void track(String orderId, double payAmount, String currencyType, String payType, String status,
                      JSONObject customProperties) {
        send("_appOrder", fields("_order_id", orderId, "_pay_amount", payAmount, "_currency_type", currencyType,
                "_pay_type", payType, "_status", status, "custom", customProperties));
    }

    public void track(String adNetwork, String subChannel, String adAccountID, String adAccountName,
                      String adCampaignID, String adCampaignName, String adOfferID, String adOfferName,
                      String adCreativeID, String adCreativeName, String attributionPlatform, JSONObject customProperties) {
        send("_appAttr", fields("_ad_network", adNetwork, "_sub_channel", subChannel, "_ad_account_id", adAccountID,
                "_ad_account_name", adAccountName, "_ad_campaign_id", adCampaignID, "_ad_campaign_name", adCampaignName,
                "_ad_offer_id", adOfferID, "_ad_offer_name", adOfferName, "_ad_creative_id", adCreativeID,
                "_ad_creative_name", adCreativeName, "_attribution_platform", attributionPlatform,
                "custom", customProperties));
    }

    public void track(String eventName, JSONObject properties) {
        send(eventName, properties);
    }

    public void trackAppRegister(String registerType, String status, JSONObject customProperties) {
        send("_appReg", fields("_type", registerType, "_status", status, "custom", customProperties));
    }

    public void trackAppLogin(String loginType, String status, JSONObject customProperties) {
        send("_appLogin", fields("_type", loginType, "_status", status, "custom", customProperties));
    }

    public TrackEvent createTimerEvent(String eventName, JSONObject properties) {
        return new TrackEvent(eventName, properties);
    }

    public void trackTimerEvent(TrackEvent event) {
        JSONObject properties = fields("_duration", System.currentTimeMillis() - event.startTime);
        merge(properties, event.properties);
        send(event.eventName, properties);
    }

    public void userInit(JSONObject properties) { send("_userInit", properties); }
    public void userUpdate(JSONObject properties) { send("_userUpdate", properties); }
    public void userAdd(JSONObject properties) { send("_userAdd", properties); }
    public void userAppend(JSONObject properties) { send("_userAppend", properties); }

    public void userUnset(String[] keys) {
        send("_userUnset", fields("keys", new JSONArray(Arrays.asList(keys))));
    }

    public void userDelete(SEUserDeleteType type) {
        send("_userDelete", fields("type", type.name()));
    }

    /** Web pages reach track() through window.SolarEngineBridge.track(name, json). */
    public void setJsBridge(WebView view) {
        view.getSettings().setJavaScriptEnabled(true);
        view.addJavascriptInterface(new JsBridge(), "SolarEngineBridge");
    }

    public class JsBridge {
        @JavascriptInterface
        public void track(String eventName, String properties) {
            try {
                SolarEngineManager.this.track(eventName, new JSONObject(properties));
            } catch (JSONException e) {
                Log.e(TAG, "js track " + eventName + ": " + e);
            }
        }
    }

    private void send(String eventName, JSONObject properties) {
        JSONObject record = fields("_event_name", eventName, "_distinct_id", distinctId,
                "_visitor_id", visitorId, "_account_id", accountId, "_channel", channel, "_gaid", gaid);
        merge(record, superProperties);
        merge(record, properties);
        Log.d(TAG, record.toString());
    }

    private static JSONObject fields(Object... keyValues) {
        JSONObject object = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            put(object, (String) keyValues[i], keyValues[i + 1]);
        }
        return object;
    }

    private static void merge(JSONObject into, JSONObject from) {
        if (from == null)
            return;
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            put(into, key, from.opt(key));
        }
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            Log.e(TAG, "bad value for " + key + ": " + e);
        }
    }
}
