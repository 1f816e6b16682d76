// Stand-in for the Tencent QQ open SDK: the QQ connection (the same thing as Tencent, under its short name) that shares to QQ and QZone; no QQ app is reachable here, so every share reports an error to its listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * The QQ connection of one app id.
 */
public class c extends Tencent {

	private c(String appId, Context context) {
		super(appId, context);
	}

	/** The QQ connection for an app id; nothing is contacted. */
	public static c a(String appId, Context context) {
		return new c(appId, context);
	}

	/** Shares to a QQ chat; QQ is not available here, so the listener gets an error. */
	public void a(Activity activity, Bundle params, b listener) {
		fail(listener, "QQ is not available (" + appId + ")");
	}

	/** Shares to QZone; QQ is not available here, so the listener gets an error. */
	public void b(Activity activity, Bundle params, b listener) {
		fail(listener, "QZone is not available (" + appId + ")");
	}

	private static void fail(b listener, String message) {
		if (listener != null) {
			listener.a(new d(-1, message));
		}
	}
}
