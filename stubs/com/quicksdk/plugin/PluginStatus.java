// Stand-in for the QuickSDK channel SDK's status handed to a plug-in.
package com.quicksdk.plugin;

public enum PluginStatus {
    SUCCESS,
    FAILED
}
