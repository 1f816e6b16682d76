package com.torbeno.android.hotshop.ui.activity.ouerfragment;

import android.view.View;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.util.CommonUtils;

/**
 * Opens the picker for at most the number of free slots, with request code 200; when 10 images are
 * already present it shows a warning instead.
 */
final class FragmentSaveActivity$5$3 implements View.OnClickListener{
    final FragmentSaveActivity$5 binder;

    FragmentSaveActivity$5$3(FragmentSaveActivity$5 binder) {
        this.binder = binder;
    }

    public final void onClick(View view) {
        // at most 10 images per fragment
        int remainingCount = 10 - (binder.activity.isBackLayoutAbsent()).size();
        if (remainingCount <= 0)
            CommonUtils.showShortToast(binder.activity, binder.activity.getString(R.string.common_upload_max_warning));
        else
            ActivityNavigator.startPictureSelect(binder.activity, true, Integer.valueOf(remainingCount), 200);
    }
}
