/*
 * Runs one end-to-end session under Robolectric and prints what Lua would receive. The session
 * covers activity start, the channel plugin's OAID report, and login, role submission and payment
 * through the channel manager. It also covers push registration, attribution and event tracking,
 * the risk token and a click on a link span. ShadowLog is routed to standard output so every SDK
 * and bridge log line appears beside the printed results. It asserts nothing and, unlike the
 * tests, never calls Harness.reset.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import com.qk.plugin.oaid.AfterInitPlugin;
import com.quicksdk.plugin.PluginStatus;
import com.tencent.ysdk.shell.framework.AppFramework;
import com.tencent.ysdk.shell.libware.ui.view.UrlClickableSpan;
import cn.jpush.android.api.JPushInterface;

import com.weldabex.pushnotification.JPushDelegate;
import com.weldabex.pushnotification.TLPushMessageService;

import org.cocos2dx.common.TuringSDKHelper;
import org.cocos2dx.sdk.TL3rdSDKHelper;
import org.cocos2dx.sdk.TL3rdSDKManager;
import org.cocos2dx.sdk.TL3rdSDKManagerQuicksdk;
import org.cocos2dx.utils.PSNative;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.weldabex.solar.SolarHelper;

import java.time.Duration;
import java.util.HashMap;

/**
 * Starts the app under Robolectric and plays its hosts once: the Lua scripts, the channel SDK's
 * plug-in loader, the push SDK and the YSDK UI. Run: mvn -q test -Dtest=AppActivityExample
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityExample {
    @Test
    public void run() {
        ShadowLog.stream = System.out;
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // ANDROID_ID must be non-null before the plugin call, since AfterInitPluginTest shows a
        // null id leaves the OAID unset.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");

        // The channel SDK's plug-in loader, then one second for the OAID report.
        new AfterInitPlugin().callPlugin(activity, PluginStatus.SUCCESS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The Lua scripts.
        System.out.println("Lua <- PSNative.GetOAID: " + PSNative.GetOAID());
        // Registering Lua callback 1 lets the login and pay results reach the bridge log instead
        // of being dropped.
        TL3rdSDKHelper.setLuaCallback(1);
        TL3rdSDKManager manager = TL3rdSDKManagerQuicksdk.getInstance();
        manager.login();
        // The same map is reused, so pay receives the role fields from submitData plus the order
        // fields added after it.
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("callType", "create_role");
        data.put("roleId", "10001");
        data.put("serverId", "1");
        manager.submitData(data);
        data.put("areaId", "1");
        data.put("orderId", "order-1");
        data.put("productCount", "1");
        data.put("price", "6");
        manager.pay(data);
        System.out.println("Lua <- getEmbedIntSDKType: " + manager.getEmbedIntSDKType());

        JPushDelegate.init("push-app-key");
        JPushDelegate.setRegisterListener(2);
        // As in JPushDelegateTest, the returned id is expected to be empty while the id itself
        // reaches Lua through callback 3.
        System.out.println("Lua <- JPushDelegate.getRegistrationID: '" + JPushDelegate.getRegistrationID(3) + "'");
        // The push SDK reports the registration.
        Robolectric.buildService(TLPushMessageService.class).create().get()
                .onRegister(activity, JPushInterface.getRegistrationID(activity));

        // Lua callback 4 receives the attribution data, and track takes its event properties as a
        // JSON string.
        SolarHelper.init("", "", "visitor-1");
        SolarHelper.getAttributionData(4);
        SolarHelper.track("open_shop", "{\"from\":\"lobby\"}");
        System.out.println("Lua <- TuringSDKHelper.getRiskDetect: " + TuringSDKHelper.getRiskDetect());

        // YSDK's UI: a text holding a link span, clicked.
        AppFramework.getInstance().init(activity);
        SpannableString text = new SpannableString("user agreement");
        text.setSpan(new UrlClickableSpan("https://example.com/agreement"), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView view = new TextView(activity);
        view.setText(text);
        // The span is fetched back from the text so the click goes through the object the view
        // holds. The looper is idled so the started activity can be read.
        text.getSpans(0, text.length(), UrlClickableSpan.class)[0].onClick(view);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Opened: " + shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
