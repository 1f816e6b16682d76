/*
 * Shows the assistant message list page by page, marking each message read or unread from the read
 * ids stored in the session. loadPage asks the server for 20 messages per page. onResult2 receives
 * the reply, sets read state, appends the messages, and stops further loading when fewer than 20
 * arrive; it then hands the code to the base class. getView binds one row, opens the message page
 * in a web screen on click, records the message as read, and asks the base class for the next page
 * when the row is near the end.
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
import com.torbeno.android.hotshop.domain.vo.AssistantMsgVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.http.bizInterface.GetAssistantMsgsReq;
import com.torbeno.android.hotshop.ui.activity.MsgAssistWebActivity;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 助理消息
 * 
 */
public final class AssistantMsgAdapter extends PagedAdapter<AssistantMsgVO> {
	/**
	 * Kept alongside the base class's context to inflate rows and start the web screen.
	 */
	final Context context;

	public AssistantMsgAdapter(Context context) {
		super(context);
		this.context = context;
		// Starts with an empty list so addAll and getCount work before the first page arrives.
		items = new ArrayList<AssistantMsgVO>();
	}

	/**
	 * 设置是否已读
	 * 
	 * @param msgVOs
	 */
	private void markReadStatus(List<AssistantMsgVO> msgVOs) {
		// A message counts as read when its id appears in this stored list. Every message in the
		// batch gets its flag set explicitly, so an id missing from the list resets the message to
		// unread.
		List<String> readTimeStamps = session.getAssistantReadList();
		if (msgVOs != null && msgVOs.size() > 0) {
			for (AssistantMsgVO msgVO : msgVOs) {
				if (readTimeStamps.contains(msgVO.getId())) {
					msgVO.setHasRead(true);
				} else {
					msgVO.setHasRead(false);
				}
			}
		}
	}

	@Override
	protected final void loadPage(int pageNo) {
		GetAssistantMsgsReq req = new GetAssistantMsgsReq();
		req.setPage(pageNo);
		// This page size must match the threshold in onResult2, which treats any shorter page as
		// the last one.
		req.setSize(20);
		requestManager.getAssistantMsgs(req, this);
	}

	@Override
	public final void onResult2(int code, Object jsonObject, int reqCode, Object userData) {
		// 调试信息，仅构造不输出
		String message = "onResponse() code=" + code;
		switch (code) {
		case 2: // 请求结束
			String doneMessage = "onResponse()::code=done, jsonObject=" + jsonObject.toString() + ",reqCode=" + reqCode + ", userData="
					+ userData;
			break;

		case 3: // 请求失败
			String failMessage = "onResponse()::code=fail, jsonObject=" + jsonObject.toString() + ",reqCode=" + reqCode + ", userData="
					+ userData;
			break;

		case 1: // 请求成功
			String successMessage = "onResponse()::code=success, jsonObject=" + jsonObject.toString() + ",reqCode=" + reqCode
					+ ", userData=" + userData;
			BaseHttpResponse resp = (BaseHttpResponse) jsonObject;
			@SuppressWarnings("unchecked")
			List<AssistantMsgVO> result = (List<AssistantMsgVO>) resp.getData();
			// A full page of 20 means more may follow, while a page of, say, 7 or a null result
			// ends loading. setLoadEnded sets status 2 before super.onResult2 runs, and the base
			// only resets status 1 to idle, so the end state survives.
			if (result != null && result.size() >= 20) {
				markReadStatus(result); // 设置已读
				addAll(result);
			} else {
				markReadStatus(result); // 设置已读
				addAll(result);
				setLoadEnded(); // 设置最后一页
			}
			break;

		default:
			break;
		}

		// Called last so the base increments pageNo only after this page's items were added, and
		// so it can reset the loading status.
		super.onResult2(code, jsonObject, reqCode, userData);
	}

	@Override
	public final View getView(final int position, View view, ViewGroup parent) {
		// 调试信息，仅构造不输出
		String message = "position=" + position;
		AssistantMsgViewHolder holder;
		View v = view;
		// A recycled row already carries its holder in the tag, so only new rows are inflated and
		// looked up.
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.layout_message_assistant_item, null);

			holder = new AssistantMsgViewHolder(this);
			holder.titleView = (TextView) v.findViewById(R.id.message_title);
			holder.descView = (TextView) v.findViewById(R.id.message_desc);
			holder.dateView = (TextView) v.findViewById(R.id.message_date);
			holder.imageView = (ImageView) v.findViewById(R.id.message_image);
			holder.indicatorView = (ImageView) v.findViewById(R.id.message_indictor);
			v.setTag(holder);
		} else {
			holder = (AssistantMsgViewHolder) v.getTag();
		}

		final AssistantMsgVO item = getItem(position);
		if (item != null) {
			// Messages without an icon show the default image instead of keeping the previous
			// row's picture.
			if (!StringUtils.isEmpty(item.getIcon())) {
				String imageUrl = CommonUtils.applyImageSize(item.getIcon(), AppConstants.IMAGE_SIZE_SMALL);
				imageLoader.displayImage(imageUrl, holder.imageView, displayOptions);
			} else {
				holder.imageView.setImageResource(R.drawable.defult_img);
			}

			// INVISIBLE rather than GONE keeps the row layout the same whether the message is read
			// or not.
			if (item.hasRead()) {
				holder.indicatorView.setVisibility(View.INVISIBLE);
			} else {
				holder.indicatorView.setVisibility(View.VISIBLE);
			}
			holder.titleView.setText(item.getTitle());
			holder.descView.setText(item.getIntro());

			// Captured so the click can hide this row's indicator directly instead of redrawing
			// the whole list.
			final ImageView indicatorView = holder.indicatorView;
			// Set on every bind so the click acts on the item this recycled row shows now.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String url = item.getURL();
					String title = item.getTitle();
					if (context != null) {
						Intent intent = new Intent(context, MsgAssistWebActivity.class);
						intent.putExtra("URL", url);
						if (title != null) {
							intent.putExtra("TITLE", title);
						}
						context.startActivity(intent);
					}

					// Marks the message read both in memory and in the session, so markReadStatus
					// keeps it read when pages are loaded again.
					item.setHasRead(true);
					session.addReadMessage(item.getId());

					// 设置已读
					indicatorView.setVisibility(View.INVISIBLE);
				}
			});
		}

		// return view 并 异步 加载更多
		loadMoreIfNeeded(position, pageNo);
		return v;

	}

}
