/*
 * Notified by product lists when a gesture asks to enter select mode.
 */
package com.torbeno.android.hotshop.ui.base;

public interface OnSelectModeListener {
  void onEnterSelectMode();
}
