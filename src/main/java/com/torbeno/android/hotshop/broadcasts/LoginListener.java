package com.torbeno.android.hotshop.broadcasts;

/**
 * Told when the signed-in user changes (the LOGIN_UPDATE broadcast).
 */
public interface LoginListener {

    /**
     * Called from LoginUpdateReceiver.onReceive on the main thread, once for each broadcast.
     */
    void onLoginUpdate();
}
