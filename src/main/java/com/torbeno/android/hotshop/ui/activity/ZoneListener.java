package com.torbeno.android.hotshop.ui.activity;

/**
 * 
 * 选择zone监听器
 * 
 * 
 */
public interface ZoneListener {

}
