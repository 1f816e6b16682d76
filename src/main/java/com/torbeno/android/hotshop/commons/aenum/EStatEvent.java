package com.torbeno.android.hotshop.commons.aenum;

/**
 * 页面事件
 */
public enum EStatEvent {

	/**
	 * 闪屏启动
	 */
	STAT_EVENT_ONLAUNCH("onLaunch", "闪屏启动", "普通事件"),

	/**
	 * 退出应用
	 */
	STAT_EVENT_ONEXITAPP("onExitApp", "退出应用", "普通事件"),

	/**
	 * 退出帐号
	 */
	STAT_EVENT_ONEXITACCOUNT("onExitAccount", "退出帐号", "普通事件"),

	/**
	 * 快店登陆
	 */
	STAT_EVENT_ONKDLOGIN("onKdLogin", "登陆快店", "用户登入"),

	/**
	 * 新浪微博分享
	 */
	STAT_EVENT_ONSINAWEIBOSHARE("onSinaWeiboShare", "新浪微博分享", "普通事件"),

	/**
	 * 微信好友分享
	 */
	STAT_EVENT_ONWXFRIENDSSHARE("onWXFriendsShare", "微信分享", "普通事件"),

	/**
	 * 微信朋友圈分享
	 */
	STAT_EVENT_ONWXMOMENTSSHARE("onWXMomentsShare", "微信朋友圈分享", "普通事件"),

	/**
	 * qq好友分享
	 */
	STAT_EVENT_ONQQ("onQQShare", "qq分享", "普通事件"),
	
	/**
	 * qq空间分享
	 */
	STAT_EVENT_ONWQZONE("onQzongShare", "qq空间分享", "普通事件"),
	
	/**
	 * 发布商品
	 */
	STAT_EVENT_RELEASEPRODUCT("releaseProduct", "发布商品", "普通事件");


	/**
	 * 
	 * 页面事件
	 * 
	 * @param eventName
	 *            事件名
	 * @param label
	 *            事件标签
	 * @param category 页面事件分类
	 */
	EStatEvent(String eventName, String label, String category) {
		// The constructor has no access modifier; enum constructors are implicitly private.
		this.eventName = eventName;
		this.label = label;
		this.category = category;
	}

	/**
	 * 事件名
	 */
	private String eventName = null;

	/**
	 * 事件标签
	 */
	private String label = null;
	
	/**
	 * 事件分类
	 */
	private String category = null;

	/**
	 * 
	 * 获得事件名
	 * 
	 * @return String 事件名
	 */
	public final String getEventName() {
		// Returns the event name given at declaration, for example "onLaunch".
		return eventName;
	}

	/**
	 * 
	 * 获取事件标签
	 * 
	 * @return String 事件标签
	 */
	public final String getLabel() {
		return label;
	}
}
