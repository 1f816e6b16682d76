// Stand-in for the WeChat SDK: the message ShareManager sends (title, description, thumbnail and the web page object).
package com.tencent.mm.sdk.openapi;

/**
 * A WeChat message carrying a media object.
 */
public class WXMediaMessage {

	/** The media object, here a {@link WXWebpageObject}. */
	public Object mediaObject;

	public String title;

	public String description;

	/** JPEG bytes of the thumbnail. */
	public byte[] thumbData;
}
