/*
 * Launch screen that starts the MTA statistics service, asks the server for configuration, shows
 * the app version, and opens the main screen about two seconds later. On success, the config
 * reply's user is stored in UserDataManager, the lock manager, the local user table and the
 * request user agent, and a login-update broadcast is sent. Separately, a background thread sleeps
 * 2000 ms and then posts launchRunnable through postTask. The main screen therefore opens whether
 * or not the config request has answered.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.TextView;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.commons.ServerConfig;
import com.torbeno.android.hotshop.commons.aenum.EStatEvent;
import com.torbeno.android.hotshop.db.dao.UserDao;
import com.torbeno.android.hotshop.domain.usr.CheckLoginResp;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import org.apache.http.Header;

/**
 * 
 * 正在加载页面
 * 
 * 
 */
public class SplashActivity extends BaseActivity {

	Runnable launchRunnable;

	// ----------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// ----------------------------------------------------------------

	@Override
	protected void onSetupComplete() {

		StatConfig.setAutoExceptionCaught(true);
		StatConfig.setDebugEnable(true);
		// Failures while starting statistics or tracking the launch event are swallowed, so the
		// launch goes on without them.
		try {

			StatService.startStatService(this, "YOUR_MTA_APP_KEY", "1.0.0");
			CommonUtils.trackEvent(this,EStatEvent.STAT_EVENT_ONLAUNCH);
		} catch (Exception e) {

		}

		this.requestManager
				.getConfig(new AustriaAsynchResponseHandler(requestManager) {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);

						if (responseBody != null && responseBody.length > 0) {

							String content = new String(responseBody);
							CheckLoginResp resp = responseParser.parse(content,
									CheckLoginResp.class);
							// Only error code 200 with user data counts as a login. Its uid then
							// tags the lock manager, the stored user and the user agent of later
							// requests.
							if (resp != null && 200 == resp.getErrorCode()
									&& resp.getData() != null) {
									
								UserInfoVO data = resp.getData();
								
								UserDataManager.getInstance(SplashActivity.this).setUserInfo(data);
								String uid = data.getId();
								lockManager.setUid(uid);
								UserDao ud = new UserDao(getBaseContext());
								ud.addUser(data);
								requestManager.setUserAgentUid(uid);
								ActivityNavigator
								.sendLoginUpdateBroadcast(SplashActivity.this);
								CommonUtils
								.trackEvent(SplashActivity.this,EStatEvent.STAT_EVENT_ONKDLOGIN);
							}
						}

					}

				});

		// Opens the main screen with no flags or tab and closes the splash, so Back does not
		// return to it.
		this.launchRunnable = new Runnable() {

			@Override
			public void run() {

				ActivityNavigator.startMain(SplashActivity.this,
						null, null);
				SplashActivity.this.finish();
			}

		};

		new Thread(new Runnable() {

			@Override
			public void run() {
				// The sleep runs on its own thread to keep the UI thread free; postTask then hands
				// the launch back to the activity.
				SystemClock.sleep(2000);
				SplashActivity.this.postTask(launchRunnable);
			}

		}).start();
	}

	// ----------------------------------------------------------------

	@Override
	protected void initViews() {
		this.setTopBarVisible(false);
	}

	// ----------------------------------------------------------------

	@Override
	protected void bindListeners() {
		this.setContentView(R.layout.activity_splash);

	}

	// ----------------------------------------------------------------

	@Override
	protected void loadData() {
		TextView version_tv = (TextView) findViewById(R.id.version_tv);
		PackageInfo pinfo;
		String version_name = "V 1.0.0";
		try {
			pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			// 正式与测试切换标识
			if (ServerConfig.debugMode) {
				version_name = "V " + pinfo.versionName;
			} else {
				version_name = this.getString(R.string.tes_version)
						+ " V " + pinfo.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		version_tv.setText(version_name);
	}

	// ----------------------------------------------------------------

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases the launch task along with the activity.
		this.launchRunnable = null;
	}

}
