package com.torbeno.android.hotshop.ui.activity.ouerfragment;

import android.view.View;

/**
 * Opens the dialog that switches the description position through onNavigate.
 */
final class FragmentSaveActivity$1 implements View.OnClickListener{
	final FragmentSaveActivity activity;

	FragmentSaveActivity$1(FragmentSaveActivity activity) {
		 this.activity = activity;
	}

	public final void onClick(View view) {
		activity.photoPickDialog.show();
	}
}
