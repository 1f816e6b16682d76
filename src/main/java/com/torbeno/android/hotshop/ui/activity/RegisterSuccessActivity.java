/*
 * Screen shown after a successful registration, offering three ways on: skip, open the shop
 * settings, or edit the user's card profile. Each choice, and also the left nav, ends with finish,
 * so this screen closes as the next one opens or, for skip, on its own.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.R;

/**
 * 注册成功-完善资料页面
 */
public class RegisterSuccessActivity extends BaseActivity {
    @Override
    protected final void initViews() {
        showBackButton();
        showLeftNav(R.string.common_cancel);
        setTitleResource(true, R.string.login_title);
        showLeftNav(R.drawable.ic_bar_user);
        // The left nav only closes the screen, the same as the skip button.
        setLeftNavListener(new Refreshable() {
            @Override
            public final void refresh() {
                finish();
            }
        });
    }
    
    @Override
    protected final void bindListeners() {
        setContentView(R.layout.activity_register_success);
    }
    
    @Override
    protected final void loadData() {
        //跳过完成
        ((Button)findViewById(R.id.btn_register_complete)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
            	// Skipping opens nothing else and only closes this screen.
            	finish();
            }
        });
        //立刻开店
        ((RelativeLayout)findViewById(R.id.register_complete_startshop)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                // Both numeric arguments are passed as -1. The shop settings screen opens and this
                // one closes.
                ActivityNavigator.startShopSetting(RegisterSuccessActivity.this, -1, -1);
                finish();
            }
        });
        //完善资料
        ((RelativeLayout)findViewById(R.id.register_complete_editprofile)).setOnClickListener(new View.OnClickListener(){

            @Override
            public final void onClick(View v) {
                // Profile editing opens and this screen closes.
                ActivityNavigator.startMyCardModify(RegisterSuccessActivity.this);
                finish();
            }
            
        });
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
