/*
 * Request that changes the password; setOldPwd and setNewPwd each store their value and hand it
 * unchanged to the inherited add, keyed "oldPwd" and "newPwd", so any encoding happens before
 * these setters.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 修改密码
 */
public class ChangePwdReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	// 旧密码（已编码）
	private String oldPwd;

	// 新密码（已编码）
	private String newPwd;

	// getter and setter
	public String getOldPwd() {
		return this.oldPwd;
	}

	public String getNewPwd() {
		return this.newPwd;
	}

	public void setOldPwd(final String oldPwd) {
		this.oldPwd = oldPwd;
		super.add("oldPwd", oldPwd);
	}

	public void setNewPwd(final String newPwd) {
		this.newPwd = newPwd;
		super.add("newPwd", newPwd);
	}

}
