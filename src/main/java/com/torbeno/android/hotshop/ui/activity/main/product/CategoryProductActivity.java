/*
 * Lists the products of one shop category in a paged list, lets the user change which products
 * belong to the category, and sends those changes when saving. onPreCreate reads the category and
 * shop, loadData builds the adapter and fetches the first page, and each later page comes from the
 * list's load-more callback. save compares each product's server category with its edited
 * tempCategory and sends an add request, a remove request, or the add followed by the remove.
 * After a successful save, the updated category goes back to the caller under the same extra key
 * it arrived with.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import android.app.Dialog;
import android.content.Intent;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.domain.product.CategoryProductAddReq;
import com.torbeno.android.hotshop.domain.product.CategoryProductOperateResp;
import com.torbeno.android.hotshop.domain.product.CategoryProductRemoveReq;
import com.torbeno.android.hotshop.domain.product.GetCategoryProductReq;
import com.torbeno.android.hotshop.domain.product.GetProductListResp;
import com.torbeno.android.hotshop.domain.vo.CategoryVO;
import com.torbeno.android.hotshop.domain.vo.ProductListVO;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.http.ResponseCallback;
import com.torbeno.android.hotshop.http.bizInterface.ShopApi;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.ui.adapter.CategoryProductAdapter;
import com.torbeno.android.hotshop.ui.dialog.LoadingDialog;
import com.torbeno.android.hotshop.ui.views.OnLoadMoreListener;
import com.torbeno.android.hotshop.ui.views.RefreshListView;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import java.util.List;

import org.apache.http.Header;

/**
 * 分组商品列表
 */
public class CategoryProductActivity extends BaseActivity implements Saveable {

	/**
	 * Intent extra key: onPreCreate reads the incoming category under it, and both success paths
	 * return the category with its updated product count under it.
	 */
	private static final String PARAM_CATEGORY = "category";

	// Widgets
	RefreshListView productList;

	// Data
	CategoryVO category;

	/**
	 * True when there is no category or it has no products, and also once every category product
	 * has been loaded; it picks which page counter and category id loadProducts requests.
	 */
	boolean showAllProducts; // 是否显示全部商品

	/**
	 * Separate page counters for the two modes, so that switching to all products starts again at
	 * page 0 instead of carrying on from the category's page.
	 */
	int categoryPage = 0;
	int allProductPage = 0;

	CategoryProductAdapter adapter;

	private ShopVO shop;

	/**
	 * Recreated on every save; removeProducts reads removeRequest, so save must fill it first.
	 */
	CategoryProductAddReq addRequest;
	CategoryProductRemoveReq removeRequest;

	@Override
	protected void initViews() {
		showBackButton();
		// With no category, the screen title reads "所有商品" (all products).
		setTitleText(category == null ? "所有商品" : category.getName());
		setRightNavIcon(true, R.string.common_finish);
		showLeftNav(R.drawable.ic_bar_category);
		setRightNavListener(this);
	}

	@Override
	public void save() {
		// Products whose category and tempCategory are both set or both null are left out of both
		// requests. An empty adapter finishes the activity without setting a result.
		addRequest = new CategoryProductAddReq();
		removeRequest = new CategoryProductRemoveReq();
		List<ProductVO> items = adapter.getItems2();
		if (items == null || items.size() == 0) {
			finish();
			return;
		}
		for (ProductVO productVO : items) {
			if (productVO.getCategory() != null
					&& productVO.getTempCategory() == null) {
				// 移除分组
				removeRequest.addProductId(productVO.getId());
			}
			if (productVO.getCategory() == null
					&& productVO.getTempCategory() != null) {
				// 添加分组
				addRequest.addProductId(productVO.getId());
			}
		}

		// With no category, neither request gets a category id.
		if (category != null) {
			addRequest.setCategoryId(String.valueOf(category.getId()));
			removeRequest.setCategoryId(String.valueOf(category.getId()));
		}

		// Adds go first, and removals are chained from the add callback. This means one result
		// intent carries both count changes: a count of 5 with 3 added and 2 removed becomes 8 and
		// then 6.
		if (addRequest.getProductIds().size() > 0) {
			addRequest.prepare();
			ShopApi.getInstance(CategoryProductActivity.this).addCategoryProduct(addRequest, new ResponseCallback() {
				@Override
				public void onResult2(int code, Object jsonObject, int reqCode, Object userData) {
					// Code 0 only shows the shared loading dialog (id 1001); every other code
					// dismisses it.
					if (code == 0) {
						showDialog(1001);
					} else {
						removeDialog(1001);
					}
					switch (code) {
					case 0:
						break;

					case 1:
						CategoryProductOperateResp result = (CategoryProductOperateResp) jsonObject;
						if (result != null && result.getData() != null && result.getData()) {
							// The count is raised by the number of ids sent, not by a number the
							// server reports.
							category.setProductCount(category.getProductCount() + addRequest.getProductIds().size());
							// When removals are pending, the result and finish come from
							// removeProducts, so the category count is returned only after both
							// changes.
							if (removeRequest.getProductIds().size() > 0) {
								removeProducts();
							} else {
								CommonUtils.showToastRes(CategoryProductActivity.this, R.string.common_success);
								Intent intent = new Intent();
								intent.putExtra(PARAM_CATEGORY, category);
								setResult(RESULT_OK, intent);
								finish();
							}
						} else {
							CommonUtils.showShortToast(CategoryProductActivity.this, result.getMoreInfo());
						}
						break;

					// For code 2, the server's moreInfo is shown, or a generic failure message if
					// there is no body. The activity's own onResult2 handler runs afterwards, as
					// it does for code 3 and for any other code.
					case 2:
						CategoryProductOperateResp result2 = (CategoryProductOperateResp) jsonObject;
						if (result2 != null) {
							CommonUtils.showShortToast(CategoryProductActivity.this, result2.getMoreInfo());
						} else {
							CommonUtils.showToastRes(CategoryProductActivity.this, R.string.common_failure);
						}
						CategoryProductActivity.this.onResult2(code, jsonObject, reqCode, userData);
						break;

					case 3:
						CommonUtils.showToastRes(CategoryProductActivity.this, R.string.common_failure);
						// fall through

					default:
						CategoryProductActivity.this.onResult2(code, jsonObject, reqCode, userData);
						break;
					}
				}
			});
		} else if (removeRequest.getProductIds().size() > 0) {
			// With only removals pending, removeProducts sends them and, on success, sets the
			// result itself.
			removeProducts();
		} else {
			// No membership changed, so the activity closes without setting a result.
			finish();
		}
	}

	@Override
	protected void bindListeners() {
		setContentView(R.layout.activity_category_product);
	}

	@Override
	protected void loadData() {
		// findViewById needs the layout that bindListeners sets, so bindListeners must run before
		// loadData.
		productList = (RefreshListView) findViewById(R.id.product_list);
		// The adapter receives the category, which may be null.
		adapter = new CategoryProductAdapter(CategoryProductActivity.this, category);
		productList.setAdapter(adapter);
		onViewsReady();
		loadProducts();
	}

	@Override
	protected void onPreCreate() {
		super.onPreCreate();
		category = (CategoryVO) getIntent().getSerializableExtra(PARAM_CATEGORY);
		// A category with a product count of 0 goes straight to all-products mode, so there is
		// nothing to page through in category mode.
		if (category == null || category.getProductCount() == 0) {
			showAllProducts = true;
		} else {
			showAllProducts = false;
		}
		shop = UserDataManager.getInstance(appApplication).getShop();
	}

	@Override
	protected void onViewsReady() {
		productList.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onRefresh() {
				loadProducts();
			}
		});
	}

	/**
	 * 获取商品列表
	 */
	synchronized void loadProducts() {
		// Does nothing without a shop with a non-empty id, a request manager or a network
		// connection. No dialog is shown then, and the page counters do not move.
		if (shop == null || requestManager == null || !networkConnected || StringUtils.isEmpty(shop.getId())) {
			return;
		}

		// The blocking dialog appears only for the first load; later pages rely on the list's own
		// load-more indicator.
		if (adapter.getCount() == 0) {
			showDialog(1001);
		}
		AustriaAsynchResponseHandler handler = new AustriaAsynchResponseHandler(requestManager) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				if (responseBody == null || responseBody.length <= 0) {
					CommonUtils.showShortToast(CategoryProductActivity.this,
							getString(R.string.common_load_failure, getString(R.string.common_error_info_tip, getString(R.string.server_no_response))));
					return;
				}
				String json = new String(responseBody);
				GetProductListResp result = (GetProductListResp) responseParser.parse(json, GetProductListResp.class);
				if (result == null) {
					CommonUtils.showShortToast(CategoryProductActivity.this,
							getString(R.string.common_load_failure, getString(R.string.common_error_info_tip, getString(R.string.server_no_response))));
					return;
				}
				switch (result.getErrorCode()) {
				case 200:
					ProductListVO data = result.getData();
					// Load-more stays enabled for every non-empty page in category mode, but in
					// all-products mode only when the page is full (20, matching the requested
					// size).
					if (data != null && data.getList().size() > 0) {
						List<ProductVO> items = data.getList();
						// 具备下拉刷新的能力
						if (items.size() == 20 || !showAllProducts) {
							productList.enableLoadMore();
						}
						// 二次赋值Category提示
						for (ProductVO product : items) {
							// Copying the server category into tempCategory lets save spot edits:
							// the adapter changes tempCategory, and save compares the two fields.
							product.setTempCategory(product.getCategory());
						}
						adapter.addItems(items);
					} else if (showAllProducts) {
						CommonUtils.showShortToast(CategoryProductActivity.this, "暂无数据");
					}
					// The page counter advances after every 200 response, even when the page is
					// empty.
					if (showAllProducts) {
						allProductPage++;
					} else {
						categoryPage++;
					}
					// 自动拉起全部商品
					if (!showAllProducts && data != null && data.getList().size() > 0 && data.getCategoryTotal() == adapter.getCount()) {
						// Runs only in category mode, once the adapter holds as many items as the
						// category total. For example, with a total of 25, page 0 brings 20 items
						// and nothing happens, and page 1 brings 5 more. The count then matches
						// 25, so after 500 ms the screen switches to all-products mode and loads
						// its page 0.
						lockHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								showAllProducts = true;
								loadProducts();
							}
						}, 500);
					}
					break;

				default:
					CommonUtils.showShortToast(CategoryProductActivity.this, getString(R.string.common_load_failure,
							getString(R.string.common_error_info_tip, result.getMoreInfo())));
					break;
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				CommonUtils.showShortToast(CategoryProductActivity.this, getString(R.string.common_load_failure, getString(R.string.common_error_code_tip, statusCode)));
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after both success and failure, so the load-more state and the dialog are
				// always reset. The empty view is attached only after the first response.
				productList.onLoadMoreComplete();
				removeDialog(1001);
				productList.setEmptyView(findViewById(R.id.product_list_no_product));
			}
		};
		GetCategoryProductReq req = new GetCategoryProductReq();
		if (showAllProducts) {
			req.setPage(allProductPage);
			// Id 0 requests products from every category.
			req.setId(0);// 所有产品
		} else {
			req.setPage(categoryPage);
			req.setId(category.getId());
		}
		req.setSize(20);
		requestManager.getCategoryProduct(req, handler);
	}

	/**
	 * 移除分组商品
	 */
	void removeProducts() {
		// Relies on removeRequest having been filled and given its category id by save.
		removeRequest.prepare();
		ShopApi.getInstance(CategoryProductActivity.this).removeCategoryProduct(removeRequest, new ResponseCallback() {
			@Override
			public void onResult2(int code, Object jsonObject, int reqCode, Object userData) {
				if (code == 0) {
					showDialog(1001);
				} else {
					removeDialog(1001);
				}
				switch (code) {
				case 0:
					break;

				case 1:
					CategoryProductOperateResp result = (CategoryProductOperateResp) jsonObject;
					if (result != null && result.getData() != null && result.getData()) {
						CommonUtils.showToastRes(CategoryProductActivity.this, R.string.common_success);
						// The count drops by the number of ids sent. When an add ran first, this
						// applies to the count that the add already raised.
						category.setProductCount(category.getProductCount() - removeRequest.getProductIds().size());

						Intent intent = new Intent();
						intent.putExtra(PARAM_CATEGORY, category);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						// Shows the server's moreInfo when the response does not report success.
						CommonUtils.showShortToast(CategoryProductActivity.this, result.getMoreInfo());
					}
					break;

				case 2:
					CategoryProductOperateResp result2 = (CategoryProductOperateResp) jsonObject;
					if (result2 != null) {
						CommonUtils.showShortToast(CategoryProductActivity.this, result2.getMoreInfo());
					} else {
						CommonUtils.showToastRes(CategoryProductActivity.this, R.string.common_failure);
					}
					CategoryProductActivity.this.onResult2(code, jsonObject, reqCode, userData);
					break;

				case 3:
					CommonUtils.showToastRes(CategoryProductActivity.this, R.string.common_failure);
					// fall through

				default:
					CategoryProductActivity.this.onResult2(code, jsonObject, reqCode, userData);
					break;
				}
			}
		});
	}

	@Deprecated
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// 1001 is the one loading-dialog id shared by loadProducts, save and removeProducts; every
		// other id goes to the base class.
		case 1001:
			dialog = new LoadingDialog(this, getString(R.string.common_dialog_loading));
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
}
