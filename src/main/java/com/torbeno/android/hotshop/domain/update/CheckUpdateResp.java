/*
 * Update-check response; BaseResponse is parameterized with UpgradeVO as its payload type.
 */
package com.torbeno.android.hotshop.domain.update;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.UpgradeVO;

/**
 * @todo   服务端是否需要更新响应
 */
public class CheckUpdateResp extends BaseResponse<UpgradeVO> {

	private static final long serialVersionUID = 1L;

}
