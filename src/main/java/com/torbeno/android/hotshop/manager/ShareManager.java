/*
 * Fills in share content and sends it to Weixin, Sina Weibo, QQ or Qzone according to ShareType,
 * through a lazily created singleton obtained with getInstance. share first passes the content
 * through prepareShareContent, which rejects a null content or an empty title and otherwise
 * supplies a default image and description. It then dispatches by type and finally marks sharing
 * as done in the preferences. Weixin messages are built in shareWeixinWebpage, either at once from
 * a bitmap or after loadImageAndShare fetches the image. Weibo access tokens are kept in private
 * preferences under uid, access_token and expires_in, written by saveToken and read back by
 * loadWeiboToken.
 */
package com.torbeno.android.hotshop.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.commons.AppConstants;
import com.torbeno.android.hotshop.commons.aenum.EStatEvent;
import com.torbeno.android.hotshop.prefs.UserPrefs;
import com.torbeno.android.hotshop.ui.activity.main.product.WeiboShareActivity;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.ImageUtils;
import com.torbeno.android.hotshop.util.StorageUtils;
import com.torbeno.android.hotshop.util.StringUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.e;
import com.tencent.mm.sdk.openapi.j;
import com.tencent.mm.sdk.openapi.n;
import com.tencent.tauth.c;
import com.tencent.tauth.d;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 分享服务类
 * 
 */
public final class ShareManager {
	/**
	 * Targets accepted by share; a type with no case in its switch, such as FACEBOOK, reaches
	 * default, which sends nothing but still sets the share key and returns true.
	 */
	public static enum ShareType {
		WEI_XIN, WEI_XIN_FRIEND, SINA, QQ, QZONG, FACEBOOK 
	};

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static ShareManager instance;
	/**
	 * Settings store taken from the application at construction; share uses it only to set the
	 * share key after dispatching.
	 */
	protected UserPrefs preferences = null;

	private ShareManager() {
		preferences = AppApplication.getInstance().getSettingsStore();
	}

	/**
	 * Synchronized so that two threads making the first call at the same time cannot create two
	 * instances.
	 */
	public static synchronized ShareManager getInstance() {
		if (instance == null) {
			instance = new ShareManager();
		}
		return instance;
	}

	/**
	 * Created on the first share call with that call's activity, before the content is validated,
	 * and reused by the QQ and QZONG cases of every later call.
	 */
	protected c tencent;

	private final int thumbSize = 150;
	/**
	 * Shared loader used by loadImageAndShare to fetch thumbnails asynchronously.
	 */
	private final ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Loads the resized image asynchronously and sends the Weixin message from the listener, so
	 * the message goes out after this method returns. Failed, cancelled and completed loads all
	 * end in shareWeixinWebpage, using the bundled defult_img bitmap when no image is available;
	 * format is passed through unchanged (0 or 1 from share).
	 */
	private void loadImageAndShare(final Context context, final String title,
			final String description,final  String thumbPath,
			final String webpageUrl, final int format) {
		
		// Applies AppConstants.imageSize to the URL through CommonUtils.applyImageSize before
		// loading.
		String imageUri = CommonUtils.applyImageSize(thumbPath, AppConstants.imageSize);
		imageLoader.loadImage(imageUri, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				Bitmap defaultImg = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.defult_img);
				shareWeixinWebpage(context, title, description, defaultImg,
						webpageUrl, format);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				Bitmap defaultImg = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.defult_img);
				shareWeixinWebpage(context, title, description, defaultImg,
						webpageUrl, format);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// A completed load that still yields no bitmap falls back to the default image,
				// like a failed load.
				if (loadedImage == null) {
					loadedImage = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.defult_img);
				}
				shareWeixinWebpage(context, title, description, loadedImage,
						webpageUrl, format);
			}
		});
	}

	/**
	 * A null token is ignored. The expiry is stored as a Long so that the Long cast in
	 * loadWeiboToken matches what was written.
	 */
	public static void saveToken(Oauth2AccessToken token) {
		if (token != null) {
			UserPrefs preferences = AppApplication.getInstance().getSettingsStore();
			preferences.putPrivate("uid", (Object) token.getUid());
			preferences.putPrivate("access_token", (Object) token.getToken());
			preferences.putPrivate("expires_in", Long.valueOf(token.getExpiresTime()));
		}
	}

	/**
	 * Mutates share in place and returns false only for a null content or an empty title. For
	 * example, title "Sale" with an empty description leaves description set to "Sale" and returns
	 * true.
	 */
	private static boolean prepareShareContent(Context context,
			ShareContent share) {
		if(share == null) return false;
		
		// Without any image, fall back to the app icon saved as a local file
		if (StringUtils.isNullOrEmpty(share.imagePath) && StringUtils.isNullOrEmpty(share.imageUrl)) {
			// Category 6 maps to StoragePaths.imageDir in StorageUtils.getDirByCategory.
			String imagePath = StorageUtils.getDirByCategory(context, 6)
					+ File.separator + "logo.png";
			// The launcher icon must resolve to a BitmapDrawable, otherwise this cast throws.
			Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_launcher)).getBitmap();
			File file = new File(imagePath);
			// The PNG is written only when the file is absent, so later calls reuse the saved
			// logo; write errors are only printed and are caught by the existence check below.
			if (!file.exists()) {
				try {
					file.getParentFile().mkdirs();
					file.createNewFile();
					FileOutputStream fos = null;
					fos = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// If the logo file still cannot be found, the whole share is rejected.
			if (!file.exists()) {
				return false;
			}
			// Setting the bitmap as well as the path lets the Weixin cases send it directly
			// instead of loading an image URL.
			share.imagePath = imagePath;
			share.bitmap = bitmap;
		}

		// This check runs after the image fallback, so the logo file may be written even when the
		// call then returns false for an empty title.
		if (StringUtils.isNullOrEmpty(share.title)) {
			return false;
		}

		if (StringUtils.isNullOrEmpty(share.description)) {
			share.description = share.title;
		}
		return true;
	}

	/**
	 * Builds a web-page message carrying title, description, link and an optional thumbnail, and
	 * sends it through the object returned by n.a. Format 0 and 1 each set req.c_3 and record a
	 * different tracking event; any other value leaves c_3 unset and records nothing.
	 */
	static void shareWeixinWebpage(Context context, String title,
			String description, Bitmap bitmap, String linkUrl, int format) {
		e iwxapi = n.a(context,
				"YOUR_WEIXIN_APP_ID");
		boolean isIstall = iwxapi.a();
		boolean isSupport = iwxapi.b();
		// Both checks on the object from n.a must be true; otherwise a not-installed toast is
		// shown and nothing is sent.
		if (!isIstall || !isSupport) {
			CommonUtils.showToastRes(context,
					R.string.share_weixin_not_install);
			return;
		}

		WXWebpageObject webPage = new WXWebpageObject();
		webPage.webpageUrl = linkUrl;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = webPage;
		msg.title = title;
		msg.description = description;
		if (bitmap != null) {
			// The bitmap is compressed as JPEG, scaled to a 150 by 150 thumbnail, and the
			// intermediate bitmap is recycled once the thumbnail exists.
			Bitmap bmp = ImageUtils.compressBitmap(bitmap, Bitmap.CompressFormat.JPEG);
			Bitmap thumb = Bitmap.createScaledBitmap(bmp, 150, 150, true);
			bmp.recycle();
			msg.thumbData = ImageUtils.toBytes(thumb, Bitmap.CompressFormat.JPEG);
		}

		j req = new j();
		// Description followed by the current milliseconds, or the milliseconds alone when the
		// description is null; for example "Deal" at 1234 ms gives "Deal1234".
		req.a = (description == null ? String.valueOf(System
				.currentTimeMillis()) : description
				+ System.currentTimeMillis());
		req.b = msg;
		// share passes 0 for WEI_XIN and 1 for WEI_XIN_FRIEND.
		if (format == 0) {
			req.c_3 = 0;
			CommonUtils.trackEvent(context,
					EStatEvent.STAT_EVENT_ONWXFRIENDSSHARE);
		}

		if (format == 1) {
			req.c_3 = 1;
			CommonUtils.trackEvent(context,
					EStatEvent.STAT_EVENT_ONWXMOMENTSSHARE);
		}
		iwxapi.a(req);
	}

	/**
	 * With nothing saved yet the token holds an empty token string and expiry 0.
	 */
	public static boolean isWeiboSessionValid() {
		return loadWeiboToken().isSessionValid();
	}

	/**
	 * Builds a new token from the three saved preferences on every call, so a token saved by
	 * saveToken is seen by the next call.
	 */
	private static Oauth2AccessToken loadWeiboToken() {
		UserPrefs preferences = AppApplication.getInstance().getSettingsStore();
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setUid((String) preferences.getPrivate("uid", ""));
		token.setToken((String) preferences.getPrivate("access_token",
				""));
		token.setExpiresTime((Long) preferences.getPrivate("expires_in",
				Long.valueOf(0)));
		return token;
	}

	/**
	 * Posts a status directly with the saved token and does not start authorization; the tracking
	 * event is recorded before the token is checked, so it also counts attempts that fail.
	 */
	public final void shareToWeibo(Context context, String text,
			String imagePath, String imageUrl, String latitude, String longitude) {
		CommonUtils.trackEvent(context,
				EStatEvent.STAT_EVENT_ONSINAWEIBOSHARE);

		Oauth2AccessToken accessToken = loadWeiboToken();
		if (accessToken.isSessionValid()) {
			StatusesAPI statusesAPI = new StatusesAPI(accessToken);
			// When both a path and a URL are given, two posts are sent. Each post's listener
			// reports its outcome; with neither, nothing is posted.
			if (StringUtils.isNotEmpty(imagePath)) {
				Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
				statusesAPI.upload(text, bitmap, latitude, longitude,
						new WeiboShareListener(this, context));
			}
			if (StringUtils.isNotEmpty(imageUrl)) {
				statusesAPI.uploadUrlText(text, imageUrl, null, latitude,
						longitude, new WeiboShareListener(this, context));
			}
			// Neither a path nor a URL was given, so nothing was posted and a failure toast is
			// shown.
			if (StringUtils.isEmpty(imagePath) && StringUtils.isEmpty(imageUrl)) {
				CommonUtils.showToastRes(context, R.string.common_share_fail);
			}
		} else {
			// An invalid or expired saved token ends here with a failure toast.
			CommonUtils.showToastRes(context, R.string.common_share_fail);
		}
	}

	/**
	 * Returns false only when prepareShareContent rejects the content; otherwise it returns true
	 * as soon as the share is dispatched, before any asynchronous load, authorization or SDK
	 * callback has finished.
	 */
	public final boolean share(final Activity activity, final ShareContent share, ShareType type) {
		if (tencent == null) {
			tencent = c.a("YOUR_QQ_APP_ID", activity);
		}

		if (!prepareShareContent(activity, share)) {
			return false;
		}

		switch (type) {
			case WEI_XIN: {
				// A bitmap already on the content, such as the launcher icon set by
				// prepareShareContent, is sent at once; otherwise imageUrl is loaded first.
				if (share.bitmap != null) {
					shareWeixinWebpage(activity, share.title, share.description, share.bitmap, share.webpageUrl, 0);
				} else {
					loadImageAndShare(activity, share.title, share.description, share.imageUrl, share.webpageUrl, 0);
				}
				break;
			}
			case WEI_XIN_FRIEND: {
				if (share.bitmap != null) {
					shareWeixinWebpage(activity, share.title, share.description, share.bitmap, share.webpageUrl, 1);
				} else {
					loadImageAndShare(activity, share.title, share.description, share.imageUrl, share.webpageUrl, 1);
				}
				break;
			}
			case SINA: {
				// Title and link joined by one space; for example title "Sale" and link "u" give
				// "Sale u".
				String text = share.title + " " + share.webpageUrl;
				String imagePath = share.imagePath;
				String imageUrl = share.imageUrl;
				String latitude = share.latitude;
				String longitude = share.longitude;
				// The intent is built before the token check so that the same extras are used
				// whether the activity starts now or after authorization completes.
				final Intent intent = new Intent(activity, WeiboShareActivity.class);
				intent.putExtra("text", text);
				intent.putExtra("imagePath", imagePath);
				intent.putExtra("imageUrl", imageUrl);
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				Oauth2AccessToken accessToken = loadWeiboToken();
				if (accessToken.isSessionValid()) {
					activity.startActivity(intent);
				} else {
					// Without a valid saved token the user is asked to authorize first; a valid
					// result is saved, so later shares skip this step.
					WeiboAuth weiboAuth = new WeiboAuth(activity,
							"YOUR_WEIBO_APP_KEY", "http://www.shop.example/",
							"");
					weiboAuth.anthorize(new WeiboAuthListener() {
						@Override
						public void onWeiboException(WeiboException e) {
							e.getMessage();
							CommonUtils.showToastRes(activity, R.string.common_anthorize_fail);
						}

						@Override
						public void onComplete(Bundle values) {
							Oauth2AccessToken myToken = Oauth2AccessToken
									.parseAccessToken(values);
							// An authorization result that parses to an invalid token is not
							// saved, and the share activity is not started.
							if (myToken.isSessionValid()) {
								saveToken(myToken);
								activity.startActivity(intent);
								CommonUtils.showToastRes(activity, R.string.common_anthorize_ok);
							} else {
								CommonUtils.showToastRes(activity, R.string.common_anthorize_fail);
							}
						}

						@Override
						public void onCancel() {
							CommonUtils.showToastRes(activity, R.string.common_anthorize_cancel);
						}
					});
				}
				break;
			}
			case QQ: {
				String title = share.title;
				// The local image path is used as a fallback when no remote imageUrl is present.
				String iconUrl = share.imagePath;
				String imageUrl = share.imageUrl;
				String targetUrl = share.webpageUrl;
				String content = share.description;
				String appName = activity.getString(R.string.app_name);
				// The app name followed directly by the app id string.
				String site = activity.getString(R.string.app_name) + "YOUR_QQ_APP_ID";

				c tencent = this.tencent;
				CommonUtils.trackEvent(activity, EStatEvent.STAT_EVENT_ONQQ);

				Bundle params = new Bundle();
				params.putString("targetUrl", targetUrl);
				params.putString("title", title);
				// The remote URL takes priority; only one of imageUrl or imageLocalUrl is set, and
				// neither when both are empty.
				if (!StringUtils.isNullOrEmpty(imageUrl)) {
					params.putString("imageUrl", imageUrl);
				} else if (!StringUtils.isNullOrEmpty(iconUrl)) {
					params.putString("imageLocalUrl", iconUrl);
				}
				params.putString("summary", content);
				params.putString("appName", appName);
				params.putString("site", site);
				// The callback with no argument shows the cancel toast, the one taking d shows the
				// failure toast, and the one taking Object shows the success toast.
				tencent.a(activity, params, new com.tencent.tauth.b() {
					@Override
					public void a() {
						CommonUtils.showToastRes(activity, R.string.common_share_cancel);
					}

					@Override
					public void a(d ex) {
						CommonUtils.showToastRes(activity, R.string.common_share_fail);
					}

					@Override
					public void a(Object response) {
						CommonUtils.showToastRes(activity, R.string.common_share_ok);
					}
				});
				break;
			}
			case QZONG: {
				String title = share.title;
				String iconUrl = share.imagePath;
				String imageUrl = share.imageUrl;
				String targetUrl = share.webpageUrl;
				String content = share.description;
				String appName = activity.getString(R.string.app_name);
				String site = activity.getString(R.string.app_name) + "YOUR_QQ_APP_ID";

				c tencent = this.tencent;
				CommonUtils.trackEvent(activity, EStatEvent.STAT_EVENT_ONWQZONE);

				Bundle params = new Bundle();
				params.putString("targetUrl", targetUrl);
				params.putString("title", title);

				// The image goes in as a list under imageUrl with at most one entry, remote URL
				// first, else the local path; the list is empty when neither is set.
				ArrayList<String> imageUrlList = new ArrayList<String>();
				if (!StringUtils.isNullOrEmpty(imageUrl)) {
					imageUrlList.add(imageUrl);
				} else if (!StringUtils.isNullOrEmpty(iconUrl)) {
					imageUrlList.add(iconUrl);
				}
				params.putStringArrayList("imageUrl", imageUrlList);

				params.putString("summary", content);
				params.putString("appName", appName);
				params.putString("site", site);
				tencent.b(activity, params, new com.tencent.tauth.b() {
					@Override
					public void a() {
						CommonUtils.showToastRes(activity, R.string.common_share_cancel);
					}

					@Override
					public void a(d ex) {
						CommonUtils.showToastRes(activity, R.string.common_share_fail);
					}

					@Override
					public void a(Object response) {
						CommonUtils.showToastRes(activity, R.string.common_share_ok);
					}
				});
				break;
			}
			default:
				break;
		}

		// Reached for every type once the content passed validation, including types that sent
		// nothing.
		preferences.setShareKey(true);
		return true;
	}

}
