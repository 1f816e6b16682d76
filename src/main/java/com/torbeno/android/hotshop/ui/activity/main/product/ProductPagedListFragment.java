/*
 * Base class for product list fragments that load results page by page and also receive share
 * results. onScroll records the index of the last visible row. onScrollStateChanged calls loadMore
 * 250 ms after scrolling stops on the last row of the current page. Share completion posts code 0
 * and share errors post code 1 to ShareResultHandler, which shows the toasts. Cancel posts code 2.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import android.content.Intent;
import android.os.Message;
import android.widget.AbsListView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.ui.base.BaseFragment;
import com.tencent.tauth.Tencent;

import java.util.HashMap;

public abstract class ProductPagedListFragment extends BaseFragment implements
		AbsListView.OnScrollListener, PlatformActionListener {

	private final ShareResultHandler shareHandler;
	private final Tencent tencentAuth;

	protected int lastVisibleItem;
	protected int scrollState;
	protected  ShopVO shop;
	protected final int pageSize = 10;
	protected int page = 0;
	protected int totalItemCount = 0;
	protected int visibleItemCount = 0;
	protected boolean loading = false;

	public abstract void loadMore();
	
	/**
	 * The Tencent instance and the shop are obtained once, when the fragment object is
	 * constructed, using the app returned by getApp.
	 */
	public ProductPagedListFragment(){
		shareHandler = new ShareResultHandler(this);
		tencentAuth = Tencent.createInstance("YOUR_TENCENT_APP_ID", getApp());
		shop = UserDataManager.getInstance(app).getShop();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (tencentAuth != null) {
		}
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = arg1;
		msg.obj = arg0;
		shareHandler.sendEmptyMessage(2);
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = arg1;
		msg.obj = arg0;
		shareHandler.sendEmptyMessage(0);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		arg2.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = arg1;
		msg.obj = arg2;
		shareHandler.sendEmptyMessage(1);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// Index of the last visible row. For example, first row 5 with 5 rows visible gives 5 + 5
		// - 1 = 9.
		int visibleCount = firstVisibleItem + visibleItemCount - 1;
		lastVisibleItem = visibleCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		// Page 0 is treated as page 1. With pageSize 10, loading fires when the last visible index
		// is 9 on pages 0 and 1, and 19 on page 2. Scroll state 0 is the idle state.
		if (this.scrollState == 0
				&& lastVisibleItem == (this.page == 0 ? 1 : page) * this.pageSize - 1) {
			// scrolling stopped on the last item of the current page: load the next one
			postDelayed(new Runnable() {
				@Override
				public void run() {
					loadMore();
				}
			}, 250);
		}
	}

}
