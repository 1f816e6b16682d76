// Stand-in for the Tencent QQ open SDK: the error a failed QQ call hands to its listener.
package com.tencent.tauth;

/**
 * An error of a QQ call: a code and a message.
 */
public class d {

	public final int a;

	public final String b;

	public d(int code, String message) {
		this.a = code;
		this.b = message;
	}
}
