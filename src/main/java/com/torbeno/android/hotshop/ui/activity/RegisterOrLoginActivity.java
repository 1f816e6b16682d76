/*
 * Entry screen where the user chooses to log in or to register. Whether the cancel control works
 * or is hidden comes from the NEED_CANCEL_BUTTON intent extra, which onCreate reads into a field
 * and loadData consults. The login, register and cancel actions each close this screen with finish
 * after their work. Help opens another screen and leaves this one open.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.R;

/**
 * 用来让用户选择是直接登录还是注册的用户的选择页面
 */
public class RegisterOrLoginActivity extends BaseActivity {
    /**
     * Defaults to true, so an intent that carries no extra gets a working cancel button.
     */
    boolean needCancelButton = true;

    @Override
    protected final void initViews() {
        setTopBarVisible(false);
    }

    @Override
    protected final void bindListeners() {
        setContentView(R.layout.activity_register_login);
    }
    
    @Override
    protected final void loadData() {
        // When cancel is not wanted, the view is made INVISIBLE rather than GONE, so it still
        // keeps its space in the layout.
        if (needCancelButton) {
            ((TextView)findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View v) {
                    finish();
                }
            });
        } else {
            ((TextView)findViewById(R.id.cancel)).setVisibility(View.INVISIBLE); 
        }
        
        findViewById(R.id.help).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                ActivityNavigator.startHelp(RegisterOrLoginActivity.this);
            }
        });
        
        ((Button)findViewById(R.id.btn_login)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                // Both extra arguments of the login screen are passed as null, and this chooser is
                // closed straight after it opens.
                ActivityNavigator.startLogin(RegisterOrLoginActivity.this, null, null);
                finish();
            }
        });
        
        ((Button)findViewById(R.id.btn_register)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                Context context = RegisterOrLoginActivity.this;
                if (context != null) {
                    // Registration starts at the phone-number step, and this chooser is closed
                    // whether or not the start call ran.
                    context.startActivity(new Intent(context, RegisterPhoneActivity.class));
                }
                finish();
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extra is read before super.onCreate, so the field is already set if the base class's
        // onCreate drives loadData; a missing extra yields true.
        needCancelButton = getIntent().getBooleanExtra("NEED_CANCEL_BUTTON", true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
