/*
 * Holds the widgets of one product row, so a list adapter can fill a recycled row without looking
 * its views up again. The fields are package-private and are set and read directly by code in this
 * package. The constructor only stores the owning ProductSelectAdapter.
 */
package com.torbeno.android.hotshop.ui.adapter.plan;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ProductItemHolder {

    final ProductSelectAdapter owner;
    public ProductItemHolder(ProductSelectAdapter ProductSelectAdapter) {
        this.owner = ProductSelectAdapter;
    }
    
    CheckBox  selectBox;
    ImageView productImage;
    ImageView arrowImage;
    TextView  nameText;
    TextView  priceText;
    TextView  stockText;
    TextView  salesText;
    
    /**
     * The widgets from here down form a second group in the row, with a header, status, progress
     * and footer area alongside the basic product fields above.
     */
    LinearLayout headerLayout;
    TextView     dateText;
    TextView     statusText;
    ProgressBar  progressBar;
    View         spacerView;
    View         dividerView;
    RelativeLayout    contentLayout;
    LinearLayout   footerLayout;
    TextView     timeText;
    TextView     countText;
    TextView     tagText;
    TextView     descText;
    LinearLayout    bottomLayout;
}
