package com.torbeno.android.hotshop;

import com.torbeno.android.hotshop.prefs.UserPrefs;
import com.torbeno.android.hotshop.standin.BackendServer;

/**
 * The app as tests start it: before AppApplication.onCreate reads the stored API address, the
 * address is set to the backend stand-in that these tests share (one per test JVM, since the
 * *Urls addresses are fixed when first used).
 */
public class TestApp extends AppApplication {

    private static BackendServer server;

    public static synchronized BackendServer server() {
        if (server == null) {
            server = new BackendServer(0);
            server.start();
        }
        return server;
    }

    @Override
    public void onCreate() {
        // each test is a fresh start of the process: no seller is held in memory from the last one
        UserDataManager.getInstance(this).setUserInfo(null);
        UserDataManager.getInstance(this).setShop(null);
        UserDataManager.getInstance(this).setIncomeMain(null);
        new UserPrefs(this).setApiUrl(server().getBaseUrl());
        super.onCreate();
    }
}
