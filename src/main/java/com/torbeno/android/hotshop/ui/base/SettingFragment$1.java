package com.torbeno.android.hotshop.ui.base;

import com.torbeno.android.hotshop.AppApplication;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer task that stops its own timer and then ends the application process.
 */
final class SettingFragment$1 extends TimerTask {

	final Timer timer;

	SettingFragment$1(SettingFragment settingFragment, Timer timer) {
		this.timer = timer;
	}

	@Override
	public final void run() {
		// Cancelling the timer first stops its thread, so nothing else runs on it before the
		// process is killed.
		if (timer != null) {
			timer.cancel();
		}
		
		AppApplication.getInstance().onTerminate();
		
		AppApplication.getInstance();
		AppApplication.killProcess();
	}
}
