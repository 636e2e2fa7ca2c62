/*
 * Sets up a risk-detection SDK and later reads a device token from it. initTuringSDK first checks
 * for an asset file to detect yujian mode and returns early in that mode. Otherwise it stores the
 * context and configures the SDK with a fixed channel, a privacy policy that always agrees, device
 * IDs from PSNative and the installed package list, then calls init. getRiskDetect uses that
 * stored context, so it relies on initTuringSDK having run first outside yujian mode.
 */
package org.cocos2dx.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.util.Log;

import com.tencent.turingfd.sdk.tianyu.ITuringDeviceInfoProvider;
import com.tencent.turingfd.sdk.tianyu.ITuringPkgProvider;
import com.tencent.turingfd.sdk.tianyu.ITuringPrivacyPolicy;
import com.tencent.turingfd.sdk.tianyu.RiskDetectResp;
import com.tencent.turingfd.sdk.tianyu.TuringRiskService;
import com.tencent.turingfd.sdk.tianyu.TuringSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.utils.PSNative;

public class TuringSDKHelper {

    private static String TAG = "TuringSDKHelper";

    private static Context mContext = null;

    private static int MY_TURING_CHANNEL = 10000019;

    // 判断asset目录下文件是否存在
    private static boolean isFileExists(Context context, String fileName) {
        AssetManager asset = context.getAssets();
        try {
            String[] str_array = asset.list("");
            for (int i = 0; i < str_array.length; i++) {
                if (str_array[i].equals(fileName.trim())) {
                    Log.d(TAG, fileName + "");
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, fileName + "");
            return false;
        }
        Log.d(TAG, fileName + "");
        return false;
    }

    // 判断是否为yujian模式
    private static boolean isYujianMode(Context context) {
        // Yujian mode depends only on whether this asset name is present.
        return isFileExists(context, "");
    }

    // 初始化
    public static void initTuringSDK(Context context) {
        if (isYujianMode(context)) {
            Log.d(TAG, "yujian mode don't init turing sdk, it needs another channel id");
            return;
        }

        // Stored before building because the package provider's getPkgs reads mContext when the
        // SDK calls it, and getRiskDetect reads it later.
        mContext = context;
        TuringSDK turingSDK = TuringSDK.createConf(context,
                        new ITuringPrivacyPolicy() {
                            @Override
                            public boolean userAgreement() {
                                return true;
                            }
                        })
                .channel(MY_TURING_CHANNEL)
                .turingDeviceInfoProvider(new ITuringDeviceInfoProvider() {
                    @Override
                    public String getImei() {
                        return PSNative.GetIMEI();
                    }

                    @Override
                    public String getImsi() {
                        // No IMSI is supplied; the SDK gets an empty string.
                        return "";
                    }

                    @Override
                    public String getAndroidId() {
                        return PSNative.GetANDROIDID();
                    }

                    public String getModel() {
                        return android.os.Build.MODEL;
                    }
                })
                .turingPkgProvider(new ITuringPkgProvider() {
                    @Override
                    public List<String> getPkgs() {
                        List<String> liststr = new ArrayList<>();
                        try{
                            // Any Throwable while querying is swallowed, so the SDK gets whatever
                            // names were gathered before it, possibly an empty list.
                            List<PackageInfo> packageInfos = mContext.getPackageManager().getInstalledPackages(0);
                            for (PackageInfo packageInfo : packageInfos) {
                                liststr.add(packageInfo.packageName);
                            }
                        }catch (Throwable e){
                        }
                        return liststr;
                    }
                })
                .build();

        int err = turingSDK.init();
        // Zero means success; any other code is only logged, and the method returns normally
        // either way.
        if (err == 0) {
            Log.d(TAG, "TuringSDK init success");
        }
        else {
            Log.d(TAG, "TuringSDK init failed with err:" + err);
        }
    }

    // 获取deviceToken
    public static String getRiskDetect() {
        String deviceToken = "";
        // Each call makes a fresh request; the token is used only when the error code is zero,
        // otherwise an empty string is returned.
        RiskDetectResp riskDetectResp = TuringRiskService.reqRiskDetectV2(mContext);
        if (riskDetectResp.getErrorCode() == 0L) {
            Log.d(TAG, "deviceToken:" + riskDetectResp.getDeviceToken());
            deviceToken = riskDetectResp.getDeviceToken();
        } else {
            Log.d(TAG, "get deviceToken error:" + riskDetectResp.getErrorCode());
            deviceToken = "";
        }
        return deviceToken;
    }
}
