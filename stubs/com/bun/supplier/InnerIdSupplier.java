/*
 * Stand-in for the MSA OAID service's inner supplier type, which the vendor suppliers implement.
 */
package com.bun.supplier;

public interface InnerIdSupplier extends IdSupplier {
    void a(SupplierListener listener);

    boolean a();

    void shutDown();
}
