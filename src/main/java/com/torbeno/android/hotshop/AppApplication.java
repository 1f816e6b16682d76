/*
 * Sets up process-wide state when the app starts in its main process. That state is a static
 * instance, the main thread id, user prefs, the API client, the image loader and a server address
 * chosen from manifest meta-data. Three receivers handle broadcasts for login updates, a global
 * exit and an expired session. The exit path clears the API client, unregisters two receivers,
 * stops the task service and ends the process, while the session path calls logout. Other
 * processes of the package skip all of this, so getInstance, getApiClient and getSettingsStore
 * return null there.
 */
package com.torbeno.android.hotshop;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.baidu.frontia.FrontiaApplication;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.torbeno.android.hotshop.app.AppInfo;
import com.torbeno.android.hotshop.app.AppSettings;
import com.torbeno.android.hotshop.ProductRepository;
import com.torbeno.android.hotshop.commons.ServerConfig;
import com.torbeno.android.hotshop.commons.StoragePaths;
import com.torbeno.android.hotshop.commons.aenum.EStatEvent;
import com.torbeno.android.hotshop.domain.vo.IncomeMainVO;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.image.RefererImageDownloader;
import com.torbeno.android.hotshop.network.ApiClient;
import com.torbeno.android.hotshop.prefs.UserPrefs;
import com.torbeno.android.hotshop.task.service.TaskManager;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StorageUtils;

import java.io.File;
import java.lang.reflect.Method;

public class AppApplication extends FrontiaApplication {

    private final static String TAG = AppApplication.class.getSimpleName();

    /**
     * Assigned only in onCreate's main-process branch, so it stays null in any other process.
     */
    static AppApplication instance = null;

    private UserPrefs settingsStore;

    private LoginUpdateReceiver2 loginReceiver;

    private BroadcastReceiver exitReceiver;

    private BroadcastReceiver logoutReceiver;

    /**
     * Holds -1 until onCreate runs in the main process and records the calling thread's id.
     */
    private static long mainThreadId = -1;

    ApiClient apiClient;

    /**
     * 记录当前运行的activity
     */
    private Activity currentActivity = null;

    /**
     * 建立一个当前运行环境的标志位
     */
    private boolean foreground = false;

    private boolean loginPageShowing = false;

    /**
     * Kills the current process by its own pid, and any exception from the call is swallowed.
     */
    public static void killProcess() {
        try {
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
        }
    }

    public static AppApplication getInstance() {
        return instance;
    }

    public static long getMainThreadId() {
        return mainThreadId;
    }

    /**
     * The field is cleared after unregistering, so a later call from onTerminate or the exit
     * receiver does nothing. Unregistering the same receiver twice would throw
     * IllegalArgumentException.
     */
    final void unregisterExitReceiver() {
        if (exitReceiver != null) {
            unregisterReceiver(exitReceiver);
            exitReceiver = null;
        }
    }

    /**
     * Uses the same null guard as unregisterExitReceiver, here for the session-expired receiver.
     */
    final void unregisterLogoutReceiver() {
        if (logoutReceiver != null) {
            unregisterReceiver(logoutReceiver);
            logoutReceiver = null;
        }
    }

    /** Set while the login screen is open. */
    public final void setLoginPageShowing(boolean showing) {
        loginPageShowing = showing;
    }

    public final void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /**
     * 注销用户
     */
    public final void logout(Context context) {
        // Clears the cached user, shop and income data, which isLoggedIn reads. It then drops the
        // stored account key and user id and clears the API client before the login screen opens.
        CommonUtils.trackEvent(context, EStatEvent.STAT_EVENT_ONEXITACCOUNT);
        UserDataManager.getInstance(this).setUserInfo((UserInfoVO) null);
        UserDataManager.getInstance(this).setShop((ShopVO) null);
        UserDataManager.getInstance(this).setIncomeMain((IncomeMainVO) null);

        settingsStore.setAccountKey(null);
        settingsStore.setUserId(null);
        apiClient.clear();

        // FLAG_ACTIVITY_NEW_TASK is required because context may be the Application itself, as
        // when the session receiver calls this. Starting an activity from a non-activity context
        // needs that flag.
        ActivityNavigator.startLogin(context, Intent.FLAG_ACTIVITY_NEW_TASK, null);
    }

    /**
     * 保存应用程序的状态
     */
    public final void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // This runs before onCreate. The task service starts only when the process name equals the
        // package name, which is the default main process, and a null name counts as another
        // process.
        super.attachBaseContext(base);
        String processName = CommonUtils.getProcessName(this);
        if (processName != null && processName.equals(getPackageName())) {
            TaskManager.getInstance(this).initizeService();
        }
    }

    public final ApiClient getApiClient() {
        return apiClient;
    }

    public final UserPrefs getSettingsStore() {
        return settingsStore;
    }


    public final Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * app是否登陆
     * @return boolean
     */
    public final boolean isLoggedIn() {
        // Logged-in state comes only from cached user info, which logout sets to null.
        return UserDataManager.getInstance(this).getUserInfo() != null;
    }

    /**
     * 当前是否在前台运行
     * @return boolean
     */
    public final boolean isForeground() {
        return foreground;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        String processName = CommonUtils.getProcessName(this);
        // Every step below runs only in the main process, so elsewhere no receivers are registered
        // and the fields stay null.
        if (processName != null && processName.equals(getPackageName())) {
            instance = this;

            // 调整Dalvik虚拟机的堆利用率
            ClassLoader loader = getClassLoader();
            // VMRuntime is a hidden platform class, so it is reached by reflection. If the class
            // or method is missing, the exception is swallowed and startup continues.
            try {
                Class<?> VMRuntime = loader.loadClass("dalvik.system.VMRuntime");
                Method getRt = VMRuntime.getMethod("getRuntime");
                getRt.setAccessible(true);
                // getRuntime is static, so invoke ignores the Class object passed as the receiver.
                Object vmRuntime = getRt.invoke(VMRuntime);
                Method setUtil = vmRuntime.getClass().getMethod("setTargetHeapUtilization", float.class);
                setUtil.setAccessible(true);
                // 注意: 此方法不宜设得过低
                setUtil.invoke(vmRuntime, 0.75f);
                System.out.println("optimize Dalvik VM...");
            } catch (Exception e) {
            }

            AppSettings.init(this);
            AppInfo.init(this);

            // onCreate runs on the main thread, so this stores the main thread's id.
            mainThreadId = Thread.currentThread().getId();

            // logout and the exit receiver dereference these two objects, so both are created
            // before any receiver is registered.
            settingsStore = new UserPrefs(this);
            apiClient = new ApiClient(this);
            // 接受用户登录成功的消息
            loginReceiver = new LoginUpdateReceiver2(this);
            IntentFilter lIntentFilter = new IntentFilter();
            lIntentFilter.addAction("com.vdlm.android.BROADCAST_ACTIONS.LOGIN_UPDATE_ACTION");
            // Unlike the exit and session receivers below, this one is registered without a sender
            // permission.
            registerReceiver(loginReceiver, lIntentFilter);

            // The exit and sign-out broadcasts are taken only from senders holding this signature
            // permission (the manifest declares it), so no other app can send them.
            String appBroadcastPermission = getPackageName() + ".permission.APP_BROADCAST";
            // 注册全局的退出广播
            if (exitReceiver == null) {
                exitReceiver = new BroadcastReceiver() {

                    @Override
                    public void onReceive(Context context, Intent intent) {
                        sendBroadcast(new Intent(
                                "com.vdlm.android.BROADCAST_ACTIONS.ACTIVITY_DESTORY_SELF_ACTION"));

                        if (apiClient != null) {
                            apiClient.clear();
                        }

                        // Both receivers are unregistered and the task service is stopped before
                        // System.exit ends the process.
                        unregisterExitReceiver();
                        unregisterLogoutReceiver();
                        TaskManager.getInstance(AppApplication.this).finitizeService();

                        System.exit(0);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }

                };
                IntentFilter exitIntentFilter = new IntentFilter("com.vdlm.android.BROADCAST_ACTIONS.EXIT_ACTION");
                registerReceiver(exitReceiver, exitIntentFilter, appBroadcastPermission, null);
            }

            // 会话失效(401)：已登录的卖家回到登录页
            if (logoutReceiver == null) {
                logoutReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // A broadcast that arrives when no user is cached is ignored.
                        if (isLoggedIn()) {
                            // The Application is passed as the context, which is why logout adds
                            // FLAG_ACTIVITY_NEW_TASK.
                            logout(AppApplication.this);
                        }
                    }
                };
                registerReceiver(logoutReceiver, new IntentFilter("com.vdlm.android.BROADCAST_ACTIONS.NEED_LOGIN_ACTION"),
                        appBroadcastPermission, null);
            }

            // 手动初始化ImageLoader
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                    .threadPoolSize(3)
                    .threadPriority(Thread.NORM_PRIORITY - 1)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCacheSizePercentage(20)
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .diskCacheSize(50 * 1024 * 1024)
                    .discCache(new UnlimitedDiscCache(new File(
                            StorageUtils.getDirByCategory(AppApplication.this,
                                    6)))).defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                    .imageDownloader(new RefererImageDownloader(this)).build();
            // Configures the shared loader with three worker threads below normal priority and 20%
            // of memory for its cache. Each image is kept in memory at one size only, the newest
            // requests load first, and files are cached in the directory for storage category 6.
            // Downloads go through RefererImageDownloader. ImageLoader throws if used before init,
            // so this must finish before images are displayed.
            ImageLoader.getInstance().init(config);

            // 根据meta信息 配置服务器地址
            try {
                // metaData may be null. Any failure here, including a missing bundle, is caught
                // and printed, and ServerConfig keeps its earlier values.
                Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(),
                        PackageManager.GET_META_DATA).metaData;
                // getInt returns 0 when the key is absent, which selects the first branch. With 0,
                // debugMode is false and the API URL, also stored as the test URL, comes from the
                // address saved in prefs. With 1, debugMode is true and the release URL is used.
                // Any other value changes neither field, but selectSignKey still receives it.
                int service = metaData.getInt("online-config");
                if (service == 0) {
                    ServerConfig.debugMode = false;
                    ServerConfig.apiUrl = ServerConfig.testApiUrl = settingsStore.getIpAddress();
                } else if (1 == service) {
                    ServerConfig.debugMode = true;
                    ServerConfig.apiUrl = ServerConfig.releaseApiUrl;
                }
                ServerConfig.selectSignKey(service);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The repository is built on each main-process start and used only for this single
            // correctData call.
            ProductRepository productRepository = new ProductRepository(this);
            productRepository.correctData();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated processes, never on production devices. On a
        // device these receivers are normally unregistered by the exit receiver.
        unregisterExitReceiver();
        unregisterLogoutReceiver();
    }
}
