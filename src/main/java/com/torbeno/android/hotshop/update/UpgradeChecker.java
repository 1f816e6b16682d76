/*
 * Sends this build's version code and the OS type "android" to the update endpoint. A non-empty
 * reply is parsed as JSON into CheckUpdateResp, and only errorCode 200 leads on to a broadcast.
 * The checkAlways flag from the constructor is copied into every broadcast this instance sends.
 * Nothing is kept between calls, so start() can be called again for a new check.
 */
package com.torbeno.android.hotshop.update;

import android.content.Context;
import android.content.Intent;

import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.app.AppInfo;
import com.torbeno.android.hotshop.domain.update.CheckUpdateReq;
import com.torbeno.android.hotshop.domain.update.CheckUpdateResp;
import com.torbeno.android.hotshop.domain.vo.UpgradeVO;
import com.torbeno.android.hotshop.network.ApiClient;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.network.parser.impl.JsonResponseParser;

import org.apache.http.Header;

/**
 * Asks the server (ApiClient.checkUpdate) whether a newer client exists and tells MainActivity
 * through the DOWNLOAD_UPDATE broadcast: extra "upgrade" (UpgradeVO) when one is newer than this
 * build, else "isNewest" true; "checkAlways" says the user asked, so "already newest" is shown.
 * A failed check sends nothing.
 */
public class UpgradeChecker {

    private final boolean checkAlways;

    public UpgradeChecker(boolean checkAlways) {
        this.checkAlways = checkAlways;
    }

    public void start() {
        final AppApplication app = AppApplication.getInstance();
        // With no application instance or no client, no request is sent and no broadcast follows.
        final ApiClient apiClient = app == null ? null : app.getApiClient();
        if (apiClient == null) {
            return;
        }
        // Kept final so the response callback can compare the server's version against this build.
        final int currentVersion = AppInfo.getVersionCode();
        CheckUpdateReq req = new CheckUpdateReq();
        req.setClientVersion(currentVersion);
        req.setOsType("android");
        apiClient.checkUpdate(req, new AustriaAsynchResponseHandler(apiClient) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The base handler's onSuccess runs before any of the early returns below.
                super.onSuccess(statusCode, headers, responseBody);
                if (responseBody == null || responseBody.length == 0) {
                    return;
                }
                CheckUpdateResp resp = new JsonResponseParser().parse(new String(responseBody),
                        CheckUpdateResp.class);
                // A reply that fails to parse or has any errorCode but 200 ends the check
                // silently, like an empty body.
                if (resp == null || resp.getErrorCode() != 200) {
                    return;
                }
                UpgradeVO upgrade = resp.getData();
                // For example, server version 12 against build 11 sends the upgrade; 11 or lower,
                // or no data, sends isNewest true.
                if (upgrade != null && upgrade.getClientVersion() > currentVersion) {
                    sendResult(app, upgrade, false);
                } else {
                    sendResult(app, null, true);
                }
            }
        });
    }

    private void sendResult(Context context, UpgradeVO upgrade, boolean isNewest) {
        // Only receivers registered for this exact action string get the result.
        Intent intent = new Intent("com.vdlm.android.BROADCAST_ACTIONS.DOWNLOAD_UPDATE_ACTION");
        if (upgrade != null) {
            intent.putExtra("upgrade", upgrade);
        }
        // isNewest and checkAlways are always present; upgrade is absent when the build is newest.
        intent.putExtra("isNewest", isNewest);
        intent.putExtra("checkAlways", checkAlways);
        context.sendBroadcast(intent);
    }
}
