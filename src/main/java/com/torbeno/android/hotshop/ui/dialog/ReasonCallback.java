/*
 * Receives the non-blank reason text entered in ReasonDialog when OK is tapped.
 */
package com.torbeno.android.hotshop.ui.dialog;

public interface ReasonCallback {

    void onReasonConfirmed(String reason);
}
