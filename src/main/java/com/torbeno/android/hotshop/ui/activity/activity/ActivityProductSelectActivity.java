/*
 * Lists an activity's products page by page and records a local join choice for each without
 * sending it anywhere. Pages are requested from bizManager with this screen as the callback.
 * onResult2 appends each page to the adapter and tags products already held in the two maps, which
 * are static maps of ActivityProductEditActivity. save() writes each product's choice back into
 * those maps and closes with RESULT_OK.
 */
package com.torbeno.android.hotshop.ui.activity.activity;

import android.view.View;
import android.widget.AdapterView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.activity.GetActivityProductListReq;
import com.torbeno.android.hotshop.domain.vo.ActivityProductVO;
import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.ui.adapter.ActivityProductSelectAdapter;
import com.torbeno.android.hotshop.ui.views.OnLoadMoreListener;
import com.torbeno.android.hotshop.ui.views.RefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 活动产品选择页
 * @ClassName: ActivityProductSelectActivity 
 */
public class ActivityProductSelectActivity extends BaseActivity implements Saveable{
	private RefreshListView 				refreshListView;
	private ActivityProductSelectAdapter 	adapter;
	private ActivityVO 						activityVO;
	
	/**
	 * Zero-based page to request next. It advances only on code 1, so after a failure the same
	 * page is asked for again.
	 */
	protected int pageIndex = 0; 
	
	//已参加的本地选择产品
	private final Map<String, ActivityProductVO> customJoinedProducts = ActivityProductEditActivity.unjoinedProducts;
	//以不参加的本地选择产品
	private final Map<String, ActivityProductVO> customExcludedProducts = ActivityProductEditActivity.joinedProducts;
	
	/**
	 * Asks for 20 products of page pageIndex. The size must match the full-page check in
	 * onResult2, which re-enables load-more only after a full page.
	 */
	final void loadNextPage() {
		GetActivityProductListReq req = new GetActivityProductListReq();
		req.setPage(pageIndex);
		req.setSize(20);
		req.setId(activityVO.getId());
		req.setGetAll(true);
		bizManager.getActivityProductList(req, this);
	}
	
	@Override
	protected final void onSetupComplete() {
		refreshListView.onLoadMoreComplete();
		loadNextPage();
	}

	@Override
	public final void onResult2(int code, Object response, int reqCode, Object userData) {
		// Any code but 0 stops the list's refresh and load-more indicators before the code is
		// handled.
		if(code != 0){
			refreshListView.onRefreshComplete();
			refreshListView.onLoadMoreComplete();
		}
		switch (code) {
		case 0:
			break;
		// 成功
		case 1:
			String successMessage = "onResponse()::code=success, jsonObject=" + (response==null?"null":response.toString()) + ",reqCode=" + reqCode + ", userData=" + (userData);
			++ pageIndex;
			List<ActivityProductVO> list = (List<ActivityProductVO>) ((BaseHttpResponse)response).getData();
			if(list != null && list.size() > 0){
				for (ActivityProductVO vo : list) {
					vo.setActivityId(vo.getActivityId());
				}
				
				List<ActivityProductVO> newProductList = new ArrayList<ActivityProductVO>();
				for (ActivityProductVO vo : list) {
					// Membership in customJoinedProducts wins and sets isCustomJoin to 1.
					// Otherwise customExcludedProducts sets 0, and otherwise the product keeps its
					// value from the reply.
					if(customJoinedProducts.containsKey(vo.getId())){
						vo.setIsCustomJoin(1);
					}else if(customExcludedProducts.containsKey(vo.getId())){
						vo.setIsCustomJoin(0);
					}
					newProductList.add(vo);
				}
				
				adapter.addItems(newProductList);
				// With 45 products, the pages of 20 and 20 enable load-more and the page of 5
				// leaves it off, which ends paging.
				if (list.size() == 20) {
					refreshListView.enableLoadMore();
				}
			}
			break;
		// 失败
		case 3:
			String failMessage = "onResponse()::code=fail, jsonObject=" + (response==null?"null":response.toString()) + ",reqCode=" + reqCode + ", userData=" + (userData);
			
			// Failure, completion and other codes all fall to BaseActivity's handling.
			super.onResult2(code, response, reqCode, userData);
			break;
		// 完成
		case 2:
			String doneMessage = "onResponse()::code=done, jsonObject=" + (response==null?"null":response.toString()) + ",reqCode=" + reqCode + ", userData=" + (userData);
			
			super.onResult2(code, response, reqCode, userData);
			break;
		default:
			super.onResult2(code, response, reqCode, userData);
			break;
		}
	}

	@Override
	protected final void initViews() {
		showBackButton();
		showLeftNav(R.drawable.ic_bar_activity);
		setTitleResource(true, R.string.activity_product_select);
		setRightNavIcon(true, R.string.common_finish);
		setRightNavListener(this);
	}
	
	private void back(){
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected final void bindListeners() {
		setContentView(R.layout.activity_activity_product_select);
	}

	@Override
	protected final void loadData() {
		// Uses the layout set in bindListeners, which must run first or findViewById returns null.
		refreshListView 	= (RefreshListView) findViewById(R.id.listview);
		adapter 			= new ActivityProductSelectAdapter(this);
		refreshListView.setAdapter(adapter);
	}

	@Override
	public final void save() {
		// Products whose isJoin or isCustomJoin is neither 0 nor 1 leave both maps unchanged. A
		// put for an id already present replaces the stored product.
		List<ActivityProductVO> productList = adapter.getItems2();
		if(productList != null){
			for (ActivityProductVO vo : productList) {
				//参加
				if(vo.getIsJoin()==1){
					//本地选择不参加，加入Map
					if(vo.getIsCustomJoin()==0){
						customExcludedProducts.put(vo.getId(), vo);
					}
					//本地选择参加，从Map中移除
					else if(vo.getIsCustomJoin()==1){
						customExcludedProducts.remove(vo.getId());
					}
				}
				//未参加
				if(vo.getIsJoin()==0){
					//本地选择参加，加入Map
					if(vo.getIsCustomJoin()==1){
						customJoinedProducts.put(vo.getId(), vo);
					}
					//本地选择不参加，从Map中移除
					else if(vo.getIsCustomJoin()==0){
						customJoinedProducts.remove(vo.getId());
					}
				}
			}
		}
		
		back();
	}

	@Override
	protected final void onViewsReady() {
		refreshListView.setOnLoadMoreListener(new OnLoadMoreListener() {
			
			@Override
			public final void onRefresh() {
				loadNextPage();
			}
		});
		
		refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public final void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
	}

	@Override
	protected final void onPreCreate() {
		super.onPreCreate();
		// The caller must pass an ActivityVO under "activityVO". loadNextPage reads its id, so a
		// missing extra fails at the first request.
		activityVO 		= (ActivityVO) getIntent().getSerializableExtra("activityVO");
	}
}
