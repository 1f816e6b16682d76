package com.torbeno.android.hotshop.ui.activity.ouerfragment;

import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.ui.views.DragListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Reorders the list only on this screen; unlike the other fragment list, nothing is sent to the
 * server.
 */
final class ProductFragmentListActivity$2 implements DragListener {

    private final ProductFragmentListActivity activity;

    ProductFragmentListActivity$2(ProductFragmentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemMoved(int from, int to) {
        if (from != to) {
            List<OuerFragment> fragments = new ArrayList<OuerFragment>();
            fragments.addAll(activity.adapter.getItems());

            OuerFragment item = fragments.get(from);
            // Removes the item first and then inserts it at to, so dragging from 0 to 2 in [A,B,C]
            // gives [B,C,A].
            fragments.remove(from);
            fragments.add(to, item);
            activity.adapter.setItems(fragments);
        }
    }

}
