/*
 * Loads order messages page by page and shows one row per message record. loadPage sends a request
 * for 20 items per page through the inherited requestManager, with this adapter as the callback.
 * onResult2 appends the returned list and stops paging on a short page. getView fills a row,
 * attaches a listener that opens the leave-message screen for that order, and passes the position
 * to loadMoreIfNeeded.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.commons.AppConstants;
import com.torbeno.android.hotshop.domain.product.GetOrderMessagesReq;
import com.torbeno.android.hotshop.domain.vo.OrderMessageVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.ui.activity.MessageLeaveActivity;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.DateUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class OrderMessageAdapter2 extends PagedAdapter<OrderMessageVO> {

	final Context	context;

	public OrderMessageAdapter2(final Context ctx) {
		super(ctx);
		context = ctx;
		items = new ArrayList<OrderMessageVO>();
	}

	@Override
	protected void loadPage(final int page) {
		final GetOrderMessagesReq req = new GetOrderMessagesReq();
		req.setPage(page);
		// The page size must match the threshold of 20 in onResult2, which reads a shorter page as
		// the last one.
		req.setSize(20);

		requestManager.getOrderMessages(req, this);
	}

	@Override
	public void onResult2(final int code, final Object jsonObject, final int reqCode, final Object userData) {
		switch (code) {
		// Only code 1 adds data; any other code goes straight to the base handling.
		case 1: { // success
			final BaseHttpResponse resp = (BaseHttpResponse) jsonObject;

			final List<OrderMessageVO> messages = (List<OrderMessageVO>) resp.getData();

			// A full page of 20 leaves paging open. Fewer, such as 7, or a null list is treated as
			// the end, so loading stops after these are added.
			if (messages != null && messages.size() >= 20) {
				addAll(messages);
			} else {
				addAll(messages);
				setLoadEnded();
			}
			break;
		}
		default:
			break;
		}
		// Runs for every code, after any new items are added.
		super.onResult2(code, jsonObject, reqCode, userData);
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View view;
		OrderMessageHolder holder;
		if (convertView != null) {
			view = convertView;
			holder = (OrderMessageHolder) view.getTag();
		} else {
			final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.layout_message_order_item, null);
			holder = new OrderMessageHolder(this);
			holder.title = (TextView) view.findViewById(R.id.message_title);
			holder.desc = (TextView) view.findViewById(R.id.message_desc);
			holder.date = (TextView) view.findViewById(R.id.message_date);
			holder.image = (ImageView) view.findViewById(R.id.message_image);
			holder.avatar = (ImageView) view.findViewById(R.id.buyer_header);
			holder.indicator = (ImageView) view.findViewById(R.id.message_indictor);
			view.setTag(holder);
		}

		final OrderMessageVO item = getItem(position);
		if (item != null) {
			if (!StringUtils.isEmpty(item.getProductImg())) {
				final String url = CommonUtils.applyImageSize(item.getProductImg(), AppConstants.IMAGE_SIZE);
				imageLoader.displayImage(url, holder.image, displayOptions);
			} else {
				holder.image.setImageResource(R.drawable.defult_img);
			}
			if (!StringUtils.isEmpty(item.getAvatar())) {
				final String url = CommonUtils.applyImageSize(item.getAvatar(), AppConstants.IMAGE_SIZE);
				imageLoader.displayImage(url, holder.avatar, displayOptions);
			} else {
				holder.avatar.setImageResource(R.drawable.default_header);
			}

			// 设置小红点可见性
			if (item.hasRead()) {
				holder.indicator.setVisibility(View.INVISIBLE);
			} else {
				holder.indicator.setVisibility(View.VISIBLE);
			}

			holder.title.setText(item.getBuyerNick());
			if (item.getLastMsgTime() != null) {
				holder.date.setText(DateUtils.formatRelativeTime(item.getLastMsgTime()));
			}
			holder.desc.setText(item.getLastMsgCont());

			// Copied to a final local so the listener hides the dot of the row it was created for.
			final ImageView indicator = holder.indicator;
			// Set again on every bind, so a recycled row opens the order of the message it now
			// shows.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					final Context context = OrderMessageAdapter2.this.context;
					final String orderId = item.getOrderId();
					if (context != null) {
						final Intent intent = new Intent(context, MessageLeaveActivity.class);
						intent.putExtra("orderId", orderId);
						context.startActivity(intent);
					}

					// Marks the record read in memory only, so the dot stays hidden when the row
					// is rebound.
					item.setHasRead(true);
					indicator.setVisibility(View.INVISIBLE);

				}
			});
		}

		// Runs even when the item is null, passing the position and the current page number to the
		// inherited paging check.
		loadMoreIfNeeded(position, pageNo);

		return view;
	}

}
