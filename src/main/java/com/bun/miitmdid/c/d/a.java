/*
 * Implements InnerIdSupplier around the Context given to the constructor. It also keeps a listener
 * slot, a flag starting false and three strings starting empty. Apart from the constructor, every
 * method, including the static access helpers, is declared native, so its behavior is not in Java.
 */
package com.bun.miitmdid.c.d;

import android.content.Context;

import com.bun.supplier.InnerIdSupplier;
import com.bun.supplier.SupplierListener;

public class a implements InnerIdSupplier {

	private Context a;

	private boolean e = false;
	private SupplierListener f;

	private String b = "";
	private String c = "";
	private String d = "";

	public a(Context context) {
		a = context;
	}

	static native Context access$3400(a supplier);

	static native String access$3500(a supplier, String value);

	static native void access$3600(a supplier);

	@Override
	public native boolean isSupported() ;

	@Override
	public native void a(SupplierListener listener) ;

	@Override
	public native boolean a() ;

	private native void b() ;

	@Override
	public native String getOAID() ;

	@Override
	public native String getVAID() ;

	@Override
	public native String getAAID() ;

	@Override
	public native String getUDID() ;

	@Override
	public native void shutDown() ;
}
