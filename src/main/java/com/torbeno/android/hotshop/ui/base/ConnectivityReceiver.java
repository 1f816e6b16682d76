/*
 * Passes connectivity-change broadcasts to its fragment's checkNetwork, but only while that
 * fragment still has an activity. BaseFragment creates one of these per instance and registers it
 * on its host activity.
 */
package com.torbeno.android.hotshop.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

final class ConnectivityReceiver extends BroadcastReceiver {
	final BaseFragment fragment;
	
	ConnectivityReceiver(BaseFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {
		String action = paramIntent.getAction();

		if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)
				&&  fragment.getActivity() != null) {
			fragment.checkNetwork();
		}
	}

}
