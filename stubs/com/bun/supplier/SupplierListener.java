/*
 * Stand-in for the MSA OAID service's supplier listener; the suppliers only keep it.
 */
package com.bun.supplier;

public interface SupplierListener {
}
