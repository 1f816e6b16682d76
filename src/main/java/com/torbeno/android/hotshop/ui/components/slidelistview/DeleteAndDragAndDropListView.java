/*
 * Extends a drag-and-drop list so that touches also reach the SlideView row under the finger,
 * letting rows slide sideways while no drag is running. On a down event it remembers the touched
 * SlideView in focusedView and passes it later events. A touch off every row closes that view, and
 * onItemMove closes it before a drag starts. enableEditing and disableEditing decide whether the
 * row receives the touches. Every event also reaches the parent's own handler.
 */
package com.torbeno.android.hotshop.ui.components.slidelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.torbeno.android.hotshop.ui.views.DragAndDropListView;
import com.torbeno.android.hotshop.ui.views.listener.ItemMoveListener;

public class DeleteAndDragAndDropListView extends DragAndDropListView implements ItemMoveListener {


    /**
     * Changes only on a down event over a SlideView row and is never cleared, so it can still
     * point at a row touched earlier.
     */
    private SlideView focusedView;
    /**
     * Recomputed for every event, so a move that leaves the rows gives INVALID_POSITION.
     */
    private int touchedPosition;
    private boolean slideEnabled = true;

    public DeleteAndDragAndDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void enableEditing() {
        slideEnabled = true;
    }

    public final void disableEditing() {
        slideEnabled = false;
    }

    /**
     * A row's move handle was long-pressed: the drag itself is run by DragAndDropListView, so
     * this only closes a row left slid open, so the row moves without its delete menu showing.
     */
    @Override
    public final void onItemMove(View view) {
        if (focusedView != null) {
            focusedView.close();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        //不在拖拽状态时处理侧滑
        if (dragView == null) {
            // Slide handling is skipped completely while the parent's dragView is set.
            touchedPosition = pointToPosition((int) ev.getX(), (int) ev.getY());

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    String logMessage = "postion=" + touchedPosition;
                    if (touchedPosition != AdapterView.INVALID_POSITION) {
                        int firstVisiblePosition = getFirstVisiblePosition();
                        // getChildAt uses visible-child indexes: adapter position 15 with the
                        // first visible position 12 gives child 3.
                        View focusedItemView = getChildAt(touchedPosition - firstVisiblePosition);
                        if ((focusedItemView instanceof SlideView)) {
                            focusedView = (SlideView) focusedItemView;
                        }
                        logMessage = "FocusedItemView=" + focusedView;
                    }
                    break;
                default:
                    break;
            }

            if (focusedView != null) {
                // A touch outside the rows closes the remembered row and goes straight to the
                // parent, without reaching the row.
                if (touchedPosition == AdapterView.INVALID_POSITION) {
                    focusedView.close();
                    boolean retVal = super.onTouchEvent(ev);
                    return retVal;
                }

                // With editing disabled, the row gets no touches, but the list still handles the
                // event below.
                if (slideEnabled) {
                    focusedView.handleTouchEvent(ev);
                }
            }

        }
        return super.onTouchEvent(ev);
    }
}
