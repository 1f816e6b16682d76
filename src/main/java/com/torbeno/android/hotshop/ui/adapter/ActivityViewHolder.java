package com.torbeno.android.hotshop.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.ui.views.CircleImageView;

/**
 * Caches the views of one activity row so getView skips findViewById when it reuses a row.
 */
final class ActivityViewHolder {
    /**
     * All fields start null. The adapter in this package fills them once per inflated row and
     * reads them on every reuse.
     */
    TextView        nameView;
    TextView        ownerNameView;
    TextView        timeView;
    LinearLayout    timeLayout;
    TextView        descriptionView;
    CircleImageView avatarView;
    ImageView       bannerView;
    TextView        operationView;
}
