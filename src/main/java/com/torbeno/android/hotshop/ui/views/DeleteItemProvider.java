package com.torbeno.android.hotshop.ui.views;

/**
 * Says which actions a row of a MyDeleteListView offers; called with the row's position each time
 * its actions open.
 */
public interface DeleteItemProvider {
	/**
	 * Returning null, like having no provider at all, offers both edit and delete.
	 */
	DeleteItemOptions createDeleteItem(int viewType);
}
