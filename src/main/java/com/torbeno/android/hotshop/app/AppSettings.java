/*
 * Captures device, screen, telephony and network details into static fields in a single init call,
 * and keeps network type, subtype and density level, which callers push in later through setters.
 * init reads each value once, so values that change at runtime, such as screen size after
 * rotation, stay as first seen. Missing IMEI or IMSI values are replaced with a fixed placeholder,
 * and the MAC address starts from an all-zero default. An operator code is derived from the mobile
 * network code.
 */
package com.torbeno.android.hotshop.app;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.torbeno.android.hotshop.device.info.DeviceInfo;

/**
 * 画面的分辨率、手机型号、操作系统等信息
 */

public final class AppSettings {

	private static final String tag = AppSettings.class.getSimpleName();

	/**
	 * Build.VERSION.SDK_INT captured at init.
	 */
	private static int sdkVersion; // sdk版本号
	private static int screenWidth; // 屏幕的宽度
	private static int screenHeight; // 屏幕的高度
	private static byte density;

	private static String mcc; // Mobile Country Code
	private static String mnc; // Mobile Network Code
	private static int lac; // Mobile Location Area Code
	private static int cellId; // GSM Cell Id
	// 运营商: 0 移动, 1 联通, 2 电信
	private static int operatorType; // 运营商
	private static int networkType; // 网络类型
	/**
	 * -1 means not on a mobile network; stays -1 until setNetworkSubtype is called.
	 */
	private static int networkSubtype = -1; // 移动网络子类型
	private static final String CLIENT_TYPE = "android"; // 客户端类型
	// 屏幕像素密度等级
	private static int densityLevel;

	private static String model; // 设备的型号
	private static String imei; // 手机的imei
	private static String imsi; // 手机的imsi
	private static String mac; // 手机的mac地址
	private static String osVersion; // 操作系统的版本
	private static String androidId; // android_id
	private static int ramSize; // 内存大小
	private static int romSize; // 存储大小

	private static String manufacturer; // 设备生产商
	private static String brand; // 设备品牌

	public static void init(final Context context) {

		final String logLabel = tag + "::init()";

		/** <!-- 获取设备里面的配置信息 --> */
		manufacturer = DeviceInfo.getManufacturer(); // 设备生产商
		brand = DeviceInfo.getBrand(); // 设备品牌
		model = DeviceInfo.getModel(); // 设备型号
		osVersion = "Android" + Build.VERSION.RELEASE; // Android版本号
		// Read once at init, unlike AppInfo.getDeviceId, which queries Settings on every call.
		androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		ramSize = DeviceInfo.getTotalMemory();
		romSize = DeviceInfo.getTotalStorage();
		sdkVersion = Build.VERSION.SDK_INT;

		// 获取设备屏幕分辨率
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// DisplayMetrics pixel sizes follow the orientation at the moment init runs, so width and
		// height swap between portrait and landscape launches.
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		float screenDensity = context.getResources().getDisplayMetrics().density;

		/** <!-- 获取手机的imei & imsi --> */
		String imeiStr = DeviceInfo.getTelephonyManager(context).getDeviceId();

		// A null or empty IMEI gets a fixed 15-character placeholder. A longer one keeps only its
		// last 15 characters: a 17-character value goes through substring(2) and loses its first
		// two.
		if (TextUtils.isEmpty(imeiStr)) {
			imeiStr = "111111111111111";
		} else {
			if (imeiStr.length() > 15) { // 只保留最后15位
				imeiStr = imeiStr.substring(imeiStr.length() - 15);
			}
		}
		imei = imeiStr;

		String imsiStr = DeviceInfo.getTelephonyManager(context).getSubscriberId();
		// The IMSI gets the same placeholder when empty, but it is never trimmed to any length.
		if (TextUtils.isEmpty(imsiStr)) {
			imsiStr = "111111111111111";
		}
		imsi = imsiStr;

		// gsm Cell id
		lac = DeviceInfo.getCellLac(); // LAC
		cellId = DeviceInfo.getCellCid(); // CID

		/** <!-- 获取手机的mac --> */
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Default used when there is no WifiManager or no connection info. Otherwise the value
		// comes straight from getMacAddress and replaces this default.
		mac = "00:00:00:00:00:00";
		if (wifiManager != null) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				mac = wifiInfo.getMacAddress();
			}
		}

		// network
		// mcc 国家号码
		int mccInt = context.getResources().getConfiguration().mcc;
		// mnc 网络号码
		int mncInt = context.getResources().getConfiguration().mnc;

		// Converted with Integer.toString, so leading zeros are dropped: an mnc of 01 is stored as
		// "1". A value of 0 means the configuration did not define the code.
		mcc = Integer.toString(mccInt);
		mnc = Integer.toString(mncInt);

		// Maps the numeric mnc to operatorType. 1 gives 1, 3 gives 2, and every other value,
		// including 0, 2, 7 and unknown codes such as 11, gives 0.
		switch (mncInt) {
		case 1:
			operatorType = 1;
			break;
		case 3:
			operatorType = 2;
			break;
		case 0:
		case 2:
		case 7:
			operatorType = 0;
			break;
		default:
			operatorType = 0;
			break;
		}

		new StringBuilder().append("manufacturer=")
				.append(manufacturer).append("\nbrand=").append(brand)
				.append("\nmodel=").append(model).append("\nosVersion=")
				.append(osVersion).append("\nandroidId=").append(androidId)
				.append("\ndensity=").append(density).append("\nheight=")
				.append(screenHeight).append("\nwidth=").append(screenWidth)
				.append("\nimsi=").append(imsi).append("\nimei=").append(imei)
				.append("\nmac=").append(mac).append("\ncellId=")
				.append(cellId).append("\nlac=").append(lac).append("\nmnc=")
				.append(mnc).append("\nmcc=").append(mcc).append("\nramSize=")
				.append(ramSize).append("\nromSize=").append(romSize)
				.append("\nsdk=").append(sdkVersion).append("\noperator=")
				.append(operatorType)
				.append("(CMCC: 00,02,07, ChinaUniCom:01, ChinaTelCom:03)")
				.toString();
	}

	public static String getOsVersion() {
		return osVersion;
	}

	/**
	 * The kind of client sent in the User-Agent ("Client/android").
	 */
	public static String getClientType() {
		// Always the constant "android".
		return CLIENT_TYPE;
	}

	/**
	 * Mobile network subtype (TelephonyManager.NETWORK_TYPE_*), -1 when not on a mobile network.
	 */
	public static void setNetworkSubtype(int networkSubtype) {
		AppSettings.networkSubtype = networkSubtype;
	}

	/**
	 * Set from outside after init; init never assigns it.
	 */
	public static void setNetworkType(int networkType) {
		AppSettings.networkType = networkType;
	}

	/**
	 * Like the network fields, this is supplied later by a caller and not computed in init.
	 */
	public static void setDensityLevel(int densityLevel) {
		AppSettings.densityLevel = densityLevel;
	}
}
