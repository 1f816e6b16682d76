/*
 * Caches the name view of one zone row; getView also stores the zone id in that view's tag.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.widget.TextView;

final class ZoneViewHolder {
	
	final ZoneAdapter adapter;
	
	ZoneViewHolder(ZoneAdapter adapter){
		this.adapter = adapter;
	}
	public TextView name;
}
