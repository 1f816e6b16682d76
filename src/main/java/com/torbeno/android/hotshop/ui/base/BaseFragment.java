/*
 * Base for the app's fragments. onCreate takes shared services from the application singleton and
 * builds one image display setup. It then calls the onPrepare hook and registers a connectivity
 * receiver on the host activity. That receiver keeps the connected flag current through
 * checkNetwork, and onDestroy unregisters it. Toasts are queued on the handler. Network results
 * arrive in onResult2, which asks for a new login on a 401 error and reports code 4 as a network
 * failure.
 */
package com.torbeno.android.hotshop.ui.base;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.broadcasts.LoginListener;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.http.ResponseCallback;
import com.torbeno.android.hotshop.http.bizInterface.ShopApi;
import com.torbeno.android.hotshop.network.ApiClient;
import com.torbeno.android.hotshop.network.parser.IResponseParser;
import com.torbeno.android.hotshop.network.parser.impl.JsonResponseParser;
import com.torbeno.android.hotshop.prefs.UserPrefs;
import com.torbeno.android.hotshop.util.CommonUtils;

public abstract class BaseFragment extends Fragment implements View.OnClickListener,
		LoginListener, ResponseCallback {
	/**
	 * getClass gives the concrete subclass, so each subclass gets its own name here, not
	 * BaseFragment.
	 */
	public String tag = this.getClass().getSimpleName();
	
	public IResponseParser responseParser = new JsonResponseParser();
	
	public AppApplication app;
	protected UserPrefs storage;
	protected ApiClient network;
	protected ImageLoader imageLoader;
	protected ShopApi bizService;
	
	protected DisplayImageOptions imageOptions;
	
	private BroadcastReceiver connectivityReceiver;
	
	/**
	 * Starts true, so until the first checkNetwork call the fragment treats the network as
	 * available.
	 */
	protected boolean connected = true;

	/**
	 * Created at field initialization, so it already exists before onCreate and before any toast
	 * is posted.
	 */
	protected WeakHandler handler = new WeakHandler(this, this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.app = AppApplication.getInstance();
		this.storage = app.getSettingsStore();
		this.network = app.getApiClient();
		this.bizService = ShopApi.getInstance(app);
		
		// The same drawable covers both loading and failure, and the view is reset before each
		// load so it does not keep showing an earlier image.
		this.imageOptions = new DisplayImageOptions.Builder()
        .cacheOnDisc(true)
        .cacheInMemory(true)
        .considerExifParams(true)
        .showImageOnFail(R.drawable.defult_img)
        .showImageOnLoading(R.drawable.defult_img)
        .resetViewBeforeLoading(true)
        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//均匀缩放到充满屏幕
        .bitmapConfig(Bitmap.Config.ARGB_8888)
        .build();
		this.imageLoader = ImageLoader.getInstance();
		
    	// Runs after the services and image options are set but before the receiver is registered,
    	// so subclasses can already use those fields.
    	onPrepare();
		
		// 网络状态广播接受
		if(connectivityReceiver == null) {
			connectivityReceiver = new ConnectivityReceiver(this);

			// 监听网络状态
			IntentFilter localIntentFilter = new IntentFilter();
			localIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			getActivity().registerReceiver(connectivityReceiver, localIntentFilter);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if(connectivityReceiver != null) {
			// Must run on the activity that registered the receiver, and the field is cleared so
			// this is not repeated.
			getActivity().unregisterReceiver(connectivityReceiver);
			connectivityReceiver = null;
		}
	}
	
	@Override
    public void onResume() {
        super.onResume();
    }
	
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onLoginUpdate() {
	}

	protected void onPrepare() {
	}

	protected void onFragmentReady() {
	}
	
	protected void initData() {
	}

    protected void initListeners() {
    }
    
    protected final void post(Runnable runnable) {
    	postDelayed(runnable, 0);
    }
    
    /**
     * A delay of zero or less goes through post, so postDelayed(r, -5) runs r as a plain post.
     */
    protected final void postDelayed(Runnable runnable, long delayMillis) {
    	if(delayMillis > 0) {
    		handler.postDelayed(runnable, delayMillis);
    	} else {
    		handler.post(runnable);
    	}
    }
    
    protected final void showToast(String msg) {
    	// The toast is shown when the handler runs it, not at call time, and it is skipped if the
    	// fragment has lost its activity by then.
    	postDelayed(new ToastRunnable(this, msg), 0);
    }
    
	public final void showMessage(int formatId, Object... formatArgs) {
		postDelayed( new FormattedToastRunnable(this, formatId, formatArgs) , 0);
	}
	
	protected final void showDialog2(int dialogId) {
		// Does nothing when the fragment is detached or hidden.
		if(getActivity() == null || isHidden()) {
			return;
		}
		
		getActivity().showDialog(dialogId);
	}
	
	public final void dismissDialog() {
		if(getActivity() == null) {
			return;
		}

		getActivity().removeDialog(1);
	}

	public final AppApplication getApp() {
		// Fetches lazily, so this also works if onCreate has not run yet.
		if(this.app == null) {
			this.app = AppApplication.getInstance();
		}
		
		return this.app;
	}
	
	protected final boolean isNetworkReady() {
		// When offline this returns false and shows a toast. When the user is not logged in it
		// returns false with no toast, so true means both connected and logged in.
		if(!connected) {
			if(this != null) {
				showToast(getString(R.string.common_network_unavaiable));
			}
			return false;
		}
		
		if(getApp() == null || !getApp().isLoggedIn()) {
			return false;
		}
		
		return true;
	}
	
	/**
	 *	外部必须统一调用的网络回调方法
	 */
	@Override
	public final void onResult2(int resultCode, Object resultObject, int actionId, Object extInfo) {
		// For code 3 only a BaseHttpResponse with error 401 is handled, and other error codes are
		// ignored here. Code 4 shows the network message, and every other code does nothing.
		if(resultCode == 3) {
			if(resultObject instanceof BaseHttpResponse) {
				BaseHttpResponse response = (BaseHttpResponse)resultObject;
				if(response.getErrorCode() == 401) {
					// 会话失效，广播通知需要重新登录
					app.sendBroadcast(new Intent("com.vdlm.android.BROADCAST_ACTIONS.NEED_LOGIN_ACTION"));
				}
			}
		}
		else if(resultCode == 4) {
			showMessage(R.string.common_network_unavaiable);
		}
	}
	
	/**
	 * 初始化网络状态
	 */
	protected void checkNetwork() {
		if(getActivity() == null) {
			return;
		}
    	
        // Either failed check marks the fragment offline, and this toast is shown at once rather
        // than through the handler.
        if(!CommonUtils.isNetworkAvailable(getActivity())
        		|| !CommonUtils.isAnyNetworkConnected(getActivity())) {
            this.connected = false;
			
			CommonUtils.showShortToast(getActivity(), getActivity().getString(R.string.common_network_unavaiable));
        }
		else {
			this.connected = true;
		}
	}
}
