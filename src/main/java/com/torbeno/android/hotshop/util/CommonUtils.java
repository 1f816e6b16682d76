/*
 * Static helpers used across the app: unit and price formatting, image URL and crop intents,
 * toasts and soft keyboard control, statistics events, APK install, connectivity and process
 * queries, and a delayed lock-screen message. The toast helpers other than showToast route through
 * showToastSafely, which shows directly on the main thread and otherwise posts to the current
 * activity's UI thread. Each network helper queries ConnectivityManager afresh rather than sharing
 * state.
 */
package com.torbeno.android.hotshop.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.commons.aenum.EStatEvent;
import com.torbeno.android.hotshop.prefs.UserPrefs;
import com.tencent.stat.StatService;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public final class CommonUtils {

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 3 dp at density 1.5 gives 4.5 +
     * 0.5 = 5.0, so 5.
     */
    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static String applyImageSize(String imgUrl, long widthDP) {
        String result = imgUrl;

        if (imgUrl != null && !StringUtils.isEmpty(imgUrl)) {
            final String WIDTH_PARAM = "/@w/$w$@";
            final String HEIGHT_PARAM = "/@h/$h$@";

            final long HEIGHT_DP = -1;

            if (widthDP > 0 || HEIGHT_DP > 0) {
                if (widthDP > 0) {
                    result = result.replace(WIDTH_PARAM, "/w/" + widthDP);
                }

                if (HEIGHT_DP > 0) {
                    result = result.replace(HEIGHT_PARAM, "/h/" + HEIGHT_DP);
                }

            }

        }

        return result;
    }

    /**
     * Every return is prefixed with the currency_symbol resource; a null price becomes 0.00, and
     * other values get exactly two decimals, so 3.5 gives 3.50.
     */
    public static String formatPrice(BigDecimal price) {
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");

        String priceStr = price == null ? null : decimalFormat.format(price).toString();

        if (StringUtils.isEmpty(priceStr)) {
            return AppApplication.getInstance().getString(R.string.currency_symbol) + "0.00";
        }

        return AppApplication.getInstance().getString(R.string.currency_symbol) + priceStr;
    }

    /**
     * Asks the system crop activity for an aspect ratio of size to 1. With mUri the extras request
     * output to that Uri; without it return-data is true so the bitmap is requested in the result.
     * A null data Uri leaves the intent without data or type.
     */
    public static void cropImage(Activity activity, Uri data, int size, Uri mUri, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (null != data) {
            intent.setDataAndType(data, "image/*");
        }
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", size);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("setWallpaper", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        if (null != mUri) {
            intent.putExtra("output", mUri);
            intent.putExtra("return-data", false);
        }
        else {
            intent.putExtra("return-data", true);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Passes 3000 straight through as the toast duration.
     */
    public static void showDoublePressHint(Context context) {
        if (context != null) {
            showToastSafely(context, context.getString(R.string.double_press), 3000);
        }
    }

    public static void showShortToast(Context context, String text) {
        if (context != null && !StringUtils.isEmpty(text)) {
            showToastSafely(context, text, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Shows on the calling thread, unlike the other toast helpers, and requires a duration above
     * 0, so Toast.LENGTH_SHORT, which is 0, is not shown here.
     */
    public static void showToast(Context context, String text, int duration) {
        if (context != null && !StringUtils.isEmpty(text) && duration > 0) {
            Toast.makeText(context, text, duration).show();
        }
    }

    /**
     * Ids of 0 or below are ignored; the text is resolved before showing.
     */
    public static void showToastRes(Context context, int textResId) {
        if (context != null && textResId > 0) {
            showToastSafely(context, context.getString(textResId), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Focus is requested first so the forced show targets this field; the toggle call follows as a
     * second request.
     */
    public static void showSoftInput(Context context, EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void hideSoftInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void trackEvent(Context context, EStatEvent event) {
        StatService.trackCustomEvent(context, event.getEventName(), event.getLabel());
    }

    public static void installApk(Context context, String apkFileName) {
        Uri data = Uri.fromFile(new File(apkFileName));
        String type = "application/vnd.android.package-archive";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(data, type);
        context.startActivity(intent);
    }

    /**
     * Compares against the main thread id recorded by AppApplication; from another thread the
     * toast is posted via the current activity, which therefore must be non-null.
     */
    private static void showToastSafely(final Context context, final String text, final int duration) {
        if (AppApplication.getInstance().getMainThreadId() == Thread.currentThread().getId()) {
            Toast.makeText(context, text, duration).show();
        }
        else {
            AppApplication.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, duration).show();
                }
            });
        }
    }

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

    /**
     * Checks only the active network's type, not its connection state.
     */
    public static boolean isWifiConnected(Context context) {
        boolean ret = false;
        if (context != null) {
            ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectMgr.getActiveNetworkInfo();
            ret = info != null && (info.getType() == ConnectivityManager.TYPE_WIFI);
        }
        return ret;
    }

    /**
     * Looks at the mobile network entry even when another network is active.
     */
    public static boolean isMobileNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }

        return false;
    }

    /**
     * Scans every network entry and stops at the first one in CONNECTED state; connecting states
     * do not count.
     */
    public static boolean isAnyNetworkConnected(Context context) {
        boolean ret = false;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        ret = true;
                        break;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Matches this process id against the running app processes and returns null when none
     * matches.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Only when logged in with lock screen on, share key off and a non-empty user key, posts
     * message 0 to the handler after 200 ms from a Timer thread. Both flags are then cleared
     * whatever the outcome.
     */
    public static void scheduleHandlerMessage(UserPrefs userPrefs, final Handler handler) {
        if (AppApplication.getInstance().isLoggedIn() && userPrefs !=null && userPrefs.getLockScreen() && !userPrefs.isShareKey() && StringUtils.isNotEmpty(userPrefs.getUserKey())) {
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message message = handler.obtainMessage(0);
                    message.sendToTarget();
                }
            }, 200);
        }
        userPrefs.setLockScreen(false);
        userPrefs.setShareKey(false);
    }

}
