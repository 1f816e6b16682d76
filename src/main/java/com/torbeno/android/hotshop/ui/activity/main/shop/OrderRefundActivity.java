/*
 * Lets the user choose a refund for an order and returns the goods and shipping amounts to the
 * calling screen. The caller supplies the caps and labels as intent extras, which onPreCreate
 * reads. loadData binds the views and shows the default state: full refund with full shipping.
 * onViewsReady wires the amount input filter, two pop-up pickers and the submit button. The pair
 * refundType and shippingFeeType selects one of four cases, and both the tip text and the
 * submitted amounts come from that pair. Submit checks the amounts against the caps, then sets
 * RESULT_OK with REFUND_GOODSFEE and REFUND_SHIPPINGFEE and finishes.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

public class OrderRefundActivity extends BaseActivity {

	private static final String TAG = OrderRefundActivity.class
			.getSimpleName();

	private TextView buyerInfoView;

	/**
	 * Largest goods amount that may be refunded, read from the REFUND_MAX_PRICE extra; it is 0
	 * when the extra is absent.
	 */
	double maxGoodsFee;

	/**
	 * Shipping fee refunded in full-shipping mode and the cap for shipping, read from
	 * REFUND_MAX_SHIPPINGFEE; it is 0 when absent.
	 */
	double maxShippingFee;

	private Button submitButton;

	/**
	 * Holds the amount input and is shown only for partial refunds (refundType 1).
	 */
	LinearLayout refundPriceAmountLayout;

	EditText priceAmountInput;

	LinearLayout refundPriceLayout;

	LinearLayout refundShippingFeeLayout;

	/**
	 * Shows the partial-refund cap above the amount input.
	 */
	TextView refundPriceTipView;

	TextView shippingFeeTypeView;

	TextView refundTypeView;

	int refundType; // 0全额退货 1部分退货

	int shippingFeeType; // 运费类型
	// 2全额退运费 3不退运费

	TextView refundTipView;

	/**
	 * Recipient text placed into the order_refund_to string in loadData; it is null if the
	 * REFUND_TO extra is missing.
	 */
	private String refundTo;

	/**
	 * Optional left-nav image from TOPBAR_ICON; initViews reads it, so onPreCreate must have
	 * stored it first.
	 */
	private String topbarIcon;

	/**
	 * Shows the top bar with a back button and sets the title; the custom left image is applied
	 * only when topbarIcon is non-empty.
	 */
	@Override
	protected final void initViews() {
		setTopBarVisible(true);

		showBackButton();

		if (StringUtils.isNotEmpty(topbarIcon)) {
			setLeftNavImage(topbarIcon);
		}

		setTitleResource(true, R.string.order_detail_menu_refund);
	}

	@Override
	protected final void onPreCreate() {
		// getDoubleExtra falls back to 0, so with no extras both caps are 0 and any positive
		// partial amount fails the goods check at submit.
		maxGoodsFee = getIntent()
				.getDoubleExtra("REFUND_MAX_PRICE", 0);
		maxShippingFee = getIntent().getDoubleExtra(
				"REFUND_MAX_SHIPPINGFEE", 0);
		refundTo = getIntent().getStringExtra("REFUND_TO");
		topbarIcon = getIntent().getStringExtra("TOPBAR_ICON");
	}

	@Override
	protected final void bindListeners() {
		// The layout must be set before loadData calls findViewById, or every view field stays
		// null.
		setContentView(R.layout.activity_order_refund);
	}

	@Override
	protected final void onViewsReady() {

		// Uses priceAmountInput, which loadData assigns, so this hook must run after loadData.
		priceAmountInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				String txt = s.toString();
				int pointIndex = txt.indexOf(".");

				// With no decimal point the input is capped at 7 characters; with a point, at 2
				// digits after it, and the part before the point is not limited here. Example:
				// "12345678" loses index 7 and becomes "1234567"; "12.345" has pointIndex 2 and 3
				// decimals, so delete(5, 6) gives "12.34".
				if (pointIndex < 0) {// 小数点后无数，则整数部分不能超过7位
					if (txt.length() > 7) {
						// Only one character is removed per call, but the edit fires this watcher
						// again, so each pass re-checks the shortened text.
						s.delete(7, 8);
					}
				} else { // 有小数点，则小数点以后的数字位数不能超过2位
					if ((txt.length() - 1 - pointIndex) > 2) {
						s.delete(pointIndex + 3, pointIndex + 4);
					}
				}

			}
		});

		// Opens the refund-type picker as a full-screen pop-up anchored below this row.
		refundPriceLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				View contentView = LayoutInflater.from(
						OrderRefundActivity.this).inflate(
						R.layout.popupwindow_refund_price_type, null);

				// Each tap builds a new window and stores it in the shared popupWindow field,
				// which the item handlers and showPopWindow then use.
				popupWindow = new PopupWindow(contentView,
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);

				popupWindow.setOutsideTouchable(true);
				// The transparent background keeps the screen underneath visible while the window
				// fills the screen.
				popupWindow.setBackgroundDrawable(new ColorDrawable(
						0x00000000));

				// Touching the backdrop outside the selection items closes the picker without
				// changing anything.
				contentView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});

				// Only TextView children get handlers; each carries a String tag from 0 to 3 that
				// selects a case below.
				LinearLayout selectionLayout = (LinearLayout) contentView
						.findViewById(R.id.layout_selection);

				// 遍历选择项
				int childCount = selectionLayout.getChildCount();
				for (int i = 0; i < childCount; i++) {
					View childView = selectionLayout.getChildAt(i);
					if (childView instanceof TextView) {
						childView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								// The tag must be numeric for Integer.valueOf. Tags 0 and 1 set
								// the refund type and tags 2 and 3 set the shipping type; any
								// other value changes neither, but the tip is still refreshed and
								// the window closed.
								String tag = (String) v.getTag();
								switch (Integer.valueOf(tag)) {
								case 0: // 全部退货
									refundTypeView
											.setText(R.string.order_refund_type_full);
									refundType = 0;
									break;
								case 1: // 部分退货
									refundTypeView
											.setText(R.string.order_refund_type_partial);
									refundType = 1;
									break;
								case 2: // 全部退运费
									shippingFeeTypeView
											.setText(R.string.order_refund_shipppingfee_full);
									shippingFeeType = 2;
									break;
								case 3:// 0元退运费
									shippingFeeTypeView
											.setText(R.string.order_refund_shipppingfee_none);
									shippingFeeType = 3;
									break;
								default:
									break;
								}

								// The tip is rebuilt from both fields, not just the one that
								// changed. Example of full refund with full shipping, maxGoodsFee
								// 100 and maxShippingFee 10: the tip gets 110 and 10, the amount
								// field is hidden and the keyboard is closed.
								if (refundType == 0
										&& shippingFeeType == 2) {
									refundTipView.setVisibility(View.VISIBLE);
									refundPriceAmountLayout
											.setVisibility(View.GONE);
									refundTipView
											.setText(getString(
													R.string.order_refund_max_amount_1,
													(maxGoodsFee + maxShippingFee),
													maxShippingFee));
									CommonUtils
											.hideSoftInput(
													OrderRefundActivity.this,
													priceAmountInput);
								} else if (refundType == 0
										&& shippingFeeType == 3) {

									// For a full refund without shipping the layout is the same,
									// but the tip gets the goods cap and the shipping fee
									// separately, for example 100 and 10.
									refundTipView.setVisibility(View.VISIBLE);
									refundPriceAmountLayout
											.setVisibility(View.GONE);
									refundTipView
											.setText(getString(
													R.string.order_refund_max_amount_2,
													maxGoodsFee,
													maxShippingFee));

									CommonUtils
											.hideSoftInput(
													OrderRefundActivity.this,
													priceAmountInput);
								}
								
								// Partial refund: the amount field is shown with the typed-amount
								// cap, maxGoodsFee, the limit submit checks.
								if (refundType == 1
										&& shippingFeeType == 2) {

									refundTipView.setVisibility(View.GONE);

									refundPriceAmountLayout
											.setVisibility(View.VISIBLE);

									refundPriceTipView
											.setText(getString(
													R.string.order_refund_max_amount_3,
													(maxGoodsFee)));
									// Opens the keyboard so the partial amount can be typed
									// straight away.
									CommonUtils.showSoftInput(
											OrderRefundActivity.this,
											priceAmountInput);

								} else if (refundType == 1
										&& shippingFeeType == 3) {

									refundTipView.setVisibility(View.GONE);

									refundPriceAmountLayout
											.setVisibility(View.VISIBLE);

									refundPriceTipView
											.setText(getString(
													R.string.order_refund_max_amount_3,
													(maxGoodsFee)));

									CommonUtils.showSoftInput(
											OrderRefundActivity.this,
											priceAmountInput);
								}

								// The window closes after every item tap, whichever case ran.
								popupWindow.dismiss();
							}
						});
					}
				}

				showPopWindow(refundPriceLayout);

			}
		});

		// Works like the refund-type picker but inflates the shipping layout. Because the switch
		// covers all four tags, an item in either pop-up can set either field.
		refundShippingFeeLayout
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						View contentView = LayoutInflater.from(
								OrderRefundActivity.this).inflate(
								R.layout.popupwindow_refund_shippingfee_type,
								null);

						popupWindow = new PopupWindow(contentView,
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT);

						popupWindow.setOutsideTouchable(true);
						popupWindow.setBackgroundDrawable(new ColorDrawable(
								0x00000000));

						contentView
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										popupWindow.dismiss();
									}
								});

						LinearLayout selectionLayout = (LinearLayout) contentView
								.findViewById(R.id.layout_selection);

						// 遍历选择项
						int childCount = selectionLayout.getChildCount();
						for (int i = 0; i < childCount; i++) {
							View childView = selectionLayout.getChildAt(i);
							if (childView instanceof TextView) {
								childView
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {

												String tag = (String) v
														.getTag();

												switch (Integer
														.valueOf(tag)) {
												case 0: // 全部退货
													refundTypeView
															.setText(R.string.order_refund_type_full);
													refundType = 0;
													break;
												case 1: // 部分退货
													refundTypeView
															.setText(R.string.order_refund_type_partial);
													refundType = 1;
													break;
												case 2: // 全部退运费
													shippingFeeTypeView
															.setText(R.string.order_refund_shipppingfee_full);
													shippingFeeType = 2;
													break;
												case 3:// 0元退运费
													shippingFeeTypeView
															.setText(R.string.order_refund_shipppingfee_none);
													shippingFeeType = 3;
													break;
												default:
													break;
												}

												// This is the same four-case refresh as in the other
												// picker, so a change to one case has to be made in
												// both copies.
												if (refundType == 0
														&& shippingFeeType == 2) {
													refundTipView
															.setVisibility(View.VISIBLE);
													refundPriceAmountLayout
															.setVisibility(View.GONE);
													refundTipView
															.setText(getString(
																	R.string.order_refund_max_amount_1,
																	(maxGoodsFee + maxShippingFee),
																	maxShippingFee));
													CommonUtils
															.hideSoftInput(
																	OrderRefundActivity.this,
																	priceAmountInput);
												} else if (refundType == 0
														&& shippingFeeType == 3) {

													refundTipView
															.setVisibility(View.VISIBLE);
													refundPriceAmountLayout
															.setVisibility(View.GONE);
													refundTipView
															.setText(getString(
																	R.string.order_refund_max_amount_2,
																	maxGoodsFee,
																	maxShippingFee));

													CommonUtils
															.hideSoftInput(
																	OrderRefundActivity.this,
																	priceAmountInput);
												}

												if (refundType == 1
														&& shippingFeeType == 2) {

													refundTipView
															.setVisibility(View.GONE);

													refundPriceAmountLayout
															.setVisibility(View.VISIBLE);

													refundPriceTipView
															.setText(getString(
																	R.string.order_refund_max_amount_3,
																	(maxGoodsFee)));
													CommonUtils.showSoftInput(
															OrderRefundActivity.this,
															priceAmountInput);

												} else if (refundType == 1
														&& shippingFeeType == 3) {

													refundTipView
															.setVisibility(View.GONE);

													refundPriceAmountLayout
															.setVisibility(View.VISIBLE);

													refundPriceTipView
															.setText(getString(
																	R.string.order_refund_max_amount_3,
																	(maxGoodsFee)));

													CommonUtils
															.showSoftInput(
																	OrderRefundActivity.this,
																	priceAmountInput);
												}

												popupWindow.dismiss();
											}
										});
							}
						}

						// Anchors the new window below the shipping row.
						showPopWindow(refundShippingFeeLayout);

					}
				});

		submitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// amount stays 0 for a full refund and is read from the input only when refundType
				// is 1.
				double amount = 0; // 退货金额
				double goodsFee = 0;
				double shippingFee = 0;

				if (refundType == 1) {
					try {
						// Empty or non-numeric text throws NumberFormatException; a toast is shown
						// and no result is returned to the caller.
						amount = Double.parseDouble(priceAmountInput
								.getText().toString());
					} catch (Exception e) {
						CommonUtils
						.showToastRes(
								OrderRefundActivity.this,
								R.string.order_refund_input_error_tip);
						return;
					}

				}

				// A full refund takes the whole goods cap; shipping is the whole fee for type 2
				// and 0 for type 3.
				if (refundType == 0 && shippingFeeType == 2) {
					goodsFee = maxGoodsFee;
					shippingFee = maxShippingFee;
				} else if (refundType == 0 && shippingFeeType == 3) {

					goodsFee = maxGoodsFee;
					shippingFee = 0;
				}

				// A partial refund uses the typed amount as the goods fee. Example: with
				// maxGoodsFee 100 and type 3, input 50.5 gives goodsFee 50.5 and shippingFee 0,
				// while input 120 fails the check below.
				if (refundType == 1 && shippingFeeType == 2) {
					shippingFee = maxShippingFee;
					goodsFee = amount;
				} else if (refundType == 1 && shippingFeeType == 3) {

					shippingFee = 0;
					goodsFee = amount;

				}

				// The checks run in order and stop at the first failure, leaving the screen open
				// so the entry can be corrected.
				if (goodsFee > maxGoodsFee) {
					CommonUtils
							.showToastRes(
									OrderRefundActivity.this,
									R.string.order_refund_goodsfee_error_tip);
					return;
				} else if (shippingFee > maxShippingFee) {
					CommonUtils
							.showToastRes(
									OrderRefundActivity.this,
									R.string.order_refund_shippingfee_error_tip);
					return;
				}

				CommonUtils
						.hideSoftInput(OrderRefundActivity.this,
								priceAmountInput);

				// The caller reads both amounts as doubles under these keys.
				Intent data = new Intent();
				data.putExtra("REFUND_GOODSFEE", goodsFee);
				data.putExtra("REFUND_SHIPPINGFEE", shippingFee);
				
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	protected final void loadData() {
		// Binds every view field that the listeners in onViewsReady dereference.
		buyerInfoView = (TextView) findViewById(R.id.buyerInfo);
		refundTipView = (TextView) findViewById(R.id.refund_tip);
		refundPriceTipView = (TextView) findViewById(R.id.refund_price_tip);
		refundPriceAmountLayout = (LinearLayout) findViewById(R.id.layout_refund_price_amount);
		refundTypeView = (TextView) findViewById(R.id.refund_type);
		shippingFeeTypeView = (TextView) findViewById(R.id.refund_shipppingfee_type);
		submitButton = (Button) findViewById(R.id.submit);
		refundPriceLayout = (LinearLayout) findViewById(R.id.layout_refund_price);
		refundShippingFeeLayout = (LinearLayout) findViewById(R.id.layout_refund_shippingfee);
		priceAmountInput = (EditText) findViewById(R.id.refund_price_amount);

		buyerInfoView.setText(getString(R.string.order_refund_to,
				refundTo));
		// This starting display matches initDefaultValues (refundType 0, shippingFeeType 2): the
		// tip shows maxGoodsFee + maxShippingFee and maxShippingFee, and the amount input is
		// hidden.
		refundTypeView.setText(R.string.order_refund_type_full);
		shippingFeeTypeView
				.setText(R.string.order_refund_shipppingfee_full);
		refundTipView.setVisibility(View.VISIBLE);
		refundPriceAmountLayout.setVisibility(View.GONE);
		refundTipView.setText(getString(
				R.string.order_refund_max_amount_1, (maxGoodsFee + maxShippingFee),
				maxShippingFee));

	}

	/**
	 * These defaults must match the state loadData draws; otherwise submit would compute amounts
	 * for a case the screen does not show.
	 */
	@Override
	protected final void initDefaultValues() {
		// 0全额退货 1部分退货
		refundType = 0;

		// 2全额退运费 3不退运费
		shippingFeeType = 2;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Shared by both pickers; holds the most recently built window and is replaced on every row
	 * tap.
	 */
	PopupWindow popupWindow;

	/**
	 * Requires popupWindow to be set; both row handlers build it just before calling this.
	 */
	public void showPopWindow(View view) {
		popupWindow.showAsDropDown(view);
	}

}
