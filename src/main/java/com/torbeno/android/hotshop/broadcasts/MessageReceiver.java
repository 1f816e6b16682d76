/*
 * Forwards each received broadcast, whatever its action, to the one listener given at
 * construction, and does nothing when that listener is null.
 */
package com.torbeno.android.hotshop.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the MESSAGE broadcast on to its listener.
 */
public final class MessageReceiver extends BroadcastReceiver {

    private final MessageListener listener;

    public MessageReceiver(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onMessageUpdate();
        }
    }
}
