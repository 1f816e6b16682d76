/*
 * Callback that receives the zero-based position of the sort option a user tapped.
 */
package com.torbeno.android.hotshop.ui.dialog;

public interface OnSortSelectListener {

	public void onItemSelected(int position);
	
}
