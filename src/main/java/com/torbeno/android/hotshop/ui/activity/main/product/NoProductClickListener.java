/*
 * Retries the plan request when the empty-list placeholder is tapped, by calling loadProductPlans
 * on the fragment it was built with.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import android.view.View;

final class NoProductClickListener implements View.OnClickListener {
    final PlanFragment fragment;
    NoProductClickListener(PlanFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View v) {
        fragment.loadProductPlans();
    }
}
