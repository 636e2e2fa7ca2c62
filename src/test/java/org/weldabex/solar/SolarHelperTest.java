/*
 * Robolectric tests that drive SolarHelper's static analytics API and check two outputs recorded
 * by Harness. One is the entries logged under "SolarEngine", read back as JSON events. The other
 * is the Lua callback calls returned by lua(). Each test starts from Harness.reset() and a freshly
 * built AppActivity, then calls SolarHelper in a set order, because ids, super properties, timers
 * and callbacks carry over from one call to the next. Marker files under the SD-card path steer
 * init, and the JSON inputs check how empty, malformed or missing fields are handled.
 */
package org.weldabex.solar;

import static org.cocos2dx.lua.Harness.logs;
import static org.cocos2dx.lua.Harness.lua;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.reyun.solar.engine.SolarEngineManager;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.Harness;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SolarHelperTest {
    /**
     * Body of an IAP report without its braces, so tests can append keys. It has no
     * customProperties key, and sent on its own it produces no event.
     */
    private static final String IAP = "\"orderId\":\"o-1\",\"payAmount\":6,\"currencyType\":\"CNY\",\"payType\":\"\","
            + "\"productID\":\"p-1\",\"productName\":\"\",\"productCount\":1,\"payStatus\":0,\"failReason\":\"\"";

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Runs before the activity is built so that the "SolarEngine" and Lua logs start empty;
        // the tests below count and index those logs from zero.
        Harness.reset();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static void marker(String dir, String name) throws Exception {
        // Markers live at <SD-card path>/pisces/<dir>/<name>. The parent folders are created first
        // because createNewFile does not create them.
        File file = new File(Cocos2dxHelper.getSDCardPath() + "/pisces/" + dir + "/" + name);
        file.getParentFile().mkdirs();
        // createNewFile returns false when the file already exists, so a leftover marker fails
        // here.
        assertTrue(file.createNewFile());
    }

    /** The last event sent to the analytics SDK. */
    private static JSONObject sent() throws Exception {
        List<String> log = logs("SolarEngine");
        // On an empty log get(-1) throws, so tests that expect no event check logs("SolarEngine")
        // directly.
        return new JSONObject(log.get(log.size() - 1));
    }

    @Test
    public void debugMarkerSkipsInitUnlessOverridden() throws Exception {
        // A debug_test_mode.ini marker under quanfu1.2 makes init skip the SDK, so no distinct id
        // exists afterwards.
        marker("quanfu1.2", "debug_test_mode.ini");
        SolarHelper.init("", "", "");
        assertNull(SolarHelper.getDistinctId());

        // solar_openinner.ini under quanfu1.2_s overrides the debug marker, and a second init then
        // yields a distinct id.
        marker("quanfu1.2_s", "solar_openinner.ini");
        SolarHelper.init("", "", "");
        assertNotNull(SolarHelper.getDistinctId());
    }

    @Test
    public void initSetsDefaultsAndVisitorAndAttributionReachesTheLuaCallback() throws Exception {
        SolarHelper.init("", "", "visitor-1");
        // Empty arguments still start the SDK, with the placeholder app key used as the default.
        assertTrue(logs("SolarEngine").get(0).startsWith("initialize appKey=SOLAR_APP_KEY_PLACEHOLDER"));
        assertEquals("visitor-1", SolarHelper.getVisitorID());
        // init alone must not call into Lua; attribution is delivered only once it is requested
        // below.
        assertTrue(lua().isEmpty());

        // Handle 4 becomes the attribution callback and is called with the same JSON that is
        // returned, whose distinct_id matches getDistinctId().
        String attribution = SolarHelper.getAttributionData(4);
        assertEquals(SolarHelper.getDistinctId(), new JSONObject(attribution).getString("distinct_id"));
        // Handle 0 does not replace the registered callback: handle 4 is called again with the
        // same data, which gives two identical entries.
        SolarHelper.getAttributionData(0);
        assertEquals(List.of("call 4 " + attribution, "call 4 " + attribution), lua());

        // After setAttributionLuaCallback(0) the data is still returned, but no further Lua call
        // is made, so the count stays at 2.
        SolarHelper.setAttributionLuaCallback(0);
        assertEquals(attribution, SolarHelper.getAttributionData(0));
        assertEquals(2, lua().size());
    }

    @Test
    public void idsAndSuperPropertiesGoWithEachEvent() throws Exception {
        SolarHelper.init("app", "ek", "");
        SolarHelper.setGaid("g-1");
        SolarHelper.setChannel("ch-1");
        SolarHelper.loginWithAccountID("acc-1");
        assertEquals("acc-1", SolarHelper.getAccountID());
        SolarHelper.setSuperPropertiesString("s", "v");
        SolarHelper.setSuperPropertiesInt("i", 3);
        // Long and double values arrive as text: 9000000000 is beyond the int range, and "1e3"
        // parses to 1000.0.
        SolarHelper.setSuperPropertiesLong("l", "9000000000");
        SolarHelper.setSuperPropertiesFloat("f", 1.5f);
        SolarHelper.setSuperPropertiesDouble("d", "1e3");
        SolarHelper.setSuperPropertiesBoolean("b", true);
        SolarHelper.setSuperPropertiesJSONArray("a", "[1,2]");
        // Text that is not a JSON object is stored as an empty object, as the {} in the event
        // shows.
        SolarHelper.setSuperPropertiesJSONObject("o", "not json");
        SolarHelper.unsetSuperProperty("s");
        // Every event carries the ids and super properties set above plus its own properties, and
        // "s" must be absent because it was unset.
        SolarHelper.track("open", "{\"x\":1}");
        JSONObject event = sent();
        assertEquals("open", event.getString("_event_name"));
        assertEquals("acc-1 g-1 ch-1 1", event.getString("_account_id") + " " + event.getString("_gaid") + " "
                + event.getString("_channel") + " " + event.getInt("x"));
        assertEquals("3 9000000000 1.5 1000.0 true [1,2] {}", event.getInt("i") + " " + event.getLong("l") + " "
                + event.getDouble("f") + " " + event.getDouble("d") + " " + event.getBoolean("b") + " "
                + event.get("a") + " " + event.get("o"));
        assertFalse(event.has("s"));
        // A decimal is not a valid long, so the NumberFormatException reaches the caller.
        assertThrows(NumberFormatException.class, () -> SolarHelper.setSuperPropertiesLong("l", "12.5"));

        // After logout and clearing, only the six built-in keys remain, in this insertion order,
        // which Android's JSONObject keeps. The account id becomes an empty string rather than
        // disappearing.
        SolarHelper.logout();
        SolarHelper.clearSuperProperties();
        SolarHelper.track("close", null);
        assertEquals("[\"_event_name\",\"_distinct_id\",\"_visitor_id\",\"_account_id\",\"_channel\",\"_gaid\"]",
                sent().names().toString());
        assertEquals("", sent().getString("_account_id"));
    }

    @Test
    public void presetEventPropertiesAreSetAndClearedByEmptyText() {
        // Type 1 names the AppStart preset and type 3 names All. Empty text is logged as null,
        // which clears that preset's properties.
        SolarHelper.setPresetEvent(1, "{\"k\":1}");
        SolarHelper.setPresetEvent(3, "");
        assertEquals(List.of("preset AppStart {\"k\":1}", "preset All null"), logs("SolarEngine"));
    }

    @Test
    public void trackIapMapsStatusAndEmptyTextAndNeedsEveryKey() throws Exception {
        // payStatus 0 is sent as _pay_status 2, non-JSON customProperties becomes {}, and keys
        // with empty text are left out.
        SolarHelper.trackIAP("{" + IAP + ",\"customProperties\":\"oops\"}");
        JSONObject event = sent();
        assertEquals("_appPur", event.getString("_event_name"));
        assertEquals(2, event.getInt("_pay_status"));
        assertEquals("CNY p-1 {}", event.getString("_currency_type") + " " + event.getString("_product_id") + " "
                + event.get("custom"));
        assertFalse(event.has("_pay_type") || event.has("_product_name") || event.has("_fail_reason"));

        // Without customProperties the report is dropped, so the log still holds only the first
        // event.
        SolarHelper.trackIAP("{" + IAP + "}");
        assertEquals(1, logs("SolarEngine").size());
    }

    @Test
    public void otherReportsReachTheSdk() throws Exception {
        // Empty strings are left out here too: status is absent, and so is subChannel further
        // down.
        SolarHelper.trackOrder("{\"orderId\":\"o-1\",\"payAmount\":6,\"currencyType\":\"CNY\",\"payType\":\"\","
                + "\"status\":\"\",\"customProperties\":\"\"}");
        assertEquals("_appOrder o-1 false", sent().getString("_event_name") + " " + sent().getString("_order_id")
                + " " + sent().has("_status"));
        SolarHelper.trackRegister("{\"registerType\":\"guest\",\"status\":\"ok\",\"customProperties\":\"\"}");
        assertEquals("_appReg guest", sent().getString("_event_name") + " " + sent().getString("_type"));
        // customProperties holds escaped JSON text, which arrives parsed as the custom object.
        SolarHelper.trackLogin("{\"loginType\":\"guest\",\"status\":\"\",\"customProperties\":\"{\\\"k\\\":1}\"}");
        assertEquals("_appLogin {\"k\":1}", sent().getString("_event_name") + " " + sent().get("custom"));
        SolarHelper.trackAppAttr("{\"adNetwork\":\"n\",\"subChannel\":\"\",\"adAccountID\":\"a\",\"adAccountName\":\"\","
                + "\"adCampaignID\":\"\",\"adCampaignName\":\"\",\"adOfferID\":\"\",\"adOfferName\":\"\","
                + "\"adCreativeID\":\"\",\"adCreativeName\":\"\",\"attributionPlatform\":\"\",\"customProperties\":\"\"}");
        assertEquals("_appAttr n a false", sent().getString("_event_name") + " " + sent().getString("_ad_network") + " "
                + sent().getString("_ad_account_id") + " " + sent().has("_sub_channel"));
    }

    @Test
    public void timerEventReportsOnlyAfterItsStart() throws Exception {
        // A finish with no matching start sends nothing.
        SolarHelper.eventFinish("level", "");
        assertTrue(logs("SolarEngine").isEmpty());
        // Properties given at start are reported at finish, together with a _duration.
        SolarHelper.eventStart("level", "{\"n\":2}");
        SolarHelper.eventFinish("level", "");
        assertEquals("level 2", sent().getString("_event_name") + " " + sent().getInt("n"));
        assertTrue(sent().has("_duration"));
    }

    @Test
    public void userPropertyCallsReachTheSdk() throws Exception {
        SolarHelper.userInit("{\"lv\":1}");
        SolarHelper.userUpdate("{\"lv\":2}");
        SolarHelper.userAdd("{\"gold\":5}");
        SolarHelper.userAppend("{\"tags\":[\"a\"]}");
        // Comma-separated names become the keys array of the unset entry.
        SolarHelper.userUnset("lv,gold");
        // Each userDelete logs its own entry, and "visitorid" in lower case still selects
        // DELETE_BY_VISITORID.
        SolarHelper.userDelete("AccountID");
        SolarHelper.userDelete("visitorid");
        List<String> log = logs("SolarEngine");
        assertEquals(6, log.size());
        assertEquals("_userInit _userUpdate _userAdd _userAppend", new JSONObject(log.get(0)).getString("_event_name")
                + " " + new JSONObject(log.get(1)).getString("_event_name") + " "
                + new JSONObject(log.get(2)).getString("_event_name") + " " + new JSONObject(log.get(3)).getString("_event_name"));
        assertEquals("[\"lv\",\"gold\"]", new JSONObject(log.get(4)).get("keys").toString());
        assertEquals("DELETE_BY_VISITORID", sent().getString("type"));
    }

    @Test
    public void jsBridgeLetsThePageTrack() throws Exception {
        WebView view = new WebView(activity);
        // setJsBridge registers a JavaScript interface named SolarEngineBridge, and Robolectric's
        // shadow hands it back so the test can call track as page script would.
        SolarHelper.setJsBridge(view);
        ((SolarEngineManager.JsBridge) shadowOf(view).getJavascriptInterface("SolarEngineBridge")).track("web", "{\"p\":1}");
        assertEquals("web 1", sent().getString("_event_name") + " " + sent().getInt("p"));
    }
}
