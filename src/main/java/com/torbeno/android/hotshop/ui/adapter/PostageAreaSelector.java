/*
 * Holds the Handler that PostageAreaAdapter row clicks post to; when it is null, nothing is sent.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.os.Handler;

public final class PostageAreaSelector {
	Handler handler = null;

	public PostageAreaSelector() {
	}
	
	public final void setHandler(Handler handler) {
		this.handler = handler;
	}
}
