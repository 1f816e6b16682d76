package com.torbeno.android.hotshop.ui.activity.ouerfragment;

import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.ui.views.DragListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Reorders the list on the spot and then tells the server where the item was dropped.
 */
final class FragmentListActivity$2 implements DragListener {

    private final FragmentListActivity activity;

    FragmentListActivity$2(FragmentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemMoved(int from, int to) {
        if (from != to) {
            List<OuerFragment> fragments = new ArrayList<OuerFragment>();
            fragments.addAll(activity.adapter.getItems());

            // Both items are taken before the move, so toId names the item that was at the drop
            // position.
            OuerFragment fromItem = fragments.get(from);
            OuerFragment toItem = fragments.get(to);

            String fromId = String.valueOf(fromItem.getId());
            String toId = String.valueOf(toItem.getId());

            fragments.remove(from);
            // Moving from 4 to 1 gives [.., X at 1, old 1..3 shifted down].
            fragments.add(to, fromItem);
            activity.adapter.setItems(fragments);

            // Dragging upward (from greater than to) sends move-before, and dragging downward
            // sends move-after, against the neighbour that was at the target.
            if (from > to) {
                activity.moveBefore(fromId, toId);
            } else if (from < to) {
                activity.moveAfter(fromId, toId);
            }
        }
    }

}
