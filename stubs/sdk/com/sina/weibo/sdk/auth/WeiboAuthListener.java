// Stand-in for the Sina Weibo SDK: the listener of a Weibo sign-in (token values, error or cancel).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Receives the outcome of a Weibo authorization.
 */
public interface WeiboAuthListener {

	/** Authorized; values holds uid, access_token and expires_in. */
	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);

	void onCancel();
}
