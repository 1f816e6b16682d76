/*
 * Handler that BaseFragment uses only to post runnables. It keeps the owner in a field and holds
 * the fragment through a weak reference.
 */
package com.torbeno.android.hotshop.ui.base;

import android.os.Handler;

import java.lang.ref.WeakReference;

public final class WeakHandler extends Handler {
	
	WeakReference<BaseFragment> fragmentRef;

	final BaseFragment owner;
	
	WeakHandler(BaseFragment owner, BaseFragment fragment) {
		this.owner = owner;
		this.fragmentRef = new WeakReference<BaseFragment>(fragment);
	}
}
