// Stand-in for the QuickSDK channel SDK's plug-in type, which its plug-in loader calls.
package com.quicksdk.plugin;

public interface IPlugin {
    void callPlugin(Object... objects);
}
