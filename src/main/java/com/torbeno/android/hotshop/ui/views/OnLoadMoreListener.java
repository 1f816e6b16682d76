package com.torbeno.android.hotshop.ui.views;

/**
 * Told by a RefreshListView when the user has scrolled to the end of a list whose load-more is on.
 */
public interface OnLoadMoreListener {
	/**
	 * Called at most once per enableLoadMore(), and never while a page is still loading.
	 */
	void onRefresh();
}
