/*
 * Fetches the device OAID from the MSA identifier SDK purely through reflection, so nothing here
 * links against that SDK at compile time. init stores the caller's callback in a static field and
 * then runs initMsaSdk. That method may call the library's InitEntry, builds a dynamic proxy for
 * whichever listener interface name resolves, and hands it to MdidSdkHelper.InitSdk. When the SDK
 * calls the listener, OaidListenerHandler reads getOAID from the supplier object and forwards a
 * non-empty value to the stored callback. Because the callback is static, a later init call
 * replaces the earlier one.
 */
package com.callarex.ad.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * oaid
 */
public class OaidHelper {
    /**
     * Shared between init and the proxy handler; the handler reads it whenever the SDK calls back,
     * which may be after init has returned.
     */
    private static OaidCallback callback;

    public interface OaidCallback {
        void onResult(String oaid);
    }

    public static void init(Context context, OaidCallback callback) {
        try {
            // Assigned before the SDK is started so that a callback fired during InitSdk already
            // finds it set.
            OaidHelper.callback = callback;
            try {
                initMsaSdk(context);
            } catch (Throwable e) {
                Log.e("----", "getOAID error " + e.getMessage());
            }
        } catch (Exception e) {
            Log.e("----", e.getMessage());
        }
    }

    private static void initMsaSdk(Context context) {
        try {
            Class<?> jLibraryClazz = Class.forName("com.bun.miitmdid.core.JLibrary");
            Field field = jLibraryClazz.getField("classLoader");
            // The field is static, so the argument to get is ignored; InitEntry runs only while
            // classLoader is still null, and any failure in this block, including the class being
            // absent, is swallowed so setup continues.
            if (field.get(jLibraryClazz) == null) {
                Method initEntry = jLibraryClazz.getMethod("InitEntry", Context.class);
                initEntry.invoke(jLibraryClazz, context);
                Log.e("----", "field:" + field);
            }
        } catch (Exception e) {
        }
        try {
            Class<?> listenerClass;
            // Tries three package names for the listener interface in turn; if none resolves, the
            // ClassNotFoundException from the last lookup falls through to the outer catch and is
            // logged.
            try {
                listenerClass = Class.forName("com.bun.miitmdid.core.IIdentifierListener");
            } catch (ClassNotFoundException e) {
                try {
                    listenerClass = Class.forName("com.bun.supplier.IIdentifierListener");
                } catch (ClassNotFoundException e2) {
                    listenerClass = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
                }

            }
            InvocationHandler handler = new OaidListenerHandler();
            // The proxy implements the resolved listener interface and routes every call made on
            // it to OaidListenerHandler.
            Object listener = Proxy.newProxyInstance(context.getClassLoader(), new Class[]{listenerClass}, handler);

            Class<?> mdidSdkHelperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Method mdidSdkHelperMethod = mdidSdkHelperClass.getDeclaredMethod("InitSdk", Context.class, boolean.class, listenerClass);
            // InitSdk is static, hence the null target; its Integer result is unboxed to int, and
            // any nonzero code is only logged.
            int code = (int) mdidSdkHelperMethod.invoke(null, context, true, listener);
            // 返回非0即为错误码
            if (code != 0) {
                Log.e("----", "msa sdk error: " + code);
            }
        } catch (Exception e) {
            Log.e("----", "msa sdk error2: " + e.getMessage());
        }
    }


    /**
     * Handles every method of the proxied listener but acts only on OnSupport, and returns null
     * for all calls.
     */
    static class OaidListenerHandler implements InvocationHandler {
        //onSupport方法处理
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            try {
                Log.e("----", "oaid:" + "IdentifyListenerHandler");
                if ("OnSupport".equals(method.getName())) {
                    // The first argument is the support flag and the second the supplier object; a
                    // null flag would throw on unboxing and end in the catch below.
                    Boolean isSupported = (Boolean) args[0];
                    if (isSupported) {
                        Class<?> supplierClass;
                        try {
                            supplierClass = Class.forName("com.bun.miitmdid.supplier.IdSupplier");
                        } catch (ClassNotFoundException e1) {
                            try {
                                supplierClass = Class.forName("com.bun.supplier.IdSupplier");
                            } catch (ClassNotFoundException e2) {
                                supplierClass = Class.forName("com.bun.miitmdid.interfaces.IdSupplier");
                            }

                        }
                        Log.e("----", "oaid1:" + supplierClass);
                        // getOAID is looked up on the supplier interface found by the same
                        // three-name fallback and invoked on args[1]; a null or empty OAID is
                        // dropped, so the callback fires only with a real value.
                        String oaid = (String) supplierClass.getDeclaredMethod("getOAID").invoke(args[1]);
                        if (callback != null && !TextUtils.isEmpty(oaid)) {
                            callback.onResult(oaid);
                        }
                        Log.e("----", "oaid2:" + oaid);
                    }
                }
            } catch (Exception e) {
                Log.e("----", "oaid:" + e.getMessage());

            }
            return null;
        }
    }
}
