// Stand-in for the Sina Weibo SDK: posting a Weibo status with a picture; no Weibo service is reachable here, so each post reports an error.
package com.sina.weibo.sdk.openapi;

import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * The Weibo statuses API of one signed-in user.
 */
public class StatusesAPI {

	private final Oauth2AccessToken accessToken;

	public StatusesAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/** Posts text with a local picture; not sent here, the listener gets an error. */
	public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
		fail(listener);
	}

	/** Posts text with a picture address; not sent here, the listener gets an error. */
	public void uploadUrlText(String status, String imageUrl, String picId, String lat, String lon,
			RequestListener listener) {
		fail(listener);
	}

	private void fail(RequestListener listener) {
		if (listener != null) {
			listener.onWeiboException(new WeiboException("Weibo is not available"));
		}
	}
}
