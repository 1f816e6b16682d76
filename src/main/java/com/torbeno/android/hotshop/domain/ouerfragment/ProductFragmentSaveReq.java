/*
 * Request that sets which fragments belong to a product, sent to
 * FragmentUrls.saveProductFragmentUrl. setProductId passes productId to add immediately, while
 * setFragmentIds only stores the list. prepare must run after setFragmentIds for the ids to be
 * handed on.
 */
package com.torbeno.android.hotshop.domain.ouerfragment;

import com.torbeno.android.hotshop.commons.FragmentUrls;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClass;

import java.util.List;

/**
 * 修改商品对应的片段
 */
@ResponseClass(value = "ProductFragmentSaveResp")
public class ProductFragmentSaveReq extends BaseHttpRequest {

	private static long	serialVersionUID	= 1L;

	private String		productId;

	private List<String> fragmentIds;
	/**
	 * @return fragmentIds
	 */
	public List<String> getFragmentIds() {
		return fragmentIds;
	}

	/**
	 * @return productId
	 */
	public String getProductId() {
		return productId;
	}

	@Override
	public String getUrl() {
		return FragmentUrls.saveProductFragmentUrl;
	}

	/**
	 * Adds one indexed key per id: a list ["a","b"] gives fragmentIds[0]=a and fragmentIds[1]=b. A
	 * null list adds nothing.
	 */
	public void prepare() {
		if (fragmentIds != null) {
			for (int i = 0; i < fragmentIds.size(); i++) {
				add("fragmentIds[" + i + "]", fragmentIds.get(i));
			}
		}
	}

	/**
	 * @param fragmentIds
	 *            要设置的 fragmentIds
	 */
	public void setFragmentIds(List<String> fragmentIds) {
		this.fragmentIds = fragmentIds;
	}

	/**
	 * @param productId
	 *            要设置的 productId
	 */
	public void setProductId(String productId) {
		this.productId = productId;
		add("productId", productId);
	}

}
