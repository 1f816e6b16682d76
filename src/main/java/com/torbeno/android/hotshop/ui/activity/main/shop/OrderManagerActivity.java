/*
 * Lists a shop's orders in five tabs, each tab index tied to one order status string ("PAID",
 * "SHIPPED", "SUBMITTED", "SUCCESS", "CLOSED") and to one OrderListAdapter. A tab click or
 * onPostStart calls selectTab to restyle the tab bar and show one list, then loadOrders requests
 * the first 20 orders for that status, tagged with the current tab index. onResult2 receives the
 * response from the base activity's callback and uses that tag to fill the matching adapter
 * through showListView, or to show the shared empty view through showEmptyState while that tab is
 * still selected. Results from screens started here arrive in onActivityResult, which marks tabs
 * for reload or drops one order in place, and a first paid order starts a two-step prompt built in
 * onCreateDialog.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.domain.product.GetOrderListReq;
import com.torbeno.android.hotshop.domain.vo.OrderVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.manager.ShareContent;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Closable;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.ui.adapter.OrderListAdapter;
import com.torbeno.android.hotshop.ui.dialog.FirstOrderDialog;
import com.torbeno.android.hotshop.ui.dialog.ShareDialog2;

import java.util.Iterator;
import java.util.List;

/**
 * Shows the shop's orders in tabs grouped by order status.
 */
public class OrderManagerActivity extends BaseActivity {
	/**
	 * Static, so it outlives this activity: once onResult2 has shown the first-order prompt it is
	 * set false, and later instances skip the prompt for as long as the class stays loaded.
	 */
	public static boolean isFirstOrderPending = true;
	private View unshippedView;
	private View shippedView ;
	private View unpaidView ;
	private View completedView;
	private View closeView ;
	OrderListAdapter unshippedAdapter;
	OrderListAdapter shippedAdapter;
	OrderListAdapter unpaidAdapter;
	OrderListAdapter closeAdapter;
	OrderListAdapter completedAdapter;
	/**
	 * Status string of the selected tab, passed to search from the right nav button; every tab
	 * click updates it together with currentTab.
	 */
	String currentStatus = "PAID";
	/**
	 * Index of the selected tab, one of the *_TAB constants 0 to 4; loadOrders also sends it as
	 * the request tag, so responses can be matched back to the tab that asked.
	 */
	int currentTab = 0;
	/**
	 * Fee text of the first paid order, stored by onResult2 and read when share dialog 1002 is
	 * built.
	 */
	private String firstOrderFee = "0.00";
	/**
	 * Last NEED_REFRESH value from an OK activity result; it is only assigned in that branch, so a
	 * later result that is not OK still sees the previous value.
	 */
	boolean needRefresh = false;
	/**
	 * Pending-reload flags, all set from the same NEED_REFRESH value; each is cleared by its own
	 * tab's click handler after that tab reloads.
	 */
	boolean shippedNeedRefresh, completedNeedRefresh, closeNeedRefresh;
	/**
	 * Shared "no orders" view that replaces all four lists when shown.
	 */
	private TextView emptyView;

    /**
     * Acts only if the response's tab id is still the selected tab, so a late empty or failed
     * response does not blank the list now on screen; e.g. tab 1 requested, user moved to tab 2,
     * id 1 differs from currentTab 2 and nothing changes.
     */
    private void showEmptyState(int id) {
    	if(currentTab==id){
            unshippedList.setVisibility(View.GONE);
            shippedList.setVisibility(View.GONE);
            unpaidList.setVisibility(View.GONE);
            closeList.setVisibility(View.GONE);
    		emptyView.setVisibility(View.VISIBLE);
    	}
    }
    /**
     * Sets the selected tab's colour, underline view and list. The completed tab has no list of
     * its own: it shows its adapter in the closed tab's list.
     */
    private void selectTab(int id) {
        switch (id) {
        case UNSHIPPED_TAB:
            showLeftNav(R.drawable.ic_bar_msg_order_paied);
            unshippedTab.setTextColor(getResources().getColor(R.color.common_tab_selected));
            shippedTab.setTextColor(getResources().getColor(R.color.common_tab_unselected));
            unpaidTab.setTextColor(getResources().getColor(R.color.common_tab_unselected));
            completedTab.setTextColor(getResources().getColor(R.color.common_tab_unselected));
            closeTab.setTextColor(getResources().getColor(R.color.common_tab_unselected));
            unshippedView.setVisibility(View.VISIBLE);
            shippedView.setVisibility(View.GONE);
            unpaidView.setVisibility(View.GONE);
            completedView.setVisibility(View.GONE);
            closeView.setVisibility(View.GONE);
            unshippedList.setVisibility(View.VISIBLE);
            shippedList.setVisibility(View.GONE);
            unpaidList.setVisibility(View.GONE);
            closeList.setVisibility(View.GONE);
            break;
        case SHIPPED_TAB:
            showLeftNav(R.drawable.ic_bar_orderdetail);
            unshippedTab.setTextColor(getResources().getColor(R.color.common_tab_unselected));
            shippedTab.setTextColor(getResources().getColor(R.color.common_tab_selected));
            unpaidTab.setTextColor(getResources().getColor(R.color.common_tab_unselected));
            completedTab.setTextColor(getResources().getColor(R.color.common_tab_unselected));
            closeTab.setTextColor(getResources().getColor(R.color.common_tab_unselected));
            unshippedView.setVisibility(View.GONE);
            shippedView.setVisibility(View.VISIBLE);
            unpaidView.setVisibility(View.GONE);
            completedView.setVisibility(View.GONE);
            closeView.setVisibility(View.GONE);
            unshippedList.setVisibility(View.GONE);
            shippedList.setVisibility(View.VISIBLE);
            unpaidList.setVisibility(View.GONE);
            closeList.setVisibility(View.GONE);
            break;
        case UNPAIED_TAB:
            showLeftNav(R.drawable.ic_bar_orderdetail);
            unshippedTab.setTextColor(getResources().getColor(R.color.common_tab_unselected));
            shippedTab.setTextColor(getResources().getColor(R.color.common_tab_unselected));
            unpaidTab.setTextColor(getResources().getColor(R.color.common_tab_selected));
            completedTab.setTextColor(getResources().getColor(R.color.common_tab_unselected));
            closeTab.setTextColor(getResources().getColor(R.color.common_tab_unselected));
            unshippedView.setVisibility(View.GONE);
            shippedView.setVisibility(View.GONE);
            unpaidView.setVisibility(View.VISIBLE);
            completedView.setVisibility(View.GONE);
            closeView.setVisibility(View.GONE);
            unshippedList.setVisibility(View.GONE);
            shippedList.setVisibility(View.GONE);
            unpaidList.setVisibility(View.VISIBLE);
            closeList.setVisibility(View.GONE);
            break;
        // The completed tab has no list of its own, so this case swaps completedAdapter into
        // closeList; the close case below must put closeAdapter back, or the closed tab would keep
        // showing completed orders.
        case COMPLETED_TAB:
            showLeftNav(R.drawable.ic_bar_orderdetail);
            unshippedTab.setTextColor(getResources().getColor(R.color.common_tab_unselected));
            shippedTab.setTextColor(getResources().getColor(R.color.common_tab_unselected));
            unpaidTab.setTextColor(getResources().getColor(R.color.common_tab_unselected));
            completedTab.setTextColor(getResources().getColor(R.color.common_tab_selected));
            closeTab.setTextColor(getResources().getColor(R.color.common_tab_unselected));
            unshippedView.setVisibility(View.GONE);
            shippedView.setVisibility(View.GONE);
            unpaidView.setVisibility(View.GONE);
            completedView.setVisibility(View.VISIBLE);
            closeView.setVisibility(View.GONE);
            unshippedList.setVisibility(View.GONE);
            shippedList.setVisibility(View.GONE);
            unpaidList.setVisibility(View.GONE);
            closeList.setAdapter(completedAdapter);
            closeList.setVisibility(View.VISIBLE);
            break;
        case CLOSE_TAB:
            showLeftNav(R.drawable.ic_bar_orderdetail);
            unshippedTab.setTextColor(getResources().getColor(R.color.common_tab_unselected));
            shippedTab.setTextColor(getResources().getColor(R.color.common_tab_unselected));
            unpaidTab.setTextColor(getResources().getColor(R.color.common_tab_unselected));
            completedTab.setTextColor(getResources().getColor(R.color.common_tab_unselected));
            closeTab.setTextColor(getResources().getColor(R.color.common_tab_selected));
            unshippedView.setVisibility(View.GONE);
            shippedView.setVisibility(View.GONE);
            unpaidView.setVisibility(View.GONE);
            completedView.setVisibility(View.GONE);
            closeView.setVisibility(View.VISIBLE);
            closeList.setAdapter(closeAdapter);
            unshippedList.setVisibility(View.GONE);
            shippedList.setVisibility(View.GONE);
            unpaidList.setVisibility(View.GONE);
            closeList.setVisibility(View.VISIBLE);
            break;
        // Reached only for an id outside 0 to 4; it styles the screen like the unshipped tab but
        // leaves shippedTab's colour and shippedView as they were.
        default:
            showLeftNav(R.drawable.ic_bar_msg_order_paied);
            unshippedTab.setTextColor(getResources().getColor(R.color.common_tab_selected));
            unpaidTab.setTextColor(getResources().getColor(R.color.common_tab_unselected));
            completedTab.setTextColor(getResources().getColor(R.color.common_tab_unselected));
            closeTab.setTextColor(getResources().getColor(R.color.common_tab_unselected));
            unshippedView.setVisibility(View.VISIBLE);
            unpaidView.setVisibility(View.GONE);
            completedView.setVisibility(View.GONE);
            closeView.setVisibility(View.GONE);
            unshippedList.setVisibility(View.VISIBLE);
            shippedList.setVisibility(View.GONE);
            unpaidList.setVisibility(View.GONE);
            closeList.setVisibility(View.GONE);
            break;}
        // Every branch ends with the empty view hidden; if the new tab has no orders, a later
        // response brings it back through showEmptyState.
        emptyView.setVisibility(View.GONE);
        }
    /**
     * Always asks for page 0 with 20 orders; no later page is requested anywhere here. The tag is
     * currentTab at call time, not derived from status, so callers set currentTab first: the
     * shipped click sets it to 1, and the "SHIPPED" response tagged 1 lands in shippedAdapter.
     */
    final void loadOrders(String status) {
        GetOrderListReq req = new GetOrderListReq();
        req.setStatus(status);
        req.setPage(0);
        req.setSize(20);

        // The Integer tag comes back as userData in onResult2, where each branch that reads it
        // casts it back to Integer.
        bizManager.getOrderList(req, this, new Integer(currentTab));
    }
    @Override
    protected final void onSetupComplete() {
        // Uses whatever currentTab holds, which is 0 on a fresh instance, so these PAID orders go
        // to unshippedAdapter.
        loadOrders("PAID");
    }

    @Override
    public final void onResult2(int action, Object jsonObject, int reqCode, Object userData) {
        // Dialog 1 is shown when a request starts and removed on success, done and fail; action 4
        // passes to the base class and shows the empty state without removing it here.
        switch (action) {
            case 0: // started
                showDialog(1);
                break;

            case 1: // success
                removeDialog(1);
                // The response body is cast to a list of orders; a null or empty list goes to
                // showEmptyState for the tagged tab instead.
                List<OrderVO> data = (List<OrderVO>) ((BaseHttpResponse) jsonObject).getData();
                if (data != null && data.size() != 0) {
                    int id = ((Integer) userData).intValue();
                    showListView(id, data);
                 // 第一次进入订单详情界面,弹出设置第一笔订单收益的提示框
					String status = data.get(0).getStatus().name();
					// Only the first returned order is checked, for any tab's response: it must be
					// PAID with seq 1 while the flag is still set. E.g. first order PAID, seq 1,
					// fee printing as "12.50" stores "12.50" and shows dialog 1001; a seq 1 order
					// further down the list does not count.
					if (isFirstOrderPending
							&& status.equals("PAID")
							&& data.get(0).getSeq() == 1) {
						firstOrderFee = data.get(0).getTotalFee().toString();
						showDialog(1001);
						// Cleared right after showing, so later loads, in this or any later
						// instance, do not prompt again.
						isFirstOrderPending = false;
					}
                }else{
                    showEmptyState(((Integer) userData).intValue());
                }
                break;

            case 2: { // done
                // Done and fail both let the base class handle the response first, then show the
                // empty state if the tagged tab is still selected.
                removeDialog(1);
                super.onResult2(action, jsonObject, reqCode, userData);
                showEmptyState(((Integer) userData).intValue());
                break;
            }

            case 3: // fail
                removeDialog(1);
                super.onResult2(action, jsonObject, reqCode, userData);
                showEmptyState(((Integer) userData).intValue());
                break;

            case 4:{
                super.onResult2(action, jsonObject, reqCode, userData);
                showEmptyState(((Integer) userData).intValue());
                break;
            }
            default:
                super.onResult2(action, jsonObject, reqCode, userData);
                break;
        }
    }

    /**
     * The adapter for curentId always receives the data, even when another tab is selected, so
     * returning to that tab later shows it at once; the unshipped and unpaid click handlers then
     * skip a new request because the count is non-zero.
     */
    protected void showListView(int curentId, List<OrderVO> data) {
        switch (curentId) {
        case UNSHIPPED_TAB:
            if (currentTab == curentId) {
                //这里设置是为点击事件自动切换
                unshippedList.setVisibility(View.VISIBLE);
                shippedList.setVisibility(View.GONE);
                unpaidList.setVisibility(View.GONE);
                closeList.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            }
            unshippedAdapter.setItems(data);
            break;
        case SHIPPED_TAB:
            if (currentTab == curentId) {
                unshippedList.setVisibility(View.GONE);
                shippedList.setVisibility(View.VISIBLE);
                unpaidList.setVisibility(View.GONE);
                closeList.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            }
            shippedAdapter.setItems(data);
            break;
        case UNPAIED_TAB:
            if (currentTab == curentId) {
                unshippedList.setVisibility(View.GONE);
                shippedList.setVisibility(View.GONE);
                unpaidList.setVisibility(View.VISIBLE);
                closeList.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            }
            unpaidAdapter.setItems(data);
            break;
        case CLOSE_TAB:
            if (currentTab == curentId) {
                unshippedList.setVisibility(View.GONE);
                shippedList.setVisibility(View.GONE);
                unpaidList.setVisibility(View.GONE);
                closeList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
            closeAdapter.setItems(data);
            break;
        case COMPLETED_TAB:
            // Touches only closeList and the empty view: it relies on selectTab having hidden the
            // other lists and placed completedAdapter in closeList.
            if (currentTab == curentId) {
                closeList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
            completedAdapter.setItems(data);
            break;
        // Any other id leaves every adapter unchanged.
        default:
            break;
        }

    }

    @Override
    protected final void initViews() {
        // Title bar setup: back closes this activity and the right nav button opens search.
        showBackButton();
        showLeftNav(R.drawable.ic_bar_msg_order_paied);
        setTitleResource(true,R.string.order_title);
        setRightNavIcon(true, R.string.common_search);
      
        setBackListener(new Closable() {
            @Override
            public void close() {
                finish();
            }
        });
        setRightNavListener(new Saveable() {
            @Override
            public void save() {
                // Reads currentStatus when clicked, not when the listener is made, so search
                // always follows the tab selected at that moment; request code 0.
                ActivityNavigator.startSearch(OrderManagerActivity.this, 0, currentStatus);
            }
        });
        
        
    }

    /**
     * Tab labels, lists and the views above are found in loadData; there are four lists for five
     * tabs because completed and closed share closeList.
     */
    private TextView shippedTab;
    private TextView unshippedTab;
    private TextView unpaidTab;
    private TextView completedTab;
    private TextView closeTab;
    private ListView unshippedList;
    private ListView shippedList;
    private ListView unpaidList;
    private ListView closeList;
    
    /**
     * These ids are both currentTab values and request tags; the click handlers and onPostStart
     * map them to statuses 0 PAID, 1 SHIPPED, 2 SUBMITTED, 3 SUCCESS, 4 CLOSED.
     */
    private static final int UNSHIPPED_TAB = 0;
    private static final int SHIPPED_TAB = 1;
    private static final int UNPAIED_TAB = 2;
    private static final int COMPLETED_TAB = 3;
    private static final int CLOSE_TAB = 4;
    @Override
    protected final void bindListeners() {
        // loadData's findViewById calls find these views only once this layout is set, so this
        // hook must run before loadData.
        setContentView(R.layout.layout_order_manager);
    }

    @Override
    protected final void loadData() {
        // Every lookup and adapter here must exist before selectTab, showListView or any callback
        // touches them.
        unshippedTab = (TextView) findViewById(R.id.unshipped_tv);
        shippedTab = (TextView) findViewById(R.id.shipped_tv);
        unpaidTab = (TextView) findViewById(R.id.unpaied_tv);
        completedTab = (TextView) findViewById(R.id.completed_tv);
        closeTab = (TextView) findViewById(R.id.close_tv);
        unshippedView = findViewById(R.id.unshipped_view);
        shippedView = findViewById(R.id.shipped_view);
        unpaidView = findViewById(R.id.unpaied_view);
        completedView = findViewById(R.id.completed_view);
        closeView = findViewById(R.id.close_view);
        
        unshippedList = (ListView) findViewById(R.id.unshipped_order_list);
        shippedList = (ListView) findViewById(R.id.shipped_order_list);
        unpaidList = (ListView) findViewById(R.id.unpaied_order_list);
        closeList = (ListView) findViewById(R.id.close_order_list);
        emptyView = (TextView) findViewById(R.id.order_noitems);
        
        unshippedAdapter = new OrderListAdapter(this);
        shippedAdapter = new OrderListAdapter(this);
        unpaidAdapter = new OrderListAdapter(this);
        closeAdapter = new OrderListAdapter(this);
        completedAdapter = new OrderListAdapter(this);
        
        unshippedList.setAdapter(unshippedAdapter);
        shippedList.setAdapter(shippedAdapter);
        unpaidList.setAdapter(unpaidAdapter);
        // closeList starts with closeAdapter; completedAdapter is attached only when selectTab
        // picks the completed tab.
        closeList.setAdapter(closeAdapter);
        
        // Each adapter's filter string matches the status its tab sends in loadOrders.
        unshippedAdapter.setStatusFilter("PAID");
        shippedAdapter.setStatusFilter("SHIPPED");
        unpaidAdapter.setStatusFilter("SUBMITTED");
        closeAdapter.setStatusFilter("CLOSED");
        completedAdapter.setStatusFilter("SUCCESS");
    }

    @Override
    protected final void onViewsReady() {
        // Each handler sets currentTab and currentStatus before calling selectTab and loadOrders,
        // since both read currentTab.
        unshippedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = UNSHIPPED_TAB;
                currentStatus = "PAID";
                selectTab(currentTab);
                // load only while the list is still empty
                if(unshippedAdapter.getCount()==0){
                	loadOrders(currentStatus);
                }
            }
        });
        shippedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = SHIPPED_TAB;
                currentStatus = "SHIPPED";
                selectTab(currentTab);
                // reload when a refresh is pending or the list is empty
                if(shippedNeedRefresh || shippedAdapter.getCount()==0){
                	loadOrders(currentStatus);
                	// Cleared only after a request is sent, so the pending reload is used once.
                	shippedNeedRefresh =false;
                }
            }
        });
        unpaidTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = UNPAIED_TAB;
                currentStatus = "SUBMITTED";
                selectTab(currentTab);
                // load only while the list is still empty
                if(unpaidAdapter.getCount()==0){
                	loadOrders(currentStatus);
                }
               
            }
        });
        completedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = COMPLETED_TAB;
                currentStatus = "SUCCESS";
                selectTab(currentTab);
                // reload when a refresh is pending or the list is empty
                if(completedNeedRefresh || completedAdapter.getCount()==0){
                	loadOrders(currentStatus);
                	completedNeedRefresh =false;
                }
            }
        });
        closeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = CLOSE_TAB;
                currentStatus = "CLOSED";
                selectTab(currentTab);
                // Follows the same pending-or-empty rule as the shipped and completed tabs.
                if(closeNeedRefresh || closeAdapter.getCount()==0){
                	loadOrders(currentStatus);
                	closeNeedRefresh =false;
                }
            }
        });

       
    }

    @Override
    protected final void onPostStart() {
        // Selects the tab held in currentTab and reloads its status without checking adapter
        // counts or refresh flags.
        selectTab(currentTab);

        switch (currentTab) {
        case UNSHIPPED_TAB:
            loadOrders("PAID");
            break;
        case SHIPPED_TAB:
            loadOrders("SHIPPED");
            break;
        case UNPAIED_TAB:
            loadOrders("SUBMITTED");
            break;
        case COMPLETED_TAB:
            loadOrders("SUCCESS");
            break;
        case CLOSE_TAB:
            loadOrders("CLOSED");
            break;
        default:
            // Unreachable for ids 0 to 4; falls back to the PAID status.
            loadOrders("PAID");
            break;
        }
    }
   
    /**
     * Index 0 to 4 of the selected tab.
     */
    public final int getCurrentTab() {
        return currentTab;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 刷新数据
        super.onActivityResult(requestCode, resultCode, data);
        String orderId = null;
        if (resultCode == Activity.RESULT_OK) {
            // Extras are read only on RESULT_OK; one value is copied to the shipped, completed and
            // closed flags, so each of those tabs reloads on its next click, while the unshipped
            // and unpaid tabs have no flag.
            needRefresh = data.getBooleanExtra("NEED_REFRESH", false);
            shippedNeedRefresh = completedNeedRefresh = closeNeedRefresh = needRefresh;
            orderId = data.getStringExtra("orderId");
        }
        // Only the unshipped and shipped tabs change here, by dropping the returned order from the
        // shown list instead of reloading. E.g. an OK result with NEED_REFRESH true and orderId
        // "A1" while tab 0 is shown removes A1 from unshippedAdapter's items.
        if (needRefresh) {
            switch (currentTab) {
            case UNSHIPPED_TAB:
                List<OrderVO> items = unshippedAdapter.getItems();
                Iterator<OrderVO> itr = items.iterator();
                while (itr.hasNext()) {
                    OrderVO order = itr.next();
                    if (order.getId().equals(orderId)) {
                        // Only the first match is removed, and the loop exits at once so the
                        // iterator is never advanced over the list it has just changed.
                        items.remove(order);
                        break;
                    }
                }
                // Runs whether or not a matching order was found.
                unshippedAdapter.notifyDataSetChanged();
                break;
            case SHIPPED_TAB:
                List<OrderVO> items2 = shippedAdapter.getItems();
                Iterator<OrderVO> itr2 = items2.iterator();
                while (itr2.hasNext()) {
                    OrderVO order = itr2.next();
                    if (order.getId().equals(orderId)) {
                        items2.remove(order);
                        break;
                    }
                }
                shippedAdapter.notifyDataSetChanged();
                break;

            default:
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only delegates; the layout, views and listeners are set up by the BaseActivity hooks
        // above.
        super.onCreate(savedInstanceState);

    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        // With managed dialogs, this runs on the first showDialog for an id; removeDialog discards
        // the dialog, so the next showDialog for that id builds it again.
        Dialog dialog = null;
        switch (id) {
        case 1001:
            // Left button swaps the first-order dialog for share dialog 1002; the right button
            // only dismisses it.
            View.OnClickListener leftLsn = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeDialog(1001);
                    showDialog(1002);
                }
            };
            View.OnClickListener rightLsn = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeDialog(1001);
                }
            };
            dialog = new FirstOrderDialog(this, leftLsn, rightLsn);
            break;
        case 1002:
            // firstOrderFee is formatted into the text when 1002 is built; 1002 is never removed
            // here, so another showDialog(1002) in the same activity would reuse the first text.
            // Image and link come from UserDataManager's current shop.
            ShareContent content = new ShareContent(getString(R.string.first_order_title), getString(R.string.first_order_content, firstOrderFee), "",
                    UserDataManager.getInstance(this).getShop().getImgUrl(), UserDataManager.getInstance(this).getShop().getShopUrl());
            dialog = new ShareDialog2(this, content);
            break;
        default:
            // Other ids, including dialog 1 shown while a request runs, are built by the base
            // class.
            dialog = super.onCreateDialog(id, args);
            break;
        }
        return dialog;
    }

    @Override
    protected void onResume() {
        // Adds nothing on resume; loading comes from onSetupComplete, onPostStart and the tab
        // clicks.
        super.onResume();
    }
}
