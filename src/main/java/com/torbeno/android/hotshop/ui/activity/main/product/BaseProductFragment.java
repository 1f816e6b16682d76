package com.torbeno.android.hotshop.ui.activity.main.product;

import android.content.Context;
import android.os.Bundle;
import android.widget.AbsListView;

import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.network.ApiClient;
import com.torbeno.android.hotshop.ui.base.BaseFragment;

/**
 * Base of a product fragment that loads its list from the server: it holds the shop, the client,
 * the loading and paging state, and listens to its list's scrolling.
 */
public abstract class BaseProductFragment extends BaseFragment implements AbsListView.OnScrollListener {

	protected Context context;
	protected ShopVO shop;
	protected ApiClient apiClient;
	/** true while a page request is out; a second one is not started meanwhile */
	protected boolean loading = false;
	/** next page to ask for */
	protected int pageNo = 0;
	/** false once the server has no more pages */
	protected boolean hasMore = true;

	/** scroll state last reported by the list (AbsListView.OnScrollListener.SCROLL_STATE_*) */
	protected int scrollState = SCROLL_STATE_IDLE;

	/** Finds the views of the inflated root. */
	protected abstract void initViews();

	/** Loads what the fragment shows. */
	protected abstract void loadData();

	/** Asks the server for the next page. */
	public abstract void loadProductPlans();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is the host activity; it is null if the fragment is not attached yet.
		this.context = getActivity();
		this.apiClient = this.network;
		// The shop is read once here. A later change in UserDataManager is seen only by calling
		// getCachedShop again.
		this.shop = getCachedShop();
	}

	/** Sets the listeners of the views found by initViews. */
	protected void setupListeners() {
	}

	/** @return the signed-in seller's shop kept by UserDataManager, or null */
	protected final ShopVO getCachedShop() {
		// Before onCreate this falls back to getActivity, and it returns null with no host.
		Context ctx = this.context != null ? this.context : getActivity();
		if (ctx == null) {
			return null;
		}
		return UserDataManager.getInstance(ctx).getShop();
	}

	/** Closes the loading dialog (id 1) the host activity shows. */
	protected final void hideProgress() {
		dismissDialog();
	}

	protected final void showErrorMessage(int formatId, Object... formatArgs) {
		// A detached fragment shows nothing.
		if (getActivity() != null) {
			showMessage(formatId, formatArgs);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Only records the state: the plan list comes whole from the server (its request has no page),
	 * so reaching the end of the list asks for nothing more.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}
}
