/*
 * Shows whether a Weibo account is bound and toggles the binding from one button. The state is
 * read from ShareManager when setup completes and again on each click. Unbinding deletes the uid,
 * access_token and expires_in entries under "private" in UserPrefs. Binding runs the Weibo SDK
 * authorization and saves a valid token through ShareManager. updateBindState keeps the status
 * label and button text in step with the result.
 */
package com.torbeno.android.hotshop.ui.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.manager.ShareManager;
import com.torbeno.android.hotshop.prefs.UserPrefs;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class ShareBuildActivity extends BaseActivity {

	private LinearLayout buildLayout;
	private TextView stateText;
	private Button bindButton;

	@Override
	protected final void onSetupComplete() {
		ShareManager.getInstance();
		final boolean sessionValid = ShareManager.isWeiboSessionValid();
		updateBindState(sessionValid);
	}

	/**
	 * Sets the status text to bound or unbound and the button to the opposite action, clear or
	 * bind.
	 */
	protected final void updateBindState(final boolean sessionValid) {
		if (sessionValid) {
			stateText.setText("已绑定");
			bindButton.setText("清除");
		} else {
			stateText.setText("未绑定");
			bindButton.setText("绑定");
		}
	}

	@Override
	protected void bindListeners() {
		setContentView(R.layout.activity_share_build);
	}

	@Override
	protected final void loadData() {
		buildLayout = (LinearLayout) findViewById(R.id.sina_build_ll);
		stateText = (TextView) findViewById(R.id.sina_build_state_tv);
		bindButton = (Button) findViewById(R.id.sina_build_btn);

	}

	@Override
	protected final void initViews() {
		showBackButton();
		setTitleResource(true, R.string.share_build);
	}

	@Override
	protected final void onViewsReady() {
		bindButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validity is read again on each click rather than cached, so a session that
				// expired after the screen opened leads to a new authorization.
				ShareManager.getInstance();
				final boolean sessionValid = ShareManager.isWeiboSessionValid();
				if (sessionValid) {
					ShareManager.getInstance();
					UserPrefs settingsStore = AppApplication.getInstance().getSettingsStore();
					// Removing these three keys is what unbinds. The screen then shows the unbound
					// state without asking ShareManager again.
					settingsStore.remove("private", "uid");
					settingsStore.remove("private", "access_token");
					settingsStore.remove("private", "expires_in");
					updateBindState(false);
				} else {
					WeiboAuth mWeiboAuth = new WeiboAuth(ShareBuildActivity.this, "YOUR_WEIBO_APP_KEY", "http://www.shop.example/", "");
					mWeiboAuth.anthorize(new WeiboAuthListener() {

						@Override
						public void onWeiboException(WeiboException e) {
							e.getMessage();
							CommonUtils.showToastRes(ShareBuildActivity.this, R.string.common_anthorize_fail);
						}

						@Override
						public void onComplete(Bundle values) {
							// A returned bundle can still hold a session that is not valid. Only a
							// valid token is saved and switches the screen to bound; otherwise the
							// failure toast shows.
							Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
							if (accessToken.isSessionValid()) {
								ShareManager.getInstance();
								ShareManager.saveToken(accessToken);
								updateBindState(true);
								CommonUtils.showToastRes(ShareBuildActivity.this, R.string.common_anthorize_ok);
							} else {
								CommonUtils.showToastRes(ShareBuildActivity.this, R.string.common_anthorize_fail);
							}
						}

						@Override
						public void onCancel() {
							CommonUtils.showToastRes(ShareBuildActivity.this, R.string.common_anthorize_cancel);
						}
					});
				}
			}
		});
	}
}
