/*
 * Shows whether the screen-lock password is on and routes the user to the lock setting screen to
 * turn it on, off or change it. The lock state is derived from the `UserPrefs` password. It is
 * read in `onPreCreate` and again on each `onResume`, so a change made in the setting screen shows
 * up on return. `onPostStart` copies that state onto the toggle and the modify link, then
 * re-attaches the listeners that launch `ActivityNavigator.startScreenLockSetting` with mode 0, 1
 * or 2.
 */
package com.torbeno.android.hotshop.ui.activity.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.prefs.UserPrefs;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.util.StringUtils;

public class ScreenLockManagerActivity extends BaseActivity {
	@SuppressWarnings("unused")
	private final static String TAG = ScreenLockManagerActivity.class.getSimpleName();

	private TextView passwdSwitchLabel;
	private ToggleButton passwdSwitch;
	private TextView passwdModify;

	private UserPrefs passwordStore;

	private int lockState;
	private String password;

	@Override
	protected final void onSetupComplete() {
	}

	@Override
	protected final void initViews() {
		setTopBarVisible(true);
		setTitleResource(true, R.string.setting_screenlock_title);
		showLeftNav(R.drawable.ic_bar_passwd);
		showBackButton();
	}

	@Override
	protected final void bindListeners() {
		setContentView(R.layout.activity_screenlock_manager);
	}

	@Override
	protected final void loadData() {
		passwdSwitchLabel = (TextView) findViewById(R.id.passwd_switch);
		passwdSwitch = (ToggleButton) findViewById(R.id.passwd_switch_rb);
		passwdModify = (TextView) findViewById(R.id.passwd_modify);

		// This call needs the views found just above and the `lockState` already set by
		// `onPreCreate`.
		onPostStart();
	}

	@Override
	protected final void onPreCreate() {
		passwordStore = AppApplication.getInstance().getSettingsStore();
		readLockState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reading here is what reflects a password set or cleared in the setting screen, since
		// `onActivityResult` only delegates to super.
		readLockState();
		onPostStart();

		setLockListeners();
	}

	// Lock is off (0) when no password is stored, on (1) otherwise
	private void readLockState() {
		this.password = passwordStore.getPassword();
		if (StringUtils.isEmpty(password)) {
			lockState = 0;
		} else {
			lockState = 1;
		}
	}

	@Override
	protected final void onPostStart() {
		// The listener is detached before `setChecked` so that syncing the toggle does not fire
		// `onCheckedChanged` and launch the setting screen; `setLockListeners` puts it back
		// afterwards.
		passwdSwitch.setOnCheckedChangeListener(null);
		if (lockState == 0) {
			passwdSwitch.setChecked(false);
			passwdModify.setVisibility(View.GONE);
		} else {
			passwdSwitch.setChecked(true);
			passwdModify.setVisibility(View.VISIBLE);
		}

		setLockListeners();
	}

	private void setLockListeners() {
		passwdSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Turning the toggle on opens the setting screen with mode 0 and turning it off
				// with mode 2. The toggle's new position is not saved here; the next `onResume`
				// resets it from the stored password.
				if (isChecked) {
					ActivityNavigator.startScreenLockSetting((Context) ScreenLockManagerActivity.this, 0);
				} else {
					ActivityNavigator.startScreenLockSetting((Context) ScreenLockManagerActivity.this, 2);
				}
			}
		});

		passwdModify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityNavigator.startScreenLockSetting((Context) ScreenLockManagerActivity.this, 1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public Dialog onCreateDialog(int dialogId, Bundle args) {
		// No dialog ids are handled; every request gets null.
		return null;
	}
}
