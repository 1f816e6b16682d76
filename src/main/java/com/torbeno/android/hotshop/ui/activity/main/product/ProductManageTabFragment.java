/*
 * Hosts four product list tabs: on-sale time, sales, amount and delay. It swaps the matching list
 * fragment into one container. The fragments map is filled in onPrepare, onCreateView inflates the
 * layout once, and initData wires the tab clicks. On first creation, onActivityCreated registers
 * this fragment as the activity's edit callback and shows the on-sale tab. beginOperation and
 * endOperation, called through ProductManagerCallback, set and clear a pending flag. While that
 * flag is set, every tab click only shows a toast asking the user to finish the off-shelf
 * operation. Clicking the sales or amount tab while it is already shown flips the list's sort
 * order.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.ui.base.AmountProductListFragment;
import com.torbeno.android.hotshop.ui.base.BaseFragment;
import com.torbeno.android.hotshop.ui.base.BaseProductListFragment;
import com.torbeno.android.hotshop.ui.base.OnSaleAtProductListFragment;
import com.torbeno.android.hotshop.ui.base.OnSelectModeListener;
import com.torbeno.android.hotshop.ui.base.SalesProductListFragment;
import com.torbeno.android.hotshop.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class ProductManageTabFragment extends BaseFragment implements ProductManagerCallback,OnSelectModeListener{

	TextView leftTab;//ONSALEAT
	TextView centerTab;//SALES
	TextView rightTab;//AMOUNT
	TextView delayTab;//delay
	/**
	 * The tab drawn in black. Each click resets it to the description color before a new tab takes
	 * its place.
	 */
	TextView selectedTab;
	private View rootView;
	BaseProductListFragment currentFragment; 
	/**
	 * Keyed by the same strings that switchTab receives. A key that is not in the map makes
	 * switchTab do nothing.
	 */
	private final Map<String,BaseProductListFragment> fragments = new HashMap<String, BaseProductListFragment>();
	private boolean initialized = false;
	/**
	 * Set between beginOperation and endOperation. While it is true, tab clicks are ignored apart
	 * from the toast.
	 */
	boolean operationPending;
	
	@Override
	protected final void initData() {
		leftTab = (TextView) rootView.findViewById(R.id.product_onsale_btn_left);
		centerTab = (TextView) rootView.findViewById(R.id.product_onsale_btn_center);
		rightTab = (TextView) rootView.findViewById(R.id.product_onsale_btn_right);
		delayTab = (TextView) rootView.findViewById(R.id.product_delay_btn);
		// All four tabs start selected. For sales and amount the selected state is read as the
		// descending flag. So the first repeat click on the sales tab sets it to false and calls
		// setDescending(false), which gives ascending order.
		leftTab.setSelected(true);
		delayTab.setSelected(true);
		centerTab.setSelected(true);
		rightTab.setSelected(true);
		// Matches the ONSALEAT list that onActivityCreated shows first.
		selectedTab = leftTab;
		onFragmentReady();
	}
	
	@Override
	protected final void onPrepare() {
		fragments.put("ONSALEAT", new OnSaleAtProductListFragment());
		fragments.put("SALES", new SalesProductListFragment());
		fragments.put("AMOUNT", new AmountProductListFragment());
		fragments.put("delay", new DelayProductListFragment());
	}
	
	@Override
	protected final void onFragmentReady() {
		leftTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(operationPending){
					CommonUtils.showShortToast(getActivity(),"请先完成下架操作");
				}else if(selectedTab != v){	
					selectedTab.setTextColor(getResources().getColor(R.color.font_description));
					selectedTab = leftTab;
					selectedTab.setTextColor(getResources().getColor(R.color.common_black));
					switchTab("ONSALEAT");
				}
			}
		});
		centerTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(operationPending){
					CommonUtils.showShortToast(getActivity(),"请先完成下架操作");
				}else {
					selectedTab.setTextColor(getResources().getColor(R.color.font_description));
					selectedTab = centerTab;
					selectedTab.setTextColor(getResources().getColor(R.color.common_black));
					// Already on the sales list, so the click flips the selected state and passes
					// the new state to the list as its descending flag.
					if (currentFragment instanceof SalesProductListFragment) {
						centerTab.setSelected(!centerTab.isSelected());
						currentFragment.setDescending(centerTab.isSelected());
					} else {
						// Coming from another tab, the click switches lists without touching the
						// descending flag.
						switchTab("SALES");
					}
				}
			}
		});
		rightTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(operationPending){
					CommonUtils.showShortToast(getActivity(),"请先完成下架操作");
				}else {
					selectedTab.setTextColor(getResources().getColor(R.color.font_description));
					selectedTab = rightTab;
					selectedTab.setTextColor(getResources().getColor(R.color.common_black));
					if (currentFragment instanceof AmountProductListFragment) {
						rightTab.setSelected(!rightTab.isSelected());
						currentFragment.setDescending(rightTab.isSelected());
					} else {
						switchTab("AMOUNT");
					}
				}
			}
		});
		delayTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(operationPending){
					CommonUtils.showShortToast(getActivity(),"请先完成下架操作");
				}else 	if(selectedTab != v){
					selectedTab.setTextColor(getResources().getColor(R.color.font_description));
					selectedTab = delayTab;
					selectedTab.setTextColor(getResources().getColor(R.color.common_black));
					switchTab("delay");
				}
			}
		});
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(!initialized){
			rootView = inflater.inflate(R.layout.activity_product_list_onsale, null);
			initData();		
		}else{
			ViewGroup vg = (ViewGroup)rootView.getParent();
			vg.removeView(rootView);
		}
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registration with ProductManagerActivity and the first tab switch happen only once.
		// Without this guard, reattaching would reset the visible tab to on-sale.
		if(!initialized){
			ProductManagerActivity activity = (ProductManagerActivity)getActivity();
			activity.setEditCallback(this);
			switchTab("ONSALEAT");	
		}
		initialized = true;
	}
	
	private void switchTab(String key){
		BaseProductListFragment fragment = fragments.get(key);
		// Does nothing when the key is unknown or that fragment is already current, so a repeated
		// call does not commit the same replace again.
		if( (fragment != null) && (currentFragment != fragment)){
			currentFragment = fragment;
	        FragmentManager fm = getActivity().getSupportFragmentManager();
	        FragmentTransaction ft = fm.beginTransaction();
	        ft.replace(R.id.fragment_online_fl,currentFragment);
	        ft.commit();
	        // Registering this fragment lets the current list call onEnterSelectMode here to
	        // reveal the tab bar.
	        currentFragment.setSelectModeListener(this);
		}
	}

	@Override
	public final void beginOperation() {
		// Sets the flag before forwarding the call. currentFragment must already be set, which
		// happens when onActivityCreated runs the first switchTab.
		operationPending = true;
		currentFragment.beginOperation();
	}

	@Override
	public final void endOperation() {
		operationPending = false;
		currentFragment.endOperation();
	}

	@Override
	public final void onEnterSelectMode() {
		final View tabv = rootView.findViewById(R.id.tab_ll);
		// Plays the push-in animation only when the tab bar is hidden, so repeated calls do not
		// restart it.
		if(tabv.getVisibility() != View.VISIBLE){
			final Animation presentAnimation=AnimationUtils.loadAnimation(getActivity(), R.anim.anim_push_top_in2);
			presentAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public final void onAnimationStart(Animation animation) {
					tabv.setVisibility(View.VISIBLE);
				}
				
				@Override
				public final void onAnimationRepeat(Animation animation) {	
				}
				
				@Override
				public final void onAnimationEnd(Animation animation) {
				}
			});
			tabv.startAnimation(presentAnimation);
			// The bar is also made visible straight away, not only in onAnimationStart, so it
			// shows even before the start callback runs.
			tabv.setVisibility(View.VISIBLE);
		}
	}
}
