/*
 * Shows the about screen: a top bar with a back button, and a text view filled with an
 * HTML-formatted string resource that embeds the installed app's version name. loadData looks up
 * the text view in the layout that bindListeners sets, so bindListeners has to run first.
 */
package com.torbeno.android.hotshop.ui.activity.help;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Closable;

/**
 * 关于我们页面
 * <p/>
 */
public class AboutUsActivity extends BaseActivity implements Closable {

    private TextView aboutText;

    @Override
    protected final void initViews() {
        setTopBarVisible(true);
        showBackButton();
        setTitleText(getString(R.string.about_us));
        showLeftNav(R.drawable.ic_bar_setting);
        // Registers this Closable as the back listener; close() below only finishes the activity.
        setBackListener(this);
    }

    @Override
    public final void close() {
        finish();
    }

    @Override
    protected final void bindListeners() {
        setContentView(R.layout.activity_about);
    }

    @Override
    protected final void loadData() {
        aboutText = (TextView) findViewById(R.id.about_text);
        try {
            // Flag 0 asks for no extra package details, since only versionName is read.
            PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = packInfo.versionName;
            aboutText.setText(Html.fromHtml(getString(R.string.app_about, version)));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the fixed version text 0.0.1 is used so the about text
            // still renders.
            aboutText.setText(Html.fromHtml(getString(R.string.app_about, "0.0.1")));
        }
    }
}
