/*
 * Lets the user tick products for free shipping and returns their ids as a list. The adapter
 * reports each tick through the handler: code 0 with an id string adds it, code 1 removes it, and
 * selectedProductIds holds the only state. loadData must run before onSetupComplete, which
 * attaches the adapter to the listView found there and starts loading items. The finish button
 * returns the list under "LIST_FREE_PRODUCT" with RESULT_OK, even when it is empty.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.ui.adapter.FreePostageProductAdapter;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Saveable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PostageFreeProductsActivity extends BaseActivity{
	private ListView listView;
	private FreePostageProductAdapter adapter;
	final List<String> selectedProductIds = new ArrayList<String>();

final private Handler handler = new Handler() {
        
        @Override
        public final void handleMessage(final Message msg) {
            if(msg.what == 0){
            	//增加到用户选中的商品列表
            	if(!selectedProductIds.contains(msg.obj)){
            		selectedProductIds.add((String) msg.obj);
            	}
            }
            else if(msg.what == 1){
            	// Removes one matching entry, and does nothing if the id was never added.
            	selectedProductIds.remove(msg.obj);
            }
        }
    };
    
 @Override
    protected final void initViews() {
        showBackButton();
        setTitleResource(true, R.string.setting_postage_set_product);
        setRightNavIcon(true, R.string.common_finish);
        showLeftNav(R.drawable.ic_bar_product);
        setRightNavListener(new Saveable() {
            public void save() {
               
            	Intent data = new Intent();
                Bundle b = new Bundle();
                // The cast works because the field is always the ArrayList created above, and
                // ArrayList is Serializable.
                b.putSerializable("LIST_FREE_PRODUCT", (Serializable) selectedProductIds); 
                data.putExtras(b);  // 记得put进去,不然没传值
                setResult(Activity.RESULT_OK, data);
                PostageFreeProductsActivity.this.finish();
            	
            }
        });
    }
 
@Override
    protected final void bindListeners() {
    	setContentView(R.layout.activity_postage_free_product);
 
    }
 
@Override
protected final void onSetupComplete() {
	this.adapter = new FreePostageProductAdapter(this);
	this.adapter.setHandler(handler);
	listView.setAdapter(adapter);
	this.adapter.loadMoreIfNeeded(0, 0);
}
 
 
    @Override
    protected final void loadData() {
        listView = (ListView) findViewById(R.id.listview); 
    }

    @Override
    protected final void onPreCreate() {
    }

    @Override
    protected final void onViewsReady() {
    }
}
