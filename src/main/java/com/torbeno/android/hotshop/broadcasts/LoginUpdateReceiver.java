/*
 * One shared instance, from getInstance, holds the listener list and the context it is registered
 * on. register adds a listener and registers the receiver once, on the application context, or
 * else on the listener's own application context. unregister removes a listener and drops the
 * registration when the list empties. onReceive calls each listener from a copy of the list.
 */
package com.torbeno.android.hotshop.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.torbeno.android.hotshop.AppApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * One receiver for the LOGIN_UPDATE broadcast that tells every registered listener. It listens
 * on the application while at least one listener is registered.
 */
public final class LoginUpdateReceiver extends BroadcastReceiver {

    private static final String ACTION = "com.vdlm.android.BROADCAST_ACTIONS.LOGIN_UPDATE_ACTION";

    private static LoginUpdateReceiver instance;

    private final List<LoginListener> listeners = new ArrayList<LoginListener>();

    /**
     * Null while the receiver is not registered; otherwise the context that unregister must use.
     */
    private Context registeredOn;

    private LoginUpdateReceiver() {
    }

    public static synchronized LoginUpdateReceiver getInstance() {
        if (instance == null) {
            instance = new LoginUpdateReceiver();
        }
        return instance;
    }

    public synchronized void register(LoginListener listener) {
        // A null or already present listener is skipped, so each listener is told once per
        // broadcast.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (registeredOn == null) {
            Context context = AppApplication.getInstance();
            // With no context from either source, the listener is still kept, and a later register
            // tries the registration again.
            if (context == null && listener instanceof Context) {
                context = ((Context) listener).getApplicationContext();
            }
            if (context != null) {
                context.registerReceiver(this, new IntentFilter(ACTION));
                registeredOn = context;
            }
        }
    }

    public synchronized void unregister(LoginListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && registeredOn != null) {
            try {
                // An IllegalArgumentException for a receiver the context does not hold is ignored,
                // so registeredOn is still cleared.
                registeredOn.unregisterReceiver(this);
            } catch (IllegalArgumentException e) {
            }
            registeredOn = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        List<LoginListener> copy;
        synchronized (this) {
            // Listeners run on a copy outside the lock, so one may register or unregister inside
            // onLoginUpdate without disturbing the loop.
            copy = new ArrayList<LoginListener>(listeners);
        }
        for (LoginListener listener : copy) {
            listener.onLoginUpdate();
        }
    }
}
