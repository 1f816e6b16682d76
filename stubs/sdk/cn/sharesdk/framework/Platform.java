// Stand-in for ShareSDK: a share platform (WeChat, Weibo...) as the share listeners receive it; nothing is shared here.
package cn.sharesdk.framework;

/**
 * A platform shares nothing in this build: it only has the name it was made with.
 */
public class Platform {

	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
