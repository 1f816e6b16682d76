/*
 * Share dialog variant that uses the MyDialogStyle theme and the layout_dialog_share layout,
 * otherwise behaving as ShareDialog.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.app.Activity;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.manager.ShareContent;

public final class ShareDialog2 extends ShareDialog {
	
	public ShareDialog2(Activity activityHost,ShareContent shareInfo) {
		super(activityHost,R.style.MyDialogStyle,shareInfo);
	}

	@Override
	public final void initLayout() {
		this.setContentView(R.layout.layout_dialog_share);
	}
	
}
