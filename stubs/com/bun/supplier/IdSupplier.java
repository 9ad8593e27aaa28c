/*
 * Stand-in for the MSA OAID service's id supplier (a device service that cannot be had here).
 */
package com.bun.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();

    String getUDID();
}
