/*
 * Inflates the content view once per fragment instance and reuses it each time the fragment's view
 * is recreated. Setup hooks run only once, on the first onActivityCreated.
 */
package com.torbeno.android.hotshop.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewFragment extends BaseFragment {
	
	protected View contentView;
	private boolean initialized = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A reused view that still had a parent would fail when the new container tried to add it,
		// so it is detached first.
		if(contentView == null) {
			contentView = createView(inflater);
		} else {
			ViewGroup parent = (ViewGroup)contentView.getParent();
			// 视图可能已从原容器移除
			if(parent != null) {
				parent.removeView(contentView);
			}
		}
		return contentView;
	}

	protected abstract View createView(LayoutInflater inflater);

	protected void initViews(){
	}
	
	protected final View findView(int viewId){
		// Returns null until createView has run.
		if (contentView != null) {
			return contentView.findViewById(viewId);
		}
		return null;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The flag stops the hooks from running again on recreation. Views are set up before data
		// and listeners, so those hooks can use findView.
		if(!initialized){
			initialized = true;
			initViews();
			initData();
	        initListeners();
	        onFragmentReady();
		}
		
	}
	
}
