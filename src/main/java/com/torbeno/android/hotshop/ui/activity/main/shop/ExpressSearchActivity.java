/*
 * Lets the user type a courier company name, suggests matches from a fixed built-in list, and
 * returns the typed text to the caller. Each text change filters expressCompanies by substring
 * into the adapter. The adapter is given handler, and a message whose obj is a non-empty String
 * puts that name into the input and clears the suggestions. The OK button returns the input under
 * the "expressname" extra with RESULT_OK, and the left button closes without setting a result.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Refreshable;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.ui.adapter.ExpressSearchAdapter;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 输入快递公司名称
 * 
 */

public class ExpressSearchActivity extends BaseActivity {
	EditText searchInput;
	private ListView resultList;
	ExpressSearchAdapter adapter;
	
	/**
	 * This is the suggestion source; a plain contains test matches entries exactly as written
	 * here.
	 */
	final String[] expressCompanies = {
	        "中通快递",
	        "中铁快运",
	        "中铁物流",
	        "中国邮政",
	        "优速快递",
	        "佳吉快运",
	        "佳吉快递",
	        "信丰物流",
	        "全一快递",
	        "全峰快递",
	        "凡宇速递",
	        "华强物流",
	        "卡行天下",
	        "国通快递  ",
	        "圆通速递",
	        "城市100",
	        "增益速递",
	        "天地华宇",
	        "天天快递",
	        "宅急送",
	        "安能物流",
	        "广东EMS",            
	        "德邦快递",
	        "德邦物流",
	        "快捷快递",
	        "新邦物流",
	        "燕文上海 ",
	        "燕文义乌",
	        "燕文深圳",
	        "申通快递",
	        "百世汇通 ",
	        "百世物流",
	        "联昊通",
	        "联邦快递",
	        "能达速递",
	        "贝海国际速递",
	        "速尔",
	        "邮政国内小包",
	        "邮政平邮",
	        "韵达快递",
	        "顺丰速运",
	        "飞远(爱彼西)配送",
	        "黑猫宅急便",
	        "龙邦速递"};
	
	/**
	 * setText fires onTextChanged, which refills the adapter with matches for the chosen name. The
	 * clear call afterwards is what leaves the list empty, so it must stay after setText;
	 * setSelection moves the cursor to the end of the text.
	 */
	private final Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            if (StringUtils.isNotEmpty((String)msg.obj)) {
            	String value = (String)msg.obj;
            	searchInput.setText(value);
            	searchInput.setSelection(searchInput.getText().toString().length());
            	adapter.clear();
            }
        }
    };

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected final void initViews() {
		setTitleText(getString(R.string.order_detail_handle_expresscompany));
		
		showLeftNav(R.drawable.ic_bar_express);
		
		// The left button hides the soft keyboard before finishing, and no result is set.
		setLeftNavListener(new Refreshable() {
			public final void refresh() {
				CommonUtils.hideSoftInput(ExpressSearchActivity.this, searchInput);
				
				finish();
			}
		});
		
		setRightNavIcon(Boolean.TRUE, R.string.common_ok);
		setRightNavListener(new Saveable() {
			public final void save() {
				// Any non-empty text is accepted, whether or not it is in expressCompanies; empty
				// input shows a tip toast and keeps the screen open.
				String expressName = searchInput.getText().toString();
				if (StringUtils.isEmpty(expressName)) {
					CommonUtils.showToastRes(ExpressSearchActivity.this, R.string.order_handle_input_express_info_tip);
					return;
				}
				
				CommonUtils.hideSoftInput(ExpressSearchActivity.this, searchInput);
				
				Intent data = new Intent();
				data.putExtra("expressname", expressName);
				setResult(RESULT_OK, data);
				
				finish();
			}
		});
	}

	@Override
	protected final void bindListeners() {
		setContentView(R.layout.layout_express_search);
	}

	@Override
	protected final void loadData() {
		searchInput = (EditText)findViewById(R.id.express_name);
		searchInput.addTextChangedListener(new TextWatcher() {
            public final void afterTextChanged(Editable s) {
                
            }
            
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            // The keyword is read from the field itself. For example, "邮政" matches 中国邮政, 邮政国内小包
            // and 邮政平邮, and "德邦" matches 德邦快递 and 德邦物流, in list order.
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            	String keyword = searchInput.getText().toString();
				
				if (StringUtils.isNotEmpty(keyword)) {
					List<String> names = Arrays.asList(expressCompanies);
					List<String> result = new ArrayList<String>();
					
					for (String company : names) {
					    if (company.contains(keyword)) {
					        result.add(company);
					    }
					}
					
					adapter.setItems(result);
				} else {
					adapter.clear();
				}
            }
        });
		
		resultList = (ListView)findViewById(R.id.listview);
		
		adapter = new ExpressSearchAdapter(this);
        // handler is passed to the adapter, and its messages are the ones handleMessage above
        // processes.
        adapter.setHandler(handler);
        
		resultList.setAdapter(adapter);
	}
}
