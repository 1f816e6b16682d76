package com.torbeno.android.hotshop.ui.activity;

/**
 * 
 * 刷新接口
 * 
 * 
 */
public interface Refreshable {

	/** 刷新 */
	void refresh();

}
