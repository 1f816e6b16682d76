package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.product.GetCustomerDetailInfoReq;
import com.torbeno.android.hotshop.domain.vo.CustomerDetailInfoVO;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.dialog.LoadingDialog;
import com.torbeno.android.hotshop.util.StringUtils;

public class CustomerDetailActivity extends BaseActivity {

    static final int DLG_LOAD_CUSTOMER_DETAIL = 1001;

    LinearLayout pageContent;
    TextView loadFailText;

    TextView nameText;
    TextView phoneText;
    TextView wechatText;
    TextView addressText;
    TextView memoText;
    private ToggleButton vipToggle;

    private TextView ordersText;

    private String customerName = null;
    private String customerPhone = null;

    /**
     * Fills the detail views with the loaded customer data.
     */
    void processDetail(CustomerDetailInfoVO vo) {
        // A null vo changes nothing. Name and phone are always written, but empty optional fields
        // keep the layout's default text.
        if (vo != null) {
            nameText.setText(vo.getBuyerName());
            phoneText.setText(vo.getBuyerPhone());

            if (!StringUtils.isEmpty(vo.getWechat())) {
                wechatText.setText(vo.getWechat());
            }

            if (!StringUtils.isEmpty(vo.getDeliveryAddr())) {
                addressText.setText(vo.getDeliveryAddr());
            }

            if (!StringUtils.isEmpty(vo.getRemark())) {
                memoText.setText(vo.getRemark());
            }
        }
    }

    @Override
    protected final void initViews() {
        setTitleText(getString(R.string.customer_manager_title));
        showBackButton();
        showLeftNav(R.drawable.ic_bar_customer);
        setBackListener(new CustomerDetailActivity$1(this));
    }

    @Override
    protected final void bindListeners() {
        setContentView(R.layout.layout_customer_detail);
    }

    @Override
    protected final void loadData() {

        nameText = (TextView) findViewById(R.id.customer_name);
        phoneText = (TextView) findViewById(R.id.customer_phone);
        wechatText = (TextView) findViewById(R.id.customer_wechat);
        addressText = (TextView) findViewById(R.id.customer_address);
        memoText = (TextView) findViewById(R.id.customer_memo);
        ordersText = (TextView) findViewById(R.id.customer_orders_tv);
        vipToggle = (ToggleButton) findViewById(R.id.customer_vip_tb);
        pageContent = (LinearLayout) findViewById(R.id.page_content);
        loadFailText = (TextView) findViewById(R.id.loading_fail);

        // Both a name and a phone number must be passed in. If either is missing, the failure text
        // replaces the content. The request in onSetupComplete still runs even then.
        if (StringUtils.isEmpty(customerName) || StringUtils.isEmpty(customerPhone)) {

            loadFailText.setVisibility(View.VISIBLE);
            pageContent.setVisibility(View.GONE);
        }

    }

    @Override
    protected final void onPreCreate() {
        // Reads the extras before the views exist; loadData and onSetupComplete depend on these
        // fields.
        customerName = getIntent().getStringExtra("customer_name");
        customerPhone = getIntent().getStringExtra("customer_phone");

        String log =
            new StringBuilder("getCustomerDetail::").append("name=").append(customerName).append(", phone=").append(customerPhone).toString();
    }

    @Override
    protected final void onSetupComplete() {
        final String name = customerName;
        final String phone = customerPhone;

        //请求就立即返回
        if (this.requestManager != null) {

            // Every completion path removes this dialog with removeDialog, so it is rebuilt fresh
            // on the next show.
            showDialog(DLG_LOAD_CUSTOMER_DETAIL);
            GetCustomerDetailInfoReq req = new GetCustomerDetailInfoReq();
            req.setName(name);
            req.setPhone(phone);

            String log =
                new StringBuilder(">>>>>>").append(" getCustomerDetailInfo() start").append(", name=").append(name).append(",phone=").append(phone).toString();

            this.requestManager.getCustomerDetail(req, new CustomerDetailActivity$2(this, this.requestManager));

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;

        switch (id) {
        case DLG_LOAD_CUSTOMER_DETAIL: {
            dialog = new LoadingDialog(this, getString(R.string.common_dialog_loading));
        }
            break;

        default:
            dialog = super.onCreateDialog(id, args);
        }

        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
