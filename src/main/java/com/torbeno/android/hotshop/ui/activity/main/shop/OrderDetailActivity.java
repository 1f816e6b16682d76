/*
 * Shows one order and lets the seller dispatch it, change its price or refund it. BaseActivity's
 * fixed hook order drives set-up: onPreCreate reads the order id, initViews sets the top bar,
 * bindListeners inflates the layout, loadData finds the views, onViewsReady wires the buttons, and
 * onSetupComplete sends the first request. Each request shows the DLG_LOADING dialog. Its reply
 * goes through postTask, which removes the dialog and then fills the views or shows a toast. The
 * order id and the last loaded order are the state that the click, result and reply handlers
 * share.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.product.ChangeOrderPriceResp;
import com.torbeno.android.hotshop.domain.product.DispatchResp;
import com.torbeno.android.hotshop.domain.product.GetOrderDetailInfoReq;
import com.torbeno.android.hotshop.domain.product.GetOrderDetailInfoResp;
import com.torbeno.android.hotshop.domain.product.RefundResp;
import com.torbeno.android.hotshop.domain.vo.OrderAddressVO;
import com.torbeno.android.hotshop.domain.vo.OrderVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Closable;
import com.torbeno.android.hotshop.ui.adapter.OrderItemAdapter;
import com.torbeno.android.hotshop.ui.dialog.LoadingDialog;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import org.apache.http.Header;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 订单详情: loads one order (extra "orderid") and shows its state, buyer address, products
 * (OrderItemAdapter), fees and logistics. Its menu starts the handling screens: dispatch for a
 * paid order, change price for an unpaid one, refund for a paid or shipped one; their results are
 * sent to the server and the order is reloaded. After any successful change the result is
 * RESULT_OK with "NEED_REFRESH" true and "orderId", so the order list drops or reloads the row.
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * Id of this screen's own loading dialog, separate from BaseActivity's id 1; the
     * onCreateDialog override below builds it with the common_dialog_loading text.
     */
    static final int DLG_LOADING = 1001;

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to know which
     * handling screen answered and which extras to read.
     */
    static final int REQUEST_DISPATCH = 1;
    static final int REQUEST_CHANGE_PRICE = 2;
    static final int REQUEST_REFUND = 3;

    /**
     * Set once in onPreCreate and used by every request and in the result intent; it stays null
     * when the extra is absent.
     */
    private String orderId;
    /** The order as last loaded; null until the first reply. */
    OrderVO order;

    /**
     * Used only to build row views, which showOrder copies into productsLayout; the adapter is
     * never attached to a list view.
     */
    private OrderItemAdapter itemAdapter;

    /**
     * pageContent and loadFailText are never both visible: loadData hides both, showOrder shows
     * only the page and showLoadFailure shows only the failure text.
     */
    private View pageContent;
    private TextView loadFailText;
    private TextView statusText;
    private TextView idText;
    private TextView timeText;
    private TextView consigneeText;
    private TextView phoneText;
    private TextView addressText;
    private LinearLayout productsLayout;
    private TextView goodsFeeText;
    private TextView logisticsFeeText;
    private TextView totalFeeText;
    private TextView expressText;
    private View menuLayout;
    private Button dispatchButton;
    private Button changePriceButton;
    private Button refundButton;

    /**
     * Money as shown on this screen, two decimals after the yuan sign: 12.5 gives "¥12.50", null
     * gives "¥0.00".
     */
    public String formatPrice(BigDecimal price) {
        // A missing amount is shown as zero rather than failing.
        if (price == null) {
            price = BigDecimal.ZERO;
        }
        // HALF_UP rounds 12.345 to 12.35 and 12.344 to 12.34; toPlainString keeps the digits out
        // of exponent form.
        return "¥" + price.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    @Override
    protected final void onPreCreate() {
        // onPreCreate runs before any view exists, so only the intent is read here.
        orderId = getIntent().getStringExtra("orderid");
    }

    @Override
    protected final void initViews() {
        // BaseActivity calls initViews before bindListeners, so the content layout is not inflated
        // yet and only the top bar can be set here.
        setTitleResource(true, R.string.order_detail_title);
        showBackButton();
        showLeftNav(R.drawable.ic_bar_orderdetail);
        // No left-nav listener is set, so a tap on the left part of the bar reaches this close()
        // and finishes the screen.
        setBackListener(new Closable() {
            @Override
            public void close() {
                finish();
            }
        });
    }

    @Override
    protected final void bindListeners() {
        // This runs after initViews and before loadData, so the layout is inflated into the base
        // content frame before loadData looks up its views.
        setContentView(R.layout.activity_order_detail);
    }

    @Override
    protected final void loadData() {
        // These lookups need the layout that bindListeners has already inflated.
        pageContent = findViewById(R.id.page_content);
        loadFailText = (TextView) findViewById(R.id.loading_fail);
        statusText = (TextView) findViewById(R.id.order_detail_status_tv);
        idText = (TextView) findViewById(R.id.order_detail_id_tv);
        timeText = (TextView) findViewById(R.id.order_detail_time_tv);
        consigneeText = (TextView) findViewById(R.id.customer_name);
        phoneText = (TextView) findViewById(R.id.customer_phone);
        addressText = (TextView) findViewById(R.id.customer_address);
        productsLayout = (LinearLayout) findViewById(R.id.order_detail_products_ll);
        goodsFeeText = (TextView) findViewById(R.id.order_detail_goodsfee_tv);
        logisticsFeeText = (TextView) findViewById(R.id.order_detail_logisticsfee_tv);
        totalFeeText = (TextView) findViewById(R.id.order_detail_totalfee_tv);
        expressText = (TextView) findViewById(R.id.order_detail_express_tv);
        menuLayout = findViewById(R.id.order_detail_menu_ll);
        dispatchButton = (Button) findViewById(R.id.order_detail_dispatch_btn);
        changePriceButton = (Button) findViewById(R.id.order_detail_change_price_btn);
        refundButton = (Button) findViewById(R.id.order_detail_refund_btn);

        // Created once; showOrder clears and refills it on each reload.
        itemAdapter = new OrderItemAdapter(this);
        // Both parts stay hidden until the first reply, so only the loading dialog is seen
        // meanwhile.
        pageContent.setVisibility(View.GONE);
        loadFailText.setVisibility(View.GONE);
    }

    @Override
    protected final void onViewsReady() {
        // The three buttons report to this activity's onClick, which tells them apart by view id.
        dispatchButton.setOnClickListener(this);
        changePriceButton.setOnClickListener(this);
        refundButton.setOnClickListener(this);
    }

    @Override
    protected final void onSetupComplete() {
        // onSetupComplete runs after the views are found and wired, so the reply can fill them.
        loadOrder();
    }

    @Override
    public void onClick(View v) {
        // Taps before the first successful load do nothing, because the extras below read from the
        // order.
        if (order == null) {
            return;
        }
        String icon = "drawable://" + R.drawable.ic_bar_orderdetail;
        switch (v.getId()) {
        case R.id.order_detail_dispatch_btn: {
            Intent intent = new Intent(this, OrderDispatchActivity.class);
            intent.putExtra("TOPBAR_ICON", icon);
            startActivityForResult(intent, REQUEST_DISPATCH);
            break;
        }
        case R.id.order_detail_change_price_btn: {
            Intent intent = new Intent(this, OrderChangePriceActivity.class);
            intent.putExtra("ORIGINAL_PRICE", toDouble(order.getGoodsFee()));
            intent.putExtra("ORIGINAL_SHIPPINGFEE", toDouble(order.getLogisticsFee()));
            intent.putExtra("TOPBAR_ICON", icon);
            startActivityForResult(intent, REQUEST_CHANGE_PRICE);
            break;
        }
        case R.id.order_detail_refund_btn: {
            Intent intent = new Intent(this, OrderRefundActivity.class);
            intent.putExtra("REFUND_MAX_PRICE", toDouble(order.getGoodsFee()));
            intent.putExtra("REFUND_MAX_SHIPPINGFEE", toDouble(order.getLogisticsFee()));
            OrderAddressVO address = order.getOrderAddress();
            // When the order has no address, the refund screen gets an empty name.
            intent.putExtra("REFUND_TO", address != null ? address.getConsignee() : "");
            intent.putExtra("TOPBAR_ICON", icon);
            startActivityForResult(intent, REQUEST_REFUND);
            break;
        }
        default:
            // Any other id, such as the title tap that BaseActivity wires to this listener, goes
            // to the base's empty onClick.
            super.onClick(v);
            break;
        }
    }

    private static double toDouble(BigDecimal value) {
        // Example: 12.50 becomes 12.5, and null becomes 0.0.
        return value == null ? 0d : value.doubleValue();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled handling screen, a result without data, or a missing client sends nothing to
        // the server.
        if (resultCode != Activity.RESULT_OK || data == null || requestManager == null) {
            return;
        }
        switch (requestCode) {
        case REQUEST_DISPATCH:
            // The dialog is shown before the request; ChangeHandler removes it in both its failure
            // and success paths.
            showDialog(DLG_LOADING);
            // A result without needexpress is treated as needing express delivery.
            requestManager.dispatchOrder(orderId, data.getBooleanExtra("needexpress", true),
                    data.getStringExtra("expressname"), data.getStringExtra("trackingid"),
                    new ChangeHandler(DispatchResp.class));
            break;
        case REQUEST_CHANGE_PRICE:
            showDialog(DLG_LOADING);
            // Missing amount extras are sent as 0.
            requestManager.changeOrderPrice(orderId, data.getDoubleExtra("CHANGE_PRICE", 0d),
                    data.getDoubleExtra("CHANGED_SHIPPINGFEE", 0d), new ChangeHandler(ChangeOrderPriceResp.class));
            break;
        case REQUEST_REFUND:
            showDialog(DLG_LOADING);
            requestManager.refundOrder(orderId, data.getDoubleExtra("REFUND_GOODSFEE", 0d),
                    data.getDoubleExtra("REFUND_SHIPPINGFEE", 0d), new ChangeHandler(RefundResp.class));
            break;
        default:
            break;
        }
    }

    /** Asks the server for the order; a missing id or client shows the failure text. */
    final void loadOrder() {
        // With no id or client, no request is made and the failure text shows at once.
        if (StringUtils.isEmpty(orderId) || requestManager == null) {
            showLoadFailure();
            return;
        }
        showDialog(DLG_LOADING);
        GetOrderDetailInfoReq req = new GetOrderDetailInfoReq();
        req.setOrderId(orderId);
        // Both callbacks hand their work to postTask, so the dialog and views are changed from the
        // activity's handler on the main thread.
        requestManager.getOrderDetail(req, new AustriaAsynchResponseHandler(requestManager) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        removeDialog(DLG_LOADING);
                        showLoadFailure();
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        removeDialog(DLG_LOADING);
                        GetOrderDetailInfoResp resp = null;
                        // An empty body leaves resp null, which is handled as a failure below.
                        if (responseBody != null && responseBody.length > 0) {
                            resp = responseParser.parse(new String(responseBody), GetOrderDetailInfoResp.class);
                        }
                        // Only errorCode 200 together with non-null data counts as loaded; any
                        // other reply shows the failure text.
                        if (resp != null && resp.getErrorCode() == 200 && resp.getData() != null) {
                            showOrder(resp.getData());
                        } else {
                            showLoadFailure();
                        }
                    }
                });
            }
        });
    }

    final void showLoadFailure() {
        pageContent.setVisibility(View.GONE);
        loadFailText.setVisibility(View.VISIBLE);
        // The failure toast is always formatted with 500, whatever the cause of the failure.
        CommonUtils.showShortToast(this, getString(R.string.common_load_failure, 500));
    }

    /** Fills every view from the order and shows only the menu entries its state allows. */
    final void showOrder(OrderVO vo) {
        // The order is stored first so that the menu buttons work as soon as they become visible.
        order = vo;
        loadFailText.setVisibility(View.GONE);
        pageContent.setVisibility(View.VISIBLE);

        statusText.setText(getString(R.string.order_detail_status, statusName(vo.getStatus())));
        idText.setText(getString(R.string.order_detail_id, vo.getId()));
        // createdAt is read as milliseconds since the epoch; a value of 0 or less hides the time
        // row.
        if (vo.getCreatedAt() > 0) {
            // Formatted in the device's default time zone, for example "2015-03-08 14:05".
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(vo.getCreatedAt()));
            timeText.setText(getString(R.string.order_detail_time, time));
            timeText.setVisibility(View.VISIBLE);
        } else {
            timeText.setVisibility(View.GONE);
        }

        OrderAddressVO address = vo.getOrderAddress();
        consigneeText.setText(getString(R.string.order_detail_consignee, address != null ? address.getConsignee() : ""));
        phoneText.setText(getString(R.string.order_detail_phone, address != null ? address.getPhone() : ""));
        // The order's own address details win; the address record's street is the fallback, and if
        // both are missing an empty string is shown.
        String street = vo.getAddressDetails();
        if (StringUtils.isEmpty(street) && address != null) {
            street = address.getStreet();
        }
        addressText.setText(getString(R.string.order_detail_address, street == null ? "" : street));

        // The adapter is refilled and the layout emptied so that a reload does not add rows twice.
        itemAdapter.clear();
        itemAdapter.setItems(vo.getItems());
        productsLayout.removeAllViews();
        for (int i = 0; i < itemAdapter.getCount(); i++) {
            // Passing null as the convertView makes the adapter build a new view for each row.
            productsLayout.addView(itemAdapter.getView(i, null, productsLayout));
        }

        goodsFeeText.setText(getString(R.string.order_detail_goodsfee, formatPrice(vo.getGoodsFee())));
        logisticsFeeText.setText(getString(R.string.order_detail_logisticsfee, formatPrice(vo.getLogisticsFee())));
        totalFeeText.setText(getString(R.string.order_detail_totalfee, formatPrice(vo.getTotalFee())));

        // Three cases: a company or tracking number is shown if either exists; a SHIPPED or
        // SUCCESS order without them shows the no-express text; any other order hides the line.
        if (StringUtils.isNotEmpty(vo.getLogisticsCompany()) || StringUtils.isNotEmpty(vo.getLogisticsOrderNo())) {
            expressText.setVisibility(View.VISIBLE);
            expressText.setText(getString(R.string.order_detail_express,
                    vo.getLogisticsCompany() == null ? "" : vo.getLogisticsCompany(),
                    vo.getLogisticsOrderNo() == null ? "" : vo.getLogisticsOrderNo()));
        } else if (vo.getStatus() == OrderVO.OrderStatus.SHIPPED || vo.getStatus() == OrderVO.OrderStatus.SUCCESS) {
            expressText.setVisibility(View.VISIBLE);
            expressText.setText(R.string.order_detail_no_express);
        } else {
            expressText.setVisibility(View.GONE);
        }

        OrderVO.OrderStatus status = vo.getStatus();
        // Menu by state: PAID offers dispatch and refund, SUBMITTED offers change price, SHIPPED
        // offers refund, and every other state offers nothing, so the menu layout hides.
        boolean canDispatch = status == OrderVO.OrderStatus.PAID;
        boolean canChangePrice = status == OrderVO.OrderStatus.SUBMITTED;
        boolean canRefund = status == OrderVO.OrderStatus.PAID || status == OrderVO.OrderStatus.SHIPPED;
        dispatchButton.setVisibility(canDispatch ? View.VISIBLE : View.GONE);
        changePriceButton.setVisibility(canChangePrice ? View.VISIBLE : View.GONE);
        refundButton.setVisibility(canRefund ? View.VISIBLE : View.GONE);
        menuLayout.setVisibility(canDispatch || canChangePrice || canRefund ? View.VISIBLE : View.GONE);
    }

    final String statusName(OrderVO.OrderStatus status) {
        if (status == null) {
            return "";
        }
        switch (status) {
        case SUBMITTED:
            return getString(R.string.order_status_submitted);
        case PAID:
            return getString(R.string.order_status_paid);
        case SHIPPED:
            return getString(R.string.order_status_shipped);
        case SUCCESS:
            return getString(R.string.order_status_success);
        case REFUNDING:
            return getString(R.string.order_status_refunding);
        case CLOSED:
            return getString(R.string.order_status_closed);
        case CANCELLED:
            return getString(R.string.order_status_cancelled);
        default:
            // Any state not listed above is shown by its enum name.
            return status.name();
        }
    }

    /**
     * Reply to dispatch, change price or refund: errorCode 200 is a success (toast, result for the
     * list, reload); anything else shows the server's message or the failure toast.
     */
    final class ChangeHandler extends AustriaAsynchResponseHandler {

        /**
         * The reply class for this action, DispatchResp, ChangeOrderPriceResp or RefundResp, which
         * the parser fills.
         */
        private final Class<?> respClass;

        ChangeHandler(Class<?> respClass) {
            super(requestManager);
            this.respClass = respClass;
        }

        @Override
        public void onFailure(final int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            super.onFailure(statusCode, headers, responseBody, error);
            postTask(new Runnable() {
                @Override
                public void run() {
                    removeDialog(DLG_LOADING);
                    // The failure toast carries the HTTP status code, unlike the fixed 500 shown
                    // for bad replies.
                    CommonUtils.showShortToast(OrderDetailActivity.this, getString(R.string.common_load_failure, statusCode));
                }
            });
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, final byte[] responseBody) {
            super.onSuccess(statusCode, headers, responseBody);
            postTask(new Runnable() {
                @Override
                public void run() {
                    removeDialog(DLG_LOADING);
                    // Stays -1 when the body is empty or parses into neither response base type,
                    // which leads to the failure toast below.
                    int errorCode = -1;
                    String moreInfo = null;
                    Object resp = null;
                    if (responseBody != null && responseBody.length > 0) {
                        resp = responseParser.parse(new String(responseBody), respClass);
                    }
                    // The reply may extend either of the two response base classes; both give the
                    // error code and message in the same way.
                    if (resp instanceof com.torbeno.android.hotshop.domain.BaseResponse) {
                        errorCode = ((com.torbeno.android.hotshop.domain.BaseResponse<?>) resp).getErrorCode();
                        moreInfo = ((com.torbeno.android.hotshop.domain.BaseResponse<?>) resp).getMoreInfo();
                    } else if (resp instanceof com.torbeno.android.hotshop.http.BaseHttpResponse) {
                        errorCode = ((com.torbeno.android.hotshop.http.BaseHttpResponse<?>) resp).getErrorCode();
                        moreInfo = ((com.torbeno.android.hotshop.http.BaseHttpResponse<?>) resp).getMoreInfo();
                    }
                    if (errorCode == 200) {
                        CommonUtils.showToastRes(OrderDetailActivity.this, R.string.common_success);
                        Intent result = new Intent();
                        result.putExtra("NEED_REFRESH", true);
                        result.putExtra("orderId", orderId);
                        // The result is set again after each success, so several changes in one
                        // visit still leave RESULT_OK with this order id for the list.
                        setResult(Activity.RESULT_OK, result);
                        // Reloading shows the new state and recomputes which menu buttons are
                        // offered.
                        loadOrder();
                    } else if (StringUtils.isNotEmpty(moreInfo)) {
                        CommonUtils.showShortToast(OrderDetailActivity.this, moreInfo);
                    } else {
                        CommonUtils.showShortToast(OrderDetailActivity.this, getString(R.string.common_load_failure, 500));
                    }
                }
            });
        }
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        // showDialog(DLG_LOADING) reaches this override, which builds the dialog directly; any
        // other id, including BaseActivity's id 1, goes through the base's lookup.
        if (id == DLG_LOADING) {
            return new LoadingDialog(this, getString(R.string.common_dialog_loading));
        }
        return super.onCreateDialog(id, args);
    }
}
