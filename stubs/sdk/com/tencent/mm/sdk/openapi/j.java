// Stand-in for the WeChat SDK: the send-message request ShareManager fills (transaction, message, scene).
package com.tencent.mm.sdk.openapi;

/**
 * Request that sends a media message to WeChat.
 */
public class j {

	/** Transaction id, distinct for each share. */
	public String a;

	/** The message to send. */
	public WXMediaMessage b;

	/** Scene: 0 a chat (session), 1 the moments timeline. */
	public int c_3;
}
