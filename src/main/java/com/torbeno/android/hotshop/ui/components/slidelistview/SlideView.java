/*
 * Builds a horizontal row from a merged layout whose content container receives views through
 * setContentView, and lets it scroll sideways by up to menuWidth pixels. It reads no touches
 * itself: the owning list calls handleTouchEvent, which follows the finger on moves and snaps the
 * row on release. Snapping and closing run through a Scroller, and computeScroll applies each step
 * on redraw. The listener hears DRAGGING on a down event and OPEN or CLOSE on release or close.
 */
package com.torbeno.android.hotshop.ui.components.slidelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.torbeno.android.hotshop.R;

public class SlideView extends LinearLayout {
    private LinearLayout contentLayout;
    private Scroller scroller;
    private SlideStateListener listener;
    private boolean isOpen = false;
    /**
     * Starts as 80 dp and is converted to pixels in init, so a density of 2.0 gives 160.
     */
    private int menuWidth = 80;
    /**
     * Holds the previous event's position and is updated at the end of each handleTouchEvent,
     * including the down event, so the first move is measured from the down point.
     */
    private int lastX = 0;
    private int lastY = 0;
    private Context context;

    public SlideView(Context context) {
        super(context);
        this.init();
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    private void smoothScrollTo(int destX) {
        int scrollX = getScrollX();
        int delta = destX - scrollX;

        // The duration is 3 ms per pixel, so 160 pixels take 480 ms; invalidate starts the redraws
        // that drive computeScroll.
        scroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
        invalidate();
    }

    private void init() {
        this.context = this.getContext();
        scroller = new Scroller(this.context);

        this.setOrientation(HORIZONTAL);

        inflate(this.context, R.layout.layout_slide_view_merge, this);

        contentLayout = (LinearLayout) findViewById(R.id.view_content);
        menuWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, menuWidth, this.getResources()
                .getDisplayMetrics()));
    }

    public final void close() {
        // The animation runs only if the row is scrolled, but isOpen is always cleared and the
        // listener is always told CLOSE.
        if (this.getScrollX() != 0) {
            this.smoothScrollTo(0);
        }

        this.isOpen = false;
        if (this.listener != null)
            this.listener.onSlideStateChanged(this, SlideStateListener.SCROLL_STATE_CLOSE);
    }

    public final void handleTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        int scrollX = this.getScrollX();

        String logMessage = "x=" + x + "  y=" + y;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                if (this.listener != null)
                    this.listener.onSlideStateChanged(this, SlideStateListener.SCROLL_STATE_DRAGGING);
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = x - lastX;
                int dy = y - lastY;

                // Mostly vertical moves are dropped: dx 5 with dy 3 gives 5 < 6. lastX and lastY
                // are still updated below, so the dropped distance is not added later.
                if (Math.abs(dx) < 2 * Math.abs(dy)) {
                    break;
                }

                // A leftward finger move gives a negative dx and a larger scroll. The result is
                // clamped to 0..menuWidth, so scrollX 100 with dx -80 gives 180, which is held at
                // 160.
                int newScrollX = scrollX - dx;
                if (dx != 0) {
                    if (newScrollX < 0) {
                        newScrollX = 0;
                    } else if (newScrollX > menuWidth) {
                        newScrollX = menuWidth;
                    }

                    this.scrollTo(newScrollX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                int destX;
                // The row snaps open only past three quarters of menuWidth: with 160 the threshold
                // is 120, so 130 opens and 100 returns to 0. Both open branches flip isOpen rather
                // than set it.
                if (scrollX - 0.75 * menuWidth > 0) {
                    destX = menuWidth;
                    this.isOpen = !isOpen;
                } else if (-scrollX - 0.75 * menuWidth > 0) {
                    destX = -menuWidth;
                    this.isOpen = !isOpen;
                } else {
                    destX = 0;
                    this.isOpen = false;
                }

                this.smoothScrollTo(destX);

                // Any nonzero target is reported as OPEN.
                if (this.listener != null)
                    this.listener.onSlideStateChanged(this,
                            destX != 0 ? SlideStateListener.SCROLL_STATE_OPEN : SlideStateListener.SCROLL_STATE_CLOSE);
                break;
            default:
                break;
        }

        lastX = x;
        lastY = y;
    }

    public final void setContentView(View contentView) {
        contentLayout.addView(contentView);
    }

    public final void setOnSlideStateListener(SlideStateListener listener) {
        this.listener = listener;
    }

    public final void reset() {
        // Jumps back to 0 with zero duration on the next draw, without notifying the listener or
        // changing isOpen.
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 0);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset stays true while the Scroller animates, and each step posts another
        // redraw until it finishes.
        if (scroller.computeScrollOffset()) {
            this.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            this.postInvalidate();
        }
    }
}
