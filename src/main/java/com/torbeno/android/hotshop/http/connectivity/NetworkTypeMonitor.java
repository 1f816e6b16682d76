/*
 * Tracks the current network kind as a cached int (-1 none, 0 Wi-Fi, 1 slower mobile or other, 2
 * faster mobile) and mirrors it into AppSettings. One instance is built on the first getInstance
 * call. It reads the state at once and registers itself with BaseConnectivityChangeReceiver, so
 * each onConnectivityChanged re-runs updateNetworkType. isNetworkInvalid rereads the state with
 * the stored Context, but only while the cached value is -1.
 */
package com.torbeno.android.hotshop.http.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.torbeno.android.hotshop.app.AppSettings;

public class NetworkTypeMonitor implements ConnectivityChangeListener {
    private static final String     TAG    = NetworkTypeMonitor.class.getSimpleName();

    /**
     * Lazily created and shared by all callers, whatever Context they pass later.
     */
    private static NetworkTypeMonitor instance = null;

    private final Context           context;

    // -1: invalid, 0: wifi, 1: gprs, 2: 3G
    private int                     networkType;

    private String                  extraInfo = "";

    /**
     * The second null check inside the class lock stops a thread that waited on the lock from
     * building another monitor; only the Context of the first call is kept.
     */
    public static NetworkTypeMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkTypeMonitor.class) {
                if (instance == null) {
                    instance = new NetworkTypeMonitor(context);
                }
            }
        }

        return instance;
    }

    /**
     * Static check that ignores the cached type: false for a null Context or no active network,
     * otherwise the active network's isAvailable flag.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    private NetworkTypeMonitor(Context context) {
        this.networkType = -1;

        this.context = context;
        updateNetworkType(this.context);

        BaseConnectivityChangeReceiver.addListener(this);
    }

    @Override
    public final void onConnectivityChanged(Context context) {
        updateNetworkType(context);
    }

    /**
     * Recomputes networkType from the active NetworkInfo; a null Context or missing
     * ConnectivityManager leaves every field untouched.
     */
    private void updateNetworkType(Context context) {
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                // Reset first so a missing or disconnected network ends as -1; in that case
                // extraInfo and AppSettings keep their earlier values.
                this.networkType = -1;
                NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                    try {
                        String type = networkInfo.getTypeName();
                        // Wi-Fi is matched either by type constant or by a case-insensitive type
                        // name, and its AppSettings subtype is stored as -1.
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || "wifi".equalsIgnoreCase(type)) {
                            this.networkType = 0;
                            this.extraInfo = null;
                            AppSettings.setNetworkType(0);
                            AppSettings.setNetworkSubtype(-1);
                        }
                        else {
                            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                                boolean is3G = false;
                                // UMTS and the later listed subtypes give 2; the older listed ones
                                // and any unlisted subtype leave is3G false and give 1. For
                                // example LTE gives 2 and EDGE gives 1, and non-mobile, non-Wi-Fi
                                // networks also end as 1.
                                switch (networkInfo.getSubtype()) {
                                    case TelephonyManager.NETWORK_TYPE_EDGE:
                                    case TelephonyManager.NETWORK_TYPE_GPRS:
                                    case TelephonyManager.NETWORK_TYPE_CDMA:
                                    case TelephonyManager.NETWORK_TYPE_IDEN:
                                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                                        is3G = false;
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_UMTS:
                                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                                    case TelephonyManager.NETWORK_TYPE_HSPA:
                                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                    case TelephonyManager.NETWORK_TYPE_LTE:
                                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                                        is3G = true;
                                        break;
                                }

                                if (is3G) {
                                    this.networkType = 2;
                                }
                                else {
                                    this.networkType = 1;
                                }
                            }
                            else {
                                this.networkType = 1;
                            }

                            this.extraInfo = networkInfo.getExtraInfo();
                            AppSettings.setNetworkType(this.networkType);

                            // The subtype saved here comes from TelephonyManager.getNetworkType
                            // rather than from networkInfo, and is skipped when that service is
                            // absent.
                            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                            if (null != telephony) {
                                AppSettings.setNetworkSubtype(telephony.getNetworkType());
                            }
                        }
                    } catch (Exception e) {
                        // Any exception is printed and swallowed, leaving networkType at whatever
                        // was assigned before it was thrown.
                        e.printStackTrace();
                    }
                }
                
                String msg = "当前网络状态:" + this.networkType + "(Invalid:-1 / WIFI:0 / GPRS:1 / GPRS_3G:2)";
            }
        }
    }

    /**
     * A valid cached value is trusted without a reread; an invalid one triggers a synchronous
     * refresh under the class lock, and the fresh result is returned.
     */
    public final boolean isNetworkInvalid() {
        boolean isInvalid = (-1 == this.networkType);
        if (isInvalid) {
            synchronized (NetworkTypeMonitor.class) {
                updateNetworkType(this.context);

                return (-1 == this.networkType);
            }
        }
        else {
            return false;
        }
    }

}
