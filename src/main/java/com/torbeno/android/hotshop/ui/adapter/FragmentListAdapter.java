/*
 * Shows fragments as SlideView rows that can slide open, with at most one row tracked as open.
 * When another row changes state, the previously opened one is closed, and every data refresh also
 * closes it. In move mode each row shows a drag handle, row taps are disabled, and a long press on
 * the handle passes the SlideView to slideCallback. Otherwise a row tap opens the fragment editor
 * through ActivityNavigator. Tapping the right-side area reports the whole list and the tapped
 * fragment to moveListener for removal.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.ui.components.slidelistview.SlideStateListener;
import com.torbeno.android.hotshop.ui.components.slidelistview.SlideView;
import com.torbeno.android.hotshop.ui.views.listener.ItemMoveListener;

import java.util.ArrayList;

public final class FragmentListAdapter extends PagedAdapter<OuerFragment> implements SlideStateListener {

    final Activity         activity;
    private boolean        moveMode    = false;
    final FragmentMoveListener moveListener;
    final ItemMoveListener slideCallback;
    /**
     * Set only when a slide reports state 2, and closed on later state changes of other slides and
     * on data refreshes.
     */
    private SlideView      openedSlide;

    public FragmentListAdapter(Activity activity, FragmentMoveListener listener, ItemMoveListener slideCallback) {
        super(activity);
        this.activity = activity;
        this.moveListener = listener;
        this.slideCallback = slideCallback;
        items = new ArrayList<OuerFragment>();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Rebinding rows while one stays slid open would leave a stale open row, so any refresh
        // closes the tracked slide.
        if (openedSlide != null) {
            openedSlide.close();
        }
    }

    @Override
    public void onSlideStateChanged(View v, int viewid) {
        // Closing the earlier open slide keeps a single row open, and its handle visibility is
        // reset to match the current mode.
        if (openedSlide != null && openedSlide != v) {
            openedSlide.close();
            final ImageView moveIV = (ImageView) openedSlide.findViewById(R.id.move_iv);
            moveIV.setVisibility(moveMode ? View.VISIBLE : View.INVISIBLE);
        }

        // The handle is visible only in state 0 while move mode is on; any other state or mode
        // hides it.
        if (viewid == 0 && moveMode) {
            final ImageView moveIV = (ImageView) v.findViewById(R.id.move_iv);
            moveIV.setVisibility(View.VISIBLE);
        } else {
            final ImageView moveIV = (ImageView) v.findViewById(R.id.move_iv);
            moveIV.setVisibility(View.INVISIBLE);
        }

        if (viewid == 2) {
            openedSlide = (SlideView) v;
        }
    }

    public void setMoveMode(boolean mode) {
        moveMode = mode;
        // Refreshing rebinds every row so handles, arrows and click handlers follow the new mode;
        // it also closes any open slide.
        notifyDataSetChanged();
    }

    public boolean getMoveMode() {
        return moveMode;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This cast holds only because every row created by this adapter is a SlideView.
        SlideView v = (SlideView) convertView;
        FragmentViewHolder holder = null;
        if (v == null) {

            v = new SlideView(context);
            v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.layout_ouerfragment_item, null);
            v.setContentView(view);

            holder = new FragmentViewHolder();

            holder.rootLayout = (LinearLayout) v.findViewById(R.id.root_ll);
            holder.imageView = (ImageView) v.findViewById(R.id.fragment_iv);
            holder.nameView = (TextView) v.findViewById(R.id.name_tv);
            holder.descriptionView = (TextView) v.findViewById(R.id.description_tv);
            holder.moveIcon = (ImageView) v.findViewById(R.id.move_iv);
            holder.arrowIcon = (ImageView) v.findViewById(R.id.arrow_iv);
            holder.rightHolder = (RelativeLayout) v.findViewById(R.id.right_holder);

            v.setTag(holder);
            // The adapter listens to every slide it creates, which is how openedSlide gets
            // tracked.
            v.setOnSlideStateListener(this);
        } else {
            holder = (FragmentViewHolder) v.getTag();
        }

        // Both icons start hidden on each bind so a recycled row carries none over; the mode
        // branch below shows the one it needs.
        holder.moveIcon.setVisibility(View.GONE);
        holder.arrowIcon.setVisibility(View.GONE);

        final OuerFragment item = getItem(position);
        imageLoader.displayImage(item.getFirstImgUrl(), holder.imageView, displayOptions);
        holder.nameView.setText(item.getName());
        holder.descriptionView.setText(item.getDescription());

        final SlideView slide = v;
        if (moveMode) {
            holder.moveIcon.setVisibility(View.VISIBLE);
            // Clearing the listener and clickability stops a tap from opening the editor while
            // rows are being moved.
            holder.rootLayout.setOnClickListener(null);
            holder.rootLayout.setClickable(false);
            holder.moveIcon.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View arg0) {
                    slideCallback.onItemMove(slide);
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });
        } else {
            holder.moveIcon.setOnLongClickListener(null);
            holder.arrowIcon.setVisibility(View.VISIBLE);
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityNavigator.startFragmentSave(activity,R.drawable.ic_bar_setting, item, 0);
                }
            });
        }

        holder.rightHolder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position is captured at bind time, but the fragment is read from items when
                // the click happens.
                final OuerFragment fragment = items.get(position);
                moveListener.onFragmentRemoved(items, fragment);
            }
        });

        return v;
    }

}
