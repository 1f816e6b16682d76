// Stand-in for the WeChat SDK: the API handle that ShareManager asks whether WeChat is there and sends a share through; here WeChat is never installed and nothing is sent.
package com.tencent.mm.sdk.openapi;

/**
 * The WeChat API handle, as returned by {@link n#a}.
 */
public interface e {

	/** Whether the WeChat app is installed. */
	boolean a();

	/** Whether the installed WeChat supports the share API. */
	boolean b();

	/** Sends a share request to WeChat; true when WeChat took it. */
	boolean a(j req);
}
