/*
 * Receives push SDK events as a JPushMessageService subclass and mostly just logs them. Every log
 * call here is gated by JPushDelegate.DebugLog, so the class is silent while that flag is off. The
 * only event forwarded elsewhere is registration: onRegister passes the id to
 * JPushDelegate.onRegister, which caches it and notifies the host listener. Tag, alias and
 * mobile-number results are logged by error code and then handed on to the superclass.
 */
package com.weldabex.pushnotification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageService;

public class TLPushMessageService extends JPushMessageService {
    private static final String _tag = "JIGUANG-极光Msg";
    /**
     * Unlike the loggers in JPushDelegate, these three print only when JPushDelegate.DebugLog is
     * true.
     */
    public static void log_d(String msg) {
        if (JPushDelegate.DebugLog) {
            Log.d(_tag, msg);
        }
    }
    public static void log_i(String msg) {
        if (JPushDelegate.DebugLog) {
            Log.i(_tag, msg);
        }
    }
    public static void log_e(String msg) {
        if (JPushDelegate.DebugLog) {
            Log.e(_tag, msg);
        }
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        log_i("[onMessage] " + customMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        log_i("[onNotifyMessageOpened] " + notificationMessage);
    }

    /**
     * Reads the action extra from the intent's extras and logs which of three fixed button values
     * matched. A null extra ends the method after a debug line, and any other value is logged as
     * undefined.
     */
    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        log_i("[onMultiActionClicked] 用户点击了通知栏按钮");
        Bundle bundle = intent.getExtras();
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        if (null == nActionExtra) {
            log_d("ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        if (nActionExtra.equals("my_extra1")) {
            log_i("[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            log_i("[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            log_i("[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            log_i("[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        log_i("[onNotifyMessageArrived] " + notificationMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        log_i("[onNotifyMessageDismiss] " + notificationMessage);
    }

    /**
     * The only handler with an effect beyond logging: it hands the id to JPushDelegate, which
     * stores it even before initContext runs and calls the registration listener if one is set.
     */
    @Override
    public void onRegister(Context context, String registrationId) {
        log_i("[onRegister] " + registrationId);
        JPushDelegate.onRegister(registrationId);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        log_i("[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        log_i("[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        log_d("[onTagOperatorResult], sequence=" + jPushMessage.getSequence() + ", errCode=" + jPushMessage.getErrorCode() + ", tags=" + jPushMessage.getTags());
        // 0 is success, and every other code is logged as a failure.
        if (jPushMessage.getErrorCode() == 0) {
            log_i("[onTagOperatorResult] Success");
        } else if (jPushMessage.getErrorCode() == 6018) {//tag数量超过限制,需要先清除一部分再add
            log_e("[onTagOperatorResult] Fail, tags is exceed limit need to clean");
        } else {
            log_e("[onTagOperatorResult] Fail");
        }

        // In each operator-result handler, the superclass handler runs after the logging.
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        log_d("[onCheckTagOperatorResult], sequence=" + jPushMessage.getSequence() + ", errCode=" + jPushMessage.getErrorCode() + ", tag=" + jPushMessage.getCheckTag()+ ", state="+jPushMessage.getTagCheckStateResult());
        if (jPushMessage.getErrorCode() == 0) {
            log_i("[onCheckTagOperatorResult] Success");
        } else {
            log_e("[onCheckTagOperatorResult] Fail");
        }
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        log_d("[onAliasOperatorResult], sequence=" + jPushMessage.getSequence() + ", errCode=" + jPushMessage.getErrorCode() + ", alias=" + jPushMessage.getAlias());
        if (jPushMessage.getErrorCode() == 0) {
            log_i("[onAliasOperatorResult] Success");
        } else {
            log_e("[onAliasOperatorResult] Fail");
        }
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        log_d("[onMobileNumberOperatorResult], sequence=" + jPushMessage.getSequence() + ", errCode=" + jPushMessage.getErrorCode() + ", mobileNumber=" + jPushMessage.getMobileNumber());
        if (jPushMessage.getErrorCode() == 0) {
            log_i("[onMobileNumberOperatorResult] Success");
        } else {
            log_e("[onMobileNumberOperatorResult] Fail");
        }
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        // In this handler and the two in-app handlers, the superclass runs first and the log line
        // follows.
        super.onNotificationSettingsCheck(context, isOn, source);
        log_i("[onNotificationSettingsCheck], isOn=" + isOn + ", source=" + source);
    }

    @Override
    public void onInAppMessageShow(Context context, NotificationMessage notificationMessage) {
        super.onInAppMessageShow(context, notificationMessage);
        log_d("[onInAppMessageShow], message=" + notificationMessage);
    }

    @Override
    public void onInAppMessageClick(Context context, NotificationMessage notificationMessage) {
        super.onInAppMessageClick(context, notificationMessage);
        log_d("[onInAppMessageClick], message=" + notificationMessage);
    }
}
