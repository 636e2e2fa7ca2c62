// Stand-in for YSDK's app framework: holds the context that YSDK's start gives it.
package com.tencent.ysdk.shell.framework;

import android.content.Context;

public class AppFramework {
    private static final AppFramework instance = new AppFramework();

    private Context context;

    public static AppFramework getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
