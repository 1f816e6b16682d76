/*
 * Screen for creating or editing one activity record and sending it to the server. onPreCreate
 * takes the ActivityVO passed in, or builds a default private, not-started, shop-discount one, and
 * loadData copies its fields into the form. The click handlers open date-time pickers, a
 * preferential-type dialog or a delete confirmation, and they write the chosen values into
 * activityVO, startCalendar and endCalendar. save() validates those values, writes them back into
 * activityVO, checks for time conflicts and sends a save request. onResult2 then either returns
 * the activity to the caller or opens product editing. loadData looks up views in the layout set
 * by bindListeners, so that layout must be in place before loadData runs.
 */
package com.torbeno.android.hotshop.ui.activity.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.commons.aenum.EActivityPreferentialType;
import com.torbeno.android.hotshop.commons.aenum.EActivityStatus;
import com.torbeno.android.hotshop.commons.aenum.EActivityType;
import com.torbeno.android.hotshop.domain.activity.DeleteActivityReq;
import com.torbeno.android.hotshop.domain.activity.SaveActivityReq;
import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.ui.activity.help.ActivityConflictHelper;
import com.torbeno.android.hotshop.ui.components.datetime.DateTimeBuilder;
import com.torbeno.android.hotshop.ui.components.datetime.DateTimePicker;
import com.torbeno.android.hotshop.ui.dialog.ConfirmDialog;
import com.torbeno.android.hotshop.ui.dialog.PreferentialTypeCallback;
import com.torbeno.android.hotshop.ui.dialog.PreferentialTypeDialog;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.DateUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

//活动编辑
public class ActivityEditActivity extends BaseActivity implements Saveable,
		PreferentialTypeCallback {
	// actvity相关数据
	ActivityVO activityVO;

	private RelativeLayout startLayout;

	// 日期控件
	DateTimePicker startTimePicker;
	/**
	 * Pickers and their dialogs are built on the first tap and then reused, so a later tap reopens
	 * the same dialog with the last chosen date and time.
	 */
	DateTimePicker endTimePicker;
	AlertDialog startTimeDialog;
	AlertDialog endTimeDialog;

	/**
	 * Built once with activityVO and this as the callback; a type picked there arrives in
	 * onPreferentialTypeChanged.
	 */
	private PreferentialTypeDialog preferentialDialog;

	/**
	 * Read from the intent extra, which defaults to true when the extra is absent.
	 */
	private boolean isCreate;

	// 原来的优惠方式
	private int originalPreferentialType;

	/**
	 * Built on the first tap of the delete row and reused after that.
	 */
	ConfirmDialog deleteDialog;

	// 活动标题
	private EditText nameEditText;

	// 店铺折扣
	private EditText discountEditText;

	/** 编辑活动:开始时间 */
	TextView startTimeText;

	/** 编辑活动:结束时间 */
	TextView endTimeText;

	/** 编辑活动:优惠方式 */
	private TextView preferentialTypeText;

	/** 编辑活动:提前提醒 */
	private ToggleButton remindToggle;

	// 编辑活动:店铺折扣

	private LinearLayout shopDiscountLayout;

	// 删除活动
	private RelativeLayout deleteLayout;

	/**
	 * onResult2 compares reqCode with these two values to tell a save response from a delete
	 * response. requestCodeSave is also the id of the progress dialog shown by showDialog and
	 * removed by removeDialog.
	 */
	private final int requestCodeSave = 1;
	private final int requestCodeDelete = 2;

	/**
	 * These stay null until a time is known: onPreCreate sets them from an existing activity, or a
	 * picker creates them when it first opens. save() treats null as a time that was never chosen.
	 */
	Calendar startCalendar = null;
	Calendar endCalendar = null;

	/**
	 * 把编辑后的活动返回到上一页
	 * 
	 * @param delete
	 *            是否是删除操作
	 * 
	 */
	private void finishWithResult(ActivityVO vo, boolean delete) {
		// The caller reads the extras "activityVO" and "isDelete"; the result is always RESULT_OK.
		Intent intent = new Intent();
		intent.putExtra("activityVO", vo);
		intent.putExtra("isDelete", delete);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Runs before any view exists and leaves activityVO non-null with a nonzero preferential type,
	 * so later methods use it without null checks.
	 */
	@Override
	protected void onPreCreate() {
		super.onPreCreate();
		// 判断是创建还是修改：若是创建则为true，否则为false
		isCreate = getIntent().getBooleanExtra("isCreate", true);
		// 获得传递过来的值
		activityVO = (ActivityVO) this.getIntent().getSerializableExtra(
				"activityVO");
		// A missing extra means a brand-new activity; both calendars stay null, so save() asks for
		// both times.
		if (activityVO == null) {
			// 若为创建活动
			activityVO = new ActivityVO();
			// 默认为店铺折扣
			activityVO.setPreferentialType(EActivityPreferentialType.SHOP_DISCOUNT.value);
			// 新建活动定义为私有活动
			activityVO.setType(EActivityType.PRIVATE.toString());
			activityVO.setStatus(EActivityStatus.NOT_STARTED.toString());
		} else {
			// For an existing activity the calendars are seeded from the stored milliseconds, so
			// the pickers and validation start from the saved times.
			startCalendar = Calendar.getInstance();
			endCalendar = Calendar.getInstance();
			startCalendar.setTimeInMillis(activityVO.getStartTime());
			endCalendar.setTimeInMillis(activityVO.getEndTime());
		}

		if (activityVO.getPreferentialType() == 0) {
			// 兼容后台默认为0
			activityVO.setPreferentialType(EActivityPreferentialType.SHOP_DISCOUNT.value);
		}
		// Taken after the 0 fallback. onResult2 compares this value with the saved type to detect
		// a switch away from shop discount.
		originalPreferentialType = activityVO.getPreferentialType();
	}

	@Override
	protected void initViews() {
		showBackButton();
		// The right button reads "next step" only for a new, unsaved activity whose type is not
		// shop discount, because such an activity goes on to product editing after saving. For
		// example, creating an activity with ACTIVITY_PRODUCT_DISCOUNT and an empty id shows "next
		// step".
		showLeftNav(R.drawable.ic_bar_activity);
		// 非店铺折扣的新建活动，显示下一步按钮
		if (activityVO.getPreferentialType() != EActivityPreferentialType.SHOP_DISCOUNT.value
				&& StringUtils.isEmpty(activityVO.getId()) && isCreate) {
			setRightNavIcon(true, R.string.common_nextstep);
		} else {
			setRightNavIcon(true, R.string.common_finish);
		}
		// 判断是创建还是修改：若是创建则为true，否则为false
		if (isCreate) {
			setTitleResource(true, R.string.activity_create);
		} else {
			// Editing an activity that has started or ended gets the look title and a right-button
			// call with false; save() also refuses to submit such an activity.
			if (activityVO.isStarting() || activityVO.isEnd()) {
				setRightNavIcon(false, R.string.common_finish);
				setTitleResource(true, R.string.activity_look);
			} else {
				setTitleResource(true, R.string.activity_edit);
			}
		}
		// The right button is routed to this activity, which implements Saveable.
		setRightNavListener(this);

	}

	/**
	 * Called by the preferential-type dialog and also by loadData. It stores the type, reruns
	 * initViews so the button label follows the type, and then sets the type label. The discount
	 * input is shown for both discount types and hidden for price reduction; an unknown type
	 * changes neither. It uses views found in loadData, so it must not run before loadData.
	 */
	@Override
	public void onPreferentialTypeChanged(int preferentialType) {
		activityVO.setPreferentialType(preferentialType);
		// 重新加载控件
		initViews();
		if (activityVO.getPreferentialType() == EActivityPreferentialType.SHOP_DISCOUNT.value) {
			preferentialTypeText.setText(R.string.activity_shop_discount);
			this.shopDiscountLayout.setVisibility(View.VISIBLE);
		} else if (activityVO.getPreferentialType() == EActivityPreferentialType.ACTIVITY_PRODUCT_DISCOUNT.value) {
			preferentialTypeText
					.setText(R.string.activity_activity_product_discount);
			this.shopDiscountLayout.setVisibility(View.VISIBLE);
		} else if (activityVO.getPreferentialType() == EActivityPreferentialType.PRODUCT_REDUCTION_PRICE.value) {
			preferentialTypeText.setText(R.string.activity_reduction_price);
			this.shopDiscountLayout.setVisibility(View.GONE);
		}

	}

	@Override
	protected void bindListeners() {
		// Only sets the layout; every findViewById in loadData depends on it.
		setContentView(R.layout.activity_activity_edit);
	}

	/**
	 * Looks up the views and fills them from activityVO. onResult2 calls it again after a
	 * successful save with the server's copy, so it must stay safe to run more than once.
	 */
	@Override
	protected void loadData() {
		nameEditText = (EditText) findViewById(R.id.name_et);
		shopDiscountLayout = (LinearLayout) findViewById(R.id.shop_discount_ll);
		discountEditText = (EditText) findViewById(R.id.shop_discount_et);
		startTimeText = (TextView) findViewById(R.id.starttime_tv);
		endTimeText = (TextView) findViewById(R.id.endtime_tv);
		preferentialTypeText = (TextView) findViewById(R.id.preferential_type_tv);
		remindToggle = (ToggleButton) findViewById(R.id.remind_tb);
		deleteLayout = (RelativeLayout) findViewById(R.id.delete_rl);
		startLayout = (RelativeLayout) findViewById(R.id.start_rl);
		// 非私有活动或未保存的活动不能删除
		if (!activityVO.getType().equals(EActivityType.PRIVATE.toString())
				|| StringUtils.isEmpty(activityVO.getId())) {
			deleteLayout.setVisibility(View.GONE);
		}
		nameEditText.setText(activityVO.getName());
		remindToggle.setChecked(activityVO.isRemind());
		// 开始时间为空则提示设置开始时间
		if (activityVO.getStartTime() == 0) {
			startTimeText.setHint(R.string.activity_start_time_setting_tip);
		} else {
			// 否则设置时间
			startTimeText.setText(activityVO.getDetailStartTimeString());
		}
		// 未设置时间则提示设置结束时间
		if (activityVO.getEndTime() == 0) {
			endTimeText.setHint(R.string.activity_end_time_setting_tip);
		} else {

			// 否则设置时间
			endTimeText.setText(activityVO.getDetailEndTimeString());
		}
		// 折扣数
		if (activityVO.getDiscount() != 0) {
			// The discount is stored as a fraction and shown multiplied by 10; a stored 0.85
			// appears as 8.5, and save() divides the entry by 10 again.
			discountEditText.setText(activityVO.getDiscount() * 10 + "");
		}

		// Applies the type label and the visibility of the discount field for the current type.
		onPreferentialTypeChanged(activityVO.getPreferentialType());
		// 当活动已开始或已结束，不允许修改数据 内容
		if (!isCreate && (activityVO.isStarting() || activityVO.isEnd())) {
			nameEditText.setEnabled(false);
			remindToggle.setEnabled(false);

			startTimeText.setEnabled(false);
			endTimeText.setEnabled(false);
			preferentialTypeText.setEnabled(false);
			discountEditText.setEnabled(false);
		}
	}

	@Override
	protected void onViewsReady() {
		// The remind state is not tracked here; save() reads it from the toggle directly.
		deleteLayout.setOnClickListener(this);
		startTimeText.setOnClickListener(this);
		endTimeText.setOnClickListener(this);
		preferentialTypeText.setOnClickListener(this);
		remindToggle
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
					}
				});
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the switch handles this screen's own views.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.delete_rl:
			if (deleteDialog != null) {
				deleteDialog.show();
			} else {
				deleteDialog = new ConfirmDialog(ActivityEditActivity.this,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Confirming shows the progress dialog, sends a delete request for
								// the current id and closes the confirmation; the outcome arrives
								// in onResult2.
								ActivityEditActivity.this
										.showDialog(requestCodeSave);
								DeleteActivityReq deleteActivityReq = new DeleteActivityReq();
								deleteActivityReq.setId(activityVO.getId());
								bizManager.deleteActivity(deleteActivityReq,
										ActivityEditActivity.this);
								deleteDialog.dismiss();
							}
						}, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								deleteDialog.dismiss();
							}
						}, getString(R.string.activity_delete_confirm));
				// Not cancelable, so only the two buttons close the confirmation.
				deleteDialog.setCancelable(false);
				deleteDialog.show();
			}
			break;
		case R.id.starttime_tv:
			// 选择年月日
			if (startTimePicker == null || startTimeDialog == null) {
				View view = LayoutInflater.from(ActivityEditActivity.this)
						.inflate(R.layout.component_datetime, null);
				DateTimeBuilder startDateTimeBuilder = new DateTimeBuilder(
						ActivityEditActivity.this);
				startTimePicker = new DateTimePicker(view);
				startTimePicker.displayHeight = startDateTimeBuilder.getScreenHeight();
				// Creating the calendar here means save() no longer reports a missing start time
				// once the picker has opened, even after Cancel. The unchanged current time is
				// then rejected by the start-must-be-in-the-future check instead.
				if (startCalendar == null) {
					startCalendar = Calendar.getInstance();
				}
				int year = startCalendar.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based and is passed unchanged to setDateTime.
				int monthOfYear = startCalendar.get(Calendar.MONTH);
				int dayOfMonth = startCalendar.get(Calendar.DAY_OF_MONTH);
				startCalendar.get(Calendar.HOUR_OF_DAY);
				int minute = startCalendar.get(Calendar.MINUTE);
				int hourOfDay = startCalendar.get(Calendar.HOUR_OF_DAY);
				startTimePicker.setDateTime(year, monthOfYear, dayOfMonth, hourOfDay,
						minute);
				startTimeDialog = new AlertDialog.Builder(
						ActivityEditActivity.this)
						.setView(view)
						.setCancelable(false)
						.setNegativeButton(R.string.common_cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										startTimeDialog.dismiss();
									}
								})
						.setPositiveButton(getString(R.string.common_ok),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The picker text is parsed with the pattern yyyy-MM-dd
										// HH:mm, so seconds are zero. The result goes into
										// activityVO for display and into startCalendar, which
										// save() validates.
										Date startTime = DateUtils.parseDate(
												startTimePicker.getDateTime(),
												"yyyy-MM-dd HH:mm");
										activityVO.setStartTime(startTime
												.getTime());
										startTimeText.setText(activityVO
												.getDetailStartTimeString());
										startCalendar.setTimeInMillis(startTime
												.getTime());
										startTimeDialog.dismiss();
									}

								}).create();
				startTimeDialog.show();
			} else {
				// Reuses the existing dialog and shows it only when it is not already on screen.
				if (!startTimeDialog.isShowing()) {
					startTimeDialog.show();
				}
			}
			break;
		case R.id.endtime_tv:
			showEndTimeDialog();
			break;
		case R.id.preferential_type_tv:
			if (preferentialDialog == null) {
				preferentialDialog = new PreferentialTypeDialog(this,
						activityVO, this);
			}
			preferentialDialog.show();
			break;
		default:
			break;
		}
	}

	// 显示结束时间选择对话框
	private synchronized void showEndTimeDialog() {
		// Mirrors the start-time picker but reads and writes endCalendar and the end time. A
		// calendar created here with the current time is rejected in save() by the
		// start-before-end check.
		if (endTimePicker == null || endTimeDialog == null) {
			View view = LayoutInflater.from(ActivityEditActivity.this)
					.inflate(R.layout.component_datetime, null);
			DateTimeBuilder startDateTimeBuilder = new DateTimeBuilder(
					ActivityEditActivity.this);
			endTimePicker = new DateTimePicker(view);
			endTimePicker.displayHeight = startDateTimeBuilder.getScreenHeight();
			if (endCalendar == null) {
				endCalendar = Calendar.getInstance();
			}
			int year = endCalendar.get(Calendar.YEAR);
			int monthOfYear = endCalendar.get(Calendar.MONTH);
			int dayOfMonth = endCalendar.get(Calendar.DAY_OF_MONTH);
			int minute = endCalendar.get(Calendar.HOUR_OF_DAY);
			minute = endCalendar.get(Calendar.MINUTE);
			int hourOfDay = endCalendar.get(Calendar.HOUR_OF_DAY);
			endTimePicker.setDateTime(year, monthOfYear, dayOfMonth, hourOfDay, minute);
			endTimeDialog = new AlertDialog.Builder(ActivityEditActivity.this)
					.setView(view)
					.setCancelable(false)
					.setNegativeButton(R.string.common_cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									endTimeDialog.dismiss();
								}
							})
					.setPositiveButton(getString(R.string.common_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Seconds are dropped here as well; endCalendar is what save()
									// compares against startCalendar.
									Date endTime = DateUtils.parseDate(
											endTimePicker.getDateTime(),
											"yyyy-MM-dd HH:mm");
									activityVO.setEndTime(endTime.getTime());
									endTimeText.setText(activityVO
											.getDetailEndTimeString());
									endCalendar.setTimeInMillis(endTime
											.getTime());
									endTimeDialog.dismiss();
								}

							}).create();
			endTimeDialog.show();
		} else {
			if (!endTimeDialog.isShowing()) {
				endTimeDialog.show();
			}
		}
	}

	/**
	 * @param reqCode
	 *            1 保存 2 删除
	 */
	@Override
	public void onResult2(int code, Object response, int reqCode,
			Object userData) {
		super.onResult2(code, response, reqCode, userData);
		// Any nonzero code removes the progress dialog that save() or the delete confirmation
		// showed.
		if (code != 0) {
			this.removeDialog(requestCodeSave);
		}
		switch (code) {
		case 0:
			break;
		case 1:
			// 成功
			new StringBuilder("onResponse()::code=success, jsonObject=")
					.append(response == null ? "null" : response.toString())
					.append(",reqCode=").append(reqCode)
					.append(", userData=").append(userData).toString();
			// Records that a request succeeded, so onActivityResult can still return this activity
			// if the screen opened next does not return RESULT_OK.
			hasResponded = true;
			if (reqCode == requestCodeSave) {
				ActivityVO data = ((BaseHttpResponse<ActivityVO>) response)
						.getData();
				// A success with no data shows a failure toast and leaves the screen open.
				if (data == null) {
					CommonUtils.showToastRes(ActivityEditActivity.this,
							R.string.common_failure);
					return;
				}
				// The server copy, which carries the id, replaces the local one and refreshes the
				// form.
				activityVO = data;
				this.loadData();
				// When creating, a shop-discount activity finishes and any other type opens
				// product editing. When editing, only a change from shop discount to another type
				// opens product editing; for example, SHOP_DISCOUNT changed to
				// PRODUCT_REDUCTION_PRICE does, while one discount type changed to the other
				// finishes.
				if (isCreate) {
					if (data.getPreferentialType() == EActivityPreferentialType.SHOP_DISCOUNT.value) {
						finishWithResult(activityVO, false);
					} else {
						ActivityNavigator.startActivityProductEdit(this, 0, activityVO,true);
					}
				} else {
					if (originalPreferentialType == EActivityPreferentialType.SHOP_DISCOUNT.value
							&& activityVO.getPreferentialType() != EActivityPreferentialType.SHOP_DISCOUNT.value) {
						ActivityNavigator.startActivityProductEdit(this, 0, activityVO, true);
					} else {
						finishWithResult(data, false);
					}
				}
			} else if (reqCode == requestCodeDelete) {
				// The delete result is returned with isDelete true, carrying the last loaded
				// activity.
				finishWithResult(activityVO, true);
			}
			break;
		case 3:
			// 失败
			new StringBuilder("onResponse()::code=fail, jsonObject=")
					.append(response == null ? "null" : response.toString())
					.append(",reqCode=").append(reqCode)
					.append(", userData=").append(userData).toString();
			CommonUtils.showToastRes(this, R.string.common_failure);
			super.onResult2(code, response, reqCode, userData);
			break;
		case 2:
			// 完成
			new StringBuilder("onResponse()::code=done, jsonObject=")
					.append(response == null ? "null" : response.toString())
					.append(",reqCode=").append(reqCode)
					.append(", userData=").append(userData).toString();
			// Shows the server's moreInfo text when the response is a BaseHttpResponse; otherwise
			// it shows the generic failure message. Execution then continues into the default
			// branch.
			if (response != null && response instanceof BaseHttpResponse) {
				BaseHttpResponse<?> o = (BaseHttpResponse<?>) response;
				CommonUtils.showShortToast(this, o.getMoreInfo());
			} else {
				CommonUtils.showToastRes(this, R.string.common_failure);
			}
		default:
			super.onResult2(code, response, reqCode, userData);
			break;
		case 4:
			super.onResult2(code, response, reqCode, userData);
		}
	}

	/**
	 * Stays false until a request succeeds; only onActivityResult reads it.
	 */
	boolean hasResponded = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (hasResponded && resultCode != RESULT_OK) {
			Intent intent = new Intent();
			intent.putExtra("activityVO", activityVO);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			setResult(resultCode, data);
			finish();
		}
	}

	@Override
	public void save() {
		// 已开始的or已结束的活动，不能修改保存
		if (!isCreate && (activityVO.isStarting() || activityVO.isEnd())) {
			// An activity that has started or ended only closes the screen; nothing is sent.
			finish();
		} else {
			BigDecimal discountBigDecimal = null;
			boolean isPass = true;
			// 判断必要的参数是否完善
			if (StringUtils.isEmpty(nameEditText.getText().toString()
					.trim())) {
				CommonUtils.showToastRes(this,
						R.string.activity_input_name_tip);
				isPass = false;
			} else if (startCalendar == null) {
				CommonUtils.showToastRes(this,
						R.string.activity_input_start_time_tip);
				isPass = false;
			} else if (endCalendar == null) {
				CommonUtils
						.showToastRes(this, R.string.activity_input_end_time_tip);
				isPass = false;
			} else if (startCalendar.getTimeInMillis() <= System
					.currentTimeMillis()) {
				CommonUtils.showToastRes(this,
						R.string.activity_input_right_starttime_tip);
				isPass = false;
			} else if (startCalendar.getTimeInMillis() >= endCalendar
					.getTimeInMillis()) {
				CommonUtils.showToastRes(this,
						R.string.activity_input_right_time_tip);
				isPass = false;
			} else if (activityVO.getPreferentialType() == EActivityPreferentialType.SHOP_DISCOUNT.value
					|| activityVO.getPreferentialType() == EActivityPreferentialType.ACTIVITY_PRODUCT_DISCOUNT.value) {
				// 折扣为空
				if (StringUtils.isEmpty(discountEditText.getText()
						.toString().trim())) {
					CommonUtils.showToastRes(this,
							R.string.activity_input_discount_tip);
					discountEditText.requestFocus();
					isPass = false;
				} else {
					try {
						discountBigDecimal = new BigDecimal(discountEditText
								.getText().toString().trim());
					} catch (NumberFormatException e) {
						// Unparseable text becomes zero, so the range check below rejects it with
						// the same toast as an out-of-range value.
						discountBigDecimal = BigDecimal.ZERO;
					}
					// 折扣必需小于10大于0
					if (discountBigDecimal.doubleValue() >= 10
							|| discountBigDecimal.doubleValue() <= 0) {
						CommonUtils.showToastRes(this,
								R.string.activity_input_right_discount_tip);
						discountEditText.requestFocus();
						isPass = false;
					}
				}
			}

			if (isPass) {
				// Values go into activityVO before the conflict check, so hasConflict sees the
				// edited times. activityVO keeps them even when a conflict blocks the request.
				activityVO
						.setName(nameEditText.getText().toString().trim());
				activityVO.setStartTime(startCalendar.getTimeInMillis());
				activityVO.setEndTime(endCalendar.getTimeInMillis());
				activityVO.setRemind(remindToggle.isChecked());
				// Stays null for price reduction, so that type keeps whatever discount activityVO
				// already held.
				if (discountBigDecimal != null) {
					activityVO.setDiscount(discountBigDecimal.doubleValue() / 10);
				}

				if (ActivityConflictHelper.getInstance().hasConflict(activityVO)) {
					CommonUtils.showToastRes(this,
							R.string.activity_time_conflict_tip);
					isPass = false;
				}

			}

			if (isPass) {
				this.showDialog(requestCodeSave);
				// The id is empty for a new activity. The discount is sent only for the two
				// discount types, matching the validation above.
				SaveActivityReq putActivityReq = new SaveActivityReq();
				putActivityReq.setId(activityVO.getId());
				putActivityReq.setName(activityVO.getName());
				putActivityReq.setStartTime(activityVO.getStartTime());
				putActivityReq.setEndTime(activityVO.getEndTime());
				putActivityReq.setRemind(activityVO.isRemind());
				putActivityReq.setPreferentialType(activityVO
						.getPreferentialType());
				if (activityVO.getPreferentialType() == EActivityPreferentialType.SHOP_DISCOUNT.value
						|| activityVO.getPreferentialType() == EActivityPreferentialType.ACTIVITY_PRODUCT_DISCOUNT.value) {
					putActivityReq.setDiscount(activityVO.getDiscount());
				}
				bizManager.saveActivity(putActivityReq, this);

			}
		}
	}
}
