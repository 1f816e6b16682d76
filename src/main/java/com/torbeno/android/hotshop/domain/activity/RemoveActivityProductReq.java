/*
 * Request that removes products from an activity through ActivityUrls.removeProductUrl. setId adds
 * the id at once, but the product list is only stored until prepare writes it out, so prepare must
 * follow setProducts. hasRequestData reports whether there is anything to remove.
 */
package com.torbeno.android.hotshop.domain.activity;

import com.torbeno.android.hotshop.commons.ActivityUrls;
import com.torbeno.android.hotshop.domain.vo.ActivityProductVO;
import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClass;
import com.torbeno.android.hotshop.util.StringUtils;

import java.util.List;

@ResponseClass(value = "RemoveActivityProductResp")
public class RemoveActivityProductReq extends BaseHttpRequest {
	private static long serialVersionUID = 1L;
	private String id;
	private List<ActivityProductVO> products;
	private ActivityVO activityVO;

	public ActivityVO getActivityVO() {
		return activityVO;
	}
	
	public String getId() {
		return id;
	}

	public List<ActivityProductVO> getProducts() {
		return products;
	}

	@Override
	public String getUrl() {
		return ActivityUrls.removeProductUrl;
	}

	/**
	 * False for a null list or an empty list.
	 */
	public boolean hasRequestData() {
		if (products != null && products.size() != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Sends only product ids, as productIds[0], productIds[1] and so on, so three products give
	 * three parameters. A null list adds nothing. A failure partway through is printed and leaves
	 * the earlier indices already added.
	 */
	public void prepare() {
		try {
			if (products != null) {
				ActivityProductVO vo = null;
				for (int i = 0; i < products.size(); i++) {
					vo = products.get(i);
					this.add("productIds[" + i + "]", vo.getId());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setActivityVO(ActivityVO activityVO) {
		this.activityVO = activityVO;
	}
	
	public void setId(String id) {
		this.id = id;
		if (!StringUtils.isEmpty(id)) {
			this.add("id", id);
		}
	}

	public void setProducts(List<ActivityProductVO> products) {
		this.products = products;
	}

}
