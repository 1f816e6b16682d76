/*
 * Searches either orders or customers, chosen by the SEARCH_TYPE intent extra read in onPreCreate,
 * and lists the matches in a ListView. loadData finds the views and picks an order or customer
 * adapter from searchType, so onPreCreate has to run before it, and bindListeners, which sets the
 * layout, has to run before the lookups. Pressing Enter on non-empty text sends a search request.
 * Each response callback removes the loading dialog inside postTask and then calls showResults or
 * showNoItems, which share the adapter and the result views. Clearing the text hides the results
 * again.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.customer.CustomerListResp;
import com.torbeno.android.hotshop.domain.product.GetOrderListResp;
import com.torbeno.android.hotshop.domain.product.SearchCustomersReq;
import com.torbeno.android.hotshop.domain.product.SearchOrdersReq;
import com.torbeno.android.hotshop.domain.vo.CustomerInfoVO;
import com.torbeno.android.hotshop.domain.vo.OrderVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.adapter.CustomerAdapter;
import com.torbeno.android.hotshop.ui.adapter.OrderListAdapter;
import com.torbeno.android.hotshop.ui.adapter.PagedAdapter;
import com.torbeno.android.hotshop.ui.dialog.LoadingDialog;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import org.apache.http.Header;

import java.util.List;

public class SearchActivity extends BaseActivity {

    public EditText searchEdit;
    public LinearLayout clearLayout;
    public Button cancelButton;
    /**
     * Holds both the list and the empty tip; showResults or showNoItems shows it, and it is hidden
     * when the text is cleared.
     */
    RelativeLayout contentLayout2;
    ListView listView;
    TextView noItemsTip;

    // 0: search orders, 1: search customers
    int searchType;
    /**
     * Taken from the ORDER_STATUS extra and null when that extra is absent; an order search is
     * sent only when this is non-empty, and it becomes the request's status.
     */
    String orderStatus;

    /**
     * Either an OrderListAdapter or a CustomerAdapter, fixed once in loadData; showResults picks
     * the setItems call by this object's concrete class, and showNoItems clears it.
     */
    private PagedAdapter adapter;

    @Override
    protected final void initViews() {
        setTopBarVisible(false);
    }

    @Override
    protected final void bindListeners() {

        // The layout is set here, and the findViewById lookups in loadData depend on it already
        // being in place.
        setContentView(R.layout.activity_search);
    }

    @Override
    protected final void loadData() {
        searchEdit = (EditText) findViewById(R.id.search_word);
        clearLayout = (LinearLayout) findViewById(R.id.search_clear);
        cancelButton = (Button)findViewById(R.id.search_cancel);
        noItemsTip = (TextView) findViewById(R.id.no_items_tip);
        contentLayout2 = (RelativeLayout) findViewById(R.id.layout_content);
        listView = (ListView) findViewById(R.id.listview);

        // Any other SEARCH_TYPE, including the -1 default when the extra is absent, leaves adapter
        // null; showNoItems would then throw on adapter.clear().
        if(searchType == 0) {
            // searchType 0 uses the order adapter and 1 uses the customer adapter, matching the
            // two request branches in the Enter handler.
            adapter = new OrderListAdapter(this);
        } else if(searchType == 1) {
            adapter = new CustomerAdapter(this);
        }

        listView.setAdapter(adapter);
    }

    @Override
    protected final void onPreCreate() {
        // This is -1 when SEARCH_TYPE is missing, which matches neither search branch in the Enter
        // handler.
        searchType = getIntent().getIntExtra("SEARCH_TYPE", -1);
        orderStatus = getIntent().getStringExtra("ORDER_STATUS");
    }

    @Override
    protected final void onViewsReady() {
        // Setting empty text fires the TextWatcher below, which hides the results along with the
        // clear button.
        clearLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View argView) {
                searchEdit.setText("");
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View argView) {
                // Hides the keyboard, then closes the search screen without setting a result.
                CommonUtils.hideSoftInput(SearchActivity.this, searchEdit);
                finish();
            }
        });

        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            public final boolean onKey(View view, int param, KeyEvent event) {

                // Key events arrive for both press and release, so checking ACTION_DOWN sends one
                // search per Enter press; Enter on blank text is ignored.
                if (KeyEvent.KEYCODE_ENTER == param && event.getAction() == KeyEvent.ACTION_DOWN
                        && StringUtils.isNotEmpty(searchEdit.getText().toString())) {

                    // An order search without an order status sends nothing, but Enter is still
                    // consumed below.
                    if(searchType == 0
                            && StringUtils.isNotEmpty(orderStatus)) {
                        // With no requestManager or no network, nothing is sent and no dialog is
                        // shown.
                        if (null != requestManager && networkConnected) {
                            // Dialog 1001 is the loading dialog from onCreateDialog; every success
                            // and failure path below removes it before updating the views.
                            showDialog(1001);
                            SearchOrdersReq req = new SearchOrdersReq();
                            req.setStatus(orderStatus);
                            req.setKey(searchEdit.getText().toString());

                            requestManager.searchOrders(req, new AustriaAsynchResponseHandler(requestManager) {
                                @Override
                                public final void onFailure(final int status, final Header[] argHeader,
                                                            final byte[] argBytes, final Throwable argThrowable) {
                                    super.onFailure(status, argHeader, argBytes, argThrowable);
                                    // The base handler's onFailure runs first, and the UI changes
                                    // run inside postTask instead of directly in the callback.
                                    postTask(new Runnable() {
                                        public final void run() {
                                            String message = ">>>>>> SearchOrders(), fail, status = " + status;
                                            removeDialog(1001);
                                            showNoItems();
                                        }
                                    });
                                }

                                @Override
                                public final void onSuccess(final int argStatusCode, final Header[] argHeaders,
                                                            final byte[] argResponseBody) {
                                    super.onSuccess(argStatusCode, argHeaders, argResponseBody);
                                    postTask(new Runnable() {
                                        public final void run() {
                                            removeDialog(1001);
                                            // A null or empty body is treated as no results.
                                            if (null != argResponseBody && argResponseBody.length != 0) {
                                                // The bytes are decoded with the platform default
                                                // charset.
                                                String argJson = new String(argResponseBody);
                                                String message = ">>>>>> SearchOrders().json=" + argJson;
                                                GetOrderListResp resp = (GetOrderListResp) responseParser.parse(
                                                        argJson, GetOrderListResp.class);
                                                // The errorCode field inside the parsed body must be
                                                // 200, separately from the HTTP status. For example,
                                                // errorCode 200 with three orders shows three rows,
                                                // while errorCode 200 with an empty list, or any
                                                // other errorCode, shows the empty tip.
                                                if (null != resp && resp.getErrorCode() == 200
                                                        && null != resp.getData()) {
                                                    List<OrderVO> data = resp.getData();
                                                    if(null != data && data.size() != 0) {
                                                        showResults(data);
                                                    } else {
                                                        showNoItems();
                                                    }
                                                } else {
                                                    showNoItems();
                                                }
                                            }
                                            else {
                                                showNoItems();
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    } else if(searchType == 1) {
                        if (null != requestManager && networkConnected) {
                            showDialog(1001);
                            // A customer search sends only the key; orderStatus is not used.
                            SearchCustomersReq req = new SearchCustomersReq();
                            req.setKey(searchEdit.getText().toString());

                            requestManager.searchCustomers(req, new AustriaAsynchResponseHandler(requestManager) {
                                @Override
                                public final void onFailure(final int status, final Header[] argHeader,
                                                            final byte[] argBytes, final Throwable argThrowable) {
                                    super.onFailure(status, argHeader, argBytes, argThrowable);
                                    postTask(new Runnable() {
                                        public final void run() {
                                            String message = ">>>>>> SearchOrders(), fail, status = " + status;
                                            removeDialog(1001);
                                            showNoItems();
                                        }
                                    });
                                }

                                @Override
                                public final void onSuccess(final int argStatusCode, final Header[] argHeaders,
                                                            final byte[] argResponseBody) {
                                    super.onSuccess(argStatusCode, argHeaders, argResponseBody);
                                    postTask(new Runnable() {
                                        public final void run() {
                                            removeDialog(1001);
                                            if (null != argResponseBody && argResponseBody.length != 0) {
                                                String argJson = new String(argResponseBody);
                                                String message = ">>>>>> SearchCustomes().json=" + argJson;
                                                CustomerListResp resp = (CustomerListResp) responseParser.parse(
                                                        argJson, CustomerListResp.class);
                                                // Here an empty list already fails this check and
                                                // goes to showNoItems below, as does a parse that
                                                // returns null.
                                                if (null != resp && resp.getErrorCode() == 200
                                                        && null != resp.getData()
                                                        && resp.getData().size() != 0) {
                                                    List<CustomerInfoVO> data = resp.getData();
                                                    if(null != data && data.size() != 0) {
                                                        showResults(data);
                                                    } else {
                                                        showNoItems();
                                                    }
                                                } else {
                                                    showNoItems();
                                                }
                                            }
                                            else {
                                                showNoItems();
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }
                    // Enter is consumed whether or not a request was sent, so the EditText does
                    // not handle it further.
                    return true;
                }

                // Other keys, key releases and Enter on blank text go to the EditText's normal
                // handling.
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable arg0) {
            }

            public void beforeTextChanged(CharSequence s, int argInt1, int argInt2, int argInt3) {
            }

            // Empty text hides the clear button and every result view. Non-empty text only shows
            // the clear button, so old results stay visible until the next Enter.
            public final void onTextChanged(CharSequence argSequence, int argInt1, int argInt2,
                                            int argInt3) {
                if(StringUtils.isEmpty(searchEdit.getText().toString())) {
                    // INVISIBLE keeps the clear button's space in the search bar, while the result
                    // views use GONE and take no space.
                    clearLayout.setVisibility(View.INVISIBLE);
                    contentLayout2.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    noItemsTip.setVisibility(View.GONE);
                } else {
                    clearLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // The search box gets focus and the keyboard opens as soon as the screen is ready.
        searchEdit.requestFocus();
        CommonUtils.showSoftInput(this, searchEdit);
    }

    /**
     * Shows the container with only the empty tip and empties the adapter, so rows from an earlier
     * search cannot come back; it also hides the keyboard.
     */
    public final void showNoItems() {
        contentLayout2.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        noItemsTip.setVisibility(View.VISIBLE);
        adapter.clear();
        CommonUtils.hideSoftInput(this, searchEdit);
    }

    /**
     * The list is cast without a check, so its elements must match the adapter: OrderVO items for
     * OrderListAdapter and CustomerInfoVO items for CustomerAdapter. With any other adapter class
     * the views are shown but no items are set.
     */
    public final void showResults(List<?> items) {
        contentLayout2.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        noItemsTip.setVisibility(View.GONE);

        if(adapter instanceof CustomerAdapter) {
            ((CustomerAdapter)adapter).setItems((List<CustomerInfoVO>)items);
        } else if(adapter instanceof OrderListAdapter) {
            ((OrderListAdapter)adapter).setItems((List<OrderVO>)items);
        }

        CommonUtils.hideSoftInput(this, searchEdit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle bundled) {
        Dialog dialog = null;

        // Only id 1001 builds a dialog, a LoadingDialog with the common loading text; any other id
        // returns null without asking the base class.
        switch (id) {
            case 1001: // loading dialog
                dialog = new LoadingDialog(this, getString(R.string.common_dialog_loading));
                break;

            default:
                break;
        }

        return dialog;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
