package com.torbeno.android.hotshop.ui.dialog;

/**
 * Receives the direction chosen in ShowModelDialog.
 */
public interface PrevNextListener {

    /**
     * Called when the before (true) or after (false) button is clicked.
     * @param prev
     */
    void onNavigate(boolean prev);
}
