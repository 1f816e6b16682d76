package com.torbeno.android.hotshop.ui.activity;

/**
 * 
 * 条目监听标记接口
 * 
 * 
 */
public interface ItemListener {

}
