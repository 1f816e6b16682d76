/*
 * Copies the HTTP client's stored cookies into the WebView cookie manager, so pages in a web view
 * share the app's session. Each cookie is set as a bare name=value pair against the host of the
 * given URL.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.loopj.android.http.PersistentCookieStore;
import com.torbeno.android.hotshop.util.StringUtils;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.cookie.Cookie;

public abstract class BaseWebActivity extends BaseActivity {

	protected final void syncCookies(Context context, String url) {

		URL oUrl = null;

		try {
			oUrl = new URL(url);
		}
		catch (MalformedURLException e1) {
			try {
				oUrl = new URL("http://www.shop.example/");
			}
			catch (MalformedURLException e) {
				return;
			}
		}

		if (null != requestManager) {

			CookieSyncManager.createInstance(context);

			final CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);

			PersistentCookieStore cookieStore = requestManager.getCookieStore();

			if (null != cookieStore) {

				for (Cookie cookie : cookieStore.getCookies()) {

					// A cookie missing its name or its value is skipped rather than written as a
					// partial pair.
					if (StringUtils.isEmpty(cookie.getName()) || StringUtils.isEmpty(cookie.getValue())) {
						continue;
					}

					final StringBuilder sbCookie = new StringBuilder(cookie.getName() + "=" + cookie.getValue());

					cookieManager.setCookie(oUrl.getHost(), sbCookie.toString());
				}
			}

			CookieSyncManager.getInstance().sync();
		}
	}
}
