/*
 * Builds a postage update request: each setter stores its value in a field and also adds it as a
 * named parameter through the inherited add. List setters flatten their entries into indexed keys
 * such as freeShippingGoods[0] or customizedPostage[1].areas[0].id.
 */
package com.torbeno.android.hotshop.http.bizInterface;

import com.torbeno.android.hotshop.domain.vo.PostageAreaDescVO;
import com.torbeno.android.hotshop.domain.vo.PostageAreaVO;
import com.torbeno.android.hotshop.domain.BaseRequest;
import com.torbeno.android.hotshop.util.StringUtils;

import java.util.List;

public class UpdatePostageReq extends BaseRequest {

	public UpdatePostageReq(){
	}
	
	private String id;
	
	public final void setId(String id) {
		this.id = id;
		add("id", id);
	}

	private List<String> freeShippingGoods;
	
	public final void setFreeShippingGoods(List<String> mFreeShippingGoods){
		freeShippingGoods = mFreeShippingGoods;
		// A null or empty list adds no parameters.
		if(freeShippingGoods != null && freeShippingGoods.size() > 0){
			int i = 0;
			for(String dstr : freeShippingGoods){
				// Entries that fail isNotEmpty are skipped, but i still advances; with the middle
				// one of three skipped, the keys are freeShippingGoods[0] and
				// freeShippingGoods[2].
				if(StringUtils.isNotEmpty(dstr)) add("freeShippingGoods[" + i + "]",dstr);
				i++;
			}
		}
	} 
	
	private String freeShippingPrice;
	private String postage;
	private String postageNote;
	
	private boolean postageStatus;
	public final void setPostageStatus(boolean mPostageStatus){
		postageStatus = mPostageStatus;
		add("postageStatus", String.valueOf(postageStatus));
	} 
	public final boolean getPostageStatus(){
		return postageStatus;
	} 
	public final String getPostageNote(){
		return postageNote;
	}

	
	private List<PostageAreaDescVO> customizedPostage;
	
	public final void setPostage(String mPostage){
		postage = mPostage;
		// String.valueOf turns a null postage into the text "null", so a parameter is added even
		// then.
		add("postage", String.valueOf(postage));
	}

	public final void setCustomizedPostage(List<PostageAreaDescVO> mCustomizedPostage){
		customizedPostage = mCustomizedPostage;
		if(customizedPostage != null && customizedPostage.size() > 0){
			int i = 0;
			for(PostageAreaDescVO dvo : customizedPostage){
				if(dvo != null){
					add("customizedPostage[" + i + "].poatage", String.valueOf(dvo.getPostage()));
					if(dvo.getAreas() != null && dvo.getAreas().size() > 0){
						int j = 0;
						for(Object pvo : dvo.getAreas()){
							// Reads each area by index j rather than through pvo; every element
							// must be a PostageAreaVO, or the cast throws ClassCastException.
							add("customizedPostage[" + i + "].areas[" + j + "].id", String.valueOf(((PostageAreaVO) dvo.getAreas().get(j)).getId()));
							add("customizedPostage[" + i + "].areas[" + j + "].name", String.valueOf(((PostageAreaVO) dvo.getAreas().get(j)).getName()));
							j++;
						}
					}
				}
				// Incremented outside the null check, so a null entry still uses up an index.
				i++;
			}
		}
	}
	public final String getPostage(){
		return postage;
	}
	
	public final void setFreeShippingPrice(String mFreeShippingPrice){
		freeShippingPrice = mFreeShippingPrice;
		add("freeShippingPrice", String.valueOf(freeShippingPrice));
	}
}
