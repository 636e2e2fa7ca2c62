// Stand-in for YSDK's open-URL task: opens the URL with an ACTION_VIEW intent.
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class OpenUrlTask implements Runnable {
    private final Context context;
    private final String url;

    public OpenUrlTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void run() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
