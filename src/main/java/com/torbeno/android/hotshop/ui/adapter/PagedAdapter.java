/*
 * Base list adapter that loads data a page at a time from ShopApi and receives the replies as its
 * ResponseCallback. Subclasses override loadPage to send a request. Rows call loadMoreIfNeeded
 * from getView, which calls loadPage once the view nears the end and no load is running. onResult2
 * advances pageNo on success, handles login-expired and offline replies, and frees the loading
 * state. The class also gives subclasses a shared image loader with display options, the session
 * settings store, and list helpers that redraw after each change.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.http.ResponseCallback;
import com.torbeno.android.hotshop.http.bizInterface.ShopApi;
import com.torbeno.android.hotshop.prefs.UserPrefs;
import com.torbeno.android.hotshop.util.CommonUtils;

import java.util.List;

/**
 * 分页显示 Adapter
 */
public abstract class PagedAdapter<T> extends BaseAdapter implements ResponseCallback {
	protected Context context;
	/**
	 * The next page to request. It starts at 1 and grows by one after each successful reply.
	 */
	protected int pageNo = 1;
	protected int loadedCount =0;
	/**
	 * Subclasses must assign a list before calling the helpers that add to or clear it.
	 */
	public List<T> items = null;
	/** 加载更多的状态: 0 空闲, 1 加载中, 2 已加载完 * */
	protected int loadStatus; 

	protected ShopApi requestManager;
	/**
	 * The simple class name of the concrete subclass.
	 */
	protected final String tag = getClass().getSimpleName(); // The tag for message
	protected UserPrefs session;

	protected ImageLoader imageLoader;
	protected DisplayImageOptions displayOptions;
	protected DisplayImageOptions fallbackDisplayOptions;

	protected PagedAdapter(Context context) {
		super();
		this.context = context;

		// Later builder calls replace earlier ones. These options therefore end with memory
		// caching on, disc caching off, EXIF data ignored, and the view reset to the default image
		// while loading.
		displayOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).considerExifParams(true)
				.showImageOnFail(R.drawable.defult_img).showImageOnLoading(R.drawable.defult_img).cacheInMemory(true)
				.cacheOnDisc(false).considerExifParams(false).resetViewBeforeLoading(true).handler(new Handler())
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.ARGB_8888).build();

		// Same as displayOptions, except the view is not reset before loading, so the old picture
		// stays until the new one arrives.
		fallbackDisplayOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.defult_img)
				.showImageOnLoading(R.drawable.defult_img).cacheInMemory(true).cacheOnDisc(false)
				.considerExifParams(false).imageScaleType(ImageScaleType.IN_SAMPLE_INT).resetViewBeforeLoading(false)
				.handler(new Handler()).bitmapConfig(Bitmap.Config.ARGB_8888).build();

		imageLoader = ImageLoader.getInstance();
		requestManager = ShopApi.getInstance(context);
		session = AppApplication.getInstance().getSettingsStore();
	}
	
	/**
	 * 获得data
	 * 
	 * @return
	 */
	public final List<T> getItems() {
		return items;
	}
	
	/**
	 * 请求刷新指定页类别 <br>
	 * 
	 * @param page
	 * 
	 * **/
	protected void loadPage(int page) {
		
	}
	
	/** 加载 **/
	public final void loadMoreIfNeeded(int position, int pageNo) {
		// 调试信息，仅构造不输出
		String beginMessage = "asynLoadItems, begin , loadItemsStatus=" + loadStatus+", count="+getCount();
		// Loads when the row is within five of the end. With 20 items, showing position 15 gives
		// 15 + 5 = 20 ≥ 20 and starts a load, while position 14 does not. Status 1 blocks a second
		// request, and status 2 stops loading for good.
		if (position + 5 >= getCount()) {
			if (loadStatus == 0) {
				loadStatus = 1;
				// 加载 new Item
				String loadMessage = "asynLoadItems, position="+position+", pageNo="+pageNo+",loadItemsStatus=" + loadStatus;
				this.pageNo = pageNo;
				loadPage(this.pageNo); // 异步加载新数据
			}
		}
		String endMessage = "asynLoadItems, end, loadItemsStatus=" + loadStatus;
	}

	@Override
	public void onResult2(int code, Object jsonObject, int reqCode, Object userData) {
		// 调试信息，仅构造不输出
		String message = "pageNo= " + pageNo + 
				", pageSize=20" + 
				", onResponse(), code=" + code +",loadItemsStatus=" + loadStatus;
		
		switch (code) {
		case 1: // 请求成功
			// Incremented only on success, so a failed page is requested again with the same
			// number on the next try.
			this.pageNo++;
			break;

		case 3: // 请求失败
			if (jsonObject instanceof BaseHttpResponse) {
				BaseHttpResponse resp = (BaseHttpResponse) jsonObject;
				// An error code of 401 broadcasts the need-login action to whatever listens for
				// it.
				if (resp.getErrorCode() == 401) {
					context.sendBroadcast(new Intent("com.vdlm.android.BROADCAST_ACTIONS.NEED_LOGIN_ACTION"));
				}
			}
			break;

		case 4: // 网络不可用
			CommonUtils.showToastRes(context, R.string.common_network_unavaiable);
			break;

		default:
			break;
		}
		if (code == 1 || 
				code == 2 || 
				code == 3 || 
				code == 4) {
			// Only the loading state goes back to idle; an ended state set by a subclass before
			// calling up stays ended.
			if (loadStatus == 1)
				loadStatus = 0;
		}

	}

	/**
	 * 添加项
	 * 
	 * @param item
	 */
	public void addItem(T item) {
		if (item != null) {
			items.add(item);
			notifyDataSetChanged();
		}
	}

	/**
	 * 替换数据
	 */
	public void setItems(List<T> list) {
		// An empty list is ignored here, so it cannot be used to empty the adapter; clear does
		// that.
		if (list != null && list.size() > 0) {
			items.clear();
			items.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * 清除所有项
	 */
	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * 添加多个项
	 * 
	 * @param list
	 */
	public void addAll(List<T> list) {
		// Adds every element and redraws once; a null or empty list changes nothing.
		if (list != null && list.size() > 0) {
			for (T p : list) {
				items.add(p);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 加载完成, 没有更多
	 */
	protected final void setLoadEnded() {
		loadStatus = 2;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public T getItem(int position) {
		// Positions past the end give null instead of throwing.
		return items != null && items.size() > position ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}


}
