/*
 * Declares no methods; DragHorizontalScrollView keeps one in a field.
 */
package com.torbeno.android.hotshop.ui.views.drag;

public interface ScrollListener {
}
