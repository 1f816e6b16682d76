package com.torbeno.android.hotshop.ui.activity.ouerfragment;

import android.content.Intent;
import android.view.View;

import com.torbeno.android.hotshop.domain.vo.OuerFragment;

import java.io.Serializable;

/**
 * Builds a fragment from the current input and opens the preview screen, but only when the input
 * passes the same checks as save.
 */
final class FragmentSaveActivity$3 implements View.OnClickListener {
	final FragmentSaveActivity activity;

	FragmentSaveActivity$3(FragmentSaveActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (activity.handleBackAction()) {
			OuerFragment fragment = new OuerFragment();
			if (!activity.isNew) {
				fragment.setId(activity.fragment.getId());
			}
			fragment.setImgs(activity.isBackLayoutAbsent());
			fragment.setName(activity.titleEt.getText().toString());
			fragment.setDescription(activity.contentEt.getText().toString());
			fragment.setShowModel(activity.showModel);

			int leftDrawable = activity.leftDrawable;
			if(activity!=null){
			    Intent intent = new Intent(activity,FragmentPreviewActivity.class);
			    intent.putExtra("leftDrawable", leftDrawable);
	            intent.putExtra("fragment", (Serializable)fragment);
	            activity.startActivity(intent);
			}
		}
	}
}
