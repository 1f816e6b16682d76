// Stand-in for the Tencent QQ open SDK: the listener a QQ or QZone share reports back to (cancel, error, done).
package com.tencent.tauth;

/**
 * Receives the outcome of a QQ call.
 */
public interface b {

	/** The user cancelled. */
	void a();

	/** The call failed. */
	void a(d error);

	/** The call succeeded with the given response. */
	void a(Object response);
}
