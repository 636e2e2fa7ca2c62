/*
 * Checks what the push message service logs for notification-button clicks and tag operation
 * results. Its handlers log only after JPushDelegate.debugLog() has been called, and Harness.reset
 * turns that flag off before each test. The service is built fresh for each test and is handed the
 * application context.
 */
package com.weldabex.pushnotification;

import static org.cocos2dx.lua.Harness.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushMessage;

import org.cocos2dx.lua.Harness;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TLPushMessageServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private TLPushMessageService service;

    @Before
    public void setUp() throws Exception {
        Harness.reset();
        service = Robolectric.buildService(TLPushMessageService.class).create().get();
    }

    /**
     * Builds a result carrying only an error code, which is the one field these tests vary.
     */
    private void tagResult(int errorCode) {
        JPushMessage message = new JPushMessage();
        message.setErrorCode(errorCode);
        service.onTagOperatorResult(context, message);
    }

    @Test
    public void handlersAreSilentWithoutDebugLog() {
        tagResult(6018);
        service.onMultiActionClicked(context, new Intent().putExtra("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA", "my_extra1"));
        assertTrue(logs("JIGUANG-极光Msg").isEmpty());
    }

    @Test
    public void multiActionClickLogsWhichButton() {
        JPushDelegate.debugLog();
        service.onMultiActionClicked(context, new Intent().putExtra("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA", "my_extra2"));
        service.onMultiActionClicked(context, new Intent().putExtra("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA", "my_extra9"));
        // Each click first logs a generic line. It then logs which button was pressed, an
        // undefined-button line for an unknown extra, or a null-extra line when the key is
        // missing.
        service.onMultiActionClicked(context, new Intent().putExtra("other", 1));
        assertEquals(List.of("[onMultiActionClicked] 用户点击了通知栏按钮", "[onMultiActionClicked] 用户点击通知栏按钮二",
                "[onMultiActionClicked] 用户点击了通知栏按钮", "[onMultiActionClicked] 用户点击通知栏按钮未定义",
                "[onMultiActionClicked] 用户点击了通知栏按钮", "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null"),
                logs("JIGUANG-极光Msg"));
    }

    @Test
    public void tagResultTellsSuccessLimitAndFailure() {
        JPushDelegate.debugLog();
        tagResult(0);
        tagResult(6018);
        tagResult(1);
        // Each result logs two lines, so the verdicts sit at indices 1, 3 and 5. Code 0 succeeds,
        // 6018 is the tag-limit case and 1 is a plain failure.
        List<String> log = logs("JIGUANG-极光Msg");
        assertEquals("[onTagOperatorResult] Success", log.get(1));
        assertEquals("[onTagOperatorResult] Fail, tags is exceed limit need to clean", log.get(3));
        assertEquals("[onTagOperatorResult] Fail", log.get(5));
    }
}
