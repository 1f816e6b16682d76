/*
 * Caches the views of one order message row. contentLayout is the container to which getView adds
 * reply views after its first two children.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 销售留言
 */
final class OrderMessageViewHolder {
	TextView buyerNameView;// Buyer Name
	ImageView buyerHeaderView;// Buyer Header
	TextView timeView;// 发表留言时间
	LinearLayout contentLayout;// 留言
	TextView messageView;// Buyer message
	View lineView;
	TextView replyView;// 回复
	/**
	 * The adapter given at creation.
	 */
	final OrderMessageAdapter outer;

	OrderMessageViewHolder(OrderMessageAdapter adapter) {
		outer = adapter;
	}

}
