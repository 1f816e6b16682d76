/*
 * Callback that receives the view of an item that has moved.
 */
package com.torbeno.android.hotshop.ui.views.listener;

import android.view.View;

/**
 * 监听器
 */
public interface ItemMoveListener {

    void onItemMove(View view);
}
