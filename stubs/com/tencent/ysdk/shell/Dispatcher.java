// Stand-in for YSDK's task dispatcher: posts the task to the main thread.
package com.tencent.ysdk.shell;

import android.os.Handler;
import android.os.Looper;

public class Dispatcher {
    public static void dispatch(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
