/*
 * Stand-in for the MSA OAID service's listener, which hears whether the device supports OAID.
 */
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
