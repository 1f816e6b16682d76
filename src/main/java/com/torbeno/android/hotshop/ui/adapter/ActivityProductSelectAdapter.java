/*
 * Binds activity products into checkbox rows used to pick products for an activity, showing image,
 * name, original price and stock. Each checkbox shows the product's isCustomJoin flag and writes
 * changes back through CustomJoinCheckListener. A tap anywhere on the row toggles the checkbox
 * through RowClickListener, which in turn fires that listener.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.vo.ActivityProductVO;
import com.torbeno.android.hotshop.util.StringUtils;

import java.text.DecimalFormat;

/**
 * 功能： 选择活动商品适配器
 */
public final class ActivityProductSelectAdapter extends BaseListAdapter<ActivityProductVO> {

	public ActivityProductSelectAdapter(Context context) {
		super(context);
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {

		final ProductSelectViewHolder holder;

		final ActivityProductVO product = getItem(position);
		
		View productItemView = convertView;

		// Views are looked up once when the row is inflated; recycled rows take them back from the
		// holder stored as the tag.
		if (productItemView == null) {

			productItemView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.layout_activity_product_select_item, null);

			holder = new ProductSelectViewHolder(this);
			holder.img = (ImageView) productItemView.findViewById(R.id.product_item_img);
			holder.desc = (TextView) productItemView.findViewById(R.id.product_item_desc);
			holder.price = (TextView) productItemView.findViewById(R.id.product_item_price);
			holder.stock = (TextView) productItemView.findViewById(R.id.product_item_stock);
			holder.checkBox = (CheckBox) productItemView.findViewById(R.id.product_cb);
			holder.splitView = productItemView.findViewById(R.id.product_item_split_view);

			productItemView.setTag(holder);

		} else {
			holder = (ProductSelectViewHolder) productItemView.getTag();
		}

		if ( product != null ) {

			//分隔线处理
			if (position < getCount() - 1) {
				holder.splitView.setVisibility(View.VISIBLE);
			}else{
				holder.splitView.setVisibility(View.GONE);
			}

			//商品图片
			ImageView workImg = holder.img;
			imageLoader.displayImage(product.getImgUrl(), workImg, displayOptions);

			//商品名称
			if (!StringUtils.isEmpty(product.getName())) {
				holder.desc.setText(product.getName());
			}

			//商品价格
			DecimalFormat fomat = new DecimalFormat("#0.00");
			holder.price.setText("￥" + fomat.format(product.getYuanJiaPrice()));

			//商品库存
			holder.stock.setText(context.getString(R.string.myshop_product_stock, String.valueOf(product.getAmount())));

			// The old listener is cleared before setChecked, so restoring a recycled row's state
			// does not fire the previous product's listener and overwrite that product's flag.
			holder.checkBox.setOnCheckedChangeListener(null);
			// Only the value 1 counts as joined; any other value shows the box unchecked.
			holder.checkBox.setChecked(product.getIsCustomJoin() == 1);

			holder.checkBox.setOnCheckedChangeListener(new CustomJoinCheckListener(this, product));

			// A row tap toggles the checkbox, which fires the listener set just above.
			productItemView.setOnClickListener(new RowClickListener(this, holder));
		}

		return productItemView;
	}

}
