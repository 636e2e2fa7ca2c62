// Stand-in for the JPush SDK's UPS calls: register answers 0 with an app key and an error code
// without; turning push off and on shares JPushInterface's stop flag.
package cn.jpush.android.ups;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushConfig;

public class JPushUPSManager {
    public static final int ERROR_NO_APP_KEY = 1001;

    public static void registerToken(Context context, String appKey, String appSecret, String reserved,
                                     UPSRegisterCallBack callBack) {
        if (TextUtils.isEmpty(appKey)) {
            callBack.onResult(new TokenResult(ERROR_NO_APP_KEY));
            return;
        }
        JPushConfig config = new JPushConfig();
        config.setjAppKey(appKey);
        JPushInterface.init(context, config);
        callBack.onResult(new TokenResult(0));
    }

    public static void unRegisterToken(Context context, UPSUnRegisterCallBack callBack) {
        callBack.onResult(new TokenResult(0));
    }

    public static void turnOffPush(Context context, UPSTurnCallBack callBack) {
        JPushInterface.stopPush(context);
        callBack.onResult(new TokenResult(0));
    }

    public static void turnOnPush(Context context, UPSTurnCallBack callBack) {
        JPushInterface.resumePush(context);
        callBack.onResult(new TokenResult(0));
    }
}
