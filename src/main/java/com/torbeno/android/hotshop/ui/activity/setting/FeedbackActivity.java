/*
 * Collects a name, contact and message and submits them as feedback to the server. The
 * `FeedBackType` extra, read in `onPreCreate`, picks the request: `ERROR` goes through
 * `sendFeedBack` and `USE` through `sendFeedBackReply`. `save` runs when the right nav button is
 * tapped. It checks the network, validates the three fields in order, shows loading dialog 1001
 * and sends the request. Each response callback hands its work to `postTask`; that work removes
 * the dialog, parses the body into `FeedBackResp`, and shows a toast or closes the screen.
 */
package com.torbeno.android.hotshop.ui.activity.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.feedback.FeedBackReq;
import com.torbeno.android.hotshop.domain.feedback.FeedBackResp;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.ui.dialog.LoadingDialog;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import org.apache.http.Header;

public class FeedbackActivity extends BaseActivity implements Saveable {
	private EditText nameInput;
	private EditText contactInput;
	private EditText contentInput;
	private String feedbackType;

	@Override
	protected final void initViews() {
		this.showBackButton();
		this.setTitleResource(true, R.string.setting_feedback);
		// The right nav item labelled with the commit string is the submit control; tapping it
		// reaches `save` through the listener registered below.
		this.setRightNavIcon(true, R.string.feedback_commit);
		this.showLeftNav(R.drawable.ic_bar_setting);
		// 使右按钮可以响应事件
		this.setRightNavListener(this);
	}

	@Override
	public final void save() {
		boolean isReady = CommonUtils.isAnyNetworkConnected(this);
		if (isReady) {
			final String name = nameInput.getText().toString();
			if (StringUtils.isEmpty(name)) {
				nameInput.requestFocus();
				CommonUtils
						.showToastRes(this, R.string.feedback_content_tip);
				return;
			}
			String contact = contactInput.getText().toString();
			if (StringUtils.isEmpty(contact)) {
				contactInput.requestFocus();
				CommonUtils.showToastRes(this, R.string.feedback_contact_tip);
				return;
			}
			String content = contentInput.getText().toString();
			if (StringUtils.isEmpty(content)) {
				contentInput.requestFocus();
				CommonUtils.showToastRes(this, R.string.feedback_contact_tip);
				return;
			}
			// The id 1001 must match the case in `onCreateDialog`, which builds the submitting
			// `LoadingDialog`; each callback removes the dialog by the same id.
			this.showDialog(1000 + 1);

			FeedBackReq feedBackReq = new FeedBackReq();
			feedBackReq.setName(name);
			feedBackReq.setContact(contact);
			feedBackReq.setContent(content);

			// Both this branch and the `USE` one also need `requestManager` non-null and
			// `networkConnected` true before a request goes out.
			if ("ERROR".equals(feedbackType)) {
				if (requestManager != null) {
					if (networkConnected) {
						requestManager
								.sendFeedBack(
										feedBackReq,
										new AustriaAsynchResponseHandler(
												requestManager) {

											@Override
											public void onFailure(
													int statusCode,
													Header[] headers,
													byte[] responseBody,
													Throwable error) {

												super.onFailure(statusCode,
														headers, responseBody,
														error);
												// The callback does not touch views directly;
												// dismissing the dialog and toasting are queued
												// through `postTask`.
												postTask(new Runnable() {
													@Override
													public void run() {
														removeDialog(1000 + 1);
														CommonUtils
																.showToastRes(
																		FeedbackActivity.this,
																		R.string.feedback_failure);
													}
												});
											}

											@Override
											public void onSuccess(
													int statusCode,
													Header[] headers,
													final byte[] responseBody) {
												super.onSuccess(statusCode,
														headers, responseBody);
												postTask(new Runnable() {
													@Override
													public void run() {
														removeDialog(1000 + 1);

														// Only an error code of 200 with data `true` toasts
														// success, finishes the activity and returns early.
														// Every other outcome falls through to the failure
														// toast after the block: an empty body, a null
														// parse, a 200 with `false`, or any other code.
														if (responseBody != null
																&& responseBody.length > 0) {
															String json = new String(
																	responseBody);
															FeedBackResp feedBackResp = (FeedBackResp) responseParser
																	.parse(json,
																			FeedBackResp.class);
															if (feedBackResp != null) {
																switch (feedBackResp
																		.getErrorCode()) {
																case 200:
																	Boolean isFeedbackCommited = feedBackResp
																			.getData();
																	if (isFeedbackCommited) {
																		CommonUtils
																				.showToastRes(
																						FeedbackActivity.this,
																						R.string.feedback_success);
																		finish();
																		return;
																	}
																	break;
																default:
																	CommonUtils
																			.showToastRes(
																					FeedbackActivity.this,
																					R.string.feedback_failure);
																	break;
																}
															}
														}
														CommonUtils
																.showToastRes(
																		FeedbackActivity.this,
																		R.string.feedback_failure);
													}
												});
											}
										});
					}
				}
			}

			// Same send-and-parse flow as the `ERROR` branch, but success only finishes the
			// activity. A 200 with `false`, an empty body or a null parse removes the dialog and
			// shows no toast.
			if ("USE".equals(feedbackType)) {
				if (requestManager != null) {
					if (networkConnected) {
						requestManager.sendFeedBackReply(feedBackReq,
								new AustriaAsynchResponseHandler(requestManager) {

									@Override
									public void onFailure(int statusCode,
											Header[] headers,
											byte[] responseBody, Throwable error) {
										super.onFailure(statusCode, headers,
												responseBody, error);
										postTask(new Runnable() {
											@Override
											public void run() {
												removeDialog(1000 + 1);
												CommonUtils.showToastRes(
														FeedbackActivity.this,
														R.string.feedback_failure);
											}
										});
									}

									@Override
									public void onSuccess(int statusCode,
											Header[] headers,
											final byte[] responseBody) {
										super.onSuccess(statusCode, headers,
												responseBody);
										postTask(new Runnable() {
											@Override
											public void run() {
												removeDialog(1000 + 1);
												if (responseBody != null
														&& responseBody.length > 0) {
													String json = new String(
															responseBody);
													FeedBackResp feedBackResp = (FeedBackResp) responseParser
															.parse(json,
																	FeedBackResp.class);
													if (feedBackResp != null) {
														switch (feedBackResp
																.getErrorCode()) {
														case 200:
															Boolean isFeedbackCommited = feedBackResp
																	.getData();
															if (isFeedbackCommited) {
																CommonUtils
																		.showToastRes(
																				FeedbackActivity.this,
																				R.string.feedback_success);
																finish();
															}
															break;

														default:
															CommonUtils
																	.showToastRes(
																			FeedbackActivity.this,
																			R.string.feedback_failure);
															break;
														}
													}
												}
											}
										});
									}

								});
					}
				}
			}
		} else {
			CommonUtils.showToastRes(this, R.string.common_network_unavaiable);
		}
	}

	@Override
	protected final void bindListeners() {
		// The layout is inflated here rather than in `onCreate`, so `loadData`'s `findViewById`
		// calls need this method to have run first or they return null.
		setContentView(R.layout.activity_setting_feedback);
	}

	@Override
	protected final void loadData() {
		nameInput = (EditText) this.findViewById(R.id.setting_feedback_name);
		contactInput = (EditText) this
				.findViewById(R.id.setting_feedback_contact);
		contentInput = (EditText) this
				.findViewById(R.id.setting_feedback_content);
	}

	@Override
	protected final void onPreCreate() {
		// A missing extra leaves this null, which matches neither `ERROR` nor `USE` in `save`.
		this.feedbackType = this.getIntent().getStringExtra("FeedBackType");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Dialog onCreateDialog(int dialogId, Bundle args) {
		Dialog dialog = null;
		switch (dialogId) {
		// Only id 1001 is built here; any other id is left to `BaseActivity`.
		case 1000 + 1:
			dialog = new LoadingDialog(this, getString(R.string.common_dialog_submitting));
			break;
		default:
			dialog = super.onCreateDialog(dialogId, args);
			break;
		}
		return dialog;
	}
}
