/*
 * Lists zones by name on top of a raw PagedAdapter whose items list is created empty in the
 * constructor and kept. setZones and clear2 change that one list in place rather than replacing
 * it; setZones with null simply empties it. getView tags each name view with the zone id.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.vo.ZoneVO;
import com.torbeno.android.hotshop.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：区域信息适配器
 * 
 */
public final class ZoneAdapter extends PagedAdapter {

	private final Context context11;
	private final LayoutInflater inflater;
	private String [] names;

	public ZoneAdapter(Context context) {
		super(context);
		context11 = context;
		inflater = LayoutInflater.from(context);
		items = new ArrayList<ZoneVO>();
		names = null;
	}

	public final void setZones(List<ZoneVO> zones){
		items.clear();
		if(zones != null)
			items.addAll(zones);
		notifyDataSetChanged();
	}
	
	public final void clear2(){
		items.clear();
		notifyDataSetChanged();
	}

	public final List<ZoneVO> getZones(){
		// Unchecked cast over the raw list; the caller receives the adapter's own list, so changes
		// to it change what the adapter shows.
		return (List<ZoneVO>)items;
	}

	@Override
	public final Object getItem(int position) {
		// Returns null for out-of-range positions.
		return position < items.size() ? (ZoneVO)items.get(position) : null;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		ZoneViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.layout_admini_area_list_item, null);
			holder = new ZoneViewHolder(ZoneAdapter.this);
			holder.name = (TextView)convertView.findViewById(R.id.admini_area_id_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ZoneViewHolder) convertView.getTag();
		}
		// Any exception while binding is swallowed, and the row keeps whatever text it held
		// before.
		try{
			ZoneVO zoneVo = (ZoneVO)items.get(position);
			if ( zoneVo  != null ) {
				holder.name.setTag(zoneVo.getId());
				holder.name.setText(StringUtils.toDisplayText(zoneVo.getName()));
			}
		}catch(Exception e){
			// 该行数据无法显示时忽略
		}
		return convertView;
	}
}
