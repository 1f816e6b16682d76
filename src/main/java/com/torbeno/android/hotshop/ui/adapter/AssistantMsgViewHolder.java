/*
 * Caches the views of one assistant message row so getView can rebind a recycled row without
 * searching its layout again.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class AssistantMsgViewHolder {
	TextView titleView; // 标题
	TextView descView; // 描述
	TextView dateView; // 日期
	ImageView imageView; // 图片
	ImageView indicatorView; // 已读标志

	final AssistantMsgAdapter outer;

	AssistantMsgViewHolder(AssistantMsgAdapter adapter) {
		outer = adapter;
	}
}
