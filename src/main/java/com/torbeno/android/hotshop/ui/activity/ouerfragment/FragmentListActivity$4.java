package com.torbeno.android.hotshop.ui.activity.ouerfragment;

import android.app.Activity;
import android.content.Context;

import com.torbeno.android.hotshop.http.DefaultResponseCallback;

/**
 * Callback for the status change; it keeps the status value that was requested.
 */
final class FragmentListActivity$4 extends DefaultResponseCallback {

    private final FragmentListActivity activity;
    private final boolean enabled;

    FragmentListActivity$4(FragmentListActivity activity, Context context, boolean enabled) {
        super(context);

        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public final void onResult2(int what, Object response, int toType, Object data) {
        super.onResult2(what, response, toType, data);

        // Only a success (what == 1) updates the local shop and marks the result OK, so the screen
        // that opened this one can refresh.
        switch (what) {
            case 1:
                activity.shop.setFragmentStatus(enabled);
                activity.setResult(Activity.RESULT_OK);
                break;
        }
    }

}
