/*
 * Shows one activity's web page together with status panels chosen from its dates and check flag,
 * and lets the shop sign up or cancel participation. onPreCreate reads the activity and a
 * read-only flag from the Intent, and loadData relies on both being set. loadData then reveals the
 * matching panels and loads the activity URL in a JavaScript-enabled WebView after syncing cookies
 * for it. A cancel request goes through bizManager with this screen as callback, and success
 * finishes with RESULT_OK. A RESULT_OK from the sign-up screen is passed back to the caller with
 * its data.
 */
package com.torbeno.android.hotshop.ui.activity.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.commons.aenum.EActivityCheckFlag;
import com.torbeno.android.hotshop.domain.activity.UnJoinActivityReq;
import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.ui.activity.BaseWebActivity;

public class ActivityDetailActivity extends BaseWebActivity {

	WebView webView;

	/**
	 * Panel for "sign-up not started yet", shown only for an editable activity whose check flag is
	 * NONE.
	 */
	private RelativeLayout notStartedLayout;
	/**
	 * 报名已结束
	 */
	private RelativeLayout endedLayout;
	/**
	 * 报名进行中
	 */
	private RelativeLayout signLayout;
	/**
	 * Panels for the passed, under-review and rejected check flags, each shown independently of
	 * the sign-up panels.
	 */
	private RelativeLayout passLayout;
	private RelativeLayout notPassLayout;
	private RelativeLayout operatingLayout;

	/**
	 * 结束时间
	 */
	private RelativeLayout timeEndLayout;
	/**
	 * Shown once the discount period has started, that is, when isNotStart() is false and
	 * isStarting() holds.
	 */
	private RelativeLayout timeStartLayout;

	private Button cancelButton;

	/**
	 * Read from the "activityVO" extra in onPreCreate and dereferenced without a null check in
	 * loadData, so the extra is required.
	 */
	private ActivityVO activityVO;
	/**
	 * True when the "isLook" extra is set. It then suppresses the sign-up-phase panels, while
	 * check-flag panels still appear.
	 */
	private boolean readOnly;

	@Override
	protected final void initViews() {
		showBackButton();
		showLeftNav(R.drawable.ic_bar_activity);
		setTitleResource(true, R.string.activity_detail);
	}

	@Override
	public final void onResult2(final int code, final Object result, final int reqCode, final Object userData) {
		final Object jsonObject = result;
		final StringBuilder sb = new StringBuilder();
		switch (code) {
		case 0:
			// Code 0 returns early and skips the base handler entirely.
			return;
		case 1:
			sb.append("onResponse()::code=success, jsonObject=").append(jsonObject == null ? "null" : jsonObject.toString()).append(",reqCode=").append(reqCode)
					.append(", userData=").append(userData);
			// Sets RESULT_OK without an Intent. The list screen's onActivityResult requires data,
			// so it leaves its list unchanged on this path.
			setResult(Activity.RESULT_OK);
			finish();
			return;
		case 2:
			sb.append("onResponse()::code=done, jsonObject=").append(jsonObject == null ? "null" : jsonObject.toString()).append(",reqCode=").append(reqCode)
					.append(", userData=").append(userData);
			break;
		case 3:
			sb.append("onResponse()::code=fail, jsonObject=").append(jsonObject == null ? "null" : jsonObject.toString()).append(",reqCode=").append(reqCode)
					.append(", userData=").append(userData);
			break;
		case 4:
			// Code 4 goes straight to the base handler. Codes 2, 3 and any other value break out
			// of the switch and reach the same call after it.
			super.onResult2(code, result, reqCode, userData);
			return;
		default:
			break;
		}
		super.onResult2(code, result, reqCode, userData);
	}

	@Override
	protected final void bindListeners() {
		setContentView(R.layout.activity_activity_detail);
	}

	@Override
	protected final void loadData() {
		notStartedLayout = (RelativeLayout) findViewById(R.id.ayyly_not_start_rl);
		endedLayout = (RelativeLayout) findViewById(R.id.ayyly_is_end_rl);
		timeStartLayout = (RelativeLayout) findViewById(R.id.time_start_rl);
		timeEndLayout = (RelativeLayout) findViewById(R.id.time_end_rl);

		signLayout = (RelativeLayout) findViewById(R.id.sign_rl);
		passLayout = (RelativeLayout) findViewById(R.id.pass_rl);
		notPassLayout = (RelativeLayout) findViewById(R.id.not_pass_rl);
		operatingLayout = (RelativeLayout) findViewById(R.id.operateing_rl);
		cancelButton = (Button) findViewById(R.id.cancel_btn);
		// 优惠未开始
		if (activityVO.isNotStart()) {
			// Sign-up panels are for editable activities only. Exactly one is revealed, depending
			// on whether the apply window has not opened, is open or has closed.
			if (activityVO.getCheckFlag() == EActivityCheckFlag.NONE.value && readOnly == false) {
				// 未开始报名
				if (activityVO.isApplyNotStart()) {
					notStartedLayout.setVisibility(View.VISIBLE);
				} else if (activityVO.isApplyStarting()) {
					signLayout.setVisibility(View.VISIBLE);
				} else if (activityVO.isApplyEnd()) {
					endedLayout.setVisibility(View.VISIBLE);
				}
			}

			// 通过审核
			if (activityVO.getCheckFlag() == EActivityCheckFlag.PASS.value) {
				// The check-flag panels are tested separately, so at most one matches, because
				// each compares the same value.
				passLayout.setVisibility(View.VISIBLE);
			}
			// 审核中
			if (activityVO.getCheckFlag() == EActivityCheckFlag.OPERATEING.value) {
				operatingLayout.setVisibility(View.VISIBLE);
			}
			// 未通过审核
			if (activityVO.getCheckFlag() == EActivityCheckFlag.NOT_PASS.value) {
				notPassLayout.setVisibility(View.VISIBLE);
			}
		} else {

			// Once the discount is no longer "not started", only the time panels are considered,
			// and isStarting and isEnd are each checked on their own.
			if (activityVO.isStarting()) {
				timeStartLayout.setVisibility(View.VISIBLE);
			}
			if (activityVO.isEnd()) {
				timeEndLayout.setVisibility(View.VISIBLE);
			}
		}

		webView = (WebView) this.findViewById(R.id.webview);
		// JavaScript is enabled for the activity page, and its client objects receive this screen.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setWebViewClient(new DetailWebViewClient(this));
		webView.setWebChromeClient(new DetailWebChromeClient(this));
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				webView.requestFocus();
				// Returning false leaves the event unconsumed, so the WebView still scrolls and
				// handles taps after taking focus.
				return false;
			}
		});

		// Cookies are synced before loadUrl so they are in place when the first request for the
		// activity URL goes out.
		syncCookies(this, activityVO.getUrl());
		webView.loadUrl(activityVO.getUrl());
	}

	@Override
	protected final void onPreCreate() {
		super.onPreCreate();
		activityVO = (ActivityVO) getIntent().getSerializableExtra("activityVO");
		// Read-only ("isLook") defaults to false when the extra is absent.
		readOnly = getIntent().getBooleanExtra("isLook", false);//是否只读（查看）
	}

	@Override
	protected final void onViewsReady() {
		// Relies on loadData having found these views. Clicks on both are routed to onClick below.
		cancelButton.setOnClickListener(this);
		signLayout.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK from a child, such as the sign-up flow, is forwarded with its data. The
		// list screen then handles it under the request code it used to open this detail.
		if (resultCode == Activity.RESULT_OK) {
			setResult(resultCode, data);
			finish();
		}
	}

	@Override
	public void onClick(final View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.sign_rl:
			// Request code 0 is used, and onActivityResult does not check it, so any OK result
			// closes this screen.
			ActivityNavigator.startActivityProductEdit(this, 0, activityVO, true);
			break;

		case R.id.cancel_btn:
			// 取消优惠
			{
				final UnJoinActivityReq req = new UnJoinActivityReq();
				req.setId(activityVO.getId());
				// The outcome arrives asynchronously in onResult2, where code 1 closes this
				// screen.
				bizManager.unJoinActivity(req, this);
			}
			break;

		}
	}
}
