/*
 * Abstract response base in the fs package, adding only a serialVersionUID to BaseResponse.
 */
package com.torbeno.android.hotshop.domain.fs;

import com.torbeno.android.hotshop.domain.BaseResponse;

public abstract class BaseFsResp<T> extends BaseResponse {

	private static final long serialVersionUID = 1L;
}
