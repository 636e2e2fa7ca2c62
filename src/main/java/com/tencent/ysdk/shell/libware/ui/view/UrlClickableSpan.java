/*
 * Makes tapped text open its url by dispatching an OpenUrlTask with the app framework's context,
 * and draws the text in the link color with no underline and a transparent background.
 */
package com.tencent.ysdk.shell.libware.ui.view;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.tencent.ysdk.shell.Dispatcher;
import com.tencent.ysdk.shell.framework.AppFramework;
import com.tencent.ysdk.shell.OpenUrlTask;

/**
 *点击后打开链接的ClickableSpan
 */

public class UrlClickableSpan extends ClickableSpan
{
    private String url;

    public UrlClickableSpan(String url)
    {
        this.url = url;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View widget)
    {
        // The url goes to the task exactly as given to the constructor; nothing here checks it.
        Dispatcher.dispatch(new OpenUrlTask(AppFramework.getInstance().getContext(), url));
    }

    /**
     * 超链接的一些属性
     */
    @Override
    public void updateDrawState(TextPaint ds)
    {
        ds.setUnderlineText(false);  //去掉下划线
        ds.bgColor = Color.TRANSPARENT;  //背景颜色
        ds.setColor(ds.linkColor);  //超链接文本的颜色
    }
}
