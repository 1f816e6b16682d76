package com.torbeno.android.hotshop.ui.activity;

/**
 * 
 * 关闭接口
 * 
 * 
 */
public interface Closable {

	/** 关闭 */
	void close();

}
