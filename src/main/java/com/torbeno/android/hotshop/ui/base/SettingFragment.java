/*
 * Drives the app's settings screen. createView inflates the layout, initData binds the three
 * status labels and makes the fragment the click listener for every row, and onClick routes each
 * tap by view id. Account, build sharing and app sharing need both a connection and a login, while
 * screen lock needs only a login. onResume re-reads the login state, account phone and app version
 * each time the screen returns. The API-address row writes a new address to storage and then
 * starts ExitAppTask, which ends the process three seconds later.
 */
package com.torbeno.android.hotshop.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.commons.ServerConfig;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.manager.ShareContent;
import com.torbeno.android.hotshop.ui.activity.AccountActivity;
import com.torbeno.android.hotshop.ui.activity.setting.ScreenLockManagerActivity;
import com.torbeno.android.hotshop.ui.activity.setting.ShareBuildActivity;
import com.torbeno.android.hotshop.ui.dialog.ShareDialog2;
import com.torbeno.android.hotshop.update.UpgradeChecker;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public final class SettingFragment extends ViewFragment {
	
	private final com.tencent.tauth.c tencentAuth;
	
	/**
	 * Bound once in initData and written in onResume; each is non-null only after initData has
	 * run.
	 */
	private TextView passwordStateView;
	private TextView accountNameView;
	private TextView versionNameView;
	
	/**
	 * A snapshot taken from UserDataManager on each onResume, or null when no user data is cached.
	 */
	private UserInfoVO userInfo;
	
	public SettingFragment() {
        tencentAuth = com.tencent.tauth.c.a(
                "YOUR_SETTING_TENCENT_APP_ID", getApp());
	}
	/**
	 * Returns true only when the application object exists and reports a login. Otherwise it opens
	 * the register-or-login flow (isRegister true) or the plain login screen with no extras, and
	 * returns false. The caller must then skip its action, because the user has been sent
	 * elsewhere.
	 */
	private boolean checkLogin(boolean isRegister) {
        boolean flag = true;
        if (getApp() == null || !getApp().isLoggedIn()) {
            if (isRegister) {
                ActivityNavigator.startRegisterOrLogin((Context) getActivity());
            } else {
                ActivityNavigator.startLogin((Context) getActivity(), (Integer) null, (Integer) null);
            }
            flag = false;
        }
        return flag;
    }
	/**
	 * When offline it shows the network message and returns false, and the short-circuit skips
	 * checkLogin, so no login screen opens. When online it returns checkLogin(true), which may
	 * open the register-or-login flow.
	 */
	private boolean checkNetworkAndLogin() {
        boolean flag = true;
        if (!connected)
            showMessage(R.string.common_network_unavaiable, new Object[0]);
        if (!connected || !checkLogin(true))
            flag = false;
        return flag;
    }
    
    @Override
    protected final View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_setting, null);
    }

    @Override
    protected final void initData() {
        // These lookups must run before onResume, which writes to all three labels without a null
        // check.
        passwordStateView = (TextView)findView(R.id.setting_password_state_tv);
        accountNameView = (TextView)findView(R.id.setting_account_name);
        versionNameView = (TextView)findView(R.id.setting_version_name);
        findView(R.id.setting_account_btn).setOnClickListener(this);
        findView(R.id.setting_about_btn).setOnClickListener(this);
        findView(R.id.setting_copyright_btn).setOnClickListener(this);
        findView(R.id.setting_version_btn).setOnClickListener(this);
        findView(R.id.setting_feedback_btn).setOnClickListener(this);
        findView(R.id.setting_share_btn).setOnClickListener(this);
        findView(R.id.setting_version_btn).setOnClickListener(this);
        findView(R.id.setting_password_btn).setOnClickListener(this);
        findView(R.id.setting_help_btn).setOnClickListener(this);
        findView(R.id.setting_share_build_btn).setOnClickListener(this);
        // The address-switch row is shown and wired only when ServerConfig.debugMode is false;
        // otherwise it is hidden and gets no listener.
        if (!ServerConfig.debugMode) {
            findView(R.id.layout_setting_switchip).setVisibility(View.VISIBLE);
            findView(R.id.setting_switchip_btn).setOnClickListener(this);
        } else {
            findView(R.id.layout_setting_switchip).setVisibility(View.GONE);
        }
        
  }

	@Override
	public final void onActivityResult(int paramInt1, int paramInt2,
            Intent paramIntent) {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
        if (tencentAuth != null) {
            com.tencent.tauth.c auth = tencentAuth;
        }
    }

    @Override
    public final void onClick(View view)
    {
        // Each launching case checks getActivity() for null, because a detached fragment has no
        // context for an Intent.
        switch (view.getId()) {
            case R.id.setting_account_btn:
                if (checkNetworkAndLogin()) {
                    Context context3 = getActivity();
                    if (context3 != null) {
                        Intent intent = new Intent(context3, AccountActivity.class);
                        context3.startActivity(intent);
                    }
                }
                break;
            case R.id.setting_share_build_btn:
                if (checkNetworkAndLogin()) {
                    Context context = getActivity();
                    if (context != null)
                        context.startActivity(new Intent(context, ShareBuildActivity.class));
                }
                break;
            case R.id.setting_password_btn:
                // Screen lock passes false, so a logged-out user gets the plain login screen
                // instead of register-or-login, and no network check is made.
                if (checkLogin(false)) {
                    Context context2 = getActivity();
                    if (context2 != null) {
                        Intent intent = new Intent(context2, ScreenLockManagerActivity.class);
                        context2.startActivity(intent);
                    }
                }
                break;
            case R.id.setting_about_btn: {
                String title = getString(R.string.about_title);
                ActivityNavigator.startWeb(getActivity(), "http://api.vendor.example/about/us.html", title, R.drawable.ic_bar_setting);
                break;
            }
            case R.id.setting_help_btn:
                ActivityNavigator.startHelp(getActivity());
                break;
            case R.id.setting_copyright_btn:
                ActivityNavigator.startWeb(getActivity(), "http://api.vendor.example/about/disclaimer.html",
                        getString(R.string.help_version_release_term_title), R.drawable.ic_bar_setting);
                break;
            case R.id.setting_version_btn:
                // Passing true to UpgradeChecker marks this as a check the user asked for from
                // this row.
                new UpgradeChecker(true).start();
                break;
            case R.id.setting_switchip_btn: {
                // A non-empty entry is stored exactly as typed after trimming. Only an empty entry
                // goes through the toggle below.
                String apiUrl = ((EditText)findView(R.id.setting_switchip_edit)).getText().toString().trim();
                // An empty input toggles between the test and the live API address
                if (StringUtils.isEmpty(apiUrl)) {
                    String TEST_URL_API = "http://test.vendor.example:10106/v2";
                    String SOFT_URL_API = "http://api.vendor.example/v2";
                    // Live becomes test, and test becomes live. Any other stored value, such as a
                    // custom address from an earlier entry, becomes test. For example, a stored
                    // custom address fails both equals checks and falls to the last branch.
                    String settingURL = storage.getApiUrl();
                    if (settingURL.equals(SOFT_URL_API)) {
                        apiUrl = TEST_URL_API;
                        CommonUtils.showToast(getActivity(), "切换到测试环境(" + apiUrl + "), " + "需要手动启动APP", 3000);
                    } else if (settingURL.equals(TEST_URL_API)) {
                        apiUrl = SOFT_URL_API;
                        CommonUtils.showToast(getActivity(), "切换到现网环境(" + apiUrl + "), " + "需要手动启动APP", 3000);
                    } else {
                        apiUrl = TEST_URL_API;
                        CommonUtils.showToast(getActivity(), "切换到测试环境(" + apiUrl + "), " + "需要手动启动APP", 3000);
                    }
                } else {
                    CommonUtils.showToast(getActivity(), "切换到自定义IP(" + apiUrl + "), " + "需要手动启动APP", 3000);
                }
                // The new address is only written here; the app picks it up after the process
                // restarts, which is why an exit is scheduled next.
                storage.setApiUrl(apiUrl);

                // 退出app
                final Timer timerExit = new Timer();
                // The 3000 ms delay matches the toast duration, so the message stays visible until
                // the process ends.
                timerExit.schedule(new ExitAppTask(this, timerExit), 3*1000);
                break;
            }
            case R.id.setting_feedback_btn:
                // 1002 is the id passed to the base class dialog mechanism for the feedback
                // dialog.
                showDialog2(1002);
                break;
            case R.id.setting_share_btn:
                if (checkNetworkAndLogin()) {
                    String text = getResources().getString(R.string.app_name);
                    String title = getResources().getString(R.string.setting_share_title);

                    // The share uses the app name and share title as text, no image, and a fixed
                    // home page address.
                    ShareContent shareContent = new ShareContent(text, title, null, null,
                            "http://www.vendor.example/");

                    ShareDialog2 shareDialog2 = new ShareDialog2(getActivity(), shareContent);
                    shareDialog2.show();
                    shareDialog2.show();
                }
                break;
            default:
                break;
        }

        // The base class handler runs after every case, including ids that match nothing above.
        super.onClick(view);
    }

    @Override
    public final void onResume() {
    	
    	super.onResume();
    	// Everything below needs a context, so a detached fragment skips the whole refresh.
    	if(getActivity() != null) {
 
	        if (UserDataManager.getInstance(getActivity()).getUserInfo() != null) {
	        	userInfo = UserDataManager.getInstance(getActivity()).getUserInfo();
	        }else {
	        	userInfo = null;
	        }
	       
	        // A logged-out state shows the not-logged-in text. Otherwise the row shows open when a
	        // push setting is stored and close when that string is empty.
	        if (!getApp().isLoggedIn()) {
	            passwordStateView.setText(R.string.common_not_login);
	        } else {
	            if (StringUtils.isNotEmpty(storage.getPushSetting()))
	                 passwordStateView.setText(R.string.common_open);
	            else
	                 passwordStateView.setText(R.string.common_close);
	        }
	        
	        if (userInfo == null) {
	        	accountNameView.setText("");
	        } else {
	            String strUid = userInfo.getPhoneForShow();
	             accountNameView.setText(strUid);
	        }
	        
	    	// This default stays when the package lookup throws NameNotFoundException.
	    	String versionNameStr = "1.0.0";
			try {
				PackageInfo pi = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
    			 // With debugMode true the raw versionName is shown. Otherwise it gets the
    			 // tes_version prefix and a space, so versionName 2.3 shows as that prefix
    			 // followed by 2.3. String.valueOf shows a null versionName as the text null.
    			 if(ServerConfig.debugMode){
                     versionNameStr = String.valueOf(pi.versionName);
     			 } else {
                     versionNameStr = getString(R.string.tes_version) +" "+ pi.versionName;
      			}
			} catch (PackageManager.NameNotFoundException e) {

			}
			versionNameView.setText(versionNameStr);
    	}

    }

	/**
	 * Runs once on the Timer's background thread.
	 */
	static final class ExitAppTask extends TimerTask {

		/**
		 * Kept so run can cancel the Timer, which lets its thread stop after this single task.
		 */
		final Timer timer;

		ExitAppTask(SettingFragment settingFragment, Timer timer) {
			this.timer = timer;
		}

		@Override
		public final void run() {
			// Cancelling first stops any further tasks on this Timer before the process is torn
			// down.
			if (timer != null) {
				timer.cancel();
			}
		
			// onTerminate is called directly so the application's cleanup runs before killProcess
			// ends the process.
			AppApplication.getInstance().onTerminate();
		
			AppApplication.getInstance();
			AppApplication.killProcess();
		}
	}

}
