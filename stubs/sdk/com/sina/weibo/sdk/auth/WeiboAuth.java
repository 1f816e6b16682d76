// Stand-in for the Sina Weibo SDK: the Weibo sign-in; no Weibo service is reachable here, so it reports an error and grants no token.
package com.sina.weibo.sdk.auth;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Weibo authorization for one app key and redirect address.
 */
public class WeiboAuth {

	private final String appKey;

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		// Only the app key is kept; the Weibo SDK sends redirectUrl and scope with the
		// authorization request, but here they are dropped.
		this.appKey = appKey;
	}

	/** Starts the sign-in; here it fails at once through the listener. */
	public void anthorize(WeiboAuthListener listener) {
		if (listener != null) {
			listener.onWeiboException(new WeiboException("Weibo sign-in is not available (" + appKey + ")"));
		}
	}
}
