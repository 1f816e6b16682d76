/*
 * Lists the logged-in user's draft products, as returned by ProductService, and offers actions on
 * each one. The view and its adapter are built once and the service is created once, and both are
 * reused when the fragment is attached again. Every onResume clears the list and reloads the
 * drafts on a background thread. Tapping a product opens ProductOperDialog. Its publish action
 * opens the edit screen for that product with request code 256, and its off-shelf action deletes
 * the draft.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.service.ProductService;
import com.torbeno.android.hotshop.commons.ProductJsonKeys;
import com.torbeno.android.hotshop.domain.vo.ProductSkuVO;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.adapter.plan.ProductChangeListener;
import com.torbeno.android.hotshop.ui.adapter.plan.ProductSelectAdapter;
import com.torbeno.android.hotshop.ui.base.BaseFragment;
import com.torbeno.android.hotshop.ui.dialog.ProductOperDialog;

import java.util.List;

public class DraftFragment extends BaseFragment implements ProductChangeListener{

	private static final String ARG_KEY = ProductJsonKeys.statusDraftKey;
	
	View rootView;
	ListView listView;
	ProductService productDb;
	ProductSelectAdapter adapter;
	/**
	 * Set to true in onActivityCreated. Later passes through onCreateView and onActivityCreated
	 * then skip inflation, adapter setup and service creation.
	 */
	private boolean initialized = false;
	ProductOperDialog actionDialog;
	/**
	 * Set on each tap so the dialog's click listeners act on the product that opened the dialog.
	 */
	ProductVO selectedProduct;

	View.OnClickListener publishListener = new View.OnClickListener() {

		@Override
		public final void onClick(View v) {
			// The dialog is dismissed before acting, so it does not stay over the edit screen or
			// the updated list.
			actionDialog.dismiss();
			ActivityNavigator.startProductEditForFragment(DraftFragment.this,
					false,selectedProduct.getPid(),selectedProduct,256);
		}
	};
	
	View.OnClickListener offShelfListener = new View.OnClickListener() {

		@Override
		public final void onClick(View v) {
			actionDialog.dismiss();
			// The row is removed from the adapter only when the database delete reports success,
			// which keeps the list matching what is stored.
			if(productDb.deleteProduct(selectedProduct)){
				adapter.removeFromSecondary(selectedProduct);
			}
		}
	};
	
	View.OnClickListener cancelListener = new View.OnClickListener() {

		@Override
		public final void onClick(View v) {
			actionDialog.dismiss();
		}
	};

	@Override
	public final boolean isProductEditable(ProductVO vo) {
		return false;
	}

	@Override
	public final void onProductChanged(ProductVO vo) {
		selectedProduct = vo;
		// A new dialog is built for each tap. The two middle action slots are passed as null, and
		// off-shelf and cancel fill the last two.
		actionDialog = new ProductOperDialog(getActivity(),selectedProduct, publishListener, null,null,offShelfListener, cancelListener);
		actionDialog.show();	
	}

	@Override
	protected final void initData() {
		listView = (ListView) rootView.findViewById(R.id.product_list);
		adapter = new ProductSelectAdapter((BaseActivity)getActivity(), this,null);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(!initialized){
			productDb = new ProductService(getActivity());
		}
		initialized = true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On the first call the layout is inflated. After that the same rootView is returned.
		if(!initialized){
			rootView = inflater.inflate(R.layout.fragment_product_draft, null);
			initData();		
		}else{
			// Android lets a view have only one parent, so the kept rootView must be detached from
			// its old container before it is returned again.
			ViewGroup vg = (ViewGroup)rootView.getParent();
			vg.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The adapter is created in onCreateView, so this check covers a resume before any view
		// exists.
		if (adapter != null) {
			adapter.clear();
		}
		new AsyncTask(){

			@SuppressWarnings("unchecked")
			@Override
			protected Object doInBackground(Object... params) {
				List<ProductVO> products = null;
				// When no user is logged in, the task returns null instead of a list.
				if(getApp().isLoggedIn()){
					products = productDb.findDrafts(UserDataManager.getInstance(app).getUserInfo().getId());
					// Copies the amount and price of the first SKU onto each product and ignores
					// the rest. A product with no SKUs keeps its own values.
					for(ProductVO vo : products){
						for(ProductSkuVO sku: vo.getProductSkus()){
							vo.setAmount(sku.getAmount());
							vo.setPrice(sku.getPrice());
							break;
						}
					}
				}
				return products;
			}
			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				adapter.replaceSecondary((List<ProductVO>)result);
				// The empty view is attached only after loading, so the no-product message cannot
				// appear before the result arrives.
				listView.setEmptyView(rootView.findViewById(R.id.product_list_no_product));
			}
			
		}.execute();
		
	}
	
}
