/*
 * Lets the user pick a bank from a list fetched from the server, then returns the chosen bank's
 * name to the calling activity. loadData creates the list view and adapter, onViewsReady adds the
 * item click handler, and onSetupComplete sends the bank list request and fills the adapter on
 * success. The callbacks use adapter and listView, so both must exist before the request is sent.
 */
package com.torbeno.android.hotshop.ui.activity.main.income;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.vo.BankInfo;
import com.torbeno.android.hotshop.http.DefaultResponseCallback;
import com.torbeno.android.hotshop.http.bizInterface.GetBankListReq;
import com.torbeno.android.hotshop.http.bizInterface.GetBankListResp;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.adapter.BankListAdapter;

import java.util.List;

public class BankListActivity extends BaseActivity {

    @Override
    protected final void onSetupComplete() {
        super.onSetupComplete();

        GetBankListReq req = new GetBankListReq();
        // onStart shows dialog id 1 while the request runs, and onFinish removes it whatever the
        // outcome.
        bizManager.getBankList(req, new DefaultResponseCallback(this) {
            @Override
            protected void onStart() {
                showDialog(1);
            }

            @Override
            protected void onFinish() {
                removeDialog(1);
                // The empty view is attached only after the request ends, so the empty text does
                // not appear while loading.
                listView.setEmptyView(findViewById(R.id.empty_tv));
            }

            @Override
            public void onResult2(int resultCode, Object obj, int callbackId, Object params) {
                super.onResult2(resultCode, obj, callbackId, params);
                switch (resultCode) {
                    // Result code 1 is handled as success; any other code leaves the list
                    // unchanged.
                    case 1:
                        GetBankListResp resp = (GetBankListResp) obj;
                        if (resp != null && null != resp.getData()) {
                            // The response data is cast unchecked to a list of BankInfo and
                            // replaces the adapter's items.
                            adapter.setItems2((List<BankInfo>) resp.getData());
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    BankListAdapter adapter;

    ListView listView;

    @Override
    protected final void initViews() {
        setTopBarVisible(true);
        setTitleResource(true, R.string.myincome_bank_create);
        showLeftNav(R.drawable.ic_bar_income);
        showBackButton();
    }

    @Override
    protected final void bindListeners() {
        setContentView(R.layout.activity_bank_list);
    }

    @Override
    protected final void loadData() {
        listView = (ListView) findViewById(R.id.listview);

        adapter = new BankListAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected final void onViewsReady() {
        super.onViewsReady();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BankInfo bank = (BankInfo) adapter.getItem(position);

                returnSelectedBank(bank);
            }
        });
    }

    protected final void returnSelectedBank(BankInfo bank) {
        Intent i = new Intent();
        // Only the bank name is returned, under the extra key "bank", together with RESULT_OK.
        i.putExtra("bank", bank.getBankName());
        setResult(Activity.RESULT_OK, i);
        finish();
    }
}
