/*
 * Serializable holder for upgrade details: a download name and url, a force-update flag, a
 * message, an integer client version, an md5 string, an integer file size, and the target os with
 * its minimum version. It only stores and returns these values through getters and setters, with
 * no checks, so callers decide how to compare versions or verify the download.
 */
package com.torbeno.android.hotshop.domain.vo;

public class UpgradeVO extends BaseVO {
	
	private static final long serialVersionUID = 1L;
	
	private String name;
	
	private String url;
	
	private boolean forceUpdate;
	
	private String msg;
	
	private int clientVersion;
	
	private String md5;
	
	private int fileSize;
	
	private String os;
	
	private String osMinVer;

	
	public int getClientVersion() {
		return clientVersion;
	}

	public int getFileSize() {
		return fileSize;
	}

	public String getMd5() {
		return md5;
	}

	public String getMsg() {
		return msg;
	}

	public String getName() {
		return name;
	}

	public String getOs() {
		return os;
	}

	public String getOsMinVer() {
		return osMinVer;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * The boolean getter uses the is-prefix form, so bean-style mappers see the property as
	 * forceUpdate.
	 */
	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public void setClientVersion(int clientVersion) {
		this.clientVersion = clientVersion;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setOsMinVer(String osMinVer) {
		this.osMinVer = osMinVer;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
