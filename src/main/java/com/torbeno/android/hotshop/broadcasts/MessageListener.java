package com.torbeno.android.hotshop.broadcasts;

/**
 * Told when new messages arrived (the MESSAGE broadcast).
 */
public interface MessageListener {

    /**
     * Called from MessageReceiver.onReceive for each MESSAGE broadcast. No intent data is passed
     * on.
     */
    void onMessageUpdate();
}
