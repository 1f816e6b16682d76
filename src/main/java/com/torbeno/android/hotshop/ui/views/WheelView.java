package com.torbeno.android.hotshop.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.torbeno.android.hotshop.ui.components.datetime.DatetimeView;

/**
 * Wheel picker of a dialog (delay days, preferential type): the date-time picker's wheel, declared
 * in layouts by this name.
 */
public class WheelView extends DatetimeView {

	/**
	 * The constructors only forward; all of the wheel's behaviour comes from DatetimeView.
	 */
	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
