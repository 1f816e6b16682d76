/*
 * Deferred toast that formats a string resource with its arguments when it runs, and skips the
 * toast if the fragment is detached at that point.
 */
package com.torbeno.android.hotshop.ui.base;

import com.torbeno.android.hotshop.util.CommonUtils;

final class FormattedToastRunnable implements Runnable {
	final Object[] formatArgs;
	final int formatId;
	final BaseFragment fragment;
	
	FormattedToastRunnable(BaseFragment fragment, int formatId, Object[] formatArgs) {
		this.fragment = fragment;
		this.formatId = formatId;
		this.formatArgs = formatArgs;
	}
	
	public final void run() {
		if(fragment.getActivity() != null) { 
			// Too few arguments for the resource's placeholders make the formatting throw.
			CommonUtils.showShortToast(fragment.getActivity(), fragment.getString(formatId, formatArgs));
		}
	}
}
