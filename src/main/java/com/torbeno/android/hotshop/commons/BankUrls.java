package com.torbeno.android.hotshop.commons;

/**
 * 收入账户（银行卡、支付宝）接口。
 * <p>
 * Each address is {@link ServerConfig#apiUrl} plus a path. The fields are filled when this class is first
 * used, which is after AppApplication.onCreate has set apiUrl (no request is made before that), so they carry
 * the address chosen at start. An address ending in "/" takes an id or status appended by the caller.
 */
public final class BankUrls {

    /**
     * These are set once from apiUrl when the class is first used. None ends in "/".
     */
    public static final String bankListUrl = ServerConfig.apiUrl + "/bank/list";
    public static final String changeIncomeAccountUrl = ServerConfig.apiUrl + "/bank/account/type";
    public static final String mineAccountUrl = ServerConfig.apiUrl + "/bank/account/mine";
    public static final String mineDealHistoryUrl = ServerConfig.apiUrl + "/bank/deal/history";
    public static final String saveAlipayUrl = ServerConfig.apiUrl + "/bank/alipay/save";
    public static final String saveUrl = ServerConfig.apiUrl + "/bank/card/save";
    /**
     * Has the same name as AuthUrls.sendSmsCodeUrl but a different path, so refer to it qualified
     * by class.
     */
    public static final String sendSmsCodeUrl = ServerConfig.apiUrl + "/bank/sms/send";

    private BankUrls() {
    }
}
