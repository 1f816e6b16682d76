/*
 * Lists the products of one order, each row showing an image, name, SKU text, amount and price
 * from an OrderItemVO. Items are kept in the inherited items list, and every change calls
 * notifyDataSetChanged. getView recycles rows through the OrderItemHolder in the view tag. It
 * formats amount and price with methods and string resources reached by casting the context to
 * OrderDetailActivity, so the adapter works only with that screen as context.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.commons.AppConstants;
import com.torbeno.android.hotshop.domain.vo.OrderItemVO;
import com.torbeno.android.hotshop.ui.activity.main.shop.OrderDetailActivity;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 订单商品列表的 适配器
 */
public final class OrderItemAdapter extends PagedAdapter {

	private final Context	context;

	public OrderItemAdapter(final Context ctx){
		super(ctx);
		this.context = ctx;
		items = new ArrayList<Object>();
	}

	private OrderItemVO getOrderItem(final int position) {
		// Returns null only for an empty list; other out-of-range positions throw from List.get.
		if (items == null || items.size() <= 0) {
			return null;
		}
		return (OrderItemVO) items.get(position);
	}

	@Override
	public void addItem(final Object item) {
		items.add((OrderItemVO) item);
		notifyDataSetChanged();
	}

	@Override
	public void setItems(final List newItems) {
		// Null input keeps the current contents; otherwise the list is replaced.
		if (newItems != null) {
			items.clear();
			items.addAll(newItems);
			notifyDataSetChanged();
		}
	}

	@Override
	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(final int position) {
		return getOrderItem(position);
	}

	@Override
	public long getItemId(final int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View view;
		OrderItemHolder holder;
		if (convertView != null) {
			view = convertView;
			holder = (OrderItemHolder) view.getTag();
		} else {
			final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.layout_order_detail_product_item, null);
			holder = new OrderItemHolder(this);
			holder.image = (ImageView) view.findViewById(R.id.product_img);
			holder.name = (TextView) view.findViewById(R.id.product_name);
			holder.sku = (TextView) view.findViewById(R.id.product_sku);
			holder.num = (TextView) view.findViewById(R.id.product_num);
			holder.price = (TextView) view.findViewById(R.id.product_price);
			view.setTag(holder);
		}

		final OrderItemVO vo = getOrderItem(position);
		if (vo != null) {
			// An item without an image URL gets the default drawable, which also replaces a
			// recycled row's old picture.
			if (!StringUtils.isEmpty(vo.getProductImgUrl())) {
				final String url = CommonUtils.applyImageSize(vo.getProductImgUrl(), AppConstants.IMAGE_SIZE);
				imageLoader.displayImage(url, holder.image, displayOptions);
			} else {
				holder.image.setImageResource(R.drawable.defult_img);
			}
			holder.name.setText(vo.getProductName());
			holder.sku.setText(vo.getSkuStr());
			holder.price.setText(((OrderDetailActivity) context).formatPrice(vo.getPrice()));
			// The amount is passed as the format argument of the order_detail_products_num string
			// resource.
			holder.num.setText(((OrderDetailActivity) context).getString(R.string.order_detail_products_num, vo.getAmount()));
			holder.price.setText(((OrderDetailActivity) context).getString(R.string.order_detail_products_price, vo.getPrice()));
		}
		return view;
	}

}
