/*
 * Request asking whether a client update is needed, carrying the client version number and OS
 * type; each setter stores its field and also passes the value to the inherited add under a fixed
 * key.
 */
package com.torbeno.android.hotshop.domain.update;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * @todo   服务端是否需要更新请求
 */
public class CheckUpdateReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private int               clientVersion;                               // 客户端版本号
	private String            osType;                                      // 操作系统类型

	// getter and setter
	public int getClientVersion() {
		return clientVersion;
	}

	public String getOsType() {
		return osType;
	}

	public void setClientVersion(final int clientVersion) {
		this.clientVersion = clientVersion;
		// The int is turned into text first, so 12 is added as "12".
		super.add("clientVersion", String.valueOf(this.clientVersion));
	}

	public void setOsType(final String osType) {
		this.osType = osType;
		super.add("osType", osType);
	}

}
