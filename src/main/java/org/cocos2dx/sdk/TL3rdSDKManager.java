/*
 * Declares the contract that the activity and Lua-facing code use to drive a channel SDK. It
 * covers creation and init with an activity, account and payment calls taking string maps, and
 * forwarding of each activity lifecycle event. It also covers exit handling and string and int
 * queries about the channel. It holds no state, and a concrete manager supplies every method.
 */
package org.cocos2dx.sdk;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

/**
 * What every channel SDK manager offers the game: start, account, pay, lifecycle and channel
 * queries.
 */
public abstract class TL3rdSDKManager {
    public abstract void onCreate(Activity activity);

    public abstract void init(Activity activity);

    public abstract void login();

    public abstract void logout();

    public abstract void pay(HashMap<String, String> pdata);

    public abstract void submitData(HashMap<String, String> pdata);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onNewIntent(Intent intent);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onStop();

    public abstract void onStart();

    public abstract void onRestart();

    public abstract void exit();

    public abstract void destroy();

    public abstract void showExitDlg();

    public abstract String getUserAgreeUrl();

    public abstract String getPrivatePolicyUrl();

    public abstract String getThirdSdkUrl();

    public abstract String getEmbedStrSDKType();

    public abstract int getEmbedIntSDKType();

    public abstract String getExtrasConfig(String szkey);
}
