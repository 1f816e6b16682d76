package com.torbeno.android.hotshop.ui.views;

/**
 * Told by a DragAndDropListView that the row at position "from" was dropped on position "to"
 * (adapter positions; called only when they differ).
 */
public interface DragListener {
	/**
	 * Both positions are counted from the first row after the headers, so they are never negative,
	 * and they are never equal.
	 */
	void onItemMoved(int from, int to);
}
