/*
 * Lets the user pick a courier company and returns its name to the caller. Ten names from string
 * resources fill a list through ExpressSelectionAdapter, which reports a pick to the handler by
 * index. A separate "other" row opens ExpressSearchActivity and takes the name it returns instead.
 * Both paths write the single selectedExpress field and swap which side shows as checked. The
 * right-hand confirm button returns that name as the "expressname" extra.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Refreshable;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.ui.adapter.ExpressSelectionAdapter;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import java.util.Arrays;

public class ExpressSelectionActivity extends BaseActivity {
	private ExpressSelectionAdapter adapter;
	private ListView listView;
	String[] expressNames;
	String selectedExpress;
	
	TextView otherExpressText;
	ImageView otherExpressChecked;
	/**
	 * msg.what is read as a position in expressNames, and a message with null names or an index
	 * outside 0..length-1 changes nothing. A valid pick such as what 2 selects the third name and
	 * clears the other row's check and text, so only one choice appears chosen.
	 */
	private final Handler handler = new Handler() {
		public final void handleMessage(Message msg) {
			if (expressNames != null && msg.what >= 0 && msg.what < expressNames.length) {
	    		selectedExpress = expressNames[msg.what];
				
				otherExpressChecked.setImageResource(R.color.common_transparent);
				otherExpressText.setText(R.string.order_handle_expresscompany_other_tip);
			}
		}
	};
	
	@Override
	protected void onPreCreate() {
		// The order here fixes the indices the handler receives: position 0 is the first resource
		// and 9 the last.
		expressNames = new String[] {
				getString(R.string.order_handle_expresscompany_sfexpress),
				getString(R.string.order_handle_expresscompany_yto),
				getString(R.string.order_handle_expresscompany_sto),
				getString(R.string.order_handle_expresscompany_zto),
				getString(R.string.order_handle_expresscompany_bestex),
				getString(R.string.order_handle_expresscompany_yundaex),
				getString(R.string.order_handle_expresscompany_ZJS),
				getString(R.string.order_handle_expresscompany_ems),
				getString(R.string.order_handle_expresscompany_qfkd),
				getString(R.string.order_handle_expresscompany_ttkd)
		};
	}

	@Override
	protected void initViews() {
		setTitleText(getString(R.string.order_detail_handle_expresscompany));
		showLeftNav(R.drawable.ic_bar_express);
		// Back on the left closes without setting a result, so the caller sees Android's default
		// cancelled result.
		setLeftNavListener(new Refreshable() {
			@Override
			public void refresh() {
				finish();
			}
		});
		setRightNavIcon(true, R.string.common_ok);
		setRightNavListener(new Saveable() {

			@Override
			public void save() {
				// With nothing chosen (null or empty), the screen stays open and only a toast is
				// shown.
				if (StringUtils.isEmpty(selectedExpress)) {
					CommonUtils.showToastRes(ExpressSelectionActivity.this, R.string.order_handle_select_express_info_tip);
				} else {
					Intent intent = new Intent();
					intent.putExtra("expressname", selectedExpress);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void bindListeners() {
		setContentView(R.layout.layout_express_selection);
	}

	@Override
	protected void loadData() {
		// These lookups depend on the layout set in bindListeners, so that hook must run before
		// this one.
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout_express);
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Activity activity = ExpressSelectionActivity.this;
				if (activity != null) {
					activity.startActivityForResult(new Intent(activity, ExpressSearchActivity.class), 0);
				}
			}
		});
		otherExpressText = (TextView) findViewById(R.id.other_express);
		otherExpressChecked = (ImageView) findViewById(R.id.other_express_checked);
		
		listView = (ListView) findViewById(R.id.listview);
		
		// The adapter gets the names in the same order as expressNames, so the indices it sends
		// back match the handler's lookup.
		adapter = new ExpressSelectionAdapter(this);
		adapter.setItems(Arrays.asList(expressNames));
		adapter.setHandler(handler);
		
		listView.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			// selectedExpress is replaced before the emptiness check, so an empty reply still
			// clears an earlier list pick while the views stay unchanged.
			selectedExpress = data.getStringExtra("expressname");
			String name = selectedExpress;
			if (StringUtils.isNotEmpty(name)) {
				otherExpressText.setText(name);
				otherExpressChecked.setImageResource(R.drawable.btn_checked);
				
				// Mirrors the handler: once the other row is checked, the list's own selection is
				// reset.
				adapter.resetSelection();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
