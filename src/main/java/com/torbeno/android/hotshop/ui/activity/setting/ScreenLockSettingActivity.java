/*
 * Drives a four-digit PIN screen with four modes chosen by the SCREENLOCK_ACTION extra: set a new
 * PIN, change it, remove it, or unlock. The text watcher fills one dot per digit and, at the
 * fourth digit, calls onPasswdEntered. That method reads the field, uses checkPasswd to advance or
 * fail the step, and then saves or clears the encoded key in UserPrefs. After each entry a timer
 * posts action and step to the main-thread handler, whose showTip swaps the prompt and clears the
 * field for the next round. A static failure counter is shared by all instances, and five misses
 * log the user out.
 */
package com.torbeno.android.hotshop.ui.activity.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.prefs.UserPrefs;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Refreshable;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.PasswordEncoder;
import com.torbeno.android.hotshop.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ScreenLockSettingActivity extends BaseActivity {

	static final String TAG = ScreenLockSettingActivity.class.getSimpleName();

	/**
	 * Mode taken from the intent extra: 0 sets a new PIN, 1 changes it, 2 removes it and 3
	 * unlocks.
	 */
	int action;
	/**
	 * Current stage: 0 asks for the old PIN (change mode only), 1 for the new or current PIN and 2
	 * for the confirmation. -1 marks a failed entry, which repeats the first prompt together with
	 * an error.
	 */
	int step;

	EditText passwdEdit;
	private TextView tipText;
	private TextView errorText;
	ImageView keyImage1, keyImage2, keyImage3, keyImage4;

	/**
	 * Static, so failures survive closing and reopening the screen; only a correct PIN or
	 * resetErrorCount sets it back to zero.
	 */
	static int errorCount = 0;

	String oldPasswd;
	String newPasswd;
	String confirmPasswd;

	/**
	 * Encoded key read once in onPreCreate; a key saved by this screen is not reflected here until
	 * the activity is created again.
	 */
	private String storedPasswd;

	UserPrefs settingStore;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Only updates the UI. Every branch empties the field, which fires afterTextChanged with empty
	 * text and turns all four dots back to normal. An action and step pair with no matching branch
	 * leaves the screen unchanged.
	 */
	private void showTip(int action, int step) {
		switch (action) {
		// 设为新密码
		case 0:
			if (step == 1) {
				tipText.setText(R.string.setting_screenlock_tip_input_passwd);
				passwdEdit.setText("");
				errorText.setVisibility(View.INVISIBLE);
			} else if (step == 2) {
				tipText.setText(R.string.setting_screenlock_tip_input_passwd_confirm);
				passwdEdit.setText("");
				errorText.setVisibility(View.INVISIBLE);
			} else if (step == -1) {
				tipText.setText(R.string.setting_screenlock_tip_input_passwd);
				passwdEdit.setText("");
				errorText.setVisibility(View.VISIBLE);
				errorText.setText(getString(R.string.setting_screenlock_error_tip_set));
			}
			break;
		// 修改密码
		case 1:
			if (step == 0) {
				tipText.setText(R.string.setting_screenlock_tip_input_passwd_old);
				passwdEdit.setText("");
				errorText.setVisibility(View.INVISIBLE);
			} else if (step == 1) {
				tipText.setText(R.string.setting_screenlock_tip_input_passwd);
				passwdEdit.setText("");
				errorText.setVisibility(View.INVISIBLE);
			} else if (step == 2) {
				tipText.setText(R.string.setting_screenlock_tip_input_passwd_confirm);
				passwdEdit.setText("");
				errorText.setVisibility(View.INVISIBLE);
			} else if (step == -1) {
				tipText.setText(R.string.setting_screenlock_tip_input_passwd_old);
				passwdEdit.setText("");
				errorText.setVisibility(View.VISIBLE);
				// The error string is formatted with the running errorCount; for example, after
				// two misses it receives 2.
				errorText.setText(getString(R.string.setting_screenlock_error_tip, errorCount));
			}
			break;
		// 解除密码
		case 2:
			if (step == 1) {
				tipText.setText(R.string.setting_screenlock_tip_input_passwd);
				passwdEdit.setText("");
				errorText.setVisibility(View.INVISIBLE);
			} else if (step == -1) {
				tipText.setText(R.string.setting_screenlock_tip_input_passwd);
				passwdEdit.setText("");
				errorText.setVisibility(View.VISIBLE);
				errorText.setText(getString(R.string.setting_screenlock_error_tip, errorCount));
			}
			break;
		// 解锁
		case 3:
			if (step == 1) {
				tipText.setText(R.string.setting_screenlock_auth_tip);
				passwdEdit.setText("");
				errorText.setVisibility(View.INVISIBLE);
			} else if (step == -1) {
				tipText.setText(R.string.setting_screenlock_auth_tip);
				passwdEdit.setText("");
				errorText.setVisibility(View.VISIBLE);
				errorText.setText(getString(R.string.setting_screenlock_error_tip, errorCount));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Called when the field reaches four characters. For a change: step 0 with the right old PIN
	 * moves to step 1, and the new PIN moves to step 2. A confirmation that passes checkPasswd
	 * stores PasswordEncoder.encode of it and finishes. A failure at step 2 falls back to -1,
	 * which in mode 1 restarts at the old-PIN prompt.
	 */
	private void onPasswdEntered() {
		boolean finish = false;
		// 设为新密码
		if (action == 0) {
			if (step == 1 || step == -1) {
				newPasswd = passwdEdit.getText().toString();
				step = 2;
			} else if (step == 2) {
				confirmPasswd = passwdEdit.getText().toString();
				if (checkPasswd()) {
					settingStore.setUserKey(PasswordEncoder.encode(confirmPasswd));
					finish = true;
				} else {
					// In mode 0 a failed confirmation returns to the first-entry prompt, and the
					// next entry is taken as a fresh new PIN.
					step = -1;
				}
			}
		}
		// 修改密码
		else if (action == 1) {
			if (step == 0 || step == -1) {
				oldPasswd = passwdEdit.getText().toString();
				if (checkPasswd()) {
					step = 1;
				} else {
					step = -1;
				}
			} else if (step == 1) {
				newPasswd = passwdEdit.getText().toString();
				step = 2;
			} else if (step == 2) {
				confirmPasswd = passwdEdit.getText().toString();
				if (checkPasswd()) {
					settingStore.setUserKey(PasswordEncoder.encode(confirmPasswd));
					finish = true;
				} else {
					step = -1;
				}
			}
		}
		// 解除密码
		else if (action == 2) {
			if (step == 1 || step == -1) {
				newPasswd = passwdEdit.getText().toString();
				if (checkPasswd()) {
					// Removing the PIN stores a null key in place of the encoded one.
					settingStore.setUserKey(null);
					finish = true;
				} else {
					step = -1;
				}
			}
		}
		// 解锁
		else if (action == 3) {
			if (step == 1 || step == -1) {
				newPasswd = passwdEdit.getText().toString();
				if (checkPasswd()) {
					finish = true;
				} else {
					step = -1;
				}
			}
		}

		// Checked after the mode logic, so the miss just counted by checkPasswd is included. The
		// fifth consecutive wrong PIN clears lockManager's password, logs out through
		// AppApplication and closes the screen.
		if (errorCount >= 5) {
			CommonUtils.hideSoftInput(ScreenLockSettingActivity.this, passwdEdit);
			lockManager.setPasswd(null);
			AppApplication.getInstance().logout(this);
			finish();
		}

		if (finish) {
			CommonUtils.hideSoftInput(ScreenLockSettingActivity.this, passwdEdit);
			finish();
		}

		// The Timer fires on a background thread, so the update is handed to the handler instead
		// of touching views directly. The 300 ms delay keeps the fourth filled dot visible before
		// showTip clears the field; action and step travel as arg1 and arg2.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				handler.obtainMessage(0, action, step).sendToTarget();
			}
		}, 300);
	}

	public static void resetErrorCount() {
		errorCount = 0;
	}

	/**
	 * Checks the entry for the current action and step and keeps errorCount up to date. In modes 2
	 * and 3 the entry is encoded with PasswordEncoder and compared with storedPasswd: a match
	 * resets the counter to zero and a mismatch adds one. Mode 0 never changes the counter.
	 */
	final boolean checkPasswd() {
		boolean result = false;
		if (action == 0) {
			if (StringUtils.isNotEmpty(newPasswd) && newPasswd.endsWith(confirmPasswd)) {
				result = true;
			}
		} else if (action == 1) {
			// Old-PIN stage of mode 1: both storedPasswd and the entry must be non-empty, and the
			// stored value must equal the entry's encoding.
			if ((step == 0 || step == -1) && StringUtils.isNotEmpty(storedPasswd) && StringUtils.isNotEmpty(oldPasswd) && storedPasswd.equals(PasswordEncoder.encode(oldPasswd))) {
				result = true;
				errorCount = 0;
			} else {
				errorCount++;
			}
			if (step == 2) {
				if (StringUtils.isNotEmpty(newPasswd) && newPasswd.endsWith(confirmPasswd)) {
					result = true;
					errorCount = 0;
				}
			}
		} else if (action == 2) {
			if (StringUtils.isNotEmpty(newPasswd) && StringUtils.isNotEmpty(storedPasswd) && storedPasswd.equals(PasswordEncoder.encode(newPasswd))) {
				result = true;
				errorCount = 0;
			} else {
				errorCount++;
			}
		} else if (action == 3) {
			if (StringUtils.isNotEmpty(newPasswd) && StringUtils.isNotEmpty(storedPasswd) && storedPasswd.equals(PasswordEncoder.encode(newPasswd))) {
				result = true;
				errorCount = 0;
			} else {
				errorCount++;
			}
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In unlock mode Back is consumed and does nothing, so the lock cannot be dismissed
		// without the PIN. In the other modes Back hides the keyboard and closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (action != 3) {
				CommonUtils.hideSoftInput(ScreenLockSettingActivity.this, passwdEdit);
				finish();
				return true;
			} else {
				return true;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPreCreate() {
		// A missing extra yields 0, the set-new-PIN flow.
		action = getIntent().getIntExtra("SCREENLOCK_ACTION", 0);

		settingStore = AppApplication.getInstance().getSettingsStore();
		storedPasswd = settingStore.getUserKey();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void onSetupComplete() {
	}

	@Override
	protected void loadData() {

		tipText = (TextView) findViewById(R.id.screenlock_tip);
		errorText = (TextView) findViewById(R.id.screenlock_error_tip);
		passwdEdit = (EditText) findViewById(R.id.screenlock_passwd);

		keyImage1 = (ImageView) findViewById(R.id.screenlock_key_1);
		keyImage2 = (ImageView) findViewById(R.id.screenlock_key_2);
		keyImage3 = (ImageView) findViewById(R.id.screenlock_key_3);
		keyImage4 = (ImageView) findViewById(R.id.screenlock_key_4);

		// 修改密码先输入旧密码，其余从新密码或验证开始
		if (action == 0) {
			step = 1;
		} else if (action == 1) {
			step = 0;
		} else if (action == 2) {
			step = 1;
		} else if (action == 3) {
			step = 1;
		}
		showTip(action, step);
	}

	@Override
	protected void initViews() {
		int titleRes = R.string.setting_screenlock_set_passwd;
		// Unlock mode hides the top bar. The other modes show a title matching the mode plus back
		// and left-nav controls that close the screen.
		if (action == 3) {
			setTopBarVisible(false);
			setTitleResource(false, -1);
		} else {
			setTopBarVisible(true);
			if (action == 1) {
				titleRes = R.string.setting_screenlock_modify_passwd;
			} else if (action == 2) {
				titleRes = R.string.setting_screenlock_disable_passwd;
			} else if (action == 3) {
				titleRes = -1;
			}
			setTitleResource(true, titleRes);
			showBackButton();
			showLeftNav(R.drawable.ic_bar_passwd);
			setLeftNavListener(new Refreshable() {
				@Override
				public void refresh() {
					CommonUtils.hideSoftInput(ScreenLockSettingActivity.this, passwdEdit);
					finish();
				}
			});
		}

	}

	@Override
	protected void bindListeners() {
		// The findViewById lookups in loadData depend on this layout being set first.
		setContentView(R.layout.activity_screenlock_setting);
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Opens the soft keyboard on the PIN field each time the screen resumes; onPause hides it
		// again.
		CommonUtils.showSoftInput(ScreenLockSettingActivity.this, passwdEdit);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CommonUtils.hideSoftInput(ScreenLockSettingActivity.this, passwdEdit);
	}

	/**
	 * Built with the no-argument constructor while the activity is constructed, so it is bound to
	 * the main thread, and showTip runs there. what 0 refreshes the prompt and what 1 closes the
	 * screen.
	 */
	final Handler handler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showTip(msg.arg1, msg.arg2);
				break;
			case 1:
				CommonUtils.hideSoftInput(ScreenLockSettingActivity.this, passwdEdit);
				finish();
				break;
			}
		}
	};

	@Override
	protected void onViewsReady() {
		passwdEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reads the field rather than s. A length of five or more matches no case and
				// changes nothing.
				final String passwd = passwdEdit.getText().toString();
				if (StringUtils.isNotEmpty(passwd)) {
					switch (passwd.length()) {
					case 1:
						keyImage1.setImageResource(R.drawable.ic_screen_lock_passwd_pressed);
						keyImage2.setImageResource(R.drawable.ic_screen_lock_passwd_normal);
						keyImage3.setImageResource(R.drawable.ic_screen_lock_passwd_normal);
						keyImage4.setImageResource(R.drawable.ic_screen_lock_passwd_normal);
						break;
					case 2:
						keyImage1.setImageResource(R.drawable.ic_screen_lock_passwd_pressed);
						keyImage2.setImageResource(R.drawable.ic_screen_lock_passwd_pressed);
						keyImage3.setImageResource(R.drawable.ic_screen_lock_passwd_normal);
						keyImage4.setImageResource(R.drawable.ic_screen_lock_passwd_normal);
						break;
					case 3:
						keyImage1.setImageResource(R.drawable.ic_screen_lock_passwd_pressed);
						keyImage2.setImageResource(R.drawable.ic_screen_lock_passwd_pressed);
						keyImage3.setImageResource(R.drawable.ic_screen_lock_passwd_pressed);
						keyImage4.setImageResource(R.drawable.ic_screen_lock_passwd_normal);
						break;
					case 4:
						keyImage1.setImageResource(R.drawable.ic_screen_lock_passwd_pressed);
						keyImage2.setImageResource(R.drawable.ic_screen_lock_passwd_pressed);
						keyImage3.setImageResource(R.drawable.ic_screen_lock_passwd_pressed);
						keyImage4.setImageResource(R.drawable.ic_screen_lock_passwd_pressed);
						// Only the fourth digit submits. showTip later empties the field, which
						// runs this watcher again with empty text.
						onPasswdEntered();
						break;
					}
				} else {
					keyImage1.setImageResource(R.drawable.ic_screen_lock_passwd_normal);
					keyImage2.setImageResource(R.drawable.ic_screen_lock_passwd_normal);
					keyImage3.setImageResource(R.drawable.ic_screen_lock_passwd_normal);
					keyImage4.setImageResource(R.drawable.ic_screen_lock_passwd_normal);
				}
			}
		});

	}

}
