package com.torbeno.android.hotshop.ui.activity;

/**
 * 页面标识接口
 * 
 * 
 */
public interface PageMarker {

}
