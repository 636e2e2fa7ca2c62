// Stand-in for the QuickSDK channel SDK's billing (no billing service here): every payment answers
// unpaid through PayNotifier.onFailed, unless a test's own call of setPaid(true) set it paid.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.UUID;

public class Payment {
    private static Payment instance = null;

    private boolean paid = false;

    public static synchronized Payment getInstance() {
        if (instance == null)
            instance = new Payment();
        return instance;
    }

    /** For tests only. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.d(Sdk.TAG, "pay order=" + orderInfo.getCpOrderID() + " amount=" + orderInfo.getAmount()
                + " role=" + roleInfo.getGameRoleID() + " server=" + roleInfo.getServerID());
        if (paid) {
            QuickSDK.getInstance().getPayNotifier().onSuccess(UUID.randomUUID().toString(),
                    orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
        } else {
            QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), "unpaid", "");
        }
    }
}
