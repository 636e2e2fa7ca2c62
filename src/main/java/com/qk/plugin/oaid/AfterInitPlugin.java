/*
 * Plugin hook that hands the given Activity to initMsa, which asks a MiitHelper for device
 * identifiers and, when its callback fires, stores the OAID in the app config under channel_oaid.
 */
package com.qk.plugin.oaid;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.quicksdk.plugin.IPlugin;
import com.quicksdk.plugin.PluginStatus;
import com.quicksdk.utility.AppConfig;

public class AfterInitPlugin implements IPlugin {

    /**
     * Static, so each initMsa call replaces any helper kept from an earlier call.
     */
    private static MiitHelper miit;

    @Override
    public void callPlugin(Object... objects) {
        Log.d("com.qk.plugin", "call oaid AfterInitPlugin");
        // Expects an Activity first and a PluginStatus second; fewer arguments or other types
        // throw before initMsa runs.
        Activity activity = (Activity) objects[0];
        Log.d("com.qk.plugin", "call oaid AfterInitPlugin, activity = " + activity);
        PluginStatus pluginStatus = (PluginStatus) objects[1];
        initMsa(activity);
    }

    public static void initMsa(Context  application){
        try {
            miit = new MiitHelper(new MiitHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(String oaid ,String Vaid,String Aaid) {
                      Log.d("qk.", "oaid: "+oaid+"   vaid: "+Vaid+"   aaid:"+Aaid);
                      // Only the OAID is stored; VAID and AAID are only logged.
                      AppConfig.getInstance().addConfigValue("channel_oaid", oaid);
                }
            });
            miit.getDeviceIds(application);
        }catch (Exception e){
            Log.e("qk.","init MSA  Erro: " + e.toString());
            e.printStackTrace();
        }
    }

}
