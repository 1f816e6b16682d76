/*
 * Defines the callback a SlideView uses to report its slide state: the view itself plus one of
 * three codes for closed, being dragged, or open.
 */
package com.torbeno.android.hotshop.ui.components.slidelistview;

import android.view.View;

public interface SlideStateListener {
    public static final int SCROLL_STATE_CLOSE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_OPEN = 2;

    public void onSlideStateChanged(View view, int scrollState);
}
