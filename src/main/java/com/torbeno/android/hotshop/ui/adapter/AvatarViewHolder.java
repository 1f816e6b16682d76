/*
 * Caches the title view of one avatar row so a reused row needs no lookup.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.widget.TextView;

final class AvatarViewHolder {
	final AvatarAdapter adapter;
	
	AvatarViewHolder(AvatarAdapter adapter){
		this.adapter=adapter;
	}
	
	public TextView title;

}
