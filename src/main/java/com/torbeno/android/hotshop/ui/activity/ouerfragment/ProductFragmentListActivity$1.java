package com.torbeno.android.hotshop.ui.activity.ouerfragment;

import android.view.View;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.ActivityNavigator;

/**
 * Click handler for the add row on the product screen.
 */
final class ProductFragmentListActivity$1 implements View.OnClickListener {

    private final ProductFragmentListActivity activity;

    ProductFragmentListActivity$1(ProductFragmentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // No fragment and state 0 mean a new fragment is created.
        ActivityNavigator.startFragmentSave(activity, R.drawable.ic_bar_addproduct, null, 0);
    }

}
