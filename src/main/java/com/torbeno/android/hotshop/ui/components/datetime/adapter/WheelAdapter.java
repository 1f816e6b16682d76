/*
 * Defines the contract for wheel data: how many items there are, the text shown at an index, and a
 * maximum text length, which is -1 when unavailable.
 */
package com.torbeno.android.hotshop.ui.components.datetime.adapter;

public interface WheelAdapter {
    /**
     * 获取Item的个数
     */
    int getItemCount();

    /**
     * 获取对应索引的值
     */
    String getItem(int index);

    /**
     * 获取可用的最大长度
     * 不可用时为-1
     */
    int getMaxLength();
}
