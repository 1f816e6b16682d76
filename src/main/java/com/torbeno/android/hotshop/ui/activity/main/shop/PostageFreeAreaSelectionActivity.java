/*
 * Lets the user pick one area name from a fixed list, or a separate "none" row, and returns that
 * choice to the caller. loadData wires the none row, fills an ExpressSelectionAdapter2 with
 * areaNames and hands it the handler, so taps in the list arrive as message codes that index
 * areaNames. selectedArea is the single shared state: selectNone and the handler overwrite it, and
 * the confirm button returns it under "free_area_name" with RESULT_OK. loadData needs the layout
 * set in bindListeners, because every view it looks up comes from that content view.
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

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.ui.adapter.ExpressSelectionAdapter2;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Refreshable;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import java.util.Arrays;

public class PostageFreeAreaSelectionActivity  extends BaseActivity{
	private ListView listView;
	private ExpressSelectionAdapter2 areaAdapter;
	String selectedArea;
	ImageView noneCheckedImage;

	 // Selects the "none" option and clears the list selection
	 final void selectNone() {
		 // The none choice is stored as the text of a string resource, and save() returns that
		 // text as the chosen area.
		 selectedArea=this.getString(R.string.nonvalue);
	        noneCheckedImage.setImageResource(R.drawable.btn_checked);
	        // The list selection is cleared along with the value, so the list and the checkmark
	        // both show that no area in the list is picked.
	        areaAdapter.clearSelection();
	    }
	 
	@Override
    protected final void initViews() {
		
		
        setTitleText(this.getString( R.string.setting_postage_free_area));
        showBackButton();
        showLeftNav(R.drawable.ic_bar_setting);
        
        // The left nav finishes without setResult, so the caller gets the default RESULT_CANCELED
        // and no area name.
        setLeftNavListener(new Refreshable() {
				public void refresh() {
					PostageFreeAreaSelectionActivity.this.finish();
				}
        	});
        
        setRightNavIcon(true, R.string.common_ok);
        setRightNavListener(new Saveable() {
	        	public void save() {
	        		
	        		 // Only reached with an empty value before any choice, since loadData() always
	        		 // calls selectNone() first.
	        		 if(StringUtils.isEmpty(selectedArea)) {
	        		        CommonUtils.showToastRes(PostageFreeAreaSelectionActivity.this, R.string.setting_postage_area_no_data);
	        			} else {
	        				Intent data = new Intent();
	        				 
	        				 data.putExtra("free_area_name", selectedArea);
	     	                setResult(Activity.RESULT_OK, data);
	        				PostageFreeAreaSelectionActivity.this.finish();
	        				  
	                  }
	        	 	 
		 	       
	        	}
        	});
        
    }

	
	/**
	 * Row order is the index the handler receives: message code 0 selects the first name, code 5
	 * the sixth, and so on.
	 */
	static final String[] areaNames={"北京","上海","广州","深圳","杭州","海外","江浙沪","珠三角","京津冀"
											,"东三省","港澳台","江浙沪皖","长沙"
											,"长春","成都","重庆","大连","东莞","佛山","福州"
											,"贵阳","合肥","金华","济南","嘉兴","昆明","宁波","南昌","南京","青岛"
											,"泉州","沈阳","苏州","天津","温州","无锡","武汉","西安","厦门","郑州"
											,"中山","石家庄","哈尔滨"
											,"安徽","福建","甘肃","广东","广西","贵州","海南"
											,"河北","河南","湖北","湖南","江苏","江西","吉林","辽宁","宁夏","青海","山东","山西"
											,"陕西","云南","四川","西藏","新疆","浙江","澳门","香港","台湾","内蒙古","黑龙江"
		};

    private final Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            // Codes outside 0 to length-1 are dropped, leaving the current choice and the none
            // checkmark unchanged.
            if(areaNames!=null && msg.what>=0 && msg.what<areaNames.length)
            {
            	selectedArea=areaNames[msg.what];
            	// The none checkmark is hidden by drawing a transparent colour, which keeps the
            	// image in place while showing that a list area now replaces the none choice.
            	noneCheckedImage.setImageResource( R.color.common_transparent);
            }
            
        }
    };
    
    @Override
    protected final void bindListeners() {
    	setContentView(R.layout.activity_postage_free_area_selection);
 
    }
    
    @Override
    protected final void loadData() {
    	
      	RelativeLayout linearlayout=(RelativeLayout)findViewById(R.id.layout_postage_free_area_none);
    	linearlayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
            	selectNone();
            }
        });
  
        noneCheckedImage=(ImageView)findViewById(R.id.postage_free_area_none_checked);
        listView = (ListView) findViewById(R.id.listview);
        areaAdapter=new ExpressSelectionAdapter2(this);
        areaAdapter.setItems(Arrays.asList(areaNames));
        areaAdapter.setHandler(handler);
        listView.setAdapter(areaAdapter);
        // selectNone runs last because it uses areaAdapter and noneCheckedImage, both assigned
        // just above, and it gives save() a starting value.
        selectNone();
 
    }
 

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
}
