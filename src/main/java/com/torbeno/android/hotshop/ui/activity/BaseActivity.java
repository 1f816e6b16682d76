package com.torbeno.android.hotshop.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.commons.aenum.EStatEvent;
import com.torbeno.android.hotshop.db.dao.UserDao;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.broadcasts.LoginListener;
import com.torbeno.android.hotshop.broadcasts.LoginUpdateReceiver;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.http.ResponseCallback;
import com.torbeno.android.hotshop.http.bizInterface.ShopApi;
import com.torbeno.android.hotshop.network.ApiClient;
import com.torbeno.android.hotshop.network.parser.IResponseParser;
import com.torbeno.android.hotshop.network.parser.impl.JsonResponseParser;
import com.torbeno.android.hotshop.prefs.UserPrefs;
import com.torbeno.android.hotshop.ui.dialog.LoadingDialog;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import java.util.List;

/**
 * Base of the app's screens. onCreate sets the shared services, puts the top bar above the
 * subclass's content and runs the template methods in one fixed order:
 * onPreCreate, initDefaultValues, initTopBar, initContentView, initFields, initViews,
 * bindListeners, loadData, initData, initListeners, onViewsReady, onSetupComplete, onDataReady.
 * onPostStart runs after every onStart.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener,
		LoginListener, ResponseCallback {

	/** Dialog id of the shared loading dialog (showDialog(1) / removeDialog(1)). */
	private static final int DIALOG_LOADING = 1;

	/** Activities between onStart and onStop; 0 means the app went to the background. */
	private static int startedCount = 0;

	public String tag = this.getClass().getSimpleName();

	public AppApplication appApplication;

	/** The app's HTTP client (network.ApiClient). */
	public ApiClient requestManager;

	/** The second client, for the http.BaseHttpRequest calls. */
	public ShopApi bizManager;

	public IResponseParser responseParser = new JsonResponseParser();

	/** The user's stored settings: screen lock, private values. */
	public UserPrefs lockManager;

	public ImageLoader imageLoader;

	public DisplayImageOptions imageOptions;

	public boolean networkConnected = true;

	protected WeakActivityHandler handler = new WeakActivityHandler(this, this);

	/** Opens the unlock screen when CommonUtils.scheduleHandlerMessage sends it a message. */
	protected Handler lockHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			ActivityNavigator.startScreenLockSetting(BaseActivity.this, 3);
		}
	};

	private View topBar;
	private View leftNavLayout;
	private View backButton;
	private ImageView leftNavIcon;
	private TextView titleText;
	private TextView subTitleText;
	private TextView rightNavView;
	private View progressView;
	private ViewGroup contentLayout;

	private Closable backListener;
	private Refreshable leftNavListener;
	private Saveable rightNavListener;

	private BroadcastReceiver connectivityReceiver;

	/** Set while onCreateDialog(int, Bundle) asks onCreateDialog(int). */
	private boolean creatingDialog;
	private BroadcastReceiver destroyReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appApplication = getAppApplication();
		if (appApplication != null) {
			requestManager = appApplication.getApiClient();
			lockManager = appApplication.getSettingsStore();
			bizManager = ShopApi.getInstance(appApplication);
		}
		imageLoader = ImageLoader.getInstance();
		imageOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc(true)
				.cacheInMemory(true)
				.considerExifParams(true)
				.showImageOnFail(R.drawable.defult_img)
				.showImageOnLoading(R.drawable.defult_img)
				.resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();

		super.setContentView(R.layout.layout_base_activity);
		topBar = findViewById(R.id.base_topbar);
		leftNavLayout = findViewById(R.id.base_topbar_left);
		backButton = findViewById(R.id.base_topbar_back);
		leftNavIcon = (ImageView) findViewById(R.id.base_topbar_left_icon);
		titleText = (TextView) findViewById(R.id.base_topbar_title);
		subTitleText = (TextView) findViewById(R.id.base_topbar_subtitle);
		rightNavView = (TextView) findViewById(R.id.base_topbar_right);
		progressView = findViewById(R.id.base_topbar_progress);
		contentLayout = (ViewGroup) findViewById(R.id.base_content);

		leftNavLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLeftNavClick();
			}
		});
		// A tap on the title reaches the screen's onClick(View) with id top_id_title.
		findViewById(R.id.top_id_title).setOnClickListener(this);
		rightNavView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rightNavListener != null) {
					rightNavListener.save();
				}
			}
		});

		checkNetwork();
		connectivityReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
					checkNetwork();
				}
			}
		};
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

		// AppApplication's exit receiver asks every screen to close.
		destroyReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};
		registerReceiver(destroyReceiver,
				new IntentFilter("com.vdlm.android.BROADCAST_ACTIONS.ACTIVITY_DESTORY_SELF_ACTION"));

		LoginUpdateReceiver.getInstance().register(this);

		onPreCreate();
		initDefaultValues();
		initTopBar();
		initContentView();
		initFields();
		initViews();
		bindListeners();
		loadData();
		initData();
		initListeners();
		onViewsReady();
		onSetupComplete();
		onDataReady();
	}

	@Override
	protected void onStart() {
		super.onStart();
		startedCount++;
		onPostStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (appApplication != null) {
			appApplication.setForeground(true);
			appApplication.setCurrentActivity(this);
		}
		// Back from the background with a lock code set: the unlock screen opens.
		if (lockManager != null) {
			CommonUtils.scheduleHandlerMessage(lockManager, lockHandler);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		startedCount--;
		// A rotation stops the screen only to start it again at once: the app stays in front.
		if (startedCount <= 0 && !isChangingConfigurations()) {
			startedCount = 0;
			if (appApplication != null) {
				appApplication.setForeground(false);
			}
			if (lockManager != null) {
				lockManager.setLockScreen(true);
			}
		}
	}

	@Override
	protected void onDestroy() {
		LoginUpdateReceiver.getInstance().unregister(this);
		if (connectivityReceiver != null) {
			unregisterReceiver(connectivityReceiver);
			connectivityReceiver = null;
		}
		if (destroyReceiver != null) {
			unregisterReceiver(destroyReceiver);
			destroyReceiver = null;
		}
		handler.removeCallbacksAndMessages(null);
		lockHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	// ---------------------------------------------------------------- template methods

	/** First hook: read the intent and stored values; no views yet. */
	protected void onPreCreate() {
	}

	protected void initDefaultValues() {
	}

	protected void initTopBar() {
	}

	protected void initContentView() {
	}

	protected void initFields() {
	}

	/** Top bar set-up (or, after initContentView, the views). */
	protected void initViews() {
	}

	/** Sets the content view. */
	protected void bindListeners() {
	}

	/** Finds the views of the content. */
	protected void loadData() {
	}

	protected void initData() {
	}

	protected void initListeners() {
	}

	protected void onViewsReady() {
	}

	protected void onSetupComplete() {
	}

	protected void onDataReady() {
	}

	/** Runs after every onStart. */
	protected void onPostStart() {
	}

	// ---------------------------------------------------------------- content

	@Override
	public void setContentView(int layoutResID) {
		contentLayout.removeAllViews();
		LayoutInflater.from(this).inflate(layoutResID, contentLayout, true);
	}

	@Override
	public void setContentView(View view) {
		contentLayout.removeAllViews();
		contentLayout.addView(view, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	// ---------------------------------------------------------------- top bar

	public final void setTopBarVisible(boolean visible) {
		topBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public final void showBackButton() {
		backButton.setVisibility(View.VISIBLE);
	}

	/** Icon beside the title: a drawable, or a string shown as the title. */
	public final void showLeftNav(int resId) {
		if (resId <= 0) {
			leftNavIcon.setVisibility(View.GONE);
			return;
		}
		if ("string".equals(getResources().getResourceTypeName(resId))) {
			setTitleText(getString(resId));
			return;
		}
		leftNavIcon.setImageResource(resId);
		leftNavIcon.setVisibility(View.VISIBLE);
	}

	/** Icon beside the title loaded from a URL. */
	public final void setLeftNavImage(String imageUrl) {
		if (StringUtils.isEmpty(imageUrl)) {
			return;
		}
		leftNavIcon.setVisibility(View.VISIBLE);
		imageLoader.displayImage(imageUrl, leftNavIcon, imageOptions);
	}

	public final void setTitleResource(boolean visible, int resId) {
		if (visible && resId > 0) {
			titleText.setText(resId);
		}
		titleText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public final void setTitleText(String title) {
		titleText.setText(title);
		titleText.setVisibility(View.VISIBLE);
	}

	public final void setTitleAndSubTitle(String title, String subTitle) {
		setTitleText(title);
		if (StringUtils.isEmpty(subTitle)) {
			subTitleText.setVisibility(View.GONE);
		} else {
			subTitleText.setText(subTitle);
			subTitleText.setVisibility(View.VISIBLE);
		}
	}

	/** Right button: a string sets its text, a drawable its background; false hides it. */
	public final void setRightNavIcon(boolean visible, int resId) {
		if (!visible) {
			rightNavView.setVisibility(View.GONE);
			return;
		}
		if (resId > 0) {
			if ("string".equals(getResources().getResourceTypeName(resId))) {
				rightNavView.setText(resId);
			} else {
				rightNavView.setBackgroundResource(resId);
			}
		}
		rightNavView.setVisibility(View.VISIBLE);
	}

	public final void setRightNavText(String text) {
		rightNavView.setText(text);
		rightNavView.setVisibility(View.VISIBLE);
	}

	public final View getRightNavView() {
		return rightNavView;
	}

	/** The loading indicator in the top bar. */
	public final void setProgressVisible(boolean visible) {
		progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** The right button calls saveable.save(). */
	public final void setRightNavListener(Saveable saveable) {
		this.rightNavListener = saveable;
	}

	/** The left part of the bar calls refreshable.refresh() instead of closing. */
	public final void setLeftNavListener(Refreshable refreshable) {
		this.leftNavListener = refreshable;
	}

	/** The back button calls closable.close() instead of finish(). */
	public final void setBackListener(Closable closable) {
		this.backListener = closable;
	}

	private void onLeftNavClick() {
		if (leftNavListener != null) {
			leftNavListener.refresh();
		} else if (backListener != null) {
			backListener.close();
		} else if (backButton.getVisibility() == View.VISIBLE) {
			finish();
		}
	}

	// ---------------------------------------------------------------- tasks

	/** Runs the task on the main thread; null is ignored. */
	public final void postTask(Runnable task) {
		postTaskDelayed(task, 0);
	}

	public final void postTaskDelayed(Runnable task, long delayMillis) {
		if (task == null) {
			return;
		}
		if (delayMillis > 0) {
			handler.postDelayed(task, delayMillis);
		} else {
			handler.post(task);
		}
	}

	public final void removeTask(Runnable task) {
		if (task != null) {
			handler.removeCallbacks(task);
		}
	}

	// ---------------------------------------------------------------- dialogs

	/**
	 * Asks the screen's one-argument onCreateDialog(int) first; id 1 is the shared loading dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		if (!creatingDialog) {
			creatingDialog = true;
			try {
				dialog = onCreateDialog(id);
			} finally {
				creatingDialog = false;
			}
		}
		if (dialog == null && id == DIALOG_LOADING) {
			dialog = new LoadingDialog(this, getString(R.string.common_dialog_process));
		}
		return dialog;
	}

	/**
	 * Callers of the one-argument form (e.g. a host that knows only it) reach the screen's
	 * two-argument onCreateDialog(int, Bundle).
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		if (creatingDialog) {
			return null;
		}
		return onCreateDialog(id, null);
	}

	/** Takes the dialog down and forgets it, like removeDialog. */
	public final void cancelDialog(int id) {
		removeDialog(id);
	}

	// ---------------------------------------------------------------- callbacks

	@Override
	public void onClick(View v) {
	}

	/** Passes the login change on to the fragments that listen for it. */
	@Override
	public void onLoginUpdate() {
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (fragments != null) {
			for (Fragment fragment : fragments) {
				if (fragment instanceof LoginListener) {
					((LoginListener) fragment).onLoginUpdate();
				}
			}
		}
	}

	@Override
	public void onResult2(int resultCode, Object resultObject, int actionId, Object extInfo) {
		onResponse(resultCode, resultObject, actionId, extInfo);
	}

	/**
	 * Common handling of a ResponseCallback result: 3 with error code 401 means the session
	 * expired, 4 that the network failed.
	 */
	public void onResponse(int resultCode, Object resultObject, int actionId, Object extInfo) {
		if (resultCode == 3) {
			if (resultObject instanceof BaseHttpResponse) {
				BaseHttpResponse<?> response = (BaseHttpResponse<?>) resultObject;
				if (response.getErrorCode() == 401) {
					sendBroadcast(new Intent("com.vdlm.android.BROADCAST_ACTIONS.NEED_LOGIN_ACTION"));
				}
			}
		} else if (resultCode == 4) {
			CommonUtils.showToastRes(this, R.string.common_network_unavaiable);
		}
	}

	// ---------------------------------------------------------------- helpers

	/**
	 * The user signed in (login, registration, password reset): kept in memory, in the settings
	 * and in the local database, named in the client's user agent, and announced with the
	 * login-update broadcast.
	 */
	public final void onLoginSuccess(UserInfoVO user) {
		if (user == null) {
			return;
		}
		UserDataManager.getInstance(this).setUserInfo(user);
		String uid = user.getId();
		if (lockManager != null) {
			lockManager.setUid(uid);
			lockManager.setUserId(uid);
		}
		new UserDao(this).addUser(user);
		if (requestManager != null) {
			requestManager.setUserAgentUid(uid);
		}
		ActivityNavigator.sendLoginUpdateBroadcast(this);
		CommonUtils.trackEvent(this, EStatEvent.STAT_EVENT_ONKDLOGIN);
	}

	public final AppApplication getAppApplication() {
		if (appApplication == null) {
			appApplication = AppApplication.getInstance();
		}
		return appApplication;
	}

	public final void checkNetwork() {
		networkConnected = CommonUtils.isNetworkAvailable(this)
				&& CommonUtils.isAnyNetworkConnected(this);
	}

	public final void debug(String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public final void log(String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
