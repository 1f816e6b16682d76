/*
 * Sends a list of ids to the batch-instock URL, each as an indexed parameter.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.commons.ProductUrls;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClass;

import java.util.List;

/**
 * Names BetchInstockResp, from this package, as the response class.
 */
@ResponseClass(value = "BetchInstockResp")
public class BetchInstockReq extends BaseHttpRequest {
	private static long serialVersionUID = 1L;
	
	private List<String> ids;
	
	public List<String> getIds() {
		return ids;
	}

	@Override
	public String getUrl() {
		return ProductUrls.batchInstockUrl;
	}
	
	@Override
	public void prepare() {
		// With no ids set, prepare adds nothing; ids ["a","b"] give ids[0]=a and ids[1]=b.
		if (null == ids) {
			return;
		}
		for( int i = 0;i < ids.size();i++ ){
			String key = "ids[" + i + "]";
			String vel = ids.get(i);
			add(key, vel);
		}
	}

	public void setIds(List<String> ids) {
		this.ids = ids;
	}
}
