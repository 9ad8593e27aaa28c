/*
 * Stand-in for the MSA OAID service (a device service that cannot be had here). It answers as a
 * device that supports OAID: this device's id, made once and kept.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.UUID;

public final class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("msa_oaid", Context.MODE_PRIVATE);
        String kept = prefs.getString("oaid", null);
        if (kept == null) {
            // A random id kept in preferences, not one the device issues.
            kept = UUID.randomUUID().toString();
            prefs.edit().putString("oaid", kept).apply();
        }
        final String oaid = kept;
        listener.OnSupport(true, new IdSupplier() {
            public boolean isSupported() {
                return true;
            }

            public String getOAID() {
                return oaid;
            }

            public String getVAID() {
                return "";
            }

            public String getAAID() {
                return "";
            }

            public String getUDID() {
                return "";
            }
        });
        return 0;
    }
}
