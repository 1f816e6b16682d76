/*
 * Single-field text editor driven by intent extras. TITLE sets the heading, VALUE the starting
 * text, MIN_LEN and MAX_LEN the length bounds, and RESID the left icon. The finish button calls
 * save, which validates the text and hands it back to the caller as the VALUE extra.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

public class CEditTextActivity extends BaseActivity implements Saveable {

	private String titleText;

	private String initialValue;

	private int maxLength;

	private int minLength;

	EditText editText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void onPreCreate() {

		if (null != getIntent()) {
			titleText = getIntent().getStringExtra("TITLE");

			initialValue = getIntent().getStringExtra("VALUE");

			// A limit of 0 switches that bound off, and 0 is also the default when the extra is
			// absent.
			maxLength = getIntent().getIntExtra("MAX_LEN", 0);
			minLength = getIntent().getIntExtra("MIN_LEN", 0);
		}
	}

	@Override
	protected final void initViews() {
		setTopBarVisible(true);

		showBackButton();

		if (StringUtils.isEmpty(titleText) == false) {
			setTitleText(titleText);
		}

		int iconId = 0;

		if (null != getIntent()) {
			iconId = getIntent().getIntExtra("RESID", 0);
		}

		// Any positive RESID replaces the default settings icon.
		if (iconId > 0) {
			showLeftNav(iconId);
		}
		else {
			showLeftNav(R.drawable.ic_bar_setting);
		}

		setRightNavIcon(true, R.string.common_finish);

		setRightNavListener(this);

		// Backing out hides the keyboard and finishes without calling setResult.
		setBackListener(new Closable() {

			@Override
			public void close() {
				CommonUtils.hideSoftInput(CEditTextActivity.this, editText);

				finish();
			}
		});
	}

	@Override
	public void save() {

		boolean canSubmit = true;

		final String newText = editText.getText().toString();

		if (StringUtils.isEmpty(newText)) {
			canSubmit = false;
			editText.requestFocus();
			CommonUtils.showShortToast(this, "不能为空");
		}
		else if (newText.length() < minLength && minLength > 0) {
			canSubmit = false;
			editText.requestFocus();
			CommonUtils.showShortToast(this, "输入的内容小于最小字符长度[" + minLength + "]");
		}
		else if (newText.length() > maxLength && maxLength > 0) {
			canSubmit = false;
			editText.requestFocus();
			CommonUtils.showShortToast(this, "输入的内容大于最大字符长度[" + maxLength + "]");
		}

		if (canSubmit == true) {
			CommonUtils.hideSoftInput(this, editText);

			// An unchanged value is reported as cancelled
			if (null != initialValue && initialValue.equals(editText.getText().toString())) {
				setResult(RESULT_CANCELED, null);
			}
			else {
				// Any changed text is returned as RESULT_OK, including when no VALUE extra was
				// given.
				Intent result = new Intent();
				result.putExtra("VALUE", editText.getText().toString());
				setResult(RESULT_OK, result);
			}

			finish();
		}
	}

	@Override
	protected final void bindListeners() {
		setContentView(R.layout.layout_common_edittext);

	}

	@Override
	protected final void loadData() {
		// editText is assigned only here, so save and the back handler rely on loadData having run
		// first.
		editText = (EditText) findViewById(R.id.common_edittext_et);

		if (StringUtils.isNotEmpty(initialValue)) {
			editText.setText(initialValue);
			editText.setSelection(initialValue.length());
		}

		CommonUtils.showSoftInput(this, editText);
	}
}
