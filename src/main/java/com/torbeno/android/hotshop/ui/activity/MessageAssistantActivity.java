package com.torbeno.android.hotshop.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.commons.ServerConfig;
import com.torbeno.android.hotshop.commons.ShopUrls;
import com.torbeno.android.hotshop.domain.vo.AssistantMsgVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.ui.adapter.AssistantMsgAdapter;

import java.util.List;

public class MessageAssistantActivity extends BaseActivity {

	private String postageUrl;
	private String timedReleaseUrl;
	private String moveHouseUrl;
	private String subCommissionUrl;
	private ListView listView;
	private AssistantMsgAdapter listAdapter;
	private TextView emptyView;

	@Override
	protected final void initData() {
		final String baseUrl = ServerConfig.getHostUrl();
		postageUrl = baseUrl + "static/push/postageSettings.html";
		timedReleaseUrl = baseUrl + "static/push/timedRelease.html";
		moveHouseUrl = baseUrl + "static/push/moveHouse.html";
		subCommissionUrl = baseUrl + "static/push/subCommission.html";
		listAdapter.loadMoreIfNeeded(0, 0);
	}

	@Override
	protected final void initTopBar() {
		showBackButton();
		setTitleResource(true, R.string.message_msg_assistant);
		showLeftNav(R.drawable.ic_bar_msg_assistant);
		setBackListener(new Closable() {

			@Override
			public void close() {
				finish();
			}
		});
	}

	@Override
	protected final void initContentView() {
		setContentView(R.layout.activity_message_order);
	}

	@Override
	protected final void initViews() {
		emptyView = (TextView) findViewById(R.id.no_content);
		listView = (ListView) findViewById(R.id.listview);
		listAdapter = new AssistantMsgAdapter(this);
		listView.setAdapter(listAdapter);
	}

	@Override
	protected final void initFields() {
	}

	@Override
	protected final void initListeners() {
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter  filter = new IntentFilter();
		filter.addAction("com.vdlm.android.BROADCAST_ACTIONS.MESSAGE_UPDATE_ACTION");
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onResume() {
		super.onResume();
		onPostStart();
	}

	@Override
	public final void onResponse(final int code, final Object response, final int requestCode, final Object userData) {
		String logMessage = "onResponse() code=" + code;
		switch (code) {
		case 0:
			showDialog(1);
			break;
		case 1:
			removeDialog(1);
			logMessage = "onResponse()::code=success, jsonObject=" + response.toString() + ",reqCode=" + requestCode + ", userData=" + userData;
			final BaseHttpResponse resp = (BaseHttpResponse) response;
			@SuppressWarnings("unchecked")
			final List<AssistantMsgVO> list = (List<AssistantMsgVO>) resp.getData();
			if (list == null || list.size() == 0) {
				showList(null);
			} else {
				showList(list);
			}
			break;
		case 2:
			logMessage = "onResponse()::code=done, jsonObject=" + response.toString() + ",reqCode=" + requestCode + ", userData=" + userData;
			removeDialog(1);
			super.onResponse(code, response, requestCode, userData);
			showList(null);
			break;
		case 3:
			logMessage = "onResponse()::code=fail, jsonObject=" + response.toString() + ",reqCode=" + requestCode + ", userData=" + userData;
			removeDialog(1);
			super.onResponse(code, response, requestCode, userData);
			showList(null);
			break;
		case 4:
			super.onResponse(code, response, requestCode, userData);
			showList(null);
			break;
		default:
			super.onResponse(code, response, requestCode, userData);
			break;
		}
	}

	private void showList(final List<AssistantMsgVO> list) {
		if (list != null && list.size() > 0) {
			emptyView.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.VISIBLE);
			listAdapter.setItems(list);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			final AppApplication appApplication = getAppApplication();
			if (appApplication.isLoggedIn()) {
				switch (requestCode) {
				case 1:
					ActivityNavigator.startPostageSetting(this, Activity.RESULT_OK);
					break;
				case 2:
					ActivityNavigator.startProductEdit(this, true, null, Activity.RESULT_OK);
					break;
				case 3:
					ActivityNavigator.startWeb(this, ShopUrls.step1Url, getString(R.string.myshop_shop_move_tip), R.drawable.ic_bar_move);
					break;
				case 4:
					ActivityNavigator.startMain(this, Integer.valueOf(Intent.FLAG_ACTIVITY_CLEAR_TOP), "SalesTab");
					break;
				}
			}
		}
	}
}
