package com.torbeno.android.hotshop.ui.activity.ouerfragment;

import android.content.Context;

import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.http.DefaultResponseCallback;

import java.util.List;

/**
 * Callback for deleting a fragment; it shows a progress dialog while the request runs.
 */
final class FragmentListActivity$5 extends DefaultResponseCallback {

    private final FragmentListActivity activity;
    private final List fragments;
    private final OuerFragment fragment;

    FragmentListActivity$5(FragmentListActivity activity, Context context, List fragments, OuerFragment fragment) {
        super(context);

        this.activity = activity;
        this.fragments = fragments;
        this.fragment = fragment;
    }

    @Override
    protected final void onStart() {
        activity.showDialog(1);
    }

    @Override
    public final void onResult2(int what, Object response, int toType, Object data) {
        super.onResult2(what, response, toType, data);

        switch (what) {
            case 1:
                // Removes the item from the list that was passed in, not from a copy, and then
                // refreshes; if that list is not the adapter's own list, the screen does not
                // change.
                fragments.remove(fragment);
                activity.adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected final void onFinish() {
        activity.removeDialog(1);
    }

}
