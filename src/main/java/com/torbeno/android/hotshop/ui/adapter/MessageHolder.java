/*
 * Holds one system-message row's three text views and two image views, found once at inflation and
 * reused on recycle.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class MessageHolder {
	TextView	title;
	TextView	desc;
	TextView	date;
	ImageView	image;
	ImageView	indicator;

	final MessageAdapter	adapter;

	MessageHolder(MessageAdapter adapter){
		this.adapter = adapter;
	}
}
