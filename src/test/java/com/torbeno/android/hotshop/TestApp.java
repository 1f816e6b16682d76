package com.torbeno.android.hotshop;

import com.torbeno.android.hotshop.broadcasts.LoginUpdateReceiver;
import com.torbeno.android.hotshop.http.bizInterface.ShopApi;
import com.torbeno.android.hotshop.http.connectivity.NetworkTypeMonitor;
import com.torbeno.android.hotshop.manager.ShareManager;
import com.torbeno.android.hotshop.prefs.UserPrefs;
import com.torbeno.android.hotshop.standin.BackendServer;
import com.torbeno.android.hotshop.ui.components.datetime.DateTimePicker;

import java.lang.reflect.Field;

/**
 * The app as tests start it: before AppApplication.onCreate reads the stored API address, the
 * address is set to the backend stand-in that these tests share (one per test JVM, since the
 * *Urls addresses are fixed when first used).
 */
public class TestApp extends AppApplication {

    /**
     * One server for the whole JVM, started on first use with port 0 so that a free port is taken.
     */
    private static BackendServer server;

    /**
     * Every class listed must declare a static field named exactly "instance", or onCreate throws
     * IllegalStateException.
     */
    private static final Class<?>[] PROCESS_SINGLETONS = {UserDataManager.class, ShopApi.class,
            NetworkTypeMonitor.class, ShareManager.class, LoginUpdateReceiver.class};

    /**
     * synchronized so that two callers cannot both start a server.
     */
    public static synchronized BackendServer server() {
        if (server == null) {
            server = new BackendServer(0);
            server.start();
        }
        return server;
    }

    @Override
    public void onCreate() {
        // each test is a fresh start of the process: no singleton keeps the last test's seller or context
        for (Class<?> type : PROCESS_SINGLETONS) {
            try {
                Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                // The field is static, so the target object passed is null.
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        DateTimePicker.setMinYear(1990); // the pickers' shared year range, as a new process has it
        DateTimePicker.setMaxYear(2100);
        // Must stay before super.onCreate, which reads the stored address.
        new UserPrefs(this).setApiUrl(server().getBaseUrl());
        super.onCreate();
    }
}
