/*
 * Starts the device-id SDK with this object as its listener, then waits for the SDK to call
 * OnSupport. On a supported device, OnSupport reads the three ids from the supplier and forwards
 * them to the updater given at construction. getDeviceIds must therefore run before any ids can
 * arrive.
 */
package com.qk.plugin.oaid;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Asks the MSA SDK for the device's OAID, VAID and AAID and hands them to the updater.
 */
public class MiitHelper implements IIdentifierListener {
    private static final String TAG = "MiitHelper";

    private final AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater callback) {
        _listener = callback;
    }

    public void getDeviceIds(Context cxt) {
        // A non-zero result is logged and otherwise ignored, and the method returns nothing either
        // way.
        int code = MdidSdkHelper.InitSdk(cxt, true, this);
        if (code != 0) {
            Log.w(TAG, "MSA init error, code = " + code);
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // An unsupported device hands no ids on.
        if (!isSupport || supplier == null) {
            Log.w(TAG, "MSA: device not supported");
            return;
        }
        // With a null updater, a supported report reads nothing and does nothing.
        if (_listener != null) {
            _listener.OnIdsAvalid(supplier.getOAID(), supplier.getVAID(), supplier.getAAID());
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid, String vaid, String aaid);
    }
}
