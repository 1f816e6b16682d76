/*
 * Holds one static list of ConnectivityChangeListener objects shared by every subclass;
 * notifyListeners passes a Context to each listener in the order added, and addListener rejects
 * null but accepts the same listener twice.
 */
package com.torbeno.android.hotshop.http.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseConnectivityChangeReceiver extends BroadcastReceiver {

    protected static List<ConnectivityChangeListener> listeners = new ArrayList<ConnectivityChangeListener>(5);

    protected static void notifyListeners(Context context) {
        for (ConnectivityChangeListener listener : listeners) {
            listener.onConnectivityChanged(context);
        }
    }

    public static boolean addListener(ConnectivityChangeListener listener) {
        if (listener != null) {
            return listeners.add(listener);
        }
        return false;
    }
}
