/*
 * Captures the display metrics from the given Context's resources at construction; a null Context
 * leaves both fields null.
 */
package com.torbeno.android.hotshop.util;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenHelper {

    private DisplayMetrics      displayMetrics;

    private Context             context;
    
    public ScreenHelper(Context context) {
        if (context != null) {
            this.context = context;
            
            this.displayMetrics = this.context.getResources().getDisplayMetrics();
        }
    }

}
