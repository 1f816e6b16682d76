/*
 * Shows system messages as rows and handles taps on them. MessageVO records sit in the inherited
 * items list, and every change to it calls notifyDataSetChanged. getView fills a row and attaches
 * a click listener. On a tap the listener marks the message read in memory and through MessageDao,
 * then passes it to openMessage, which picks the screen to open from the message type.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.commons.AppConstants;
import com.torbeno.android.hotshop.commons.aenum.EMessageStatus;
import com.torbeno.android.hotshop.db.dao.MessageDao;
import com.torbeno.android.hotshop.domain.vo.MessageVO;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.DateUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 系统消息记录的 适配器
 */
public final class MessageAdapter extends PagedAdapter {

	final Context		context;
	final MessageDao	messageDao;

	public MessageAdapter(final Context ctx){
		super(ctx);
		this.context = ctx;
		items = new ArrayList<Object>();
		messageDao = new MessageDao(ctx);
	}

	private MessageVO getMessage(final int position) {
		// Guards only a null or empty list; a position past the end still throws from List.get.
		if (items == null || items.size() <= 0) {
			return null;
		}
		return (MessageVO) items.get(position);
	}

	@Override
	public void addItem(final Object item) {
		items.add((MessageVO) item);
		notifyDataSetChanged();
	}

	@Override
	public void setItems(final List newItems) {
		// Null input keeps the current contents; otherwise the list is replaced, not merged.
		if (newItems != null) {
			items.clear();
			items.addAll(newItems);
			notifyDataSetChanged();
		}
	}

	@Override
	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(final int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(final int position) {
		return 0;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View view;
		MessageHolder holder;
		if (convertView != null) {
			view = convertView;
			holder = (MessageHolder) view.getTag();
		} else {
			final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.layout_message_system_item, null);
			holder = new MessageHolder(this);
			holder.title = (TextView) view.findViewById(R.id.message_title);
			holder.desc = (TextView) view.findViewById(R.id.message_desc);
			holder.date = (TextView) view.findViewById(R.id.message_date);
			holder.image = (ImageView) view.findViewById(R.id.message_image);
			holder.indicator = (ImageView) view.findViewById(R.id.message_indictor);
			view.setTag(holder);
		}

		final MessageVO vo = getMessage(position);
		if (vo != null) {
			// Without an image URL the default drawable is set explicitly, so a recycled row does
			// not keep the previous message's image.
			if (!StringUtils.isEmpty(vo.getImageUrl())) {
				final String url = CommonUtils.applyImageSize(vo.getImageUrl(), AppConstants.IMAGE_SIZE);
				imageLoader.displayImage(url, holder.image, displayOptions);
			} else {
				holder.image.setImageResource(R.drawable.defult_img);
			}
			holder.title.setText(vo.getTitle());
			holder.date.setText(DateUtils.formatRelativeTime(vo.getInsertTime()));
			holder.desc.setText(vo.getDesc());

			// The dot follows the stored status on every bind, so a row recycled from an unread
			// message is reset.
			if (vo.getStatus() == EMessageStatus.MESSAGE_STATUS_UNREAD) {
				holder.indicator.setVisibility(View.VISIBLE);
			} else {
				holder.indicator.setVisibility(View.INVISIBLE);
			}

			// A new listener is set on each bind so a recycled row acts on its current message,
			// not the one it showed before.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					holder.indicator.setVisibility(View.INVISIBLE);
					// Updating the record itself keeps the dot hidden when this row is rebound,
					// since getView reads the status from it.
					vo.setStatus(EMessageStatus.MESSAGE_STATUS_READ);
					// Keys the read flag by the current user's id and the message id.
					messageDao.setMsgAsRead(UserDataManager.getInstance(context).getUserInfo().getId(), vo.getId());
					openMessage(vo);
				}
			});
		}

		return view;
	}

	protected void openMessage(final MessageVO vo) {
		if (vo != null) {
			// Both operation types open the detail URL in a web screen. An order message opens
			// that order by data0, which requires the context to be an Activity. An income message
			// opens the income screen, and other types do nothing.
			switch (vo.getType()) {
			case MESSAGE_TYPE_OPERATION:
			case MESSAGE_TYPE_OPERATION_ACTIVITY:
				ActivityNavigator.startWeb(context, vo.getDetailUrl(), vo.getTitle(), R.drawable.ic_bar_msg_activity);
				break;
			case MESSAGE_TYPE_SYSTEM_ORDER:
				ActivityNavigator.startOrderDetail((Activity) context, vo.getData0());
				break;
			case MESSAGE_TYPE_SYSTEM_INCOME:
				ActivityNavigator.startMyIncome(context);
				break;
			default:
				break;
			}
		}
	}
}
