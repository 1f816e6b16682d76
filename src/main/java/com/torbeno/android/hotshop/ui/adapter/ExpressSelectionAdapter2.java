/*
 * Shows a list of name strings as a single-choice list and marks the chosen row with a check icon.
 * The choice lives in the static ExpressViewHolder.selectedPosition, so every instance shares it
 * and clear() leaves it in place; clearSelection() resets it to -1, which matches no row. A row
 * click updates that field, sends the new position as the what of an empty message to the handler
 * if one is set, and redraws the list so the icon moves.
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

public final class ExpressSelectionAdapter2 extends PagedAdapter {
	
	Handler handler ;
	private final Context adapterContext;

	public ExpressSelectionAdapter2(Context context) { 
		super(context);
		this.adapterContext = context;
		items = new ArrayList<String>();
	}
	
	public final void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void addItem(Object object) {
		String vo = (String) object;
		items.add(vo);
		super.notifyDataSetChanged();
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void setItems(List list) {
		// A null list is ignored and the current rows stay; an empty list clears them.
		if (list != null) {
			items.clear();
			items.addAll(list);
			super.notifyDataSetChanged();
		}
	}
	
	/**
	 * Returns null when the list is empty; on a non-empty list, an index past the end throws from
	 * List.get.
	 */
	public final String getAreaName(int position) {
		if (items != null && items.size() > 0) {
			String vo = (String) items.get(position);
			return vo;
		}
		return null;
	}

	@Override
	public final void clear() {
		items.clear();
		notifyDataSetChanged();
	}
	
	public final void clearSelection() {
		ExpressViewHolder.selectedPosition = -1;
		notifyDataSetChanged();
	}
	
	@Override
	public final int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return getAreaName(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}
	
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		ExpressViewHolder holder = null;
		if (convertView == null) {
			convertView = ((LayoutInflater) adapterContext.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_express_selection_item, null);
			holder = new ExpressViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.expressName);
			holder.checkedIcon = (ImageView) convertView.findViewById(R.id.checked);
			convertView.setTag(holder);
		} else {
			holder = (ExpressViewHolder) convertView.getTag();
		}
		
		String name = getAreaName(position);
		if (!StringUtils.isEmpty(name)) {
			holder.nameText.setText(name);
			// The position is rewritten on every bind because a recycled row may now show another
			// item, and the click listener reads it from here.
			holder.position = position;
			if (position == ExpressViewHolder.selectedPosition) {
				holder.checkedIcon.setImageResource(R.drawable.btn_checked);
			} else {
				holder.checkedIcon.setImageResource(R.color.common_transparent);
			}
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The holder comes from the clicked view's tag, not the captured position, so
					// it reflects the row's latest binding. Clicking the row that is already
					// selected sends nothing.
					ExpressViewHolder holder = (ExpressViewHolder) v.getTag();
					if (holder != null) {
						if (holder.position != ExpressViewHolder.selectedPosition) {
							ExpressViewHolder.selectedPosition = holder.position;
							String message = "position=" + holder.position + ", AreaName=" + getAreaName(holder.position);
							if (handler != null) {
								handler.sendEmptyMessage(ExpressViewHolder.selectedPosition);
							}
							notifyDataSetChanged();
						}
					}
				}
			});
		}
		return convertView;
	}

}
