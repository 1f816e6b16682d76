package com.torbeno.android.hotshop.domain.vo;

/**
 * Supported payment channels; the comments give each one's display name.
 */
public enum PayType {
	WEIXIN,	// 微信支付
	UNION,	// 中国银联
	TENPAY,	// 腾讯财富通
	ALIPAY;	// 支付宝
	

}
