/*
 * Receives the type picked in PreferentialTypeDialog whenever that dialog is dismissed.
 */
package com.torbeno.android.hotshop.ui.dialog;

/**
 * 优惠方式选择回调
 *
 */
public interface PreferentialTypeCallback {

    void onPreferentialTypeChanged(int newType);
}
