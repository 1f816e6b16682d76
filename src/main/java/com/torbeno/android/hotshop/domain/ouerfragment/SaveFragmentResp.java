/*
 * Response to the fragment save request, typing the BaseHttpResponse payload as the saved
 * OuerFragment.
 */
package com.torbeno.android.hotshop.domain.ouerfragment;

import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

/**
 * 保存或者修改商品案例返回信息
 *
 */
public class SaveFragmentResp extends BaseHttpResponse<OuerFragment>{

	private static final long serialVersionUID = 1L;

}
