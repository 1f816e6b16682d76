/*
 * Keeps process-wide static facts about the installed app: package name, version code and name,
 * distribution channel, and a key and secret that callers store through the setters. init must run
 * first with a Context. It records that context, the calling thread and the package name, reads
 * the version from the package manager, and then resolves the channel from manifest meta-data.
 * Getters called before init return the field defaults (-1 or null), and getDeviceId returns null
 * until a context is stored.
 */
package com.torbeno.android.hotshop.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.torbeno.android.hotshop.util.StringUtils;

/**
 * 应用的包名、版本号及渠道信息
 */

public final class AppInfo {

	private static String tag = AppInfo.class.getSimpleName();

	/**
	 * Id of the thread that ran init; stays -1 until init is called.
	 */
	private static long threadId = -1;

	private static Context context = null;

	private static String packageName = null;

	/**
	 * Stays -1 if the package lookup in init throws NameNotFoundException.
	 */
	private static int versionCode = -1;

	private static String versionName = null;

	private static String channelId = null;

	private static String pushChannelId = null;

	private static String appKey;

	private static String appSecret;

	private static String platform = "android";
	
	private static String errorMessage = null;

	public static void init(final Context context) {

		final String logLabel = tag + "::init()";

		AppInfo.context = context;
		// The package name is stored before resolveChannelId runs, because that method looks up
		// meta-data under this name.
		threadId = Thread.currentThread().getId();
		AppInfo.packageName = context.getPackageName();

		// 获取当前版本号
		try {
			// Version code and name are read in separate try blocks, so a failed lookup leaves its
			// own field at its default and does not skip the other.
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			// 取不到时保留默认值
		}

		// 获取当前版本信息
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;

		} catch (PackageManager.NameNotFoundException e) {
			// 取不到时保留默认值
		}

		// 获取渠道名称
		channelId = resolveChannelId();
		final StringBuilder sb = new StringBuilder();
		sb.append("\npackageName=").append(packageName)
				.append("\nversionCode=").append(versionCode)
				.append("\nversionName=").append(versionName)
				.append("\nchannelId=").append(channelId);
	}

	public static int getVersionCode() {
		return versionCode;
	}

	public static String getVersionName() {
		return versionName;
	}

	public static void setAppKey(String appkey) {
		AppInfo.appKey = appkey;
	}

	public static void setAppSecret(String appSecret) {
		AppInfo.appSecret = appSecret;
	}

	public static String getAppKey() {
		return AppInfo.appKey;
	}

	public static String getAppSecret() {
		return AppInfo.appSecret;
	}

	public static String getChannelId() {
		return channelId;
	}

	/**
	 * The device's Android id (Settings.Secure.ANDROID_ID), or null before init or when unknown.
	 */
	public static String getDeviceId() {
		if (context == null) {
			return null;
		}
		// Read from Settings on each call instead of being cached by init.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * The push service's channel id for this device; null while the push service has not bound.
	 */
	public static String getPushChannelId() {
		return pushChannelId;
	}

	/**
	 * Needs the context and packageName that init assigns, so it works only when called from init
	 * after those two fields are set.
	 */
	private static String resolveChannelId() {
		String channelId = "examplevendor";
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(packageName,
							PackageManager.GET_META_DATA);

			// With no meta-data in the manifest, metaData is null and this line throws; the broad
			// catch below then keeps the default channel.
			String configChannel = info.metaData.getString("app_channel");
			// An empty or missing "app_channel" value also keeps the default, so the result is
			// never empty.
			if (!StringUtils.isEmpty(configChannel)) {
				channelId = configChannel;
			}
		} catch (Exception e) {
			// 未配置渠道时使用默认渠道
		}
		return channelId;
	}
}
