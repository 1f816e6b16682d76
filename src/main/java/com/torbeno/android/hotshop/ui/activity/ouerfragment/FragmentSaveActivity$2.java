package com.torbeno.android.hotshop.ui.activity.ouerfragment;

import android.view.View;

import com.torbeno.android.hotshop.domain.ouerfragment.DeleteFragmentReq;

/**
 * Deletes the fragment being edited. The button is hidden for new ones, so fragment is non-null
 * here.
 */
final class FragmentSaveActivity$2 implements View.OnClickListener {
	final FragmentSaveActivity activity;

	FragmentSaveActivity$2(FragmentSaveActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		DeleteFragmentReq req = new DeleteFragmentReq();
		req.setId(activity.fragment.getId());

		activity.bizManager.deleteFragment(req, new FragmentSaveActivity$8(activity, activity));
	}
}
