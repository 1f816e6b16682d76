package com.torbeno.android.hotshop.data;

import android.content.Context;

/**
 * Data access helper of a screen; it keeps the application context, so a screen can hold it
 * without holding itself.
 */
public final class DataHelper {

	private final Context context;

	public DataHelper(Context context) {
		// A null getApplicationContext falls back to the given context. A null context throws
		// NullPointerException.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}
}
