/*
 * Shows postage areas as a sectioned list: category entries appear as labels and the others as
 * checkable rows. Only entries whose visible flag is set are shown, so each list position is a
 * visible index that getVisibleItem maps back into items. Tapping a content row flips the entry's
 * checked flag, updates its icon in place and posts what 0 (checked) or 1 (unchecked), with the
 * entry, to the handler held by the PostageAreaSelector.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.vo.PostageAreaVO;

import java.util.ArrayList;
import java.util.List;

public final class PostageAreaAdapter extends PagedAdapter {
	private final Context adapterContext;
	private final EmptyMarker marker = new EmptyMarker();
	private final PostageAreaSelector selector = new PostageAreaSelector();
	
	public PostageAreaAdapter(Context context) {
		super(context);
		this.adapterContext = context;
		items = new ArrayList<PostageAreaVO>();
	}
	
	// Returns the visible item at the given position, skipping hidden ones
	private PostageAreaVO getVisibleItem(int position) {
		if (items != null && items.size() > 0) {
			// i walks all items and j counts only visible ones. With A visible, B hidden and C
			// visible, position 1 returns C; a position at or past the visible count returns null.
			for (int i = 0, j = 0; i < items.size(); i++) {
				PostageAreaVO item = (PostageAreaVO) items.get(i);
				if (item.isVisable()) {
					if (j == position) {
						return item;
					}
					j = j + 1;
				} 
			}
		}
		return null;
	}
	
	public final void setHandler(Handler handler) {
		// The click listener reads the handler at click time, so a handler set later still gets
		// messages.
		selector.setHandler(handler);
	}
	
	@Override
	public final void addItem(Object object) {
		PostageAreaVO vo = (PostageAreaVO) object;
		items.add(vo);
		super.notifyDataSetChanged();
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void setItems(List list) {
		// A null list is ignored and the current entries stay.
		if (list != null) {
			items.clear();
			items.addAll(list);
			super.notifyDataSetChanged();
		}
	}
	
	@Override
	public final void clear() {
		items.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public final int getCount() {
		// Counts by a full scan on every call, like getVisibleItem, so both cost one pass over
		// items.
		int result = 0;
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				PostageAreaVO item = (PostageAreaVO) items.get(i);
				if (item.isVisable()) {
					result++;
				}
			}
		}
		return result;
	}

	@Override
	public final Object getItem(int position) {
		return getVisibleItem(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final int getItemViewType(int position) {
		// Type 0 uses the label layout and type 1 the content layout. With two view types, the
		// list only passes back a convertView of the same type, and the tag casts in getView rely
		// on that.
		PostageAreaVO item = getVisibleItem(position);
		if (item.isCategory()) {
			return 0;
		} else {
			return 1;
		}
	}
	
	@Override
	public final int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final PostageAreaVO vo = getVisibleItem(position);
		if (vo.isCategory()) {
			LabelViewHolder holder = null;
			if (convertView == null) {
				convertView = ((LayoutInflater) adapterContext.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_postage_area_lebel_item, null);
				holder = new LabelViewHolder();
				holder.labelText = (TextView) convertView.findViewById(R.id.label);
				convertView.setTag(holder);
			} else {
				holder = (LabelViewHolder) convertView.getTag();
			}
			holder.labelText.setText(vo.getName());
		} else {
			ContentViewHolder holder = null;
			if (convertView == null) {
				convertView = ((LayoutInflater) adapterContext.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_postage_area_content_item, null);
				holder = new ContentViewHolder();
				holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.layout_item);
				holder.contentText = (TextView) convertView.findViewById(R.id.tvContent);
				holder.checkedIcon = (ImageView) convertView.findViewById(R.id.ivChecked);
				// The check icon goes into the clickable layout's tag so the click listener can
				// reach it from the view it receives.
				holder.itemLayout.setTag(holder.checkedIcon);
				convertView.setTag(holder);
			} else {
				holder = (ContentViewHolder) convertView.getTag();
			}
			
			holder.contentText.setText(vo.getName());
			if (vo.isChecked()) {
				holder.checkedIcon.setVisibility(View.VISIBLE);
			} else {
				holder.checkedIcon.setVisibility(View.INVISIBLE);
			}
			holder.itemLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The icon is changed directly, without redrawing the list; vo is the
						// entry bound at this time.
						ImageView icon = (ImageView) v.getTag();
						if (vo.isChecked()) {
							vo.setChecked(false);
							icon.setVisibility(View.INVISIBLE);
							if (selector.handler != null) {
								selector.handler.obtainMessage(1, vo).sendToTarget();
							} 
						} else {
							vo.setChecked(true);
							icon.setVisibility(View.VISIBLE);
							if (selector.handler != null) {
								selector.handler.obtainMessage(0, vo).sendToTarget();
							} 
						}
					}
				}
			);
		}
		return convertView;
	}
}
