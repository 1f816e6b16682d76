/*
 * Abstract base for dialogs that build their content in a fixed order from onCreate. initLayout
 * sets the content view, initViews looks up views in it, and initListeners attaches handlers to
 * those views.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.prefs.UserPrefs;

public abstract class BaseDialog extends Dialog {

    /**
     * Settings store taken from the application singleton each time a dialog is constructed.
     */
    protected UserPrefs appComponent = AppApplication.getInstance().getSettingsStore();

    public BaseDialog(Context context, int defStyle) {
        super(context, defStyle);
    }

    public abstract void initLayout();

    public abstract void initViews();

    public abstract void initListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initViews();
        initListeners();
    }
}
