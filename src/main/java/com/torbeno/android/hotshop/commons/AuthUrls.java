package com.torbeno.android.hotshop.commons;

/**
 * 注册、登录与密码接口。
 * <p>
 * Each address is {@link ServerConfig#apiUrl} plus a path. The fields are filled when this class is first
 * used, which is after AppApplication.onCreate has set apiUrl (no request is made before that), so they carry
 * the address chosen at start. An address ending in "/" takes an id or status appended by the caller.
 */
public final class AuthUrls {

    /**
     * These are set once at class initialisation from apiUrl and are not compile-time constants.
     * None ends in "/".
     */
    public static final String changePwdUrl = ServerConfig.apiUrl + "/auth/password/change";
    public static final String forgetPwdUrl = ServerConfig.apiUrl + "/auth/password/forget";
    public static final String registerUrl = ServerConfig.apiUrl + "/auth/register";
    /**
     * A different endpoint from registerUrl, despite the one-letter difference in name.
     */
    public static final String registeredUrl = ServerConfig.apiUrl + "/auth/registered";
    public static final String sendSmsCodeUrl = ServerConfig.apiUrl + "/auth/sms/send";
    public static final String signedInUrl = ServerConfig.apiUrl + "/auth/signed-in";
    public static final String signinCheckUrl = ServerConfig.apiUrl + "/auth/signin";
    public static final String validateForgetPwdAgainUrl = ServerConfig.apiUrl + "/auth/password/reset";
    public static final String verifyRegisterUrl = ServerConfig.apiUrl + "/auth/sms/verify";

    private AuthUrls() {
    }
}
