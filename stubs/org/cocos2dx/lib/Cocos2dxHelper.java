// Stand-in for the Cocos2d-x engine's helper: the running activity and the SD-card path.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Environment;

public class Cocos2dxHelper {
    static Activity sActivity = null;

    public static Activity getActivity() {
        return sActivity;
    }

    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
