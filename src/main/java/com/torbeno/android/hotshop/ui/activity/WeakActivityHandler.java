/*
 * Handler that keeps one activity as a direct field and a second one only through a weak
 * reference. The second activity therefore is not kept reachable by this handler.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.os.Handler;

import java.lang.ref.WeakReference;

public final class WeakActivityHandler extends Handler {

    final BaseActivity activity;

    WeakReference<BaseActivity> activityRef;

    WeakActivityHandler(BaseActivity act, BaseActivity target) {

        super();
        this.activity = act;
        this.activityRef = new WeakReference<BaseActivity>(target);
    }

}
