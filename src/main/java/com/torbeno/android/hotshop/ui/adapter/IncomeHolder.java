/*
 * Holds one income row's four text views, found once at inflation and reused on recycle.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.widget.TextView;

final class IncomeHolder {
	TextView	money;
	TextView	desc;
	TextView	time;
	TextView	status;

	final IncomeAdapter	adapter;

	IncomeHolder(IncomeAdapter adapter){
		this.adapter = adapter;
	}

}
