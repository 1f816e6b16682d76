/*
 * Request that attaches products to an activity, always sent to ActivityUrls.addProductUrl. setId
 * adds the id parameter at once. The product list and the activity are only stored until prepare
 * turns them into indexed parameters, so prepare must run after setProducts and setActivityVO.
 */
package com.torbeno.android.hotshop.domain.activity;

import com.torbeno.android.hotshop.commons.ActivityUrls;
import com.torbeno.android.hotshop.commons.aenum.EActivityPreferentialType;
import com.torbeno.android.hotshop.domain.vo.ActivityProductVO;
import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClass;
import com.torbeno.android.hotshop.util.StringUtils;

import java.util.List;

@ResponseClass(value = "AddActivityProductResp")
public class AddActivityProductReq extends BaseHttpRequest {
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
		return ActivityUrls.addProductUrl;
	}

	/**
	 * False for both a null list and an empty list.
	 */
	public boolean hasRequestData() {
		if (products != null && products.size() != 0) {
			return true;
		}
		return false;
	}

	/**
	 * With two products under the reduction type this adds products[0].productId,
	 * products[0].reduction and products[0].activityAmount, then the same three for index 1. Under
	 * the discount type every product gets the activity's single discount. Any other type sends
	 * only productId and activityAmount. If activityVO is null, the first type check throws and
	 * the catch prints it, leaving only products[0].productId added.
	 */
	public void prepare() {
		try {
			if (products != null) {
				ActivityProductVO vo = null;
				for (int i = 0; i < products.size(); i++) {
					vo = products.get(i);
					this.add("products[" + i + "].productId", vo.getId());
					if(activityVO.getPreferentialType() == EActivityPreferentialType.PRODUCT_REDUCTION_PRICE.value){
						this.add("products[" + i + "].reduction", "" + vo.getReduction());
					}else if(activityVO.getPreferentialType() == EActivityPreferentialType.ACTIVITY_PRODUCT_DISCOUNT.value){
						this.add("products[" + i + "].discount", "" + activityVO.getDiscount());
					}
					this.add("products[" + i + "].activityAmount", vo.getActivityAmount() + "");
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
