/*
 * Shows an order's message thread, where each row is one buyer message followed by the seller's
 * replies to it and a reply control. The buyer's name and avatar URL are set once for the adapter
 * and drawn on every row. getView rebuilds the dynamic part of each row on every bind. It strips
 * the views it added before, then adds a text view per seller reply and a fresh reply control.
 * Clicking that control sends the row's content layout and buyer message id to the handler set by
 * setHandler. Rows whose buyer message has no content are shown blank.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.commons.AppConstants;
import com.torbeno.android.hotshop.domain.vo.OrderMessagePairVO;
import com.torbeno.android.hotshop.ui.activity.ZoneItemHolder;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.DateUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售留言Adapter
 */
public final class OrderMessageAdapter extends PagedAdapter {
	private final Context context;
	Handler handler;
	/**
	 * Shared by all rows, like buyerHeaderUrl. Set both before the list is drawn, since getView
	 * reads them on each bind.
	 */
	private String buyerName;
	private String buyerHeaderUrl;

	public OrderMessageAdapter(Context context) {
		super(context);
		this.context = context;
		items = new ArrayList<OrderMessagePairVO>();
	}

	/**
	 * 获取留言信息
	 * 
	 * @param position
	 * @return
	 */
	private OrderMessagePairVO getOrderMessagePair(int position) {
		// Null for an empty list; otherwise the position must be in range.
		return items != null && items.size() > 0 ? (OrderMessagePairVO) items.get(position) : null;
	}

	/**
	 * 设置基于当前popupWindow关联父界面句柄，用于发送和接收消息
	 * 
	 * @param handler
	 */
	public final void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 添加项
	 * 
	 * @param item
	 */
	@Override
	public final void addItem(Object item) {
		OrderMessagePairVO a = (OrderMessagePairVO) item;
		items.add(a);
		notifyDataSetChanged();
	}

	/**
	 * 设置Buyer名
	 * 
	 * @param buyerName
	 */
	public final void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	/**
	 * 替换数据
	 * 
	 * @param items
	 */

	@Override
	public final void setItems(@SuppressWarnings("rawtypes") List items) {
		// An empty list empties the adapter; only null is ignored.
		if (items != null) {
			this.items.clear();
			this.items.addAll(items);
			notifyDataSetChanged();
		}
	}

	/**
	 * 清除所有项
	 */
	@Override
	public final void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * 设置购买者头像URL
	 * 
	 * @param headerUrl
	 */
	public final void setBuyerHeader(String headerUrl) {
		this.buyerHeaderUrl = headerUrl;
	}

	@Override
	public final int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return getOrderMessagePair(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, final ViewGroup parent) {
		OrderMessageViewHolder holder;
		View v = convertView;
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.layout_message_order_leave_msg_item, null);

			holder = new OrderMessageViewHolder(this);
			holder.buyerNameView = (TextView) v.findViewById(R.id.buyer_name);
			holder.timeView = (TextView) v.findViewById(R.id.message_time);
			holder.contentLayout = (LinearLayout) v.findViewById(R.id.layout_message_content);
			holder.messageView = (TextView) v.findViewById(R.id.buyer_message);
			holder.lineView = v.findViewById(R.id.message_line);
			holder.replyView = (TextView) v.findViewById(R.id.reply_message);
			holder.buyerHeaderView = (ImageView) v.findViewById(R.id.buyer_header);
			v.setTag(holder);
		} else {
			holder = (OrderMessageViewHolder) v.getTag();
		}

		// The avatar is set before the empty-row check, so even blank rows show the buyer's
		// picture or the default header.
		if (!StringUtils.isEmpty(buyerHeaderUrl)) {
			String imageUrl = CommonUtils.applyImageSize(buyerHeaderUrl, AppConstants.IMAGE_SIZE_SMALL);
			imageLoader.displayImage(imageUrl, holder.buyerHeaderView, displayOptions);
		} else {
			holder.buyerHeaderView.setImageResource(R.drawable.default_header);
		}

		OrderMessagePairVO msgPair = getOrderMessagePair(position);
		// A row with no buyer text is cleared of the content of the message it showed before and
		// returns early.
		if (msgPair == null || msgPair.getBuyerMsg() == null || !StringUtils.isNotEmpty(msgPair.getBuyerMsg().getContent())) {
			holder.buyerNameView.setText("");
			holder.timeView.setText("");
			holder.messageView.setText("");
			// The first two children come from the row layout and stay; anything from index 2 on
			// was added by an earlier bind. Example: a row that last showed two seller replies has
			// 2 + 2 + 1 reply control = 5 children, and removeViews(2, 3) brings it back to 2.
			if (holder.contentLayout.getChildCount() > 2) {
				holder.contentLayout.removeViews(2, holder.contentLayout.getChildCount() - 2);
			}
			return v;
		}
		holder.buyerNameView.setText(buyerName);
		holder.timeView.setText(DateUtils.formatRelativeTime(msgPair.getBuyerMsg().getCreatedAt()));
		holder.messageView.setText(msgPair.getBuyerMsg().getContent());

		// Same clean-up as the blank branch. Without it, a recycled row would keep stacking
		// replies from earlier binds.
		if (holder.contentLayout.getChildCount() > 2) {
			holder.contentLayout.removeViews(2, holder.contentLayout.getChildCount() - 2);
		}

		if (msgPair.getSellerMsg() != null && msgPair.getSellerMsg().size() != 0) {
			holder.lineView.setVisibility(View.VISIBLE);
			for (OrderMessagePairVO.OrderMessage message : msgPair.getSellerMsg()) {
				TextView sellerMsgView = new TextView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// setMargins takes pixels, so this gap of 30 is not scaled by screen density,
				// while the text size below is in sp.
				params.setMargins(0, 30, 0, 0);
				sellerMsgView.setLayoutParams(params);
				sellerMsgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				// Each reply text is placed into the message_seller_leave string resource and
				// rendered as HTML.
				sellerMsgView.setText(Html.fromHtml(context.getString(R.string.message_seller_leave, message.getContent())));
				holder.contentLayout.addView(sellerMsgView);
			}
		}

		// Inflated anew on each bind and appended after the replies, so it always comes last in
		// the content layout.
		View leaveMsgReplyView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.layout_message_leave_msg, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 30, 0, 0);
		leaveMsgReplyView.setLayoutParams(params);
		holder.contentLayout.addView(leaveMsgReplyView);

		// Carries the content layout and the buyer message id, so the receiver knows which thread
		// the reply belongs to.
		final ZoneItemHolder zoneHolder = new ZoneItemHolder();
		zoneHolder.view = holder.contentLayout;
		zoneHolder.label = msgPair.getBuyerMsg().getId();
		leaveMsgReplyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// Expects setHandler to have been called before a reply control is tapped.
				Message msg = handler.obtainMessage(0, zoneHolder);
				msg.sendToTarget();
			}
		});

		return v;
	}
}
