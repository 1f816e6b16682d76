/*
 * Shared base for product list adapters that show two lists back to back, primaryProducts first
 * and then secondaryProducts, under one position. getCount caches both sizes and getProductAt maps
 * a position through them, so positions are valid only after getCount has run on the current
 * lists. Subclasses draw the rows; this class supplies image loading through the inherited
 * imageLoader, one share dialog, and list operations that call notifyDataSetChanged. A product
 * whose task status is 200 can be moved to the top of the secondary list. Secondary additions skip
 * products whose id is already in the primary list.
 */
package com.torbeno.android.hotshop.ui.adapter.plan;

import android.app.Activity;
import android.widget.ImageView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.commons.AppConstants;
import com.torbeno.android.hotshop.domain.vo.ProductImageVO;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.adapter.PagedAdapter;
import com.torbeno.android.hotshop.ui.dialog.ProductShareDialog;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ProductBaseAdapter extends PagedAdapter {
	protected Activity activity; // context
	protected List<ProductVO> primaryProducts = new ArrayList<ProductVO>();
	protected List<ProductVO> secondaryProducts = new ArrayList<ProductVO>();

	protected ProductShareDialog shareDialog;

	public ProductBaseAdapter(BaseActivity activity) {
		super(activity);
		this.activity = activity;
		shareDialog = new ProductShareDialog(activity);

	}

	/**
	 * Matches by getId with equals; a product with a null id never matches, so it is always added.
	 */
	private boolean containsProduct(ProductVO product) {
		if (primaryProducts == null || primaryProducts.size() == 0)
			return false;
		for (ProductVO p : primaryProducts) {
			if (p.getId() != null && product.getId() != null && product.getId().equals(p.getId()))
				return true;
		}
		return false;
	}

	/**
	 * Picks the image source in this order: the first ProductImageVO's local path if that file
	 * exists, then its imgUrl, then the product's own imgUrl, and finally the default drawable.
	 * applyImageSize with THUMBNAIL_SIZE is applied only when the image entry has an empty path or
	 * there is no image entry.
	 */
	protected final void loadProductImage(ImageView imageView, ProductVO vo) {
		ProductImageVO imgVO = null;
		Iterator<ProductImageVO> iterator;
		if (vo.getProductImages() != null && (iterator = vo.getProductImages().iterator()).hasNext())
			imgVO = iterator.next();

		if (imgVO != null) {
			if (!StringUtils.isEmpty(imgVO.getPath())) {
				String p = imgVO.getPath();
				File file = new File(p);
				if (file.exists()) {
					if (!p.startsWith("file://")) {
						p = "file://" + imgVO.getPath();
					}
					imageLoader.displayImage(p, imageView, displayOptions);
				} else {
					if (!StringUtils.isEmpty(imgVO.getImgUrl())) {
						imageLoader.displayImage(imgVO.getImgUrl(), imageView, displayOptions);
					} else {
						imageView.setImageResource(R.drawable.defult_img);
					}
				}
			} else {
				if (!StringUtils.isEmpty(imgVO.getImgUrl())) {
					String p = CommonUtils.applyImageSize(imgVO.getImgUrl(), AppConstants.THUMBNAIL_SIZE);
					imageLoader.displayImage(p, imageView, displayOptions);
				} else {
					imageView.setImageResource(R.drawable.defult_img);
				}
			}
		} else {
			if (!StringUtils.isEmpty(vo.getImgUrl())) {
				String p = CommonUtils.applyImageSize(vo.getImgUrl(), AppConstants.THUMBNAIL_SIZE);
				imageLoader.displayImage(p, imageView, displayOptions);
			} else {
				imageView.setImageResource(R.drawable.defult_img);
			}
		}
	}

	public final boolean moveToSecondary(ProductVO product) {
		if (product == null)
			return false;

		// Only status 200 moves. The moved product's status is reset to 0, so a second call with
		// it returns false.
		if (product.getTaskStatus() == 200) {
			synchronized (primaryProducts) {
				synchronized (secondaryProducts) {
					int p = -1;
					// The loop does not stop at a match, so if pids repeat, the last matching
					// entry is removed.
					for (int j = 0; j < primaryProducts.size(); j++) {
						if (primaryProducts.get(j).getPid() == product.getPid()) {
							p = j;
						}
					}
					if (p != -1) {
						primaryProducts.remove(p);
						product.setTaskStatus(0);
						// Inserted at index 0, so the moved product becomes the first row after
						// all primary rows.
						secondaryProducts.add(0, product);
						notifyDataSetChanged();
						return true;
					}
				}
			}
		}

		return false;
	}

	private int primaryCount;
	private int secondaryCount;

	@Override
	public int getCount() {
		// These cached sizes are what getProductAt uses. With 3 primary and 2 secondary products
		// the count is 5, and position 4 maps to secondary index 1.
		primaryCount = primaryProducts == null ? 0 : primaryProducts.size();
		secondaryCount = secondaryProducts == null ? 0 : secondaryProducts.size();
		return primaryCount + secondaryCount;
	}

	public final ProductVO getProductAt(int position) {
		ProductVO v = null;
		if (position < primaryCount) {
			v = primaryProducts == null ? null : primaryProducts.get(position);
		} else {
			int i = position - primaryCount;
			// Positions past both lists return null instead of throwing.
			if (i < secondaryCount) {
				v = secondaryProducts == null ? null : secondaryProducts.get(i);
			}
		}
		return v;
	}

	@Override
	public Object getItem(int position) {
		return getProductAt(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public final void removeFromSecondary(ProductVO vo) {
		// remove uses equals, and the view redraws only when an element was actually removed.
		if (secondaryProducts.remove(vo)) {
			notifyDataSetChanged();
		}
	}

	public final void replaceInPrimary(ProductVO vo) {
		if (vo == null)
			return;
		int p = -1;
		for (int i = 0; i < primaryProducts.size(); i++) {
			// Stops at the first matching pid and puts vo into that same slot, so the row order is
			// kept.
			if (primaryProducts.get(i).getPid() == vo.getPid()) {
				p = i;
				break;
			}
		}
		if (p != -1) {
			primaryProducts.remove(p);
			primaryProducts.add(p, vo);
			notifyDataSetChanged();
		}
	}

	public final void addToSecondary(List<ProductVO> products) {
		if (products != null && products.size() > 0) {
			for (ProductVO vo : products) {
				// Skips products already in the primary list by id; repeats within the secondary
				// list itself are not checked.
				if (!containsProduct(vo)) {
					secondaryProducts.add(vo);
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Builds a new list, primary then secondary, so callers can change it without touching the
	 * adapter's lists; the product objects are shared.
	 */
	public final List<ProductVO> getAllProducts() {
		List<ProductVO> l = new ArrayList<ProductVO>();
		if (primaryProducts != null) {
			l.addAll(primaryProducts);
		}
		if (secondaryProducts != null) {
			l.addAll(secondaryProducts);
		}
		return l;
	}

	/**
	 * Copies into the existing list, so the adapter keeps its own list object; null just empties
	 * it.
	 */
	public final void setPrimaryProducts(List<ProductVO> products) {
		primaryProducts.clear();
		if (products != null) {
			primaryProducts.addAll(products);
		}
		notifyDataSetChanged();
	}

	public final void clearSecondary() {
		secondaryProducts.clear();
		notifyDataSetChanged();
	}

	public final void replaceSecondary(List<ProductVO> products) {
		synchronized (secondaryProducts) {
			secondaryProducts.clear();
			if (products != null) {
				for (ProductVO vo : products) {
					if (!containsProduct(vo)) {
						secondaryProducts.add(vo);
					}
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns the live list, so changes a caller makes show in the adapter after the next
	 * notifyDataSetChanged.
	 */
	public final List<ProductVO> getSecondaryProducts() {
		return secondaryProducts;
	}

	/**
	 * Swaps in the caller's list object itself, unlike replaceSecondary, so later edits to that
	 * list change the adapter's rows.
	 */
	public final void setSecondaryProducts(List<ProductVO> secondaryProducts) {
		this.secondaryProducts = secondaryProducts;
		notifyDataSetChanged();
	}
}
