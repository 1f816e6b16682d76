// Stand-in for the Sina Weibo SDK: the listener of a Weibo API request (the reply text, or the error).
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Receives the outcome of a Weibo API request.
 */
public interface RequestListener {

	void onComplete(String response);

	void onWeiboException(WeiboException e);
}
