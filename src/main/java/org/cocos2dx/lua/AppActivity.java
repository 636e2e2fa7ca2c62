/*
 * Wires the game activity to its native helpers. At creation it gives the push delegate the Lua
 * bridge's call and release functions plus this activity as context. It then starts the risk
 * helper and creates and initialises the channel manager singleton. Every later lifecycle callback
 * runs the base class first and then forwards to that same singleton.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.weldabex.pushnotification.JPushDelegate;

import org.cocos2dx.common.TuringSDKHelper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.sdk.TL3rdSDKManager;
import org.cocos2dx.sdk.TL3rdSDKManagerQuicksdk;

/**
 * The game's activity: joins the push bridge, the risk SDK and the channel SDK, and hands each
 * lifecycle call to the channel manager.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Method references stored in static fields let the push delegate call into Lua without
        // holding the bridge class itself.
        JPushDelegate.onCallLuaFunctionWithStringSafeListener = Cocos2dxLuaJavaBridge::callLuaFunctionWithString;
        JPushDelegate.onReleaseLuaFunctionSafeListener = Cocos2dxLuaJavaBridge::releaseLuaFunction;
        JPushDelegate.initContext(this);
        TuringSDKHelper.initTuringSDK(this);
        TL3rdSDKManager manager = TL3rdSDKManagerQuicksdk.getInstance();
        // The manager gets onCreate and then init, both with this activity, before any other
        // lifecycle call reaches it.
        manager.onCreate(this);
        manager.init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TL3rdSDKManagerQuicksdk.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TL3rdSDKManagerQuicksdk.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TL3rdSDKManagerQuicksdk.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TL3rdSDKManagerQuicksdk.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TL3rdSDKManagerQuicksdk.getInstance().onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TL3rdSDKManagerQuicksdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TL3rdSDKManagerQuicksdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The order is reversed here: the manager is destroyed before the base class tears down
        // the activity, so it still sees a live activity.
        TL3rdSDKManagerQuicksdk.getInstance().destroy();
        super.onDestroy();
    }
}
