/*
 * Abstract request base in the fs package, adding nothing to BaseRequest.
 */
package com.torbeno.android.hotshop.domain.fs;

import com.torbeno.android.hotshop.domain.BaseRequest;

public abstract class BaseFsReq extends BaseRequest {

}
