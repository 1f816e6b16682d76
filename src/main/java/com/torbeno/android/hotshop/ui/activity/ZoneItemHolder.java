/*
 * Plain holder that pairs a zone label with its LinearLayout row view.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.widget.LinearLayout;

public final class ZoneItemHolder {

    public String label;

    public LinearLayout view;
}
