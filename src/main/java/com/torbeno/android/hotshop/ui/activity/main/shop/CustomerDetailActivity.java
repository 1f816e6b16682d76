/*
 * Shows one customer's details, fetched from the server using the name and phone passed in the
 * launching intent. onPreCreate reads the "customer_name" and "customer_phone" extras. loadData
 * looks up the views and shows the failure text instead of page_content when either value is
 * empty. onSetupComplete shows a loading dialog and sends the request when requestManager is set.
 * The response handler hands all view work to Runnables passed to postTask: the success task fills
 * the views only for error code 200 with data, and every other outcome removes the dialog, shows
 * the failure text and shows a toast.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.product.GetCustomerDetailInfoReq;
import com.torbeno.android.hotshop.domain.product.GetCustomerDetailInfoResp;
import com.torbeno.android.hotshop.domain.vo.CustomerDetailInfoVO;
import com.torbeno.android.hotshop.network.ApiClient;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Closable;
import com.torbeno.android.hotshop.ui.dialog.LoadingDialog;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import org.apache.http.Header;

public class CustomerDetailActivity extends BaseActivity {

    /**
     * Id of the loading dialog: showDialog creates it through onCreateDialog, and each response
     * task dismisses it with removeDialog.
     */
    static final int DLG_LOAD_CUSTOMER_DETAIL = 1001;

    /**
     * page_content and loading_fail are switched as a pair, so after a failure or a filled
     * response exactly one of them is visible.
     */
    LinearLayout pageContent;
    TextView loadFailText;

    TextView nameText;
    TextView phoneText;
    TextView wechatText;
    TextView addressText;
    TextView memoText;
    private ToggleButton vipToggle;

    private TextView ordersText;

    /**
     * Filled from the intent extras in onPreCreate; loadData checks them for emptiness, and
     * onSetupComplete sends them in the request.
     */
    private String customerName = null;
    private String customerPhone = null;

    /**
     * Fills the detail views with the loaded customer data.
     */
    void processDetail(CustomerDetailInfoVO vo) {
        if (vo != null) {
            // Name and phone are set even when empty, while the three optional fields below keep
            // the layout's default text when their value is empty.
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
        // The back action closes the screen.
        setBackListener(new CloseScreenListener(this));
    }

    @Override
    protected final void bindListeners() {
        // The content view is set here, so the findViewById calls in loadData need this to have
        // run first.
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

        // When the name or phone is missing, only the failure text is shown.
        if (StringUtils.isEmpty(customerName) || StringUtils.isEmpty(customerPhone)) {

            loadFailText.setVisibility(View.VISIBLE);
            pageContent.setVisibility(View.GONE);
        }

    }

    @Override
    protected final void onPreCreate() {
        // Either value may be null when its extra is absent.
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

            // The dialog is shown before the request is sent, so it stays up while waiting; every
            // response task removes it.
            showDialog(DLG_LOAD_CUSTOMER_DETAIL);
            GetCustomerDetailInfoReq req = new GetCustomerDetailInfoReq();
            req.setName(name);
            req.setPhone(phone);

            String log =
                new StringBuilder(">>>>>>").append(" getCustomerDetailInfo() start").append(", name=").append(name).append(",phone=").append(phone).toString();

            // The handler receives this requestManager and passes it to
            // AustriaAsynchResponseHandler's constructor.
            this.requestManager.getCustomerDetail(req, new CustomerDetailResponseHandler(this, this.requestManager));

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
            // A new LoadingDialog is built each time because removeDialog discards the previous
            // one.
            dialog = new LoadingDialog(this, getString(R.string.common_dialog_loading));
        }
            break;

        default:
            // Any other id falls back to the default dialog handling.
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

    static final class CloseScreenListener implements Closable {

    	final CustomerDetailActivity activity;

    	CloseScreenListener(CustomerDetailActivity paramCustomerDetailActivity) {
    		activity = paramCustomerDetailActivity;
    	}

    	@Override
    	public final void close() {
    		activity.finish();
    	}
    }

    static final class CustomerDetailResponseHandler extends AustriaAsynchResponseHandler {

    	final CustomerDetailActivity activity;

    	CustomerDetailResponseHandler(CustomerDetailActivity paramCustomerDetailActivity, ApiClient paramApiClient) {
		
    		super(paramApiClient);
    		activity = paramCustomerDetailActivity;
    	}

    	@Override
    	public final void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable e) {
    		// The base failure handling runs first, then the view update is handed to postTask.
    		super.onFailure(statusCode, headers, responseBytes, e);

    		activity.postTask(new ShowLoadFailureTask(this));
    	}

    	@Override
    	public final void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
    		// The base success handling runs first, then the body is handed to the display task
    		// through postTask.
    		super.onSuccess(statusCode, headers, responseBytes);

    		activity.postTask(new ShowCustomerDetailTask(this, responseBytes));
    	}

        static final class ShowCustomerDetailTask implements Runnable {

        	final CustomerDetailResponseHandler outer;
        	final byte[] responseBytes;

        	ShowCustomerDetailTask(CustomerDetailResponseHandler handler, byte[] paramArrayOfByte) {
        		outer = handler;
        		responseBytes = paramArrayOfByte;
        	}

        	@Override
        	public final void run() {
        		outer.activity.removeDialog(CustomerDetailActivity.DLG_LOAD_CUSTOMER_DETAIL);

        		// A null or empty body is treated the same as a failed load.
        		if (responseBytes == null || responseBytes.length <= 0) {
        			outer.activity.loadFailText.setVisibility(View.VISIBLE);
        			outer.activity.pageContent.setVisibility(View.GONE);
        			CommonUtils.showShortToast(outer.activity,
        				outer.activity.getString(R.string.common_load_failure, 500));
        			return;
        		}

        		// Decoded with the platform's default charset.
        		String json = new String(responseBytes);

        		String log =
        			new StringBuilder(">>>>>>").append(" getCustomerDetailInfo().json=").append(json).toString();

        		GetCustomerDetailInfoResp resp =
        			((GetCustomerDetailInfoResp) outer.activity.responseParser.parse(json, GetCustomerDetailInfoResp.class));

        		if (resp != null) {
        			// Only error code 200 can fill the views; any other code shows the failure
        			// text and the toast.
        			switch (resp.getErrorCode()) {
        			case 200:
        				// With code 200 but null data, the dialog is removed and neither view's
        				// visibility changes.
        				if (resp.getData() != null) {

        					CustomerDetailInfoVO vo = resp.getData();
        					if (vo != null) {
        						// Switches from the failure text to the content, then fills the
        						// fields.
        						outer.activity.loadFailText.setVisibility(View.GONE);
        						outer.activity.pageContent.setVisibility(View.VISIBLE);

        						outer.activity.processDetail(vo);

        					} else {
        						outer.activity.loadFailText.setVisibility(View.VISIBLE);
        						outer.activity.pageContent.setVisibility(View.GONE);

        						CommonUtils.showShortToast(outer.activity,
        							outer.activity.getString(R.string.common_load_failure, 500));
        					}

        				}

        				break;
        			default:
        				outer.activity.loadFailText.setVisibility(View.VISIBLE);
        				outer.activity.pageContent.setVisibility(View.GONE);
        				CommonUtils.showShortToast(outer.activity,
        					outer.activity.getString(R.string.common_load_failure, 500));
        				break;
        			}

        		} else {
        			// A null parse result takes the same failure path as a non-200 code.
        			outer.activity.loadFailText.setVisibility(View.VISIBLE);
        			outer.activity.pageContent.setVisibility(View.GONE);
        			CommonUtils.showShortToast(outer.activity,
        				outer.activity.getString(R.string.common_load_failure, 500));
        		}
        	}
        }

        static final class ShowLoadFailureTask implements Runnable {

        	final CustomerDetailResponseHandler outer;

        	ShowLoadFailureTask(CustomerDetailResponseHandler handler) {
        		outer = handler;
        	}

        	@Override
        	public final void run() {

        		// Runs for any network failure, whatever the status code, with the same toast as
        		// the other failure paths.
        		outer.activity.removeDialog(CustomerDetailActivity.DLG_LOAD_CUSTOMER_DETAIL);
        		outer.activity.loadFailText.setVisibility(View.VISIBLE);
        		outer.activity.pageContent.setVisibility(View.GONE);
        		CommonUtils.showShortToast(outer.activity,
        			outer.activity.getString(R.string.common_load_failure, 500));
        		return;
        	}
        }
    }

}
