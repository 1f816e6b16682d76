/*
 * Shows the shop's customer list under three sort tabs; clicking a tab restyles it and its
 * underline, then refetches the list from the server in that tab's order. currentTab and
 * currentView hold the selected pair, and every click handler reads and swaps them. loadCustomers
 * shows a loading dialog and requests the list; each callback removes the dialog and ends in
 * showCustomers or showEmpty. Views are looked up in loadData, which needs the layout set in
 * bindListeners, and the first load comes from onSetupComplete in last-paid-time order.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.customer.CustomerListResp;
import com.torbeno.android.hotshop.domain.vo.CustomerInfoVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.adapter.CustomerAdapter;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Closable;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.ui.dialog.LoadingDialog;
import com.torbeno.android.hotshop.util.CommonUtils;

import org.apache.http.Header;

import java.util.List;

/**
 * 客户管理
 * 
 */

public class CustomerManagerActivity extends BaseActivity {
	private TextView defaultTab;
	private TextView orderTab;
	private TextView sumTab;
	View defaultView;
	View orderView;
	View sumView;
	
	// 当前选中的导航Tab
	TextView currentTab;
	
	// 当前选中的导航Tab下划线视图
	View currentView;
	
	/**
	 * Only one of listView and emptyView is visible at a time; showCustomers and showEmpty switch
	 * between them.
	 */
	ListView listView;
	TextView emptyView;
	
	private CustomerAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected final void initViews() {
		setTitleResource(Boolean.TRUE, R.string.main_mycustomer_tip);
		setRightNavIcon(Boolean.TRUE, R.string.common_search);
		showLeftNav(R.drawable.ic_bar_customer);
		
		showBackButton();
		setBackListener(new Closable() {
			public final void close() {
				finish();
			}
		});
		
		// The right nav button, labelled with the search string, opens the search screen through
		// ActivityNavigator.
		setRightNavListener(new Saveable() {
			public final void save() {
				ActivityNavigator.startSearch(CustomerManagerActivity.this, 1, null);
			}
		});
	}

	@Override
	protected final void bindListeners() {
		// The findViewById calls in loadData only find their views once this layout is set, so
		// this has to run before loadData.
		setContentView(R.layout.layout_customer_manager);
	}

	@Override
	protected final void loadData() {
		listView = (ListView) findViewById(R.id.mycustomer_list);
		emptyView = (TextView) findViewById(R.id.mycustomer_noitems);
		
		defaultTab = (TextView) findViewById(R.id.custom_default_tv);
		defaultView = findViewById(R.id.custom_default_view);
		
		orderTab = (TextView) findViewById(R.id.custom_order_tv);
		orderView = findViewById(R.id.custom_order_view);
		
		sumTab = (TextView) findViewById(R.id.custom_sum_tv);
		sumView = findViewById(R.id.custom_sum_view);
		
		// The default tab starts as the selected pair, matching the order onSetupComplete loads,
		// so a first click on it is ignored by the view != currentTab check.
		currentView = defaultView;
		currentTab = defaultTab;
		
		adapter = new CustomerAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected final void onViewsReady() {
		// 默认按消费时间降序
		defaultTab.setOnClickListener(new OnClickListener() {
			public final void onClick(View view) {
				// Clicking the tab that is already selected does nothing, so no duplicate request
				// is sent. For example, with the default tab selected, tapping the order tab greys
				// the default tab, hides defaultView, shows orderView and loads
				// "order_count,desc".
				if (view != currentTab) {
					currentTab.setTextColor(getResources().getColor(R.color.common_tab_unselected));
					
					currentTab = (TextView)view;
					currentTab.setTextColor(getResources().getColor(R.color.common_tab_selected));
					
					currentView.setVisibility(View.INVISIBLE);
					
					currentView = defaultView;
					
					currentView.setVisibility(View.VISIBLE);
					
					loadCustomers("last_paid_at,desc");
				}
			}
		});
		
		// 按交易次数降序
		orderTab.setOnClickListener(new OnClickListener() {
			public final void onClick(View view) {
				if (view != currentTab) {
					currentTab.setTextColor(getResources().getColor(R.color.common_tab_unselected));
					
					currentTab = (TextView)view;
					currentTab.setTextColor(getResources().getColor(R.color.common_tab_selected));
					
					currentView.setVisibility(View.INVISIBLE);
					
					currentView = orderView;
					
					currentView.setVisibility(View.VISIBLE);
					
					loadCustomers("order_count,desc");
				}
			}
		});
		
		// 按总消费额降序
		sumTab.setOnClickListener(new OnClickListener() {
			public final void onClick(View view) {
				if (view != currentTab) {
					currentTab.setTextColor(getResources().getColor(R.color.common_tab_unselected));
					
					currentTab = (TextView)view;
					currentTab.setTextColor(getResources().getColor(R.color.common_tab_selected));
					
					currentView.setVisibility(View.INVISIBLE);
					
					currentView = sumView;
					
					currentView.setVisibility(View.VISIBLE);
					
					loadCustomers("sum_consumption,desc");
				}
			}
		});
	}

	@Override
	protected final void onSetupComplete() {
		// 默认按最后消费时间降序获取
		loadCustomers("last_paid_at,desc");
	}
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle bundle) {
		Dialog ret;

		// 1001 is the same id that loadCustomers passes to showDialog and removeDialog; any other
		// id falls through to the base class.
		switch (id) {
			case 1001:
				ret = new LoadingDialog(this, getString(R.string.common_dialog_loading));
				break;
			default:
				ret = super.onCreateDialog(id, bundle);
				break;
		}

		return (ret);
	}
	
	final void loadCustomers(String order) {
		// Without a request manager or a network connection the method returns silently: no dialog
		// is shown and the list keeps its previous contents.
		if (null != requestManager && networkConnected) {
			showDialog(1001);
			
			requestManager.getCustomerList(order, new AustriaAsynchResponseHandler(requestManager) {
				public final void onFailure(final int statusCode, final Header[] headers, final byte[] data, final Throwable throwable) {
					super.onFailure(statusCode, headers, data, throwable);
					
					// A failure removes the dialog, empties the list and toasts the HTTP status
					// code, all inside a task posted through postTask rather than directly in the
					// callback.
					postTask(new Runnable() {
						public final void run() {
							removeDialog(1001);
							
							String message = ">>>>>> getCustomerList(), fail, status = " + statusCode;
							
							showEmpty();
							
							CommonUtils.showShortToast(CustomerManagerActivity.this,
									getString(R.string.common_load_failure, statusCode));
						}
					});
				}
				
				public final void onSuccess(final int statusCode, final Header[] headers, final byte[] data) {
					super.onSuccess(statusCode, headers, data);
					
					postTask(new Runnable() {
						public final void run() {
							removeDialog(1001);
							
							// A missing or empty response body is treated as having no customers.
							if (null == data || 0 == data.length) {
								showEmpty();
								
								return;
							}
							
							String json = new String(data);
							String message = ">>>>>> getCustomerList().json=" + json;

							CustomerListResp resp = (CustomerListResp) responseParser.parse(json, CustomerListResp.class);

							// Only a parsed response with error code 200 and at least one item
							// fills the list; a null parse result, any other code, or an empty
							// list all show the empty view.
							if (null != resp
									&& 200 == resp.getErrorCode()
									&& null != resp.getData()
									&& 0 != resp.getData().size()) {
								List<CustomerInfoVO> mData = resp.getData();
								
								if (null != mData && 0 != mData.size()) {
									listView.setVisibility(View.VISIBLE);
									emptyView.setVisibility(View.GONE);
									
									showCustomers(mData);
								} else {
									showEmpty();
								}
							}
							else {
								showEmpty();
							}
						}
					});
				}
			});
		}
	}
	
	/**
	 * Makes the list visible, hides the empty text and hands the items to the adapter.
	 */
	public final void showCustomers(List<CustomerInfoVO> reset) {
		listView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		
		adapter.setItems(reset);
	}
	
	/**
	 * Also clears the adapter, so rows from a previous sort don't linger behind the empty view.
	 */
	public final void showEmpty() {
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		
		adapter.clear();
	}
}
