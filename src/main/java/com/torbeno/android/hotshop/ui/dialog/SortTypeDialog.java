/*
 * Bottom-anchored list of sort options built in code. onCreate makes one white button per sort
 * type plus a gray cancel button, stacked in a padded white panel. Tapping an option reports its
 * zero-based position to the listener and cancels the dialog, while the cancel button only closes
 * it.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.vo.HSortTypeVO;
import com.torbeno.android.hotshop.util.CommonUtils;

import java.util.List;

public final class SortTypeDialog extends Dialog {
	
	private final Activity activity;
	private final List<HSortTypeVO> sortTypes;
	OnSortSelectListener listener;
	
	public SortTypeDialog(Activity activity,List<HSortTypeVO> sortTypes, OnSortSelectListener listener) {
		super(activity, R.style.fullHalfTransDialog);
		this.sortTypes = sortTypes;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Touching outside does not close the dialog, so it ends only through a button or back.
		setCanceledOnTouchOutside(false);
		LinearLayout mainLayout = new LinearLayout(activity);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		// CENTER_HORIZONTAL|BOTTOM places the item panel at the bottom of the main layout.
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
		int paddingV = CommonUtils.dp2px(activity, 8);
		int paddingH = CommonUtils.dp2px(activity, 40);
		LinearLayout itemLayout = new LinearLayout(activity);
		itemLayout.setOrientation(LinearLayout.VERTICAL);
		itemLayout.setPadding(paddingH, paddingV, paddingH, paddingV);
		itemLayout.setBackgroundColor(Color.WHITE);
		mainLayout.addView(itemLayout, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each button is full width and as tall as paddingH, the 40dp value converted to pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, paddingH);
		params.topMargin = CommonUtils.dp2px(activity, paddingV);
		// A null list still shows the cancel button on its own.
		if (sortTypes != null) {
			int index = 0;
			Button item;
			for (HSortTypeVO itemName : sortTypes) {
				item = new Button(activity);
				item.setText(itemName.getTitle());
				item.setBackgroundResource(R.drawable.btn_white_rect_normal);
				itemLayout.addView(item, params);
				// flag copies the loop index so each listener keeps its own position. With three
				// sort types, the taps report 0, 1 and 2.
				final int flag = index;
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onItemSelected(flag);
						}
						cancel();
					}
				});
				index++;
			}
		}
		Button item = new Button(activity);
		item.setText(R.string.common_cancel);
		item.setBackgroundResource(R.drawable.btn_gray_rect_normal);
		itemLayout.addView(item, params);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		this.setContentView(mainLayout);
	}
	
}
