/*
 * Callback that BaseConnectivityChangeReceiver.notifyListeners invokes with a Context.
 */
package com.torbeno.android.hotshop.http.connectivity;

import android.content.Context;

public interface ConnectivityChangeListener {

    public abstract void onConnectivityChanged(Context context);
}
