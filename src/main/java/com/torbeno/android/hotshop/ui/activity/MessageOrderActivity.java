/*
 * Shows the seller's order message box. Once setup completes it asks bizManager for the first page
 * of order messages, and onResult2 either fills OrderMessageAdapter2 with the returned list or
 * shows the empty-state text, with progress dialog 1 covering the request.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.product.GetOrderMessagesReq;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.ui.adapter.OrderMessageAdapter2;

import java.util.List;

public class MessageOrderActivity extends BaseActivity {
	
	private ListView listView;
	private TextView noContent;
	
	private OrderMessageAdapter2 adapter;
	
	@Override
	protected final void onPreCreate() {
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void initViews() {
		showBackButton();
		setTitleResource(true, R.string.message_msg_order_message_box);
		showLeftNav(R.drawable.ic_bar_msg_order_message);
	}

	@Override
	protected final void bindListeners() {
		setContentView(R.layout.activity_message_order);
	}

	@Override
	protected final void loadData() {
		this.noContent = (TextView) findViewById(R.id.no_content);
		
		this.listView = (ListView) findViewById(R.id.listview);
		adapter = new OrderMessageAdapter2(this);
		listView.setAdapter(adapter);
	}

	@Override
    protected final void onSetupComplete() {
		GetOrderMessagesReq req = new GetOrderMessagesReq();
		req.setPage(0);
		// Only page 0 with 20 entries is requested; nothing here asks for later pages.
		req.setSize(20);
		bizManager.getOrderMessages(req, this);
		
	}

	@Override
	protected final void onViewsReady() {
	}

	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onResult2(final int resultCode, final Object response, final int reqCode, final Object userData) {
		switch (resultCode) {
			case 0: {//请求开始
				// Dialog 1 stays up until result code 1, 2 or 3 closes it.
				showDialog(1);
				break;
			}
			case 1: {//成功
				removeDialog(1);
				
				BaseHttpResponse httpResponse = (BaseHttpResponse) response;
				// The payload is read as a raw List; a null or empty list shows the no-content
				// text and hides the list.
				List list = (List) httpResponse.getData();
				if(list != null && list.size() > 0){
					noContent.setVisibility(View.INVISIBLE);
					listView.setVisibility(View.VISIBLE);
					adapter.setItems(list);						
					
				}else{
					noContent.setVisibility(View.VISIBLE);
					listView.setVisibility(View.INVISIBLE);
				}
				
				break;
			}
			case 2: {//完成
				removeDialog(1);
				super.onResult2(resultCode, response, reqCode, userData);
				break;
			}
			// Failure has no break and falls through, so after the dialog closes the base class
			// also handles it in the default branch.
			case 3:{//失败
				removeDialog(1);
			}
			default:
				super.onResult2(resultCode, response, reqCode, userData);
				break;
		}
	}
}
