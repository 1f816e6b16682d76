package com.torbeno.android.hotshop;

/**
 * Attribute sets of the app's custom views, for Context.obtainStyledAttributes. Index order is the
 * one the view reads: DragHorizontalScrollView takes 0 item width, 1 item height, 2 shake.
 */
public final class StyleableAttrs {

    /** dragItemWidth (dimension), dragItemHeight (dimension), dragShake (boolean). */
    public static final int[] DragHorizontalScrollView = {
            R.attr.dragItemWidth, R.attr.dragItemHeight, R.attr.dragShake
    };

    private StyleableAttrs() {
    }
}
