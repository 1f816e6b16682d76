// Stand-in for the WeChat SDK: the factory of the API handle; the handle it gives reports WeChat as not installed, so no share is ever claimed.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Factory of the WeChat API handle.
 */
public final class n {

	private n() {
	}

	/**
	 * Creates the API handle for an app id. No WeChat app is reachable here, so the handle says
	 * WeChat is not installed, not supported, and refuses every request.
	 */
	public static e a(Context context, String appId) {
		return new e() {
			@Override
			public boolean a() {
				return false;
			}

			@Override
			public boolean b() {
				return false;
			}

			@Override
			public boolean a(j req) {
				return false;
			}
		};
	}
}
