package com.torbeno.android.hotshop.ui.components.datetime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.torbeno.android.hotshop.ui.components.datetime.adapter.WheelAdapter;
import com.torbeno.android.hotshop.ui.components.datetime.listener.OnValueChangedListener;

/**
 * 滚轮选择控件: shows the adapter's items in a vertical wheel with the current one in the middle.
 * Dragging up or down moves by whole items; the listener hears the new index when the finger
 * lifts on another item.
 */
public class DatetimeView extends View {

    /** Rows shown at once; the middle one is the current item. */
    private static final int VISIBLE_ITEMS = 5;

    /** Text size in pixels, set by DateTimePicker; 0 or less uses the default of 18sp. */
    public int textSize;

    private WheelAdapter adapter;
    private boolean cyclic;
    private String label;
    private int currentItem;
    private OnValueChangedListener valueChangedListener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private float downY;
    private int downItem;

    public DatetimeView(Context context) {
        this(context, null);
    }

    public DatetimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatetimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.rgb(0xcc, 0xcc, 0xcc));
        linePaint.setStrokeWidth(2);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A shorter adapter (e.g. 28 days after 31) keeps the index inside its range.
        if (adapter != null && currentItem >= adapter.getItemCount()) {
            // An empty adapter sets the index to 0.
            currentItem = Math.max(0, adapter.getItemCount() - 1);
        }
        refresh();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /** Lets the wheel run from the last item back to the first and the other way round. */
    public void enableCyclic() {
        cyclic = true;
        invalidate();
    }

    /** Text drawn after the current item, e.g. "年". */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Selects the item without telling the listener; an index outside the adapter is ignored. */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        if (index < 0 || index >= adapter.getItemCount()) {
            return;
        }
        currentItem = index;
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.valueChangedListener = listener;
    }

    /** Redraws after the adapter's items changed. */
    public void refresh() {
        requestLayout();
        invalidate();
    }

    private float textSizePx() {
        if (textSize > 0) {
            return textSize;
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
    }

    private int itemHeight() {
        // Each row is twice the text size. With the default 18sp text, rows are 36sp and the five
        // rows are 180sp.
        return (int) (textSizePx() * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textPaint.setTextSize(textSizePx());
        // The width fits the longest item plus two spare characters, each the width of "0", plus
        // the label. For example, maxLength 4 gives six "0" widths; an unknown length also counts
        // as 4.
        int chars = adapter != null && adapter.getMaxLength() > 0 ? adapter.getMaxLength() : 4;
        int wantedWidth = (int) (textPaint.measureText("0") * (chars + 2) + (label != null ? textPaint.measureText(label) : 0))
                + getPaddingLeft() + getPaddingRight();
        int wantedHeight = itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    /** Index of the item offset rows away from the current one, or -1 where there is none. */
    private int itemAt(int offset) {
        int count = adapter.getItemCount();
        int index = currentItem + offset;
        if (cyclic) {
            // Taking the remainder twice keeps negative indices in range. For example, current
            // item 0, offset -2 and count 12 give 10.
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return -1;
        }
        return index;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        textPaint.setTextSize(textSizePx());
        int rowHeight = itemHeight();
        int centerY = getHeight() / 2;
        int centerX = getWidth() / 2;
        // With five rows, half is 2, so offsets -2 to 2 draw two rows above and two below the
        // middle.
        int half = VISIBLE_ITEMS / 2;
        for (int offset = -half; offset <= half; offset++) {
            int index = itemAt(offset);
            if (index < 0) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            if (offset == 0) {
                textPaint.setColor(Color.BLACK);
                textPaint.setFakeBoldText(true);
                if (label != null) {
                    text = text + label;
                }
            } else {
                textPaint.setColor(Color.GRAY);
                textPaint.setFakeBoldText(false);
            }
            // ascent is negative, so subtracting half of ascent plus descent puts the text's
            // visual centre on the row's centre line.
            float baseline = centerY + offset * rowHeight - (textPaint.ascent() + textPaint.descent()) / 2;
            canvas.drawText(text, centerX, baseline, textPaint);
        }
        // The two lines mark the top and bottom edges of the middle row.
        canvas.drawLine(0, centerY - rowHeight / 2, getWidth(), centerY - rowHeight / 2, linePaint);
        canvas.drawLine(0, centerY + rowHeight / 2, getWidth(), centerY + rowHeight / 2, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null || adapter.getItemCount() == 0) {
            // A disabled or empty wheel leaves touches to View's default handling.
            return super.onTouchEvent(event);
        }
        int count = adapter.getItemCount();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = event.getY();
            downItem = currentItem;
            if (getParent() != null) {
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_UP:
            // Counts whole rows dragged since the press, rounded. For example, dragging up 50px
            // with 36px rows moves 1 item forward (50/36 ≈ 1.39).
            int rows = Math.round((downY - event.getY()) / itemHeight());
            if (rows == 0 && event.getAction() == MotionEvent.ACTION_UP) {
                // A tap above or below the middle moves one item that way.
                float fromCenter = event.getY() - getHeight() / 2f;
                // A tap more than half a row away from the middle moves one item toward it.
                if (Math.abs(fromCenter) > itemHeight() / 2f) {
                    rows = fromCenter > 0 ? 1 : -1;
                }
            }
            // The index is counted from the item at the press, not the current one, so the moves
            // within one drag do not add up.
            int index = downItem + rows;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else {
                // Without cyclic, the wheel stops at the first and last items.
                index = Math.max(0, Math.min(count - 1, index));
            }
            if (index != currentItem) {
                currentItem = index;
                invalidate();
            }
            // The listener hears only on lift, and only if the item differs from the one at the
            // press; a drag away and back reports nothing.
            if (event.getAction() == MotionEvent.ACTION_UP && currentItem != downItem && valueChangedListener != null) {
                valueChangedListener.onValueChanged(currentItem);
            }
            return true;
        default:
            return super.onTouchEvent(event);
        }
    }
}
