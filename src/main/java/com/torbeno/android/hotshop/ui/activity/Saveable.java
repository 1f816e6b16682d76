package com.torbeno.android.hotshop.ui.activity;

/**
 * 
 * 保存接口
 * 
 * 
 */
public interface Saveable {

	/** 保存 */
	void save();

}
