/*
 * Lists courier company names as plain strings for a search popup and reports a tapped name to the
 * parent screen. The list is filled through addItem, setItems or clear, each of which redraws.
 * getView shows one name per row, and a tap sends a message with what 0 and the row's displayed
 * text as obj to the handler set by setHandler.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 快递公司搜索
 */
public final class ExpressSearchAdapter extends PagedAdapter {
	private final Context context2;
	Handler handler;

	public ExpressSearchAdapter(Context context) {
		super(context);
		this.context2 = context;
		items = new ArrayList<String>();
	}

	/**
	 * 获得快递公司
	 * 
	 * @param position
	 * @return
	 */
	private String getExpressName(int position) {
		// Returns null for an empty list; when the list is not empty the position must be in
		// range.
		return items != null && items.size() > 0 ? (String)items.get(position) : null;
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
		String a = (String) item;
		
		items.add(a);
		notifyDataSetChanged();
	}

	/**
	 * 替换数据
	 * 
	 * @param items
	 */
	@Override
	public final void setItems(@SuppressWarnings("rawtypes") List items) {
		// Unlike the base class, an empty list is accepted here and empties the adapter; only null
		// is ignored.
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

	@Override
	public final int getCount() {
		return items != null ? items.size() : 0;
	}

	/**
	 * 获取项
	 */
	@Override
	public final Object getItem(int position) {
		return getExpressName(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, final ViewGroup parent) {
		ExpressSearchViewHolder holder;
		View v = convertView;
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context2.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.layout_express_search_item, null);

			holder = new ExpressSearchViewHolder();
			holder.nameView = (TextView) v.findViewById(R.id.expressName);
			v.setTag(holder);
		} else {
			holder = (ExpressSearchViewHolder) v.getTag();
		}

		String expressName = getExpressName(position);
		if (!StringUtils.isEmpty(expressName)) {
			holder.nameView.setText(expressName);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					// The text is read from the tapped row's holder, so it is the name shown at
					// tap time. Without a handler the tap does nothing.
					ExpressSearchViewHolder tag = (ExpressSearchViewHolder) v.getTag();
					if (handler != null) {
						Message msg = handler.obtainMessage(0, tag.nameView.getText());
						msg.sendToTarget();
					}
				}
			});
		}

		return v;
	}
}
