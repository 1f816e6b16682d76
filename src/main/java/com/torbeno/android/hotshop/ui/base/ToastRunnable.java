/*
 * Deferred toast of fixed text, posted by BaseFragment. It shows nothing if the fragment has no
 * activity when it runs.
 */
package com.torbeno.android.hotshop.ui.base;

import com.torbeno.android.hotshop.util.CommonUtils;

final class ToastRunnable implements Runnable {
	final String msg;
	final BaseFragment fragment;
	
	ToastRunnable(BaseFragment fragment, String msg) {
		this.fragment = fragment;
		this.msg = msg;
	}
	
	public final void run() {
		if(fragment.getActivity() != null) { 
			CommonUtils.showShortToast(fragment.getActivity(), msg);
		}
	}
}
