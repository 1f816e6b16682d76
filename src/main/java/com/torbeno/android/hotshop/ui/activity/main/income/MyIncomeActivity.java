/*
 * Shows the user's income summary and current withdrawal account. Once setup completes, it fetches
 * the income, formats four amounts into the top text views, stores the result in the
 * UserDataManager cache and binds the account row by type. Tapping the rows opens account
 * selection or the bank or Alipay detail screens, and a RESULT_OK from a screen it started rebinds
 * the row from the cache. A positive cumulative income also opens its itemised list.
 */
package com.torbeno.android.hotshop.ui.activity.main.income;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.domain.income.GetIncomeReq;
import com.torbeno.android.hotshop.domain.income.GetIncomeResp;
import com.torbeno.android.hotshop.domain.vo.IncomeMainVO;
import com.torbeno.android.hotshop.domain.vo.UserAliPayVO;
import com.torbeno.android.hotshop.domain.vo.UserBankVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Refreshable;
import com.torbeno.android.hotshop.ui.dialog.LoadingDialog;
import com.torbeno.android.hotshop.util.CommonUtils;

import org.apache.http.Header;

import java.text.DecimalFormat;

/**
 * 我的收入
 */
public class MyIncomeActivity extends BaseActivity implements Refreshable {

    /**
     * These show getBalance, getAddUpIncome, getWarrant and getWithdraw in that order; each keeps
     * its layout text when its value is null.
     */
    TextView noWithdrawalText, totalMoneyText, freezeMoneyText, withdrawingText;
	private LinearLayout selectAccountLayout, accountLayout;
	private TextView selectAccountText, accountNameText, accountText;
    /**
     * Last income received; it is null until the request succeeds, which blocks the select-account
     * row and the cumulative-income list.
     */
    IncomeMainVO incomeInfo;
    /**
     * Always two decimals with at least one integer digit: 1234.5 gives "1234.50" and 0.5 gives
     * "0.50".
     */
    DecimalFormat moneyFormat = new DecimalFormat("#0.00");

    @Override
	protected void onSetupComplete() {
        GetIncomeReq req = new GetIncomeReq();
        if (requestManager == null || !networkConnected) {
            return;
        }
        showDialog(1001);
        requestManager.getIncomeInfo(new AustriaAsynchResponseHandler(requestManager) {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
                super.onFailure(statusCode, headers, data, error);
                removeDialog(1001);
                // The failure toast includes the HTTP status code.
                CommonUtils.showShortToast(MyIncomeActivity.this, getString(R.string.income_get_failure, statusCode));
                
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] data) {
                super.onSuccess(statusCode, headers, data);
                removeDialog(1001);
                if (data != null && data.length > 0) {
                    String result = new String(data);
                    GetIncomeResp resp = (GetIncomeResp) responseParser.fromJson(result, GetIncomeResp.class);
                    if (resp == null) {
                        CommonUtils.showShortToast(MyIncomeActivity.this, getString(R.string.income_get_failure, getString(R.string.server_no_response)));
                        return;
                    }
                    
                    switch (resp.getErrorCode()) {
                        case 200:
                            // The data from a 200 reply is cached for other screens before the
                            // views are filled.
                            incomeInfo = resp.getData();
                            UserDataManager.getInstance(MyIncomeActivity.this).setIncomeMain(incomeInfo);
                            if (incomeInfo != null) {
                                if (incomeInfo.getBalance() != null) {
                                    noWithdrawalText.setText(moneyFormat.format(incomeInfo.getBalance()));
                                }
                                
                                if (incomeInfo.getAddUpIncome() != null) {
                                    totalMoneyText.setText(moneyFormat.format(incomeInfo.getAddUpIncome()));
                                }

                                if (incomeInfo.getWarrant() != null) {
                                    freezeMoneyText.setText(moneyFormat.format(incomeInfo.getWarrant()));
                                }

                                if (incomeInfo.getWithdraw() != null) {
                                    withdrawingText.setText(moneyFormat.format(incomeInfo.getWithdraw()));
                                }

                                // Binds the account row from the same object.
                                bindIncome(incomeInfo);
                            } else {
                                CommonUtils.showShortToast(MyIncomeActivity.this, getString(R.string.income_get_failure, resp.getMoreInfo()));
                            }
                            break;
                        default:
                            CommonUtils.showShortToast(MyIncomeActivity.this, getString(R.string.income_get_failure, resp.getMoreInfo()));
                            break;
                    }
                } else {
                    CommonUtils.showShortToast(MyIncomeActivity.this, getString(R.string.income_get_failure, getString(R.string.server_no_response)));
                }
            }
        });
	}

	/**
	 * Sets the account row by withdrawal type: 0 hides it and shows the no-account text, 1 shows
	 * the bank name and number, and 2 shows Alipay and its account. Other types leave the row
	 * unchanged. data must be non-null, because its type is read directly.
	 */
	protected void bindIncome(IncomeMainVO data) {
        this.incomeInfo = data;
	    switch (incomeInfo.getType()) {
            case 0:
                accountLayout.setVisibility(View.GONE);
                selectAccountText.setText(R.string.myincome_account_none);
                break;
            case 1:
                accountLayout.setVisibility(View.VISIBLE);
                selectAccountText.setText(R.string.income_account_select_bank);
                UserBankVO uBVo = incomeInfo.getMineBank();
                if (uBVo != null) {
                    accountNameText.setText(uBVo.getOpeningBank());
                    accountText.setText(uBVo.getAccountNumber());
                }
                break;
            case 2:
                accountLayout.setVisibility(View.VISIBLE);
                selectAccountText.setText(R.string.income_account_select_alipay);
                accountNameText.setText(R.string.income_account_select_alipay);
                UserAliPayVO uAVo = incomeInfo.getMineAlipay();
                if (uAVo != null) {
                    accountText.setText(uAVo.getAccount());
                }
                break;
        }
    }

    @Override
	protected void initViews() {
        setTopBarVisible(true);
        setTitleResource(true, R.string.main_myincome_tip);
        showLeftNav(R.drawable.ic_bar_income);
        showBackButton();
        setLeftNavListener(this);
	}

	@Override
	public void refresh() {
		// Refreshing here just closes the screen.
		finish();
	}

	@Override
	protected void bindListeners() {
		setContentView(R.layout.activity_myincome);
	}

	@Override
	protected void loadData() {
        noWithdrawalText = (TextView) findViewById(R.id.no_withdrawal_money_tv);
        totalMoneyText = (TextView) findViewById(R.id.total_money_tv);
		freezeMoneyText = (TextView) findViewById(R.id.freeze_money_money_tv);
		accountText = (TextView) findViewById(R.id.account_tv);
		selectAccountText = (TextView) findViewById(R.id.select_account_tv);
		accountNameText = (TextView) findViewById(R.id.account_name_tv);
		withdrawingText = (TextView) findViewById(R.id.withdrawaling_tv);
		selectAccountLayout = (LinearLayout) findViewById(R.id.select_account_ll);
		accountLayout = (LinearLayout) findViewById(R.id.account_ll);
		
		// Calls onViewsReady itself once every view is found, because the row listeners need those
		// views.
		onViewsReady();
	}

	@Override
	protected void onViewsReady() {
		selectAccountLayout.setOnClickListener(this);
		accountLayout.setOnClickListener(this);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Reloads from the cache, which the account screens update when they return RESULT_OK;
            // they are opened only once the income has arrived, so it is not null here.
            bindIncome(UserDataManager.getInstance(this).getIncomeMain());
        }
    }

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.select_account_ll: {
				// Account selection opens only after the income has loaded, with request code 1;
				// its result comes back through onActivityResult.
				if (incomeInfo == null) break;
				startActivityForResult(new Intent(this, MyAccountSelectActivity.class), 1);
			}
				break;
			case R.id.account_ll:
			    // Type 1 opens the bank details; any other type opens the Alipay details with
			    // argument 3.
			    if (incomeInfo.getType() == 1) {
			        ActivityNavigator.startMyBankInfo(this, false);
			    } else {
			        ActivityNavigator.startMyAlipayInfo(this, 3);
			    }
				break;

			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Has the public void (View) signature that a layout onClick attribute needs. Opens the
	 * cumulative-income list (LIST_TYPE 3) only when that total is loaded and above zero; a total
	 * of 0.00 does nothing.
	 */
	public void onTotalMoney(View view) {
	    if (incomeInfo == null || incomeInfo.getAddUpIncome() == null || incomeInfo.getAddUpIncome().doubleValue() <= 0.0) {
	        return;
	    }
        String title = getString(R.string.myincome_addup_tip);
        Intent intent = new Intent(this, IncomeListActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("LIST_TYPE", 3);
        startActivity(intent);
    }
	
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        switch (id) {
            case 1001: {
                dialog = new LoadingDialog(this, getString(R.string.common_dialog_loading));
            }
                break;
            default: {
                dialog = super.onCreateDialog(id, args);
            }

                break;
        }

        return dialog;
    }
}
