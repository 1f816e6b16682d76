/*
 * Static terms-of-use screen: it shows a titled top bar whose back listener finishes the activity,
 * and displays a fixed layout with no data to load.
 */
package com.torbeno.android.hotshop.ui.activity.help;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Closable;

/**
 * 海购君零版本使用条款页面
 * <p/>
 */
public class ReleaseTermActivity extends BaseActivity implements Closable {

    @Override
    protected final void initViews() {
        setTopBarVisible(true);
        showBackButton();
        setTitleText(getString(R.string.help_version_release_term_title));
        showLeftNav(R.drawable.ic_bar_setting);
        setBackListener(this);
    }

    @Override
    public final void close() {
        finish();
    }

    @Override
    protected final void bindListeners() {
        setContentView(R.layout.activity_help_about_release_term);
    }

    /**
     * Nothing to load; the terms text comes entirely from the layout set in bindListeners.
     */
    @Override
    protected final void loadData() {
    }
}
