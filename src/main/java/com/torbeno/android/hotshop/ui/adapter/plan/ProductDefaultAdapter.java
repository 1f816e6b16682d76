/*
 * Draws each product from the two inherited lists as a simple row with image, name, price, stock
 * and relative update time, and passes a tapped row's product to ProductRemoveListener. Rows are
 * recycled through a DefaultItemHolder kept in the view's tag. clear is left empty, so the
 * contents change only through the base class methods.
 */
package com.torbeno.android.hotshop.ui.adapter.plan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.util.DateUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import java.text.DecimalFormat;

public final class ProductDefaultAdapter extends ProductBaseAdapter {

	final ProductRemoveListener listener;

	public ProductDefaultAdapter(BaseActivity activity, ProductRemoveListener listener) {
		super(activity);
		this.listener = listener;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		DefaultItemHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.layout_product_default_item, null);

			holder = new DefaultItemHolder(this);
			holder.imageView = (ImageView) convertView.findViewById(R.id.product_item_img);
			holder.descView = (TextView) convertView.findViewById(R.id.product_item_desc);
			holder.priceView = (TextView) convertView.findViewById(R.id.product_item_price);
			holder.amountView = (TextView) convertView.findViewById(R.id.product_item_amount);
			holder.dateView = (TextView) convertView.findViewById(R.id.product_item_date);
			holder.splitView = convertView.findViewById(R.id.product_item_split_view);

			convertView.setClickable(true);

			convertView.setTag(holder);
		} else {
			holder = (DefaultItemHolder) convertView.getTag();
		}
		// Hides the separator under the last row; with 5 rows, only position 4 has it gone.
		if (position < getCount() - 1) {
			holder.splitView.setVisibility(View.VISIBLE);
		} else {
			holder.splitView.setVisibility(View.GONE);
		}
		final ProductVO product = getProductAt(position);
		// A null product, which happens past both lists, leaves the recycled row showing what it
		// held before.
		if (product != null) {
			loadProductImage(holder.imageView, product);

			// Name and date are set only when present, so otherwise the row keeps the text from
			// its previous use.
			if (!StringUtils.isEmpty(product.getName())) {
				holder.descView.setText(product.getName());
			}
			DecimalFormat df = new DecimalFormat("#0.00");
			// A price of 12 shows as ￥12.00.
			holder.priceView.setText("￥" + df.format(product.getPrice()));
			if (product.getUpdatedAt() != null) {
				String time = DateUtils.formatRelativeTime(product.getUpdatedAt());
				holder.dateView.setText(time);
			}
			// A null amount is shown as stock 0.
			if (product.getAmount() != null) {
				holder.amountView.setText(activity.getString(R.string.myshop_product_stock, String.valueOf(product.getAmount())));
			} else {
				holder.amountView.setText(activity.getString(R.string.myshop_product_stock, "0"));
			}

			// Set on each bind, so a recycled row reports the product it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onProductRemove(product);
				}
			});
		}
		return convertView;
	}

	@Override
	public final void clear() {

	}

}
