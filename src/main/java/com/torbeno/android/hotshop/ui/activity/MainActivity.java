package com.torbeno.android.hotshop.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.android.pushservice.PushManager;
import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.app.AppInfo;
import com.torbeno.android.hotshop.broadcasts.LoginUpdateReceiver;
import com.torbeno.android.hotshop.broadcasts.MessageListener;
import com.torbeno.android.hotshop.broadcasts.MessageReceiver;
import com.torbeno.android.hotshop.commons.AppConstants;
import com.torbeno.android.hotshop.commons.ServerConfig;
import com.torbeno.android.hotshop.commons.aenum.EMessageType;
import com.torbeno.android.hotshop.commons.aenum.EStatEvent;
import com.torbeno.android.hotshop.db.dao.MessageDao;
import com.torbeno.android.hotshop.domain.vo.DownloadVO;
import com.torbeno.android.hotshop.domain.vo.HProductVO;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.domain.vo.UpgradeVO;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.download.DownloadDialog;
import com.torbeno.android.hotshop.download.DownloadNotifier;
import com.torbeno.android.hotshop.download.DownloadTask;
import com.torbeno.android.hotshop.prefs.UserPrefs;
import com.torbeno.android.hotshop.ui.adapter.FragmentsPagerAdapter;
import com.torbeno.android.hotshop.ui.base.MessageFragment;
import com.torbeno.android.hotshop.ui.base.SalesFragment;
import com.torbeno.android.hotshop.ui.base.SettingFragment;
import com.torbeno.android.hotshop.ui.base.ShopFragment;
import com.torbeno.android.hotshop.ui.dialog.ConfirmDialog;
import com.torbeno.android.hotshop.ui.dialog.FeedbackChoiceDialog;
import com.torbeno.android.hotshop.ui.dialog.LoadingDialog;
import com.torbeno.android.hotshop.ui.dialog.ProductShareData;
import com.torbeno.android.hotshop.ui.dialog.ProductShareDialog;
import com.torbeno.android.hotshop.update.UpgradeChecker;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.PasswordEncoder;
import com.torbeno.android.hotshop.util.StorageUtils;
import com.torbeno.android.hotshop.util.StringUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主要负责应用程序无Activity的Fragment实现  负责Fragment的生命周期的管理
 *
 */
public class MainActivity extends BaseActivity implements MessageListener {
	public static final String TAG = MainActivity.class.getSimpleName();

	@Override
	protected final void initData() {
		app = AppApplication.getInstance();
		config = app.getSettingsStore();
		if (StringUtils.isEmpty(AppInfo.getPushChannelId()))
			PushManager.startWork(getApplicationContext(), 0, ServerConfig.signKey);

		messageReceiver = new MessageReceiver(this);
		IntentFilter  filter = new IntentFilter();
		filter.addAction("com.vdlm.android.BROADCAST_ACTIONS.MESSAGE_ACTION");
		registerReceiver(messageReceiver, filter);
		
		if (downloadReceiver == null)
    	{
    		downloadReceiver = new BroadcastReceiver() {
    			
    			@Override
    			public void onReceive(Context context, Intent intent) {
    				if (intent != null)
    				{
    					upgradeInfo2 = null;
    					boolean isNewest = intent.getBooleanExtra("isNewest", false);
    					boolean checkAlways = intent.getBooleanExtra("checkAlways", true);
    					UpgradeVO upgradeVO = (UpgradeVO)intent.getSerializableExtra("upgrade");
    					if (upgradeVO != null)
    					{
    						boolean forceUpdate = false;
    						if (!(StringUtils.isEmpty(upgradeVO.getUrl()) 
    							||StringUtils.isEmpty(upgradeVO.getMd5()) 
    							||upgradeVO.getFileSize() <= 0
    							|| upgradeVO.getClientVersion() <= 0))
    						{	
	    						int sdk = Build.VERSION.SDK_INT;
	    						if (upgradeVO.isForceUpdate())
	    						{
	    							int osMinVer = -1;
	    							try 
	    							{
	    								osMinVer = Integer.parseInt(upgradeVO.getOsMinVer());
									}
	    							catch (NumberFormatException e) 
	    							{
									}
	    							
	    							if (osMinVer != -1 && sdk >= osMinVer)
	    									forceUpdate = true;
	    						}
	    						upgradeInfo2 = new DownloadVO(upgradeVO.getMd5(), upgradeVO.getUrl(), upgradeVO.getFileSize(), upgradeVO.getClientVersion(), upgradeVO.getName(), upgradeVO.getMsg(), forceUpdate);
    						}
    						if (upgradeInfo2 != null)
    							showDialog(1003);
    					}
    					else if (checkAlways && isNewest)
    						showDialog(3);
    					
    				}
    			}
    		};
    		
    		IntentFilter filter0 = new IntentFilter();
    		filter0.addAction("com.vdlm.android.BROADCAST_ACTIONS.DOWNLOAD_UPDATE_ACTION");
    		registerReceiver(downloadReceiver, filter0);
    	}
		final UpgradeChecker uc = new UpgradeChecker(false);
		uc.start();
		
		IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		
		LoginUpdateReceiver.getInstance().register(this);

		init();
	}

	@Override
	protected final void initTopBar() {
		setTopBarVisible(false);
	}

	@Override
	protected final void initContentView() {
		setContentView(R.layout.layout_main_tab);
	}

	@Override
	protected void onNewIntent(final Intent intent) 
	{
		super.onNewIntent(intent);
		if (intent  != null) 
		{
			final String tabId = intent.getStringExtra("MAIN_TABID");
			if (!StringUtils.isEmpty(tabId)) 
			{
				final Integer i = tabIndexMap.get(tabId);
				if (i != null) 
				{

					viewPager.setCurrentItem(i.intValue());
				}

			}
		}
		else
		{
			viewPager.setCurrentItem(0);
		}
	
	}

	@Override
	public final void onMessageUpdate() {
		final MessageDao dao = new MessageDao(this);
		final UserInfoVO userInfo = UserDataManager.getInstance(this).getUserInfo();
		final List<String> list = config.getAssistantReadList();
		long count = 0;
		if (list != null && list.size() > 0 && StringUtils.isNotEmpty(list.get(0))) {
			count += list.size();
		}
		if (userInfo != null) {
			count += dao.getUnreadMessageCount(userInfo.getId(), EMessageType.MESSAGE_TYPE_OPERATION, EMessageType.MESSAGE_TYPE_OPERATION_ACTIVITY,
					EMessageType.MESSAGE_TYPE_SYSTEM_ORDER, EMessageType.MESSAGE_TYPE_SYSTEM_INCOME);
		}
		if (userInfo != null) {
			count += dao.getUnreadMessageCount(userInfo.getId(), EMessageType.MESSAGE_TYPE_LEAVE_ORDERMSG);
		}
		final ShopVO shop = UserDataManager.getInstance(this).getShop();
		if(shop!=null && shop.getCountOfOrderPaid()>0){
			count += shop.getCountOfOrderPaid();
		}
		final ImageView point = (ImageView) messageTab.findViewById(R.id.main_tab_indicator_id_point);
		if (count > 0) {
			point.setVisibility(View.VISIBLE);
		} else {
			point.setVisibility(View.GONE);
		}
	}

	@Override
	protected final void initViews() {
		homeTab = (RelativeLayout) findViewById(R.id.home_rl);
		homeTab.setTag("ShopTab");
		messageTab = (RelativeLayout) findViewById(R.id.message_rl);
		messageTab.setTag("MessageTab");
		salesTab = (RelativeLayout) findViewById(R.id.sales_rl);
		salesTab.setTag("SalesTab");
		settingTab = (RelativeLayout) findViewById(R.id.setting_rl);
		settingTab.setTag("SettingTab");
		tabLayoutMap.put(0, homeTab);
		tabLayoutMap.put(1, messageTab);
		tabLayoutMap.put(2, salesTab);
		tabLayoutMap.put(3, settingTab);
		viewPager = (ViewPager)findViewById(R.id.content_viewpager);
		viewPager.setAdapter(pagerAdapter);
		selectTab(homeTab, true);	
	}

	@Override
	protected final void initFields() {
		tabIndexMap = new HashMap<String, Integer>();
		tabIndexMap.put("ShopTab", 0);
		tabIndexMap.put("MessageTab", 1);
		tabIndexMap.put("SalesTab", 2);
		tabIndexMap.put("SettingTab", 3);
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new ShopFragment());
		fragmentList.add(new MessageFragment());
		fragmentList.add(new SalesFragment());
		fragmentList.add(new SettingFragment());
		pagerAdapter= new FragmentsPagerAdapter(getSupportFragmentManager(), fragmentList);
		tabLayoutMap = new HashMap<Integer, RelativeLayout>();
	}

	@Override
	protected final void initListeners() {
	
		final OnClickListener cl = new OnClickListener() {

			@Override
			public void onClick(final View view) {
				RelativeLayout view2 = (RelativeLayout) view;
				if (view2 != currentTab)
				{
					final String tag = (String) view.getTag();
					final Integer i = tabIndexMap.get(tag);
					if (i != null) {
						viewPager.setCurrentItem(i.intValue());
					}
					selectTab(view2, true);				
				}
			}
		};

		homeTab.setOnClickListener(cl);
		messageTab.setOnClickListener(cl);
		salesTab.setOnClickListener(cl);
		settingTab.setOnClickListener(cl);
		
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				RelativeLayout view = tabLayoutMap.get(position);
				selectTab(view, true);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {				
			
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {				
			
			}
		});
	
	}

	@Override
	public Dialog onCreateDialog(final int id, final Bundle args) {
		Dialog dialog = null;
		switch (id) {
		case 1001:
			dialog = new LoadingDialog(this, getString(R.string.common_dialog_process));
			return dialog;
		case 3:
			dialog = new ConfirmDialog(this, new OnClickListener() {
				@Override
				public void onClick(final View v) {
					removeDialog(3);
				}
			}, null, "该版本已经是最新版本！");
			((ConfirmDialog) dialog).markNoCancel();
			return dialog;
		case 1005:
			Serializable s = args.getSerializable("HPRODUCT");
			if (s != null) {
				final HProductVO p = (HProductVO) s;
				final ProductShareData d = new ProductShareData();
				d.productId = p.getId();
				d.name = p.getName();
				d.description = p.getDescription();
				d.imgUrl = p.getImgUrl();
				d.url = p.getUrl();
				d.price = p.getPrice();
				d.showTurnButton = false;
				dialog = new ProductShareDialog(this, d);
				return dialog;
			}
			// without a product, fall through to the feedback dialog
		case 1002:
			dialog = new FeedbackChoiceDialog(this, new OnClickListener() {
				@Override
				public void onClick(final View v) {
					removeDialog(1002);
					ActivityNavigator.startFeedback(MainActivity.this, "ERROR");
				}
			}, new OnClickListener() {
				@Override
				public void onClick(final View v) {
					removeDialog(1002);
					ActivityNavigator.startFeedback(MainActivity.this, "USE");
				}
			});
			return dialog;
		case 1003:
			String msg;
			if (StringUtils.isEmpty(upgradeInfo2.getMsg()))
				msg = getString(R.string.update_tip, upgradeInfo2.getNewVersionName());
			else
				msg = getString(R.string.update_tip, upgradeInfo2.getNewVersionName()) + "\n" + upgradeInfo2.getMsg();
			dialog = new ConfirmDialog(this, new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					removeDialog(1003);
					if (upgradeInfo2 != null)
					{
						final String md5 = upgradeInfo2.getMd5();
						final long size = upgradeInfo2.getFileSize();
						final int versionCode = upgradeInfo2.getNewVersionCode();
						final File apkFile = new File(StorageUtils.getFilePath(
								MainActivity.this,
								"com.torbeno.android.hotshop"+ "." + versionCode
										+ ".apk"));
						if (apkFile.exists() && (int)apkFile.length() == size)
						{
							final String md5Value = PasswordEncoder.getFileMd5(apkFile.getAbsolutePath());			
							if (md5Value.equalsIgnoreCase(md5)) 
							{
								CommonUtils.installApk(MainActivity.this, apkFile.getAbsolutePath());
								return;
							} 
							else
							{
								apkFile.delete();
							}
						}
						showDialog(1004);
					}
				}
				
			}, new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					removeDialog(1003);
				}
				
			}, msg);
			if (upgradeInfo2.isForceUpgrade())
				((ConfirmDialog) dialog).markNoCancel();
			dialog.setCancelable(false);
			return dialog;
		case 1004:
			final String md5 = upgradeInfo2.getMd5();
			final String url = upgradeInfo2.getUrl();
			final long size = upgradeInfo2.getFileSize();
			final int versionCode = upgradeInfo2.getNewVersionCode();
			final String apkPath = StorageUtils.getFilePath(this, "com.torbeno.android.hotshop" + "." + versionCode + ".apk");
			dialog = new DownloadDialog(this, upgradeInfo2, apkPath, 1004);
			dialog.show();
			Window window = dialog.getWindow();
			window.setLayout(-1, -1);
			dialog.setCancelable(false);
			final DownloadNotifier notifier = new DownloadNotifier(this);
			DownloadTask task = new DownloadTask(md5, (int) size, apkPath, (byte) 0);
			task.addListener((DownloadDialog) dialog);
			task.addListener(notifier);
			task.execute(new String[] { url });
			return dialog;
		}
		return super.onCreateDialog(id, args);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		com.tencent.tauth.c.a("YOUR_QQ_APP_ID", this);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			backPressCount++;
			if (backPressCount >= 2) {
				CommonUtils.trackEvent(this, EStatEvent.STAT_EVENT_ONEXITAPP);
				finish();
				return true;
			} else {
				CommonUtils.showDoublePressHint(this);
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						backPressCount = 0;
					}
				}, 2000);
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
			downloadReceiver = null;
		}
		if (messageReceiver != null) {
			unregisterReceiver(messageReceiver);
			messageReceiver = null;
		}
		LoginUpdateReceiver.getInstance().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.setCurrentActivity(this);
		onMessageUpdate();
	}
	
	private void init()
	{
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		AppConstants.screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		AppConstants.halfScreenWidth = AppConstants.screenWidth / 2;
		AppConstants.quarterScreenWidth = AppConstants.screenWidth / 4;
		AppConstants.screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		AppConstants.halfScreenHeight = AppConstants.screenHeight / 2;
		AppConstants.quarterScreenHeight = AppConstants.screenHeight / 4;
		AppConstants.density = (int) dm.density;
	}
	
	/**
	 * 对Fragment选择进行选择加亮  配合ViewPager切换事件 
	 */
	private void selectTab(RelativeLayout layout, boolean b) {
		if (layout != null) {
			if (b) {
				selectTab(currentTab, false);
				currentTab = layout;
			}
			int j = layout.getChildCount();
			int i = 0;
			for (i = 0; i < j; i++) {
				layout.getChildAt(i).setSelected(b);
			}
			layout.setSelected(b);
		}
	}

	RelativeLayout currentTab;
	ViewPager viewPager;
	protected int backPressCount = 0;
	private AppApplication app;
	protected UserPrefs config;
	Map<String, Integer> tabIndexMap;
	Map<Integer, RelativeLayout> tabLayoutMap;
	private RelativeLayout homeTab;
	private RelativeLayout messageTab;
	private RelativeLayout salesTab;
	private RelativeLayout settingTab;
	private BroadcastReceiver downloadReceiver;
	DownloadVO upgradeInfo2;
	private MessageReceiver messageReceiver;
	private FragmentsPagerAdapter pagerAdapter;

	protected final Handler handler = new Handler() {
		@Override
		public final void handleMessage(final Message msg) {
			ActivityNavigator.startScreenLockSetting(MainActivity.this, 3);
		}
	};

}
