/*
 * Request that moves one fragment before another, the two identified by srcId and desId. It is
 * sent to FragmentUrls.moveBeforeUrl and answered by MoveBeforFragmentResp. Both setters store the
 * field and pass it to add at once, so each value reaches add only after its setter runs.
 */
package com.torbeno.android.hotshop.domain.ouerfragment;

import com.torbeno.android.hotshop.commons.FragmentUrls;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClass;

/**
 * 移动到某个fragment的前面
 */
@ResponseClass(value = "MoveBeforFragmentResp")
public class MoveBeforFragmentReq extends BaseHttpRequest {

	private static long	serialVersionUID	= 1L;

	private String		srcId;

	private String		desId;

	public String getDesId() {
		return desId;
	}

	public String getSrcId() {
		return srcId;
	}

	@Override
	public String getUrl() {
		return FragmentUrls.moveBeforeUrl;
	}

	public void setDesId(String desId) {
		this.desId = desId;
		add("desId", desId);
	}

	public void setSrcId(String srcId) {
		this.srcId = srcId;
		add("srcId", srcId);
	}
}
