// Stand-in for the WeChat SDK: the API handle MainActivity registers the app with; no WeChat app is reachable here.
package com.tencent.mm.sdk.openapi;

/**
 * The WeChat API handle, as returned by {@link WXAPIFactory#createWXAPI}.
 */
public interface IWXAPI {

    /** Registers the app id with WeChat; false when WeChat did not take it. */
    boolean registerApp(String appId);
}
