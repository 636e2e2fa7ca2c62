// Stand-in for the MSA OAID SDK's listener of the device-id answer.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
