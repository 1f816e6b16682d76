/*
 * Shows the products of one ActivityVO in a reorderable list and sends the shop's additions,
 * removals and join request to the server. On setup it fetches the first page of the activity's
 * products and merges them with the static maps, which track pending selections and removed
 * products. Saving first validates reductions, then chains add, remove and join requests through
 * bizManager callbacks, each step starting only after the previous one succeeds. The screen ends
 * by returning the possibly updated ActivityVO and an isDelete flag to its caller.
 */
package com.torbeno.android.hotshop.ui.activity.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.commons.aenum.EActivityCheckFlag;
import com.torbeno.android.hotshop.commons.aenum.EActivityPreferentialType;
import com.torbeno.android.hotshop.commons.aenum.EActivityType;
import com.torbeno.android.hotshop.domain.activity.AddActivityProductReq;
import com.torbeno.android.hotshop.domain.activity.GetActivityProductListReq;
import com.torbeno.android.hotshop.domain.activity.JoinActivityReq;
import com.torbeno.android.hotshop.domain.activity.RemoveActivityProductReq;
import com.torbeno.android.hotshop.domain.vo.ActivityProductVO;
import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.http.ResponseCallback;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Closable;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.ui.adapter.ActivityProductAdapter;
import com.torbeno.android.hotshop.ui.adapter.ProductRemoveListener;
import com.torbeno.android.hotshop.ui.components.slidelistview.DeleteAndDragAndDropListView;
import com.torbeno.android.hotshop.ui.dialog.ConfirmDialog;
import com.torbeno.android.hotshop.ui.dialog.FeedbackDialog;
import com.torbeno.android.hotshop.ui.dialog.ReasonCallback;
import com.torbeno.android.hotshop.ui.dialog.ReasonDialog;
import com.torbeno.android.hotshop.ui.views.CircleImageView;
import com.torbeno.android.hotshop.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Acts as its own callback for four things: the product-list response, product removal from the
 * adapter, the top-bar close and save actions, and the reason entered in the join dialog.
 */
public class ActivityProductEditActivity extends BaseActivity implements ProductRemoveListener, Closable,Saveable,ReasonCallback {

	/**
	 * Static, so it is reachable without a reference to this screen; its entries are shown in the
	 * list and are dropped when such a product is removed, and it is cleared in onDestroy.
	 */
	public static Map<String, ActivityProductVO> unjoinedProducts = new HashMap<String, ActivityProductVO>();
	/**
	 * Holds products with isJoin == 1 that the user removed, keyed by id; they are hidden from the
	 * list and become the payload of the remove request.
	 */
	public static Map<String, ActivityProductVO> joinedProducts = new HashMap<String, ActivityProductVO>();
	
	private TextView nameText, timeText;
	private Button operationButton;
	private TextView stateText;
	private RelativeLayout addLayout;
	private DeleteAndDragAndDropListView listView;
	private ActivityProductAdapter productAdapter;
	/**
	 * When true, onPreCreate opens product selection at once under request code firstMode.
	 */
	private boolean firstEdit;
	private AddActivityProductReq addRequest;
	RemoveActivityProductReq removeRequest;
	JoinActivityReq joinRequest;
	ConfirmDialog exitDialog;
	private ReasonDialog joinDialog;
	private FeedbackDialog notPassDialog;
	ActivityVO activityVO;
	private ImageView bannerImage;
	private CircleImageView avatarImage;

	/**
	 * Request codes passed to ActivityNavigator; onActivityResult tells the two returning screens
	 * apart by them.
	 */
	private final int firstMode = 1;
	private final int secondMode = 2;
	
	/**
	 * Page index of the next list request; it advances only on a successful response.
	 */
	protected int page = 0;
	
	/**
	 * Set only by a successful firstMode result, so leaving through the confirm dialog still
	 * reports a result to the caller after the activity was edited elsewhere.
	 */
	boolean hasChanged = false;
	
	
	/**
	 * Every completed flow ends here: it shows the success toast and returns the current
	 * activityVO plus the delete flag as RESULT_OK.
	 */
	private void finishWithResult(boolean isDelete) {
		CommonUtils.showToastRes(this, R.string.common_success);
		Intent data = new Intent();
		data.putExtra("activityVO", activityVO);
		data.putExtra("isDelete", isDelete);
		this.setResult(Activity.RESULT_OK, data);
		this.finish();
	}
	
	/**
	 * A null reason comes from save() for private activities, while public ones arrive through
	 * onReasonConfirmed with the text typed in the reason dialog.
	 */
	private void submitJoin(String reason){
		if (!reductionsAreSet()) {
			return;
		}
		// All three requests are built before anything is sent, because removeThenJoin and the
		// nested callbacks read removeRequest and joinRequest from the fields.
		joinRequest = new JoinActivityReq();
		joinRequest.setId(activityVO.getId());
		joinRequest.setReason(reason);
		addRequest=new AddActivityProductReq();
		addRequest.setActivityVO(activityVO);
		addRequest.setId(activityVO.getId());
		addRequest.setProducts(productAdapter.getItems());
		
		removeRequest = new RemoveActivityProductReq();
		removeRequest.setId(activityVO.getId());
		removeRequest.setActivityVO(activityVO);
		// The remove payload is every removed product that had already joined; if the map is
		// empty, hasRequestData on it decides whether the remove step is skipped.
		Set<Map.Entry<String, ActivityProductVO>> entrySet = joinedProducts.entrySet();
		List<ActivityProductVO> removeList = new ArrayList<ActivityProductVO>();
		for(Entry<String, ActivityProductVO> entry : entrySet){
			removeList.add(entry.getValue());
		}
		removeRequest.setProducts(removeList);
		
		// Three paths follow: add then (remove then) join, remove then join, or a hint toast when
		// there is nothing to send.
		if(addRequest.hasRequestData()){
			addRequest.prepare();
			this.bizManager.addActivityProduct(addRequest, new ResponseCallback(){

				@Override
				public void onResult2(int code, Object t, int requestId, Object postData) {
					// The waiting dialog is kept open on success so it stays visible through the
					// follow-up request, which closes it itself.
					if (code != 0 && code != 1) {
						removeDialog(1);
					}
					switch (code) {
					case 0:
						showDialog(1);
						return;
					case 1:
						new StringBuilder("onResponse()::code=success, jsonObject=").append(t)
								.append(",reqCode=").append(requestId).append(", userData=").append(postData).toString();
						// For example, one new item and one removed joined product means add
						// succeeds, then remove, then join, and the screen closes only after join
						// succeeds.
						if(removeRequest.hasRequestData()){
							removeThenJoin();
						}else{
							// Private activities are not joined; for them the screen simply
							// finishes once the product changes are saved.
							if(!activityVO.getType().equals(EActivityType.PRIVATE.toString())) {
								bizManager.joinActivity(joinRequest, new ResponseCallback() {
									
									@Override
									public void onResult2(int code, Object t, int requestId, Object postData) {
										if (code != 0) {
											removeDialog(1);
										}
										switch (code) {
										case 0:
											showDialog(1);
											return;
										case 1:
											new StringBuilder("onResponse()::code=success, jsonObject=").append(t)
													.append(",reqCode=").append(requestId).append(", userData=").append(postData).toString();
											CommonUtils.showToastRes(ActivityProductEditActivity.this, R.string.common_success);
											activityVO.setCheckFlag(EActivityCheckFlag.OPERATEING.value);
											finishWithResult(false);
											return;
										case 2:
											new StringBuilder("onResponse()::code=done, jsonObject=").append(t)
													.append(",reqCode=").append(requestId).append(", userData=").append(postData).toString();
											break;
										case 3:
											new StringBuilder("onResponse()::code=fail, jsonObject=").append(t)
													.append(",reqCode=").append(requestId).append(", userData=").append(postData).toString();
											break;
										case 4:
											break;
										default:
											return;
										}
										CommonUtils.showToastRes(ActivityProductEditActivity.this, R.string.common_failure);
									}
								});
							} else {
								// This branch sends no further request, so dialog 1 has to be
								// closed here.
								removeDialog(1);
								finishWithResult(false);
							}
						}
						
						return;
					case 2:
						new StringBuilder("onResponse()::code=done, jsonObject=").append(t)
								.append(",reqCode=").append(requestId).append(", userData=").append(postData).toString();
						break;
					case 3:
						new StringBuilder("onResponse()::code=fail, jsonObject=").append(t)
								.append(",reqCode=").append(requestId).append(", userData=").append(postData).toString();
						break;
					case 4:
						break;
					default:
						return;
					}
					// Codes 2, 3 and 4 reach this failure toast, while any code outside 0 to 4
					// returns silently.
					CommonUtils.showToastRes(ActivityProductEditActivity.this, R.string.common_failure);
				}
				});
		}else if(removeRequest.hasRequestData()){
			// With no additions, only the removals are sent, followed by the same join step.
			removeThenJoin();
		}else{
			// Nothing was added or removed, so no request goes out.
			CommonUtils.showToastRes(ActivityProductEditActivity.this, R.string.activity_add_product_hint);
		}
	}
	
	/**
	 * Needs removeRequest and joinRequest already set by submitJoin; join is sent only after
	 * removal succeeds.
	 */
	final void removeThenJoin() {
		removeRequest.prepare();
		bizManager.removeActivityProduct(removeRequest, new ResponseCallback() {
			
			@Override
			public void onResult2(int code, Object t, int requestId, Object postData) {
				// As in the add callback, success leaves dialog 1 open for the join request or the
				// private-branch close.
				if (code != 0 && code != 1) {
					removeDialog(1);
				}
				switch (code) {
				case 0:
					showDialog(1);
					return;
				case 1:
					new StringBuilder("onResponse()::code=success, jsonObject=").append(t)
							.append(",reqCode=").append(requestId).append(", userData=").append(postData).toString();
					// Private activities skip the join and finish right after the removal.
					if(!activityVO.getType().equals(EActivityType.PRIVATE.toString())){
						bizManager.joinActivity(joinRequest, new ResponseCallback(){

							@Override
							public void onResult2(int code, Object t, int requestId, Object postData) {
								if (code != 0) {
									removeDialog(1);
								}
								switch (code) {
								case 0:
									showDialog(1);
									return;
								case 1:
									new StringBuilder("onResponse()::code=success, jsonObject=").append(t)
											.append(",reqCode=").append(requestId).append(", userData=").append(postData).toString();
									CommonUtils.showToastRes(ActivityProductEditActivity.this, R.string.common_success);
									activityVO.setCheckFlag(EActivityCheckFlag.OPERATEING.value);
									finishWithResult(false);
									return;
								case 2:
									new StringBuilder("onResponse()::code=done, jsonObject=").append(t)
											.append(",reqCode=").append(requestId).append(", userData=").append(postData).toString();
									break;
								case 3:
									new StringBuilder("onResponse()::code=fail, jsonObject=").append(t)
											.append(",reqCode=").append(requestId).append(", userData=").append(postData).toString();
									break;
								case 4:
									break;
								default:
									return;
								}
								CommonUtils.showToastRes(ActivityProductEditActivity.this, R.string.common_failure);
								
							}
							
						});
					} else {
						removeDialog(1);
						finishWithResult(false);
					}
					return;
				case 2:
					new StringBuilder("onResponse()::code=done, jsonObject=").append(t)
							.append(",reqCode=").append(requestId).append(", userData=").append(postData).toString();
					break;
				case 3:
					new StringBuilder("onResponse()::code=fail, jsonObject=").append(t)
							.append(",reqCode=").append(requestId).append(", userData=").append(postData).toString();
					break;
				case 4:
					break;
				default:
					return;
				}
				CommonUtils.showToastRes(ActivityProductEditActivity.this, R.string.common_failure);
				
			}
		});
	}
	/**
	 * The check applies only to PRODUCT_REDUCTION_PRICE activities, where the first product with a
	 * reduction of 0 or less triggers a toast and returns false; an empty list or any other type
	 * passes.
	 */
	private boolean reductionsAreSet() {
		boolean result = true;
		List<ActivityProductVO> list = productAdapter.getItems();
		for (ActivityProductVO activityProductVO : list) {
			if (activityVO.getPreferentialType() == EActivityPreferentialType.PRODUCT_REDUCTION_PRICE.value ) {
				if (activityProductVO.getReduction() <= 0) {
					CommonUtils.showToastRes(ActivityProductEditActivity.this, R.string.activity_input_right_reduction_tip);
					result = false;
					break;
				}
			}
		}
		return result;
	}
	
	@Override
	protected final void onSetupComplete() {
		// Requests one page of 20 products for this activity; the response arrives in this class's
		// own onResult2.
		GetActivityProductListReq activityProductListReq = new GetActivityProductListReq();
    	activityProductListReq.setPage(page);
    	activityProductListReq.setSize(20);
    	activityProductListReq.setId(activityVO.getId());
    	activityProductListReq.setGetAll(false);
    	bizManager.getActivityProductList(activityProductListReq, this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onResult2(int code, Object t, int requestId, Object postData) {
		// Any code other than 0 closes the loading dialog, including the success code 1.
		if (code != 0) {
			removeDialog(1);
		}
		switch (code) {
		case 0:
			showDialog(1);
			return;
		case 1:
			new StringBuilder("onResponse()::code=success, jsonObject=").append(t)
					.append(",reqCode=").append(requestId).append(", userData=").append(postData).toString();
			// Increments the page even when the returned list is empty.
			page ++;
			List<ActivityProductVO> products = (List<ActivityProductVO>)((BaseHttpResponse)t).getData();
			if(null != products && products.size() > 0){
				for(ActivityProductVO actProduct  : products){
					actProduct.setActivityId(actProduct.getActivityId());
				}
				// Every fetched product is kept in fetchedProducts so onPostStart can rebuild the
				// list later; only those whose id is not in joinedProducts are appended to the
				// adapter now.
				fetchedProducts.addAll(products);
				List<ActivityProductVO> listVO = productAdapter.getItems2();
				for (ActivityProductVO vo : products) {
					if (!joinedProducts.containsKey(vo.getId())) {
						listVO.add(vo);
					}
				}
				productAdapter.notifyDataSetChanged();
			}
			return;
		case 2:
			new StringBuilder("onResponse()::code=done, jsonObject=").append(t)
					.append(",reqCode=").append(requestId).append(", userData=").append(postData).toString();
			break;
		case 3:
			new StringBuilder("onResponse()::code=fail, jsonObject=").append(t)
					.append(",reqCode=").append(requestId).append(", userData=").append(postData).toString();
			break;
		case 4:
			break;
		default:
			// Codes outside 0 to 4, and the failures 2 to 4 after their break, go to the base
			// class handler.
			super.onResult2(code, t, requestId, postData);
			return;
		}
		super.onResult2(code, t, requestId, postData);
	}


	/**
	 * Products from all successful list pages, in arrival order; onPostStart combines them with
	 * unjoinedProducts.
	 */
	private final List<ActivityProductVO> fetchedProducts = new ArrayList<ActivityProductVO>();


	/**
	 * Removing a joined product queues it for the remove request, while removing an unjoined one
	 * just forgets the pending selection.
	 */
	@Override
	public final void onProductRemoved(ActivityProductVO product) {
		productAdapter.notifyDataSetChanged();
		if(product.getIsJoin() == 1) {
			joinedProducts.put(product.getId(), product);
		}
		
		if(product.getIsJoin() == 0) {
			unjoinedProducts.remove(product.getId());
		}
	}



	/**
	 * Title and right button depend on type and state; in a public activity still open for
	 * sign-up, a NOT_PASS check flag gets the sign-up-again button, NONE gets finish, and other
	 * flags get a read-only view with the button hidden.
	 */
	@Override
	protected final void initViews() {
		setTopBarVisible(true);
		showLeftNav(R.drawable.ic_bar_activity);
		if(activityVO.getType().equals(EActivityType.PRIVATE.toString())){
			if(activityVO.isNotStart()){
				setTitleResource(true, R.string.activity_product_edit);
				setRightNavIcon(true, R.string.common_finish);
			}else if(activityVO.isStarting()||activityVO.isEnd()){
				setTitleResource(true, R.string.activity_product_look);
				setRightNavIcon(false, R.string.common_finish);
			}
		}else if(activityVO.getType().equals(EActivityType.PUBLIC.toString())){
			if(activityVO.isNotStart()){
				// Before or after the sign-up window the view is read-only, yet the finish button
				// stays visible and save() just closes the screen.
				if(activityVO.isApplyNotStart()) {
					setTitleResource(true, R.string.activity_product_look);
					setRightNavIcon(true, R.string.common_finish);
				}else if(activityVO.isApplyEnd()) {
					setTitleResource(true, R.string.activity_product_look);
					setRightNavIcon(true, R.string.common_finish);
				}else if(activityVO.isApplyStarting()) {
						if(activityVO.getCheckFlag() == EActivityCheckFlag.NOT_PASS.value) {
							setTitleResource(true, R.string.activity_product_edit);
							setRightNavIcon(true, R.string.activity_sigin_up_again);
						}else if(activityVO.getCheckFlag() == EActivityCheckFlag.NONE.value) {
							setTitleResource(true, R.string.activity_product_edit);
							setRightNavIcon(true, R.string.common_finish);
						}else {
							setTitleResource(true, R.string.activity_product_look);
							setRightNavIcon(false, R.string.common_finish);
						}
				}
			}else if(activityVO.isStarting()||activityVO.isEnd()){
				setTitleResource(true, R.string.activity_product_look);
				setRightNavIcon(false, R.string.common_finish);
			}
		}
		setRightNavListener(this);
		setBackListener(this);
	}
	
	/**
	 * Private activities save directly, while public ones need a reason dialog first, and only
	 * when the check flag allows a new submission.
	 */
	@Override
	public final void save() {
		if(activityVO.getType().equals(EActivityType.PRIVATE.toString())){
			submitJoin( null );
		} else {
			// Outside the sign-up window, or once approved or under review, saving just closes
			// without sending anything.
			if(activityVO.isApplyNotStart() || activityVO.isApplyEnd()) {
				finish();
				return;
			}
			if(activityVO.getCheckFlag() == EActivityCheckFlag.PASS.value || activityVO.getCheckFlag() == EActivityCheckFlag.OPERATEING.value) {
				finish();
				return;
			}
			// NOT_PASS and NONE both allow submission; the dialog is created once and reused, and
			// its confirm leads to onReasonConfirmed.
			if ((activityVO.getCheckFlag() == EActivityCheckFlag.NOT_PASS.value || activityVO.getCheckFlag() == EActivityCheckFlag.NONE.value) 
					&& reductionsAreSet()) {
				if(null == joinDialog) {
					joinDialog = new ReasonDialog(this, this, activityVO);
				}
				joinDialog.show();
			}
		}
	}


	/**
	 * Started or ended activities, and public ones already approved or under review, close without
	 * asking; otherwise the user must confirm leaving.
	 */
	@Override
	public final void close() {
		if(activityVO.isStarting() || activityVO.isEnd()) {
			finish();
			return;
		}
		if(activityVO.isNotStart() && activityVO.getType().equals(EActivityType.PUBLIC.toString())) {
			if(activityVO.getCheckFlag() == EActivityCheckFlag.OPERATEING.value || activityVO.getCheckFlag() == EActivityCheckFlag.PASS.value) {
				finish();
				return;
			}
		}
		// A new dialog is built on every call; confirming returns a result only if hasChanged is
		// set, and otherwise finishes with no result.
		exitDialog = new ConfirmDialog(this, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(hasChanged) {
					finishWithResult(false);
				} else {
					finish();
				}
				exitDialog.dismiss();
			}
		}
		, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
			}
		}, getString(R.string.activity_exit_edit));
		exitDialog.setCanceledOnTouchOutside(false);
		exitDialog.show();
	
	}

	/**
	 * Sets the layout, which loadData relies on for its findViewById calls.
	 */
	@Override
	protected final void bindListeners() {
		setContentView(R.layout.activity_activity_product_edit);
	}

	/**
	 * The reason dialog's confirm goes through the same submission path as a private save.
	 */
	@Override
	public final void onReasonConfirmed(String reason) {
		submitJoin(reason);
	}

	/**
	 * Binds the views and the adapter, then fills them through onPostStart, which needs all these
	 * fields set.
	 */
	@Override
	protected final void loadData() {
		addLayout = (RelativeLayout) findViewById(R.id.add_rl);// 添加商品
		listView = (DeleteAndDragAndDropListView) findViewById(R.id.listview);

		productAdapter = new ActivityProductAdapter(this, activityVO, this);
		listView.setAdapter(productAdapter);
		// products can only be rearranged or removed before the activity starts
		if(activityVO.isNotStart()){
			listView.enableEditing();
		}else{
			listView.disableEditing();
		}
		nameText = (TextView) findViewById(R.id.name_tv);
		timeText = (TextView) findViewById(R.id.time_tv);
		stateText = (TextView)findViewById(R.id.state_tv);
		avatarImage = (CircleImageView) findViewById(R.id.avatra_civ);
		bannerImage = (ImageView) findViewById(R.id.banner_iv);
		operationButton = (Button) findViewById(R.id.operation_btn);
		onPostStart();
	}
	
	@Override
	protected final void onPreCreate() {
		super.onPreCreate();
		// activityVO is required here; every later lifecycle method reads it without a null check.
		activityVO = (ActivityVO) this.getIntent().getSerializableExtra("activityVO");
		firstEdit  = this.getIntent().getBooleanExtra("firstEdit", false);
		// A first edit skips the list and goes straight to product selection, whose result comes
		// back under firstMode.
		if(firstEdit) {
			ActivityNavigator.startActivityProductSelect(this, firstMode, activityVO);
		}
	}
	

	/**
	 * Both clickable views route to this class's onClick.
	 */
	@Override
	protected final void onViewsReady() {
		addLayout.setOnClickListener(this);
		operationButton.setOnClickListener(this);
	}
	
	/**
	 * Also rerun after a returning screen, so it resets visibility and rebuilds the list from
	 * shared state instead of appending to it.
	 */
	@Override
	protected final void onPostStart() {
		addLayout.setVisibility(View.VISIBLE);
		nameText.setText(activityVO.getName());
		timeText.setText(activityVO.getStartTimeString() + "到" + activityVO.getEndTimeString());
		if(activityVO.getType().equals(EActivityType.PRIVATE.toString())){
				if(activityVO.isNotStart()){
					stateText.setVisibility(View.GONE);
					addLayout.setVisibility(View.VISIBLE);
					operationButton.setText(R.string.activity_edit_continue);
					operationButton.setVisibility(View.VISIBLE);
				}else if(activityVO.isStarting()){
					stateText.setText(R.string.activity_time_state_start);
					addLayout.setVisibility(View.GONE);
					stateText.setVisibility(View.VISIBLE);
					operationButton.setText(R.string.activity_look);
					operationButton.setVisibility(View.VISIBLE);
				}else if(activityVO.isEnd()){
					stateText.setText(R.string.activity_time_state_end);
					addLayout.setVisibility(View.GONE);
					operationButton.setText(R.string.activity_look);
					operationButton.setVisibility(View.VISIBLE);
					stateText.setVisibility(View.VISIBLE);
				}
				
		}else if(activityVO.getType().equals(EActivityType.PUBLIC.toString())){
			operationButton.setText(R.string.activity_look_rule);
				if(activityVO.isNotStart()){
					if(activityVO.getCheckFlag() == EActivityCheckFlag.NONE.value){
						if(activityVO.isApplyNotStart()){
							stateText.setText(R.string.activity_sigin_up_not_start);
							addLayout.setVisibility(View.GONE);
						}
						else if(activityVO.isApplyEnd()){
							stateText.setText(R.string.activity_sigin_up_is_end);
							addLayout.setVisibility(View.GONE);
						}
						else if(activityVO.isApplyStarting()){
							stateText.setText(R.string.activity_state_none);
							addLayout.setVisibility(View.VISIBLE);
						}
						
					}else if(activityVO.getCheckFlag() == EActivityCheckFlag.NOT_PASS.value){
						// The not-passed feedback dialog is created once but shown every time this
						// method runs with that flag.
						if(null == notPassDialog) {
							notPassDialog = new FeedbackDialog(this, activityVO);
						}
						notPassDialog.show();
						stateText.setText(R.string.activity_state_not_pass);
						addLayout.setVisibility(View.GONE);
					}else if(activityVO.getCheckFlag() == EActivityCheckFlag.OPERATEING.value){
						stateText.setText(R.string.activity_state_operateing);
						addLayout.setVisibility(View.GONE);
					}else if(activityVO.getCheckFlag() == EActivityCheckFlag.PASS.value){
						stateText.setText(R.string.activity_state_pass);
						addLayout.setVisibility(View.GONE);
					}
				}else if(activityVO.isStarting()){
					stateText.setText(R.string.activity_time_state_start);
					addLayout.setVisibility(View.GONE);
				}else if(activityVO.isEnd()){
					stateText.setText(R.string.activity_time_state_end);
					addLayout.setVisibility(View.GONE);
				}
		}
		
		this.imageLoader.displayImage(this.activityVO.getBannerUrl(), bannerImage, imageOptions);
		this.imageLoader.displayImage(this.activityVO.getImgUrl(), avatarImage, imageOptions);
		
		// Example: unjoinedProducts {A}, fetchedProducts [B, C] and joinedProducts {C} give the
		// list [A, B]; an id present in both sources appears twice, since only joinedProducts is
		// checked.
		List<ActivityProductVO> copyList = new ArrayList<ActivityProductVO>();
		Set<Entry<String, ActivityProductVO>> unjoinedSet = unjoinedProducts.entrySet();
		for (Entry<String, ActivityProductVO> entry : unjoinedSet) {
			copyList.add(entry.getValue());
		}
		
		copyList.addAll(fetchedProducts);
		List<ActivityProductVO> showList = new ArrayList<ActivityProductVO>(); 
		for (ActivityProductVO vo : copyList) {
			if (!joinedProducts.containsKey(vo.getId())) {
				showList.add(vo);
			}
		}
		
		// Replaces the adapter's items and hands it the possibly updated activityVO.
		productAdapter.setItems2(showList);
		productAdapter.setActivity(activityVO);
	}
	
	/**
	 * A RESULT_OK from either known screen refreshes the view through onPostStart, and anything
	 * else returns early.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Product selection changes only shared state, so an OK result needs no extra handling
		// before the refresh.
		case secondMode:
		{
			if (resultCode != Activity.RESULT_OK) {
				return;
			}
		}
			break;

		case firstMode: {
			if (resultCode != Activity.RESULT_OK) {
				return;
			}
			// The returned activityVO replaces the current one; a delete, or a switch to
			// SHOP_DISCOUNT, ends this screen instead of redrawing it.
			if (null != data) {
				activityVO = (ActivityVO) data.getSerializableExtra("activityVO");
				boolean isDelete = data.getBooleanExtra("isDelete", false);
				hasChanged = true;
				if(isDelete) {
					finishWithResult(true);
					return;
				}
				if (activityVO.getPreferentialType() == EActivityPreferentialType.SHOP_DISCOUNT.value) {
					finishWithResult(false);
					return;
				}
			}
			break;
		}

		default:
			return;
		}
		// Reached after a secondMode OK, or a firstMode OK that neither deleted nor switched to
		// SHOP_DISCOUNT, including one with no data.
		onPostStart();
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		final int id = view.getId();
		switch (id) {
		// For private activities every time state opens the activity editor under firstMode, and
		// public ones open the detail screen with request code 0, whose result falls to the
		// default branch.
		case R.id.operation_btn:{
			if(activityVO.getType().equals(EActivityType.PRIVATE.toString())){
				if(activityVO.isEnd()){
					ActivityNavigator.startActivityEdit(this, firstMode, activityVO, false);
				}else if(activityVO.isStarting()){
					ActivityNavigator.startActivityEdit(this, firstMode, activityVO, false);
				}else if(activityVO.isNotStart()){
					ActivityNavigator.startActivityEdit(this, firstMode, activityVO, false);
				}
			}else{
				ActivityNavigator.startActivityDetail(this, 0,activityVO,true);
			}
		}
			
			break;
		// Opens product selection; on return, onActivityResult rebuilds the list from the shared
		// maps.
		case R.id.add_rl:
			ActivityNavigator.startActivityProductSelect(this, secondMode, activityVO);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Clears the static maps so the next instance of this screen starts with no pending selections
	 * or removals.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unjoinedProducts.clear();
		joinedProducts.clear();
	}
	
	/**
	 * Back goes through the same confirm logic as the top-bar back button, and the key event is
	 * consumed.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

}
