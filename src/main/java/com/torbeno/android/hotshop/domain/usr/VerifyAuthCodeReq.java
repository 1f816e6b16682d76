/*
 * SMS code verification request; both setters store their field and pass the value to the
 * inherited add.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class VerifyAuthCodeReq extends BaseRequest {

    private static final long serialVersionUID = 1L;

    // 手机号
    private String            mobile;

    // 短信验证码
    private String            authcode;

    // getter and setter
    public String getAuthcode() {
        return this.authcode;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setAuthcode(final String authcode) {
        this.authcode = authcode;
        // Uses the key "smsCode", the same key RegisterReq uses for its code, rather than the
        // field name.
        super.add("smsCode", this.authcode);
    }

    public void setMobile(final String mobile) {
        this.mobile = mobile;
        super.add("mobile", this.mobile);
    }

}
