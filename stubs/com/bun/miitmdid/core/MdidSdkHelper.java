// Stand-in for the MSA OAID SDK, a device service: a device with an ANDROID_ID is supported, and
// its ids are name-based UUIDs of it (the VAID and AAID mixed with the package name).
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {
    public static final int INIT_ERROR_PARAM = 1008615;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (context == null || listener == null) {
            return INIT_ERROR_PARAM;
        }
        // Ids are derived from ANDROID_ID here, whereas the MSA SDK gets the OAID from the phone
        // maker's identifier service.
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.isEmpty()) {
            listener.OnSupport(false, null);
            return 0;
        }
        final String pkg = context.getPackageName();
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return uuid(androidId);
            }

            @Override
            public String getVAID() {
                return uuid("vaid:" + pkg + ":" + androidId);
            }

            @Override
            public String getAAID() {
                return uuid("aaid:" + pkg + ":" + androidId);
            }
        });
        return 0;
    }

    private static String uuid(String name) {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
