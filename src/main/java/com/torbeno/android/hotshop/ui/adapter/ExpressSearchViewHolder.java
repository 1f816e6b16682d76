/*
 * Holds the name view of one courier search row for reuse.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.widget.TextView;

/**
 * 快递公司搜索
 */
final class ExpressSearchViewHolder {
	public TextView nameView;// 快递公司
}
