/*
 * Checks the link span in both of its roles: clicking starts a view intent for its own URL, and
 * drawing restyles the paint as a link. JUnit makes a new instance per test method, so each test
 * gets a fresh span.
 */
package com.tencent.ysdk.shell.libware.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextPaint;
import android.widget.TextView;

import com.tencent.ysdk.shell.framework.AppFramework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlClickableSpanTest {
    private final UrlClickableSpan span = new UrlClickableSpan("https://example.com/terms");

    @Test
    public void clickOpensTheSpansUrl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The click is made after the framework holds the activity. The started intent is read
        // only after the main looper has run its queued work.
        AppFramework.getInstance().init(activity);
        span.onClick(new TextView(activity));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/terms", intent.getDataString());
    }

    @Test
    public void drawsLinkTextInLinkColourWithoutUnderline() {
        // The paint starts with black text, a yellow background and underline on, so each assert
        // shows a change the span made. Underline goes off, the background becomes transparent and
        // the text takes linkColor.
        TextPaint paint = new TextPaint();
        paint.setColor(Color.BLACK);
        paint.linkColor = Color.BLUE;
        paint.bgColor = Color.YELLOW;
        paint.setUnderlineText(true);
        span.updateDrawState(paint);
        assertFalse(paint.isUnderlineText());
        assertEquals(Color.TRANSPARENT, paint.bgColor);
        assertEquals(Color.BLUE, paint.getColor());
    }
}
