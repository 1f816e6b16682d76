package com.torbeno.android.hotshop.ui.components.datetime.listener;

/**
 * 当滚轮值改变时的接口事件
 */
public interface OnValueChangedListener {
    /**
     * 回调,滚轮事件
     * @param newValue 新值
     */
    void onValueChanged(int newValue);
}
