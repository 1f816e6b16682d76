// Stand-in for the WeChat SDK: the web page a WeChat share links to.
package com.tencent.mm.sdk.openapi;

/**
 * A web page link shared to WeChat.
 */
public class WXWebpageObject {

	public String webpageUrl;
}
