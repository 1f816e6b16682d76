package com.torbeno.android.hotshop.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;

/**
 * ListView that loads the next page when the user scrolls to its last row. Load-more is off until
 * enableLoadMore() is called (after a full page arrived); firing turns it off again, so a short
 * page ends the paging. A footer shows while a page is loading.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	private OnLoadMoreListener onLoadMoreListener;
	private OnScrollListener outerScrollListener;
	private final TextView footerView;
	private boolean loadMoreEnabled = false;
	private boolean loadingMore = false;

	public RefreshListView(Context context) {
		this(context, null);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		// 12 dp in pixels: on a screen of density 2 the padding is 24 px.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		footerView.setPadding(padding, padding, padding, padding);
		footerView.setText(R.string.common_load_more);
		footerView.setVisibility(View.GONE);
		// Not selectable, so a tap on the footer is no item click; it is added here, before an
		// adapter can be set.
		addFooterView(footerView, null, false);
		// The list listens to itself; a caller's scroll listener is kept aside and forwarded, so
		// setting one can't stop the paging.
		super.setOnScrollListener(this);
	}

	public final void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.onLoadMoreListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stored instead of passed to super, which would replace this list as its own scroll
		// listener.
		this.outerScrollListener = l;
	}

	/** Turns load-more on: the next scroll to the end asks the listener for a page. */
	public final void enableLoadMore() {
		loadMoreEnabled = true;
	}

	/** Turns load-more off and forgets a page being loaded (a list restarting from page 0). */
	public final void resetLoadMore() {
		loadMoreEnabled = false;
		loadingMore = false;
		footerView.setVisibility(View.GONE);
	}

	/** The page asked for has arrived (or failed). */
	public final void onLoadMoreComplete() {
		loadingMore = false;
		footerView.setVisibility(View.GONE);
	}

	/** A refresh of the list has ended; the footer is hidden like after a page. */
	public final void onRefreshComplete() {
		onLoadMoreComplete();
	}

	private void loadMore() {
		if (loadMoreEnabled && !loadingMore && onLoadMoreListener != null) {
			// Turned off before the listener is called, so scroll events during the load don't ask
			// again; a short page never turns it back on.
			loadMoreEnabled = false;
			loadingMore = true;
			footerView.setVisibility(View.VISIBLE);
			onLoadMoreListener.onRefresh();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (outerScrollListener != null) {
			outerScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (outerScrollListener != null) {
			outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// the footer counts in totalItemCount: reaching it means the last data row is shown
		if (totalItemCount > getFooterViewsCount() && visibleItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// This fires on every scroll event at the end; the flags in loadMore let only the
			// first one through.
			loadMore();
		}
	}
}
