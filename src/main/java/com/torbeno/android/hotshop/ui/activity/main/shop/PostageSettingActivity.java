/*
 * Edits a shop's postage settings and returns them to the caller as extras. onSetupComplete
 * requests the current settings, and onResult2 fills the toggle, charge and free-shipping price
 * fields and keeps the free product ids and custom area rules. The two child screens started from
 * the rows replace those lists through onActivityResult. needPostage, set by the toggle listener,
 * decides which rows are visible and whether save() demands a charge. A success with no data, or
 * result codes 2 to 4, show a toast and close the screen.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.domain.vo.PostageAreaDescVO;
import com.torbeno.android.hotshop.domain.vo.PostageVO;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.http.bizInterface.GetPostageReq;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Refreshable;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class PostageSettingActivity extends BaseActivity{
	
	
	private TextView freeAreaNameView;
	EditText postageChargeInput;
	EditText freeshipPriceInput;
	protected final String tag4 = getClass().getSimpleName();
	/**
	 * Starts true, so a save before the server reply still requires a charge; the toggle listener
	 * keeps it in step with the switch.
	 */
	boolean needPostage=true;
	/**
	 * Both lists stay null until the server reply or a child screen supplies them, and save()
	 * passes them on even while they are null.
	 */
	List<PostageAreaDescVO> postageAreaDescs=null;
	List<String> freeShippingProductIds=null;
	
 private PostageVO postageVO = null ;

/**
	 * Formats the price with two decimal places
	 * @param price such as "10.34"
	 * @return the formatted price, or an empty string for null
	 */

	private static String formatPrice(BigDecimal price) {	
		// "#0.00" keeps at least one integer digit and exactly two decimals: 5 becomes "5.00" and
		// 0.5 becomes "0.50".
		DecimalFormat decimalFormat = new DecimalFormat("#0.00");  //保留小数点后2位
		String priceStr = (price==null ? null : decimalFormat.format(price).toString());
		return StringUtils.isEmpty(priceStr) ? "" : priceStr; 
	}
	@Override
    protected final void initViews() {
        showBackButton();
        setTitleText(this.getString(R.string.setting_postage_switcher));
        showLeftNav(R.drawable.ic_bar_setting);
        
        // Backing out hides the keyboard, then finishes without a result, so the caller receives
        // RESULT_CANCELED.
        setLeftNavListener(new Refreshable() {
				public void refresh() {
					CommonUtils.hideSoftInput(PostageSettingActivity.this, postageChargeInput);
					PostageSettingActivity.this.finish();
				}
        	});
        
        setRightNavIcon(true, R.string.common_ok);
        setRightNavListener(new Saveable() {
	        	public void save() {
	        		
	        		 // A charge is required only while postage is on; with it off, an empty charge
	        		 // passes and is returned as an empty string.
	        		 if(needPostage &&  StringUtils.isEmpty(postageChargeInput.getText().toString())) {
	        		        CommonUtils.showToastRes(PostageSettingActivity.this, R.string.setting_postage_charge_no_data);
	        			} else {
	        				CommonUtils.hideSoftInput(PostageSettingActivity.this, postageChargeInput);
	        				
	        				Intent data = new Intent();
	        				Bundle b=new Bundle();
	        				// The two inputs are returned as raw text, not parsed numbers, so the
	        				// caller must parse them.
	        				b.putSerializable("need_postage", needPostage);
	        				b.putSerializable("postage_charge", postageChargeInput.getText().toString());
	        				b.putSerializable("postage_free_price", freeshipPriceInput.getText().toString());
	        				
	        	        	b.putSerializable("LIST_FREE_PRODUCT", (Serializable) freeShippingProductIds);
	        				b.putSerializable("LIST_POSTAGE_AREA_DESC", (Serializable) postageAreaDescs);
	        				
	        				data.putExtras(b);
	        	            setResult(Activity.RESULT_OK, data);
	        				
	        				PostageSettingActivity.this.finish();
	                  }
	        	 	 
		 	       
	        	}
        	});
        
    }
    @Override
    protected final void bindListeners() {
    	setContentView(R.layout.activity_postage_setting);
 
    }
    
    @Override
    protected final void loadData() {
    	ShopVO shopInfo = UserDataManager.getInstance(this).getShop();
    	
        
        this.freeAreaNameView = (TextView) findViewById(R.id.postage_free_area);
        this.postageChargeInput	    =  (EditText) findViewById(R.id.postage_charge);
        this.freeshipPriceInput	    =  (EditText) findViewById(R.id.freeship_price_value);
        
        // The free zone text is shown only when the stored shop has postage switched on; a null
        // status counts as off.
        if(shopInfo!=null && shopInfo.getPostageStatus()!=null && shopInfo.getPostageStatus())
       		this.freeAreaNameView.setText(shopInfo.getFreeZone());
        
        
        
        ((ToggleButton)findViewById(R.id.selector_postage_free_area)).setOnClickListener(new View.OnClickListener() {
		
        	@Override
        	public void onClick(View arg0) {
      
        	}
    	});
        
        ((ToggleButton)findViewById(R.id.selector_postage_free_area)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				
				// When the switch is on, the free-area row is GONE and the other rows are shown;
				// when it is off, every row is INVISIBLE and so still takes its space.
				if (isChecked) {
					needPostage=true;
				}
				else {
					needPostage=false;
				}
				if(needPostage){
					((RelativeLayout)findViewById(R.id.layout_postage_charge)).setVisibility(View.VISIBLE);
					
					((RelativeLayout)findViewById(R.id.layout_postage_free_area)).setVisibility(View.GONE);
					((RelativeLayout)findViewById(R.id.layout_postagefree_product)).setVisibility(View.VISIBLE);
					((RelativeLayout)findViewById(R.id.layout_freeship_price)).setVisibility(View.VISIBLE);
					((RelativeLayout)findViewById(R.id.layout_customerized_postage)).setVisibility(View.VISIBLE);
				}
				else{
					((RelativeLayout)findViewById(R.id.layout_postage_charge)).setVisibility(View.INVISIBLE);
					((RelativeLayout)findViewById(R.id.layout_postage_free_area)).setVisibility(View.INVISIBLE);
					((RelativeLayout)findViewById(R.id.layout_postagefree_product)).setVisibility(View.INVISIBLE);
					((RelativeLayout)findViewById(R.id.layout_freeship_price)).setVisibility(View.INVISIBLE);
					((RelativeLayout)findViewById(R.id.layout_customerized_postage)).setVisibility(View.INVISIBLE);
				}
			}
		});
        
        postageChargeInput.addTextChangedListener(new TextWatcher(){ 
			
			public void afterTextChanged(Editable arg0) {
				// limit to 6 integer digits or 2 decimal places
				String temp = arg0.toString();
				// Without a dot, only the length is capped: typing a seventh digit into "123456"
				// gives "1234567", and delete(6, 7) drops it. Each delete fires this watcher
				// again, so longer pasted text is cut one character per pass until it fits.
				int posDot = temp.indexOf(".");
				if (posDot < 0){
					if (temp.length() <= 6){
						return;
					}
					else{
						arg0.delete(6, 7);
						return;
					}
				}
				
				// With a dot, only the decimals count: for "12.345", posDot is 2 and 6 - 2 - 1 = 3
				// decimals, so delete(5, 6) leaves "12.34". Digits before the dot are not capped
				// once a dot exists.
				if (temp.length() - posDot - 1 <= 2){
					return;
				}
				arg0.delete(posDot+3, posDot+4);
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
		});
        
  
        /**
         * 设置免邮商品
         */
        
      	 RelativeLayout linearlayout=(RelativeLayout)findViewById(R.id.layout_postagefree_product);
     	linearlayout.setOnClickListener(new View.OnClickListener() {
	         public final void onClick(final View view) {
	     	   
	         	Activity activity=PostageSettingActivity.this;
	             if (activity != null) {
	                 // Request code 0 tells onActivityResult to read LIST_FREE_PRODUCT from the
	                 // reply. The bundle sent is empty, and the picker starts from its own empty
	                 // list, so earlier ticks are not shown again.
	                 Intent i = new Intent(activity, PostageFreeProductsActivity.class);
	                 Bundle b = new Bundle();
	                 i.putExtras(b);
	                 activity.startActivityForResult(i, 0);
	             }
	         }
          });
     	
     	
     	
     	

    	
        postageChargeInput.addTextChangedListener(new TextWatcher(){ 
			
			public void afterTextChanged(Editable arg0) {
				// limit to 6 integer digits or 2 decimal places
				String temp = arg0.toString();
				int posDot = temp.indexOf(".");
				if (posDot < 0){
					if (temp.length() <= 6){
						return;
					}
					else{
						arg0.delete(6, 7);
						return;
					}
				}
				
				if (temp.length() - posDot - 1 <= 2){
					return;
				}
				arg0.delete(posDot+3, posDot+4);
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
		});
        
        
        
        
        /**
         * 设置自定义邮费
         */
      	 RelativeLayout postageLayout=(RelativeLayout)findViewById(R.id.layout_customerized_postage);
      	 
      	 
      	 
      	 
      	 
     	 postageLayout.setOnClickListener(new View.OnClickListener() {
	         public final void onClick(final View view) {
	     	   
	         	Activity activity=PostageSettingActivity.this;
	     		List<PostageAreaDescVO> areaDescItems=PostageSettingActivity.this.postageAreaDescs;
	             if (activity != null) {
	                 Intent i = new Intent(activity, PostageCustomerizedStep1Activity.class);
	                 
	                 Bundle b = new Bundle();
	                 // The area rules are sent only when a list exists. Request code 1 sends the
	                 // reply to the area branch of onActivityResult.
	                 if(areaDescItems!=null){
	                	 b.putSerializable("LIST_POSTAGE_AREA_DESC", (Serializable) areaDescItems);
	                 }
	                 i.putExtras(b);
	                 
	                 activity.startActivityForResult(i, 1);
	             }
	         }
          });
    }
    
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Replies with another request code, a non-OK status or no data are ignored. A code 1
		// reply replaces the shown name only when "free_area_name" is not empty, but the area list
		// is always replaced, so a reply without that key sets it to null.
		if(requestCode==1 && resultCode == Activity.RESULT_OK && null != data) {
			
			final String freeAreaName = data.getStringExtra("free_area_name");
	        if(StringUtils.isNotEmpty(freeAreaName)) {
	        	this.freeAreaNameView.setText(freeAreaName);
	        }
	        this.postageAreaDescs = (List<PostageAreaDescVO>) data.getExtras().get("LIST_POSTAGE_AREA_DESC");  
		}else if(requestCode==0 && resultCode == Activity.RESULT_OK && null != data) {
			// The picker's list replaces the server's list as a whole.
			this.freeShippingProductIds = (List<String>) data.getExtras().get("LIST_FREE_PRODUCT");  
		}
	}
    

    
    @Override
    protected final void onSetupComplete() {
    	
    	// This activity is passed with the request, and onResult2 below handles the reply codes:
    	// code 0 opens progress dialog 1, and the other codes close it or end the screen.
    	bizManager.getPostage(new GetPostageReq(), PostageSettingActivity.this);
	}
    

    // 消息处理
    @Override
    public final void onResult2(int code, Object object, int requestCode, Object userData) {
    	switch (code) {
	        case 1: // success
	        	removeDialog(1);
		        
		        this.postageVO  =  (PostageVO) ((BaseHttpResponse) object).getData();
		        // A success with no PostageVO counts as a failed load, so the screen closes
		        // instead of showing blank fields.
		        if( this.postageVO == null ){
		        	this.onLoadFailed();
		        	return;
		        }
		        
		        PostageVO vo=this.postageVO ;
		        ((ToggleButton)findViewById(R.id.selector_postage_free_area)).setChecked(Boolean.TRUE.equals(vo.getPostageStatus()));
		        
		        if(vo.getPostage()!=null){
		        	this.postageChargeInput.setText(PostageSettingActivity.formatPrice(vo.getPostage()));
		        	// Moving the cursor to the end lets the user keep typing after the loaded
		        	// value.
		        	this.postageChargeInput.setSelection(this.postageChargeInput.getText().toString().length());
		        }
		        // A zero or negative threshold leaves the field empty, so it looks the same as no
		        // threshold.
		        if(vo.getFreeShippingPrice()!=null && vo.getFreeShippingPrice().doubleValue()>0.0){
		        	this.freeshipPriceInput.setText(PostageSettingActivity.formatPrice(vo.getFreeShippingPrice()));
		        	this.freeshipPriceInput.setSelection(this.freeshipPriceInput.getText().toString().length());
		        }
		        
		        // These overwrite any lists that a child screen returned earlier.
		        this.freeShippingProductIds = vo.getFreeShippingGoods();
		        this.postageAreaDescs = vo.getCustomizedPostage();
		        
	        	break;
	        case 3:
	        	 	removeDialog(1);
	        		super.onResult2(code, object, requestCode, userData);
	        		onLoadFailed(); //其他原因也退出页面
	        	break;
	        // Unlike codes 2 and 3, this branch delegates and closes the screen without calling
	        // removeDialog.
	        case 4:
		        super.onResult2(code, object, requestCode, userData);
		        onLoadFailed();
	        	break;
	        case 0: // request started
        		showDialog(1);
	        	break;
	        case 2: 
	       		removeDialog(1);
	       		super.onResult2(code, object, requestCode, userData); 
	       		onLoadFailed(); //其他原因也退出页面
	        	break;
	        // Any other code is left to BaseActivity's handling and keeps the screen open.
	        default:
	        	super.onResult2(code, object, requestCode, userData);
	        	break;
    	}
    
    }

    /**
     * Shared by every failure branch: shows the fetch-failed toast and finishes without setting a
     * result.
     */
    private void onLoadFailed() {
     CommonUtils.showToastRes(this, R.string.setting_postage_getting_fail);
     this.finish();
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
