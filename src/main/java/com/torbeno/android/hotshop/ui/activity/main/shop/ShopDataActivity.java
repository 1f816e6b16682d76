/*
 * Shows shop statistics. onSetupComplete sends a GetShopDataReq through bizManager with this
 * activity as the callback, and onResult2 receives each stage of that request by status code.
 * Status 0 shows the loading dialog and every other status removes it. A successful response is
 * stored in shopData, and onPostStart copies its counts into the eight text views found in
 * loadData. Failures show a generic failure toast.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.shop.GetShopDataReq;
import com.torbeno.android.hotshop.domain.shop.GetShopDataResp;
import com.torbeno.android.hotshop.domain.vo.ShopDataVO;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.dialog.LoadingDialog;
import com.torbeno.android.hotshop.util.CommonUtils;

public class ShopDataActivity extends BaseActivity {
    /**
     * Null until a status 1 result carries data; while it is null, onPostStart writes nothing.
     */
    private ShopDataVO shopData;

    /**
     * Declared final with a constant initializer, so it can serve as a case label in
     * onCreateDialog.
     */
    private final int loadingDialogId = 1001;

    private TextView dispatchNumView;
    private TextView paymentPendingView;
    private TextView todayOrderView;
    private TextView todaySessionView;
    private TextView todayIncomeView;
    private TextView yesterdayOrderView;
    private TextView yesterdaySessionView;
    private TextView yesterdayIncomeView;

    @Override
    protected final void onSetupComplete() {
        GetShopDataReq req = new GetShopDataReq();
        bizManager.getShopData(req, this);
    }

    @Override
    public final void onResult2(int statusCode, Object resp, int code, Object data) {
        String message = "onResponse() code=" + statusCode;

        // the loading dialog is shown only while the request starts
        if (statusCode == 0) {
            showDialog(loadingDialogId);
        } else {
            removeDialog(loadingDialogId);
        }

        // Example: status 1 with a non-null getData() stores the data, fills the views and returns
        // without calling the base method. Status 1 with no data shows a toast and also skips the
        // base method. Status 2 or 3 shows a toast and then reaches super.onResult2 after the
        // switch. Status 4 and unknown codes go to the base method with no toast.
        switch (statusCode) {
            case 0:
                return;

            case 1:
                GetShopDataResp gsdResp = (GetShopDataResp) resp;
                if(null != gsdResp && null != gsdResp.getData()) {
                    this.shopData = gsdResp.getData();

                    onPostStart();
                    return;
                }
                CommonUtils.showToastRes(this, R.string.common_failure);
                return;

            case 2:
                CommonUtils.showToastRes(this, R.string.common_failure);
                break;

            case 3:
                CommonUtils.showToastRes(this, R.string.common_failure);
                break;

            case 4:
                super.onResult2(statusCode, resp, code, data);
                return;
            default:
                break;
        }

        super.onResult2(statusCode, resp, code, data);
    }

    @Override
    protected final void initViews() {
        showBackButton();
        showLeftNav(R.drawable.ic_bar_statistic);
        setTitleText(getString(R.string.shop_data_title));
    }

    @Override
    protected final void bindListeners() {

        // The layout is set here, and the findViewById lookups in loadData depend on it already
        // being in place.
        setContentView(R.layout.activity_shop_data2);
    }

    @Override
    protected final void loadData() {
        dispatchNumView = (TextView) findViewById(R.id.num_dispatch);
        paymentPendingView = (TextView) findViewById(R.id.num_payment_pending);
        todayOrderView = (TextView) findViewById(R.id.today_order_num);
        todaySessionView = (TextView) findViewById(R.id.today_session_num);
        todayIncomeView = (TextView) findViewById(R.id.today_income_amount);
        yesterdayOrderView = (TextView) findViewById(R.id.yesterday_order_num);
        yesterdaySessionView = (TextView) findViewById(R.id.yesterday_session_num);
        yesterdayIncomeView = (TextView) findViewById(R.id.yesterday_income_amount);
    }

    @Override
    protected final void onPostStart() {
        if(null !=shopData) {
            // Concatenating with an empty string turns each value into its text form, whatever its
            // type.
            dispatchNumView.setText("" + shopData.getOrderShipped());
            paymentPendingView.setText("" + shopData.getOrderSubmitted());
            todayOrderView.setText("" + shopData.getToday().getOrder());
            todaySessionView.setText("" + shopData.getToday().getVisitors());
            todayIncomeView.setText("" + shopData.getToday().getDeal());
            yesterdayOrderView.setText("" + shopData.getYesterday().getOrder());
            yesterdaySessionView.setText("" + shopData.getYesterday().getVisitors());
            yesterdayIncomeView.setText("" + shopData.getYesterday().getDeal());
        }
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle bundled) {
        Dialog dialog;

        switch (id) {
            case loadingDialogId:
                dialog = new LoadingDialog(this, getString(R.string.common_dialog_loading));
                break;
            default:
                // Ids other than the loading dialog are built by the base activity.
                dialog = super.onCreateDialog(id, bundled);
                break;
        }

        return dialog;
    }
}
