package com.torbeno.android.hotshop.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.torbeno.android.hotshop.R;

/**
 * ListView whose rows can be dragged to another place. In edit mode (the default) a row is picked
 * up by touching its handle, the view with id move_iv in the row; it follows the finger, and on
 * release the DragListener hears from where to where it went. The adapter itself is not changed:
 * the listener reorders its data.
 */
public class DragAndDropListView extends ListView {

	/** Image of the row being dragged; null while no drag is going on. */
	protected ImageView dragView;
	private Bitmap dragBitmap;
	private DragListener dragListener;
	private boolean editMode = true;

	private int dragPosition = AdapterView.INVALID_POSITION;
	private int dropPosition = AdapterView.INVALID_POSITION;
	private View hiddenRow;
	private int dragY;
	private int touchOffsetY;

	public DragAndDropListView(Context context) {
		super(context);
	}

	public DragAndDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	/** Rows can be dragged by their handles. */
	public final void enterEditMode() {
		editMode = true;
	}

	/** Dragging is off; a drag going on is dropped where it started. */
	public final void exitEditMode() {
		editMode = false;
		stopDrag();
	}

	public final boolean isEditMode() {
		return editMode;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only a touch down on a row's handle starts a drag; returning true takes the gesture from
		// the rows, and any other touch scrolls and clicks as usual.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && editMode && dragListener != null
				&& startDrag((int) ev.getX(), (int) ev.getY())) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragView == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			dragY = (int) ev.getY();
			int position = pointToPosition(getWidth() / 2, dragY);
			// Header rows, footer rows and the gaps between rows leave the drop target unchanged:
			// the last valid row stays.
			if (position != AdapterView.INVALID_POSITION && position < getCount() - getFooterViewsCount()
					&& position >= getHeaderViewsCount()) {
				dropPosition = position;
			}
			scrollIfAtEdge();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Header rows are taken off, e.g. with one header row list position 3 becomes 2.
			int from = dragPosition - getHeaderViewsCount();
			int to = dropPosition - getHeaderViewsCount();
			// The drag is stopped before the listener runs, so the hidden row is visible again
			// before the data is reordered.
			stopDrag();
			if (dragListener != null && from >= 0 && to >= 0 && from != to) {
				dragListener.onItemMoved(from, to);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		default:
			break;
		}
		return true;
	}

	private boolean startDrag(int x, int y) {
		int position = pointToPosition(x, y);
		if (position == AdapterView.INVALID_POSITION || position < getHeaderViewsCount()
				|| position >= getCount() - getFooterViewsCount()) {
			return false;
		}
		// getChildAt counts only the visible children, so the list position is taken relative to
		// the first visible one.
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row == null) {
			return false;
		}
		View handle = row.findViewById(R.id.move_iv);
		if (handle == null || handle.getVisibility() != View.VISIBLE) {
			return false;
		}
		Rect handleRect = new Rect();
		handle.getDrawingRect(handleRect);
		((ViewGroup) row).offsetDescendantRectToMyCoords(handle, handleRect);
		// handleRect is in the row's coordinates, so the touch point is moved from the list's
		// coordinates into the row's.
		if (!handleRect.contains(x - row.getLeft(), y - row.getTop())) {
			return false;
		}
		// A bitmap can't be made with a width or height of 0.
		if (row.getWidth() <= 0 || row.getHeight() <= 0) {
			return false;
		}
		dragBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(dragBitmap));
		dragView = new ImageView(getContext());
		dragView.setImageBitmap(dragBitmap);
		dragPosition = position;
		dropPosition = position;
		// Kept so the image stays where the finger grabbed the row instead of jumping its top
		// under the finger.
		touchOffsetY = y - row.getTop();
		dragY = y;
		hiddenRow = row;
		// The row is hidden, not removed, so the floating image seems to be the row itself;
		// stopDrag shows it again.
		hiddenRow.setVisibility(View.INVISIBLE);
		invalidate();
		return true;
	}

	private void stopDrag() {
		if (hiddenRow != null) {
			hiddenRow.setVisibility(View.VISIBLE);
			hiddenRow = null;
		}
		dragView = null;
		dragBitmap = null;
		dragPosition = AdapterView.INVALID_POSITION;
		dropPosition = AdapterView.INVALID_POSITION;
		invalidate();
	}

	private void scrollIfAtEdge() {
		// The top and bottom sixths scroll the list: with a height of 600 the edge is 100, and
		// each move scrolls by 25 pixels.
		int edge = getHeight() / 6;
		if (dragY < edge) {
			smoothScrollBy(-edge / 4, 50);
		} else if (dragY > getHeight() - edge) {
			smoothScrollBy(edge / 4, 50);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The image is drawn after the rows so it floats above them.
		super.dispatchDraw(canvas);
		if (dragView != null && dragBitmap != null) {
			canvas.save();
			canvas.translate(0, dragY - touchOffsetY);
			canvas.drawBitmap(dragBitmap, 0, 0, null);
			canvas.restore();
		}
	}
}
