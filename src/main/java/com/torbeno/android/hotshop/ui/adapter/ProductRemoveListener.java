/*
 * Callback that receives a product after DeleteClickListener has removed it from the adapter's
 * list.
 */
package com.torbeno.android.hotshop.ui.adapter;

import com.torbeno.android.hotshop.domain.vo.ActivityProductVO;

/**
 * 
 * 功能： 商品滑动删除时回调的接口
 * 
 */
public interface ProductRemoveListener {

	public void onProductRemoved(ActivityProductVO product);
}
