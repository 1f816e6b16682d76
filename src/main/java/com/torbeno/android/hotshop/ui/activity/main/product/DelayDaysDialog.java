/*
 * Shows a wheel picker for the shipping delay and keeps the owning ProductEditActivity's delayAt
 * field, a count of days, in step with it. The constructor inflates the layout and fills the wheel
 * with four labels: ship within one, two or three weeks, or within a month. It then places the
 * wheel from the stored day count and writes the new day count back on every wheel change. The
 * activity therefore sees each choice at once, with no confirm step.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.ui.components.datetime.adapter.ArrayWheelAdapter;
import com.torbeno.android.hotshop.ui.components.datetime.listener.OnValueChangedListener;
import com.torbeno.android.hotshop.ui.views.WheelView;

/**
 * 
 * 描述 ： 配送弹窗
 */
final class DelayDaysDialog extends Dialog implements DialogInterface.OnDismissListener {

	final ProductEditActivity activity;
	private final Context context;
	public DelayDaysDialog(ProductEditActivity activity, Context context) {
		super(context, R.style.MyDialogStyle);
		this.activity = activity;
		this.context = context;
		setOnDismissListener(this);
		final View dialogView = LayoutInflater.from(this.context).inflate(
				R.layout.layout_product_delay, null);
		final WheelView dv = (WheelView) dialogView
				.findViewById(R.id.delay_dv);
		final String[] items = {"一周内发货","二周内发货","三周内发货","一个月发货"};
		ArrayWheelAdapter adapter = new ArrayWheelAdapter(items,(byte) 0);
		dv.setAdapter(adapter);
		dv.refresh();
		// A delayAt of 0 means no choice has been made yet, so it becomes 7 days, which selects
		// the first wheel item below.
		if(activity.delayAt == 0){
			activity.delayAt = 7;
		}
		// Maps days to wheel index: 7 to 0, 14 to 1, 21 to 2 and 30 to 3. Any other stored value
		// leaves the wheel where the adapter put it.
		switch (activity.delayAt) {
		case 7:
			dv.setCurrentItem(0);
			break;
		case 14:
			dv.setCurrentItem(1);
			break;
		case 21:
			dv.setCurrentItem(2);
			break;
		case 30:
			dv.setCurrentItem(3);
			break;
		default:
			break;
		} 
		// This is the reverse of the mapping above, so index 2 stores 21 days. Indexes outside 0
		// to 3 leave delayAt unchanged.
		dv.setOnValueChangedListener(new OnValueChangedListener() {
			@Override
			public void onValueChanged(int value) {
				switch (value) {
				case 0:
					activity.delayAt = 7;
					break;
				case 1:
					activity.delayAt= 14;
					break;
				case 2:
					activity.delayAt = 21;
					break;
				case 3:
					activity.delayAt = 30;
					break;
				default:
					break;
				}
			}
		});
		setContentView(dialogView);
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
	}
}
