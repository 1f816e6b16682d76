package com.torbeno.android.hotshop.commons;

/**
 * 消息接口。
 * <p>
 * Each address is {@link ServerConfig#apiUrl} plus a path. The fields are filled when this class is first
 * used, which is after AppApplication.onCreate has set apiUrl (no request is made before that), so they carry
 * the address chosen at start. An address ending in "/" takes an id or status appended by the caller.
 */
public final class MessageUrls {

    /**
     * These are set once from apiUrl on first use. listMessagesUrl and listMsgOrdersUrl are
     * different endpoints.
     */
    public static final String helperListUrl = ServerConfig.apiUrl + "/message/assistant/list";
    public static final String listMessagesUrl = ServerConfig.apiUrl + "/message/order/messages";
    public static final String listMsgOrdersUrl = ServerConfig.apiUrl + "/message/order/list";
    public static final String sendMessageUrl = ServerConfig.apiUrl + "/message/order/send";

    private MessageUrls() {
    }
}
