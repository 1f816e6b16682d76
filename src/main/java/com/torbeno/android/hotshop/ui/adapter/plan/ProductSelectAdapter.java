/*
 * Draws products from the two inherited lists in one of two row layouts and keeps a per-product
 * local in-stock flag that serves as the selection. Draft rows, and rows whose task status is none
 * of 100, 200, 300 and 400, show the product header with price, sales, stock, an optional share
 * area and, in select mode, a check box. Other rows show a task panel whose texts and progress bar
 * depend on the task status. Every notifyDataSetChanged first runs checkAllInStock, which tells
 * UploadStatusListener whether every product is flagged. Taps go to ProductChangeListener.
 */
package com.torbeno.android.hotshop.ui.adapter.plan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.commons.aenum.ProductStatus;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.dialog.ProductShareData;
import com.torbeno.android.hotshop.util.DateUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class ProductSelectAdapter extends ProductBaseAdapter {

	final ProductChangeListener listener;

	/**
	 * Receives the result of checkAllInStock; when it is null, no report is made.
	 */
	private final UploadStatusListener stockListener;

	public ProductSelectAdapter(BaseActivity activity, ProductChangeListener listener, UploadStatusListener stockListener) {
		super(activity);
		this.listener = listener;
		this.stockListener = stockListener;
	}

	/**
	 * Reports success only when every product in both lists has the flag set. An empty adapter
	 * counts as all flagged and also reports success.
	 */
	final void checkAllInStock() {
		if (stockListener != null) {
			boolean allInStock = true;
			for (ProductVO p : getAllProducts()) {
				if (!p.isLocalInstock()) {
					allInStock = false;
					break;
				}
			}
			if (allInStock) {
				stockListener.onUploadSucceeded();
			} else {
				stockListener.onUploadFailed();
			}
		}

	}

	/**
	 * Changed through setSelectMode, which redraws only on a real change. It shows the check boxes
	 * and hides the share area in header rows.
	 */
	boolean selectMode = false;

	public final void setSelectMode(boolean selectMode) {
		if (selectMode != this.selectMode) {
			this.selectMode = selectMode;
			notifyDataSetChanged();
		}
	}

	@Override
	public final void clear() {

	}

	/**
	 * Clears the flag on every product; the notify call below then reports failure, unless the
	 * adapter is empty.
	 */
	public final void setAllNotInStock() {
		for (ProductVO p : getAllProducts()) {
			p.setLocalInstock(false);
		}
		notifyDataSetChanged();
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		final ProductItemHolder holder;
		final ProductVO vo = getProductAt(position);
		// A new row looks up all its views once. Both layouts live in the same inflated row and
		// are switched by visibility.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.layout_product_item, null);

			holder = new ProductItemHolder(this);
			holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.online_ll);

			holder.productImage = (ImageView) convertView.findViewById(R.id.product_item_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.product_item_desc);
			holder.priceText = (TextView) convertView.findViewById(R.id.product_item_price);
			holder.salesText = (TextView) convertView.findViewById(R.id.product_item_sale);
			holder.dateText = (TextView) convertView.findViewById(R.id.product_item_date);
			holder.stockText = (TextView) convertView.findViewById(R.id.product_item_stock);

			holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.share_rl);
			holder.selectBox = (CheckBox) convertView.findViewById(R.id.product_cb);

			holder.footerLayout = (LinearLayout) convertView.findViewById(R.id.synchronous_ll);
			holder.countText = (TextView) convertView.findViewById(R.id.synchronous_xiangqu_tv);

			holder.arrowImage = (ImageView) convertView.findViewById(R.id.bg_product_item_img);
			holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.background_ll);
			holder.tagText = (TextView) convertView.findViewById(R.id.bg_upload_success_tv);
			holder.timeText = (TextView) convertView.findViewById(R.id.bg_uploading_tv);
			holder.statusText = (TextView) convertView.findViewById(R.id.bg_upload_falure_tv);
			holder.descText = (TextView) convertView.findViewById(R.id.bg_upload_retry_tv);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.bg_progressbar);
			holder.dividerView = convertView.findViewById(R.id.product_item_split_view);
			holder.spacerView = convertView.findViewById(R.id.product_item_split_view2);

			convertView.setTag(holder);
		} else {
			holder = (ProductItemHolder) convertView.getTag();
		}

		// A null product leaves the recycled row as it was.
		if (vo != null) {
			if (position < getCount() - 1) {
				holder.dividerView.setVisibility(View.VISIBLE);
				holder.spacerView.setVisibility(View.VISIBLE);
			} else {
				holder.dividerView.setVisibility(View.GONE);
				holder.spacerView.setVisibility(View.GONE);
			}

			// getStatus must not be null, because equals is called on it. For example, a non-draft
			// product with task status 0, as moveToSecondary leaves it, takes this header branch,
			// while status 100 takes the task panel.
			if (vo.getStatus().equals(ProductStatus.DRAFT.toString())
					|| (vo.getTaskStatus() != 400 && vo.getTaskStatus() != 100 && vo.getTaskStatus() != 300 && vo.getTaskStatus() != 200)) {
				holder.headerLayout.setVisibility(View.VISIBLE);
				holder.bottomLayout.setVisibility(View.GONE);

				if (StringUtils.isNotEmpty(vo.getSynchronousFlag())) {
					holder.footerLayout.setVisibility(View.VISIBLE);
					if (vo.isShareToXiangqu()) {
						holder.countText.setVisibility(View.VISIBLE);
					} else {
						holder.countText.setVisibility(View.GONE);
					}
				} else {
					holder.footerLayout.setVisibility(View.GONE);
				}

				if (selectMode) {
					holder.selectBox.setVisibility(View.VISIBLE);
					// The old listener is removed before setChecked, so setting the state on a
					// recycled row does not fire a listener bound to a previous product and change
					// that product's flag.
					holder.selectBox.setOnCheckedChangeListener(null);
					holder.selectBox.setChecked(vo.isLocalInstock());
					holder.selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// Stores the flag and reports at once through checkAllInStock, without
							// a redraw.
							vo.setLocalInstock(isChecked);
							checkAllInStock();
						}
					});
				} else {
					holder.selectBox.setVisibility(View.GONE);
				}

				holder.headerLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// In select mode, a header tap toggles the box, which runs the checked
						// listener above; otherwise the product goes to onProductChanged.
						if (selectMode) {
							holder.selectBox.setChecked(!holder.selectBox.isChecked());
						} else {
							listener.onProductChanged(vo);
						}

					}
				});

				holder.contentLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Copies the product's fields into a fresh ProductShareData and reuses the
						// single dialog owned by the base class.
						ProductShareData data = new ProductShareData();
						data.productId = vo.getId();
						data.title = vo.getName();
						data.url = vo.getProductUrl();
						data.imageUrl = vo.getImgUrl();
						data.price = vo.getPrice();
						data.description = vo.getDescription();

						shareDialog.setParams(data);
						shareDialog.show();
					}
				});

				// The share area shows only for ONSALE products outside select mode.
				if (vo.getStatus().equals(ProductStatus.ONSALE.toString()) && !selectMode) {
					holder.contentLayout.setVisibility(View.VISIBLE);
				} else {
					holder.contentLayout.setVisibility(View.GONE);
				}

				loadProductImage(holder.productImage, vo);

				if (!StringUtils.isEmpty(vo.getName())) {
					holder.nameText.setText(vo.getName());
				}
				DecimalFormat df = new DecimalFormat("#0.00");
				holder.priceText.setText("￥" + df.format(vo.getPrice()));
				// A null sales count or amount is shown as 0.
				if (vo.getSales() != null) {
					holder.salesText.setText(activity.getString(R.string.myshop_product_sale, String.valueOf(vo.getSales())));
				} else {
					holder.salesText.setText(activity.getString(R.string.myshop_product_sale, "0"));
				}
				if (vo.getAmount() != null) {
					holder.stockText.setText(activity.getString(R.string.myshop_product_stock, String.valueOf(vo.getAmount())));
				} else {
					holder.stockText.setText(activity.getString(R.string.myshop_product_stock, "0"));
				}
				if (vo.getUpdatedAt() != null) {
					String time = DateUtils.formatRelativeTime(vo.getUpdatedAt());
					holder.dateText.setText(time);
				}
			} else {
				holder.headerLayout.setVisibility(View.GONE);
				holder.bottomLayout.setVisibility(View.VISIBLE);

				// The task panel's image view shows the same product image.
				loadProductImage(holder.arrowImage, vo);

				// Each status shows its own views and hides the rest: 200 shows the tag text, 400
				// the status and desc texts, 100 the task detail with the progress bar, and 300
				// the waiting string with the progress bar.
				if (vo.getTaskStatus() == 200) {
					holder.tagText.setVisibility(View.VISIBLE);
					holder.descText.setVisibility(View.GONE);
					holder.statusText.setVisibility(View.GONE);
					holder.timeText.setVisibility(View.GONE);
					holder.progressBar.setVisibility(View.GONE);
				} else if (vo.getTaskStatus() == 400) {
					holder.descText.setVisibility(View.VISIBLE);
					holder.statusText.setVisibility(View.VISIBLE);
					holder.tagText.setVisibility(View.GONE);
					holder.timeText.setVisibility(View.GONE);
					holder.progressBar.setVisibility(View.GONE);
				} else if (vo.getTaskStatus() == 100) {
					holder.timeText.setText(vo.getTaskStatusDetail());
					holder.timeText.setVisibility(View.VISIBLE);
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.tagText.setVisibility(View.GONE);
					holder.descText.setVisibility(View.GONE);
					holder.statusText.setVisibility(View.GONE);
				} else if (vo.getTaskStatus() == 300) {
					holder.timeText.setText(R.string.product_waiting_upload);
					holder.timeText.setVisibility(View.VISIBLE);
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.tagText.setVisibility(View.GONE);
					holder.descText.setVisibility(View.GONE);
					holder.statusText.setVisibility(View.GONE);
				}
				// Taps on status 200 go to onProductChanged. On 400, isProductEditable is called
				// and the panel switches to the progress look at once, without waiting for a
				// redraw.
				holder.bottomLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (vo.getTaskStatus() == 200) {
							listener.onProductChanged(vo);
						} else if (vo.getTaskStatus() == 300) {
							// 不做任何操作
						} else if (vo.getTaskStatus() == 100) {
							// 不做任何操作
						} else if (vo.getTaskStatus() == 400) {
							listener.isProductEditable(vo);
							holder.timeText.setVisibility(View.VISIBLE);
							holder.progressBar.setVisibility(View.VISIBLE);
							holder.tagText.setVisibility(View.GONE);
							holder.descText.setVisibility(View.GONE);
							holder.statusText.setVisibility(View.GONE);
						}
					}
				});

			}

		}

		return convertView;
	}

	/**
	 * Runs checkAllInStock before the redraw, so every data change, including those made by base
	 * class methods, reaches stockListener.
	 */
	@Override
	public final void notifyDataSetChanged() {
		checkAllInStock();
		super.notifyDataSetChanged();
	}

	/**
	 * Sets the flag on every product; the notify call then reports success.
	 */
	public final void setAllInStock() {
		for (ProductVO p : getAllProducts()) {
			p.setLocalInstock(true);
		}
		notifyDataSetChanged();
	}

	/**
	 * Collects the flagged products in list order, primary first, and returns an empty list when
	 * none are flagged.
	 */
	public final List<ProductVO> getInStockProducts() {
		List<ProductVO> products = new ArrayList<ProductVO>();
		for (ProductVO p : getAllProducts()) {
			if (p.isLocalInstock()) {
				products.add(p);
			}
		}
		return products;
	}

}
