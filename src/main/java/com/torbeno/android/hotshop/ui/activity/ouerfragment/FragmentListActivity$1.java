package com.torbeno.android.hotshop.ui.activity.ouerfragment;

import android.view.View;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.ActivityNavigator;

/**
 * Click handler for the add row; it opens the fragment editor.
 */
final class FragmentListActivity$1 implements View.OnClickListener {

    private final FragmentListActivity activity;

    FragmentListActivity$1(FragmentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // null and 0 open the editor with no fragment, which FragmentListActivity reads back as
        // state 0, an addition.
        ActivityNavigator.startFragmentSave(activity, R.drawable.ic_bar_setting, null, 0);
    }

}
