/*
 * Shows the signed-in user's account details and offers password change and logout. loadData looks
 * up the three text views inside the layout that bindListeners sets, and onSetupComplete then
 * fills them from the cached user info, so the views must be found before onSetupComplete runs.
 * With no cached user info the screen opens login and closes itself. The exit button opens managed
 * dialog 1001, whose confirm action logs out through the application and finishes the activity.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.ui.dialog.ConfirmDialog;
import com.torbeno.android.hotshop.util.StringUtils;

public class AccountActivity extends BaseActivity {
    private UserInfoVO userInfo;
    private TextView phoneText;
    private TextView nameText;
    private TextView idCardText;

    @Override
    protected final void onSetupComplete() {
    	// A null user info means nobody is signed in, so instead of showing blank fields the
    	// activity opens login and finishes.
    	if(UserDataManager.getInstance(this).getUserInfo() != null){
    		userInfo = UserDataManager.getInstance(this).getUserInfo();
    	}else{
    		userInfo = null;
    	}
        
        if (userInfo == null) {
            ActivityNavigator.startLogin((Context) AccountActivity.this,(Integer) null,(Integer) null);
            finish();
        } else {
            // Empty display values are written as empty strings, so a field is reset instead of
            // keeping the text it had in the layout.
            if(StringUtils.isNotEmpty(userInfo.getPhoneForShow())){
                phoneText.setText(userInfo.getPhoneForShow());
            }else{
                phoneText.setText("");
            }
            
            if(StringUtils.isNotEmpty(userInfo.getNameForShow())){
                nameText.setText(userInfo.getNameForShow());
            }else{
                nameText.setText("");
            }
            
            if(StringUtils.isNotEmpty(userInfo.getIdCardNumForShow())){
                try {
                    idCardText.setText(userInfo.getIdCardNumForShow());
                } catch (Exception e) {
                    String logTag = tag;
                }
                
            }else{
                idCardText.setText("");
            }
        }
    }

    @Override
    protected final void initViews() {
        setTopBarVisible(true);
        showBackButton();
        setTitleResource(true, R.string.setting_account_tip);
        showLeftNav(R.drawable.ic_bar_user);
    }

    @Override
    protected final void bindListeners() {
        // loadData's findViewById calls depend on this layout having been set before they run.
        setContentView(R.layout.activity_account);
    }

    @Override
    protected final void loadData() {
        phoneText = (TextView)findViewById(R.id.account_tv);
        nameText = (TextView)findViewById(R.id.account_name_tv);
        idCardText = (TextView)findViewById(R.id.account_identity_card_tv);
        // Both buttons send their clicks to this activity's onClick.
        findViewById(R.id.account_modify_pwd).setOnClickListener(this);
        findViewById(R.id.account_exit).setOnClickListener(this);
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.account_modify_pwd :
                if (this!=null) {
                    startActivity(new Intent(this, ModifyPwdActivity.class));
                }
                break;

            case R.id.account_exit:
                showDialog(1001);
                break;
        }
        // The superclass handler runs after every click, including the two handled above.
        super.onClick(view);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        switch (id) {
            case 1001: {
               
                dialog = new ConfirmDialog(this, new View.OnClickListener() {
                    public void onClick(final View view) {
                        // Removing the managed dialog instead of dismissing it discards it, so the
                        // next showDialog(1001) builds a fresh one through onCreateDialog.
                        removeDialog(1001);
                        getAppApplication().logout((Context) AccountActivity.this);//注销，清除用户登录信息
                        finish();
                    }
                }, new View.OnClickListener() {
                    public void onClick(final View view) {
                        removeDialog(1001);
                    }
                }, getString(R.string.setting_confirm_quit));
                break;
            }
        // Any other dialog id is left to the superclass.
        default: {
            dialog = super.onCreateDialog(id, args);
            break;
        }
        }
        return dialog;
    }
}
