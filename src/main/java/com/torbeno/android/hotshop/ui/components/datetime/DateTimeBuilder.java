/*
 * Reads the default display's metrics once, when constructed, through the given activity's window
 * manager, and stores width, height, density and dpi in pixels. Only the height is exposed,
 * through getScreenHeight, and it is not refreshed after construction.
 */
package com.torbeno.android.hotshop.ui.components.datetime;

import android.app.Activity;
import android.util.DisplayMetrics;

public final class DateTimeBuilder {
    private Activity activity;
    private int densityDpi;
    private int screenHeight;
    private int screenWidth;
    private float density;

    public DateTimeBuilder(Activity activity) {
        this.activity = activity;
        DisplayMetrics dm = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        densityDpi = dm.densityDpi;
    }

    public final int getScreenHeight() {
        return screenHeight;
    }

}
