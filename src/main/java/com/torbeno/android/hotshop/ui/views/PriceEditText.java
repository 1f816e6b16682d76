package com.torbeno.android.hotshop.ui.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import java.math.BigDecimal;

/**
 * EditText for a price: decimal input only, read back as a BigDecimal.
 */
public class PriceEditText extends EditText {

	public PriceEditText(Context context) {
		super(context);
		init();
	}

	public PriceEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PriceEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Digits and a decimal point only; without the signed flag a minus sign can't be typed.
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	}

	/**
	 * @return the typed price, or null when the field is empty or holds no number
	 */
	public final BigDecimal getPrice() {
		CharSequence text = getText();
		if (text == null) {
			return null;
		}
		// Surrounding spaces are dropped, so a field of only spaces counts as empty.
		String value = text.toString().trim();
		if (value.length() == 0) {
			return null;
		}
		try {
			// Text the keyboard allows that isn't a number, such as ".", gives null instead of an
			// exception.
			return new BigDecimal(value);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
