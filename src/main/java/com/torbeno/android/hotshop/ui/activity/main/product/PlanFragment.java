/*
 * Shows a shop's product plans in a list whose adapter also holds for-sale products read from a
 * local repository. On the first onActivityCreated it builds the repository and adapter, loads
 * for-sale products synchronously, then requests plans from the API; PlanListCallback appends the
 * results, advances pageNo and clears the loading flag. Product task results arrive through
 * onResult and are posted to the fragment's handler before they touch the adapter. Removing a
 * product opens its detail screen, and the result returned from that screen decides whether the
 * product leaves the plan list. The root view is inflated once and reused on later view creations.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.commons.aenum.ProductStatus;
import com.torbeno.android.hotshop.ProductRepository;
import com.torbeno.android.hotshop.domain.product.GetProductPlanListReq;
import com.torbeno.android.hotshop.domain.product.GetProductPlanListResp;
import com.torbeno.android.hotshop.domain.vo.ProductPlanVO;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.network.ApiClient;
import com.torbeno.android.hotshop.network.FragmentResponseHandler;
import com.torbeno.android.hotshop.task.impl.ProductTask;
import com.torbeno.android.hotshop.task.service.TaskManager;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.adapter.plan.ProductPlanAdapter;
import com.torbeno.android.hotshop.ui.adapter.plan.ProductRemoveListener;
import com.torbeno.android.hotshop.util.StringUtils;

import java.util.List;

import org.apache.http.Header;

/**
 * <p>商品の計画一覧を表示するフラグメント。</p>
 */
public class PlanFragment extends BaseProductFragment implements ProductTask.ProductReleaseResultListener, ProductRemoveListener {
	/**
	 * Set true at the end of the first onActivityCreated, so later passes neither re-inflate the
	 * view nor rebuild the adapter.
	 */
	private boolean viewCreated = false;
	/**
	 * Used to run task callbacks on the thread that created the fragment, and to delay or retry
	 * work.
	 */
	Handler handler = new Handler();

	/** 商品を表示するリスト */
	ListView listView;

	/**
	 * 商品計画を表示するアダプター
	 */
	ProductPlanAdapter adapter;

	/**
	 * 商品データアクセサー
	 */
	ProductRepository productRepository;

	/**
	 * Kept across view recreations and returned again by onCreateView.
	 */
	View rootView;

    /**
     * Static, so it is shared by every instance; it is cleared each time for-sale products load
     * and checked in onResume.
     */
    public static boolean needsReload = false; // 商品再読み込みの必要

    /**
     * 商品の発売を開始し、成功したかを返す
     */
	public final boolean startRelease(ProductVO product) {
		boolean success = true;
		// The product is marked with task status 300 before the attempt; if the repository
		// refuses, it becomes 400 and false is returned.
		product.setTaskStatus(300);
		if (productRepository.release(product)) {

			// On success a ProductTask is added to the task manager's bind list 1000 ms later, not
			// at once.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					AppApplication app = AppApplication.getInstance();
					TaskManager.getInstance(app).getTaskBind().add(new ProductTask(app, app.getApiClient()));
				}
			}, 1000);
		} else {
			product.setTaskStatus(400);
			success = false;
		}
		return success;
	}

	/**
	 * Remembered so onActivityResult can match the product returned by the detail screen by id.
	 */
	private ProductVO currentProduct;
	@Override
	public final void onProductRemove(ProductVO product) {
		/* プロダクト詳細画面にリダイレクトする */
		currentProduct = product;
		ActivityNavigator.startProductDetail(this, product);
	}

	@Override
	protected final void setupListeners() {
		super.setupListeners();
		/* リスナーをセットアップする。 */

		listView.setOnScrollListener(this);
		// Tapping the empty-list placeholder sends the plan request again.
		rootView.findViewById(R.id.product_list_no_product).setOnClickListener(new NoProductClickListener(this));

	}

	@Override
	protected final void loadData() {
		// For-sale products come first and synchronously; the plan request that follows is
		// asynchronous.
		loadForSaleProducts();
		loadProductPlans();
	}

	private  void loadForSaleProducts() {
		needsReload = false;
		// Locks on the adapter, so this only works after onActivityCreated has created it.
		synchronized (adapter) {
			final AppApplication app = AppApplication.getInstance();
			// When no user is logged in, the adapter's products are left unchanged.
			if (app.isLoggedIn()) {
				final String status = ProductStatus.FORSALE.toString();
				String shopId = UserDataManager.getInstance(context).getUserInfo().getId();
				List<ProductVO> forSaleProducts = productRepository.getProductsByStatus(shopId, status);
				adapter.setProducts(forSaleProducts);
			}
		}
	}

	public final void resetList() {
		// Makes the next loadProductPlans start again from an empty plan list at page zero.
		pageNo = 0;
		if (adapter != null) {
			adapter.resetPlans();
		}
	}

	/**
	 * <p>非同期リクエストで商品の計画一覧を読込む。</p>
	 */
	@Override
	public final void loadProductPlans() {
		// Returns without a request when detached, already loading, missing a client or shop id,
		// or when hasMore is false, so only one request runs at a time.
		if (getActivity() != null && !loading && apiClient != null && shop != null && !StringUtils.isEmpty(shop.getId()) && hasMore) {
			// Cleared only in PlanListCallback.onFinish.
			this.loading = true;

			final GetProductPlanListReq request = new GetProductPlanListReq();
			request.setShopId(shop.getId());

			getActivity().showDialog(1);
			apiClient.getProductPlanList(request, new PlanListCallback(this, this.apiClient, this));
		}
	}

	@Override
	protected final void initViews() {
		this.listView = (ListView) rootView.findViewById(R.id.product_list);
		// Must run after listView is looked up, because setupListeners uses it and rootView.
		this.setupListeners();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!this.viewCreated ) {

			if (this.getCachedShop() != null) {
				this.shop = UserDataManager.getInstance(this.context).getShop();
			}

			productRepository = new ProductRepository(getActivity());
			adapter = new ProductPlanAdapter((BaseActivity) getActivity(), this, this);
			listView.setAdapter(adapter);
			this.loadData();
		}
		// Set after the first pass, so a later activity creation skips the repository, adapter and
		// data setup.
		viewCreated = true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only OK results with request code 256 are handled, and the intent data is then read
		// without a null check.
		if (requestCode == 256
                && resultCode == Activity.RESULT_OK) {
			final ProductVO product = (ProductVO) data.getSerializableExtra("PRODUCT");

			// Ignored unless the returned product has the same id as the one that opened the
			// detail screen.
			if (this.currentProduct != null && product != null && this.currentProduct.getId().equals(product.getId())) {
				if (product.getStatus().equals(ProductStatus.ONSALE.toString())) {
					// 商品リストからオンセール状態の商品を除く
					adapter.removeProductFromPlans(currentProduct);
				}
				else {
					// For example, a product that is not ONSALE but has task status 300 (set by
					// startRelease) is dropped from the plans and for-sale products are reloaded;
					// other task statuses change nothing.
					if (product.getTaskStatus() == 300 || product.getTaskStatus() == 100) {
						// 	商品リストから商品を除く
						adapter.removeProductFromPlans(this.currentProduct);
						// 未発売商品を再読み込みする
						loadForSaleProducts();
					}
				}
			}
		}
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (!this.viewCreated) {
			// Later calls detach the kept view from its previous parent so the new container can
			// add it.
			this.rootView = inflater.inflate(R.layout.fragment_product_plan, null);
			this.initViews();
		} else {
			((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
		}
		// Registered on every view creation; the only removal is in onDestroy.
		ProductTask.addListener(this);
		return this.rootView;
	}

	@Override
	public void onDestroy() {
		ProductTask.removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onResult(final ProductVO product, final int taskStatus) {
		// All adapter changes for a task result run through the handler.
		handler.post(new Runnable() {
			@Override
			public void run() {
                // Status 100 waits until no plan request is loading, then removes the product,
                // resets paging and reloads the plans; any other status updates the product in
                // place.
                if (100 == taskStatus) {
					// 読込み中でなくなるまで待ってから、リストを再読込みする
					Runnable runner = new Runnable() {
						@Override
						public void run() {
							if (!PlanFragment.this.loading) {
								// リストから未発売商品を削除する
								adapter.removeProduct(product);
								resetList();
								loadProductPlans();
							} else {
								// Checks again every 500 ms until onFinish clears loading.
								handler.postDelayed(this, 500);
							}
						}
					};
					handler.post(runner);
                } else {
					// 商品の表示を更新する
					adapter.replaceProduct(product);
                }
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		/* 商品リストをリロードする */
		if (needsReload) {
			loadForSaleProducts();
		}
	}

	/**
	 * Static, so it holds the fragment only through this explicit field.
	 */
	static final class PlanListCallback extends FragmentResponseHandler {
	    final PlanFragment fragment;

	    PlanListCallback(PlanFragment planFragment, ApiClient apiClient, Fragment fragment){
	        super(apiClient, fragment);
	        this.fragment = planFragment;
	    }

	    @Override
	    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	        super.onFailure(statusCode, headers, responseBody, error);
	        fragment.showErrorMessage(R.string.common_load_failure, statusCode);

	    }

	    @Override
	    public final void onFinish() {
	        super.onFinish();
	        fragment.hideProgress();
	        // Runs after both success and failure, which re-enables loadProductPlans and ends the
	        // wait loop in onResult.
	        fragment.loading = false;
	        // Attached only after a response, so the placeholder does not show before the first
	        // request finishes.
	        fragment.listView.setEmptyView(fragment.rootView.findViewById(R.id.product_list_no_product));
	    }

	    @Override
	    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	        super.onSuccess(statusCode, headers, responseBody);
	        // A null or empty body shows an error only while attached, and pageNo stays the same.
	        if (responseBody == null || responseBody.length <= 0) {
	            if (fragment.getActivity() != null) {
	                fragment.showErrorMessage(R.string.common_load_failure, fragment.getString(R.string.server_no_response));
	            }
	            return;
	        }

	        // Decoded with the platform default charset.
	        final String dataString = new String(responseBody);

	        final GetProductPlanListResp resp = fragment.responseParser.fromJson(dataString, GetProductPlanListResp.class);

	        if (resp != null) {
	            final int errorCode = resp.getErrorCode();
	            switch (errorCode) {
	                case 200:
	                    final List<ProductPlanVO> productPlans = resp.getData();
	                    // An empty page leaves pageNo and hasMore unchanged.
	                    if (productPlans != null && productPlans.size() > 0) {
	                        fragment.adapter.addPlans(productPlans);
	                        // リストの表示位置を設定する
	                        fragment.listView.setSelection(fragment.adapter.getCount() - productPlans.size() - 1);
	                        fragment.pageNo++;
	                    }
	                    break;

	                default:
	                    // Any error code other than 200 shows the server's extra information.
	                    fragment.showErrorMessage(R.string.common_load_failure, resp.getMoreInfo());
	                    break;
	            }
	        } else {
	            // A body the parser cannot read is handled the same way as an empty one.
	            if (fragment.getActivity() != null) {
	                fragment.showErrorMessage(R.string.common_load_failure, fragment.getString(R.string.server_no_response));
	            }
	        }
	    }
	}
}
