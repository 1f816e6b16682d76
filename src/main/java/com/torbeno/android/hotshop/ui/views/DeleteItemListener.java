package com.torbeno.android.hotshop.ui.views;

/**
 * Answers a MyDeleteListView about its rows and hears the action chosen on one.
 */
public interface DeleteItemListener {
	/** @return whether the row at position may open its actions */
	boolean isItemEnabled(int position);

	/** The row at position is to be edited in place. */
	void toggleItem(int position);

	/** The row at position is to be deleted. */
	void removeItem(int position);
}
