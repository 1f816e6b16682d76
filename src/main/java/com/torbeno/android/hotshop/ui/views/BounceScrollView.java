/*
 * Makes a ScrollView whose first child can be pulled past the top or bottom edge: at either edge,
 * each move shifts the child by half the finger's travel through a direct relayout. On release the
 * child is laid back at the bounds saved when the pull began, with a short translate animation.
 * originalBounds doubles as a flag, and being empty means there is nothing to restore. With no
 * child, the view behaves as a plain ScrollView, and every event still goes to ScrollView.
 */
package com.torbeno.android.hotshop.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class BounceScrollView extends ScrollView {
    private Rect originalBounds = new Rect();
    private float lastTouchY;
    private View contentView;
    private boolean isPulling = false;

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (contentView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    // Restoring happens only if bounds were saved during this gesture.
                    boolean needAnimation = !originalBounds.isEmpty();
                    if (needAnimation) {
                        // The child is laid out at the saved bounds at once, and the 200 ms
                        // translation from its pulled top to the saved top is the visible return.
                        TranslateAnimation anim = new TranslateAnimation(0, 0, contentView.getTop(),
                                originalBounds.top);
                        anim.setDuration(200);
                        contentView.startAnimation(anim);
                        contentView.layout(originalBounds.left, originalBounds.top, originalBounds.right,
                                originalBounds.bottom);
                        originalBounds.setEmpty();
                    }
                    // The next gesture's first move therefore starts with zero offset.
                    isPulling = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 当前的位置
                    final float y = ev.getY();
                    // Positive when the finger moves up. lastTouchY is only updated on moves, so
                    // on the first move of a gesture it is stale, which is why the offset is
                    // forced to 0.
                    int offset = (int) (lastTouchY - y);
                    if (!isPulling) {
                        offset = 0;
                    }
                    lastTouchY = y;
                    // diff is the largest scrollY, so scrollY equals 0 at the top edge and diff at
                    // the bottom edge.
                    int diff = contentView.getMeasuredHeight() - getHeight();
                    // 滚动到顶部或底部时才拉动内容
                    int scrollY = getScrollY();
                    boolean outTop = scrollY == 0;
                    boolean outBottom = scrollY == diff;
                    boolean isPulling2 = outTop || outBottom;
                    if (isPulling2) {
                        // Saved only once per pull, so the shifts that add up across moves are all
                        // undone on release.
                        if (originalBounds.isEmpty()) {
                            originalBounds.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(),
                                    contentView.getBottom());
                        }
                        // Half the travel is applied with integer division: a 40 px downward drag
                        // at the top gives offset -40 and moves the child down 20, while an offset
                        // of 1 moves nothing.
                        contentView.layout(contentView.getLeft(), contentView.getTop() - (offset / 2),
                                contentView.getRight(), contentView.getBottom() - (offset / 2));
                    }
                    isPulling = true;
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        // Only the first child is pulled.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }
}
