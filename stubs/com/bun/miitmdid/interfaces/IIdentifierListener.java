/*
 * Stand-in for the MSA device-identifier SDK (com.bun.miitmdid): the callback the SDK answers through.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
