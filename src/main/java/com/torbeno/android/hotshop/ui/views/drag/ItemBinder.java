/*
 * Fills a freshly inflated item view from its DragItem, once per item as it is added.
 */
package com.torbeno.android.hotshop.ui.views.drag;

import android.view.View;

public abstract interface ItemBinder {
	void bind(View paramView, DragItem paramDragItem);
}
