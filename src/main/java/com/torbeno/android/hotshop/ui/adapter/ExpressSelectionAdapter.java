/*
 * Shows courier names as a single-choice list with a check mark on the selected row, and reports
 * the chosen position to a handler. The selected position lives in a static field of
 * ExpressSelectionViewHolder, so all instances of this adapter share it. The first time row 0 is
 * drawn, the adapter selects it on its own. After that, a tap on another row moves the selection,
 * notifies the handler and redraws the list so only one row shows the mark. resetSelection clears
 * the choice.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 快递公司选择Adapter
 */
public final class ExpressSelectionAdapter extends PagedAdapter {
	/**
	 * True until row 0 has been drawn once. It is never set back, so the automatic selection
	 * happens only once per adapter.
	 */
	private boolean initialized;
	private final Context context3;
	Handler handler;

	public ExpressSelectionAdapter(Context context) {
		super(context);
		initialized = true;
		this.context3 = context;
		items = new ArrayList<String>();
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
		if (items != null) {
			this.items.clear();
			this.items.addAll(items);
			notifyDataSetChanged();
		}
	}

	/**
	 * 获取快递公司名称
	 * 
	 * @param position
	 * @return
	 */
	public final String getExpressName(int position) {
		// Same rules as getItem: null for an empty list, otherwise the position must be in range.
		return items != null && items.size() > 0 ? (String)items.get(position) : null;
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
	 * Sets the shared selection to -1, which matches no row, so every row loses its mark on the
	 * redraw.
	 */
	public final void resetSelection() {
		ExpressSelectionViewHolder.selectedPosition = -1;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return getExpressName(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, final ViewGroup parent) {
		ExpressSelectionViewHolder holder;
		View v = convertView;
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context3.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.layout_express_selection_item, null);

			holder = new ExpressSelectionViewHolder();
			holder.nameView = (TextView) v.findViewById(R.id.expressName);
			holder.checkedView = (ImageView) v.findViewById(R.id.checked);
			v.setTag(holder);
		} else {
			holder = (ExpressSelectionViewHolder) v.getTag();
		}

		String expressName = getExpressName(position);
		if (!StringUtils.isEmpty(expressName)) {
			// auto select the first express type
			if (initialized && position == 0) {
				ExpressSelectionViewHolder.selectedPosition = 0;
				initialized = false;
				if (handler != null) {
					handler.sendEmptyMessage(ExpressSelectionViewHolder.selectedPosition);
				}
			}

			holder.nameView.setText(expressName);
			// Stored on each bind because rows are recycled; the click listener reads it to learn
			// which position the tapped row shows now.
			holder.position = position;
			if (position == ExpressSelectionViewHolder.selectedPosition) {
				holder.checkedView.setImageResource(R.drawable.btn_checked);
			} else {
				// Unselected rows get a transparent image so a recycled row drops an old check
				// mark.
				holder.checkedView.setImageResource(R.color.common_transparent);
			}

			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					ExpressSelectionViewHolder tag = (ExpressSelectionViewHolder) v.getTag();
					// Tapping the row that is already selected sends nothing and skips the redraw.
					if (tag != null && tag.position != ExpressSelectionViewHolder.selectedPosition) {
						ExpressSelectionViewHolder.selectedPosition = tag.position;
						// 调试信息，仅构造不输出
						String message = "position=" + tag.position + ", Express=" + getExpressName(tag.position);
						if (handler != null) {
							handler.sendEmptyMessage(ExpressSelectionViewHolder.selectedPosition);
						}
						notifyDataSetChanged();
					}
				}
			});
		}

		return v;
	}
}
