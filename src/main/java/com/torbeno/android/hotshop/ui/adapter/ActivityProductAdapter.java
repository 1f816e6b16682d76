/*
 * Binds activity products into swipeable SlideView rows, each showing the original price, a
 * computed activity price and stock, plus an edit button and a right-hand area that removes the
 * product. getView reuses rows through a ProductEditViewHolder tag. It shows or hides the edit
 * button and the right-hand area according to the activity's preferential type, public or private
 * type, time state and check flag. It also creates fresh EditClickListener and DeleteClickListener
 * objects for every row. The adapter listens to each row's slide state and closes the previously
 * opened row when another row changes state. Edits go through EditProductPriceDialog, which calls
 * back onEditConfirmed, and removals are reported to the ProductRemoveListener.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.commons.aenum.EActivityCheckFlag;
import com.torbeno.android.hotshop.commons.aenum.EActivityPreferentialType;
import com.torbeno.android.hotshop.commons.aenum.EActivityType;
import com.torbeno.android.hotshop.domain.vo.ActivityProductVO;
import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.ui.components.slidelistview.SlideStateListener;
import com.torbeno.android.hotshop.ui.components.slidelistview.SlideView;
import com.torbeno.android.hotshop.ui.dialog.EditProductPriceDialog;
import com.torbeno.android.hotshop.ui.dialog.ProductEditCallback;
import com.torbeno.android.hotshop.util.StringUtils;

import java.text.DecimalFormat;

/**
 * 功能： 活动边的商品编辑适配器
 * 
 */
public final class ActivityProductAdapter extends BaseListAdapter<ActivityProductVO> implements ProductEditCallback, SlideStateListener{
	/**
	 * Receives each product that a row's right-hand area removes; DeleteClickListener reads this
	 * field directly.
	 */
	final ProductRemoveListener listener;
	/**
	 * Drives row visibility and price calculation; EditClickListener reads it at click time, and
	 * setActivity replaces it and redraws every row.
	 */
	ActivityVO activity;

	/**
	 * 登记已经打开操作按钮的条目视图
	 */
	private SlideView openSlideView;

	public ActivityProductAdapter(Context context, ActivityVO activity, ProductRemoveListener listener) {
		super(context);
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * 侧滑状态改变
	 */
	@Override
	public final void onSlideStateChanged(View slideView, int state) {
		
		//处理已经打开过的视图
		if( openSlideView != null && openSlideView != slideView ){
			// Closing happens on any state change of a different row, so starting to slide a
			// second row collapses the first one.
			openSlideView.close();
		}
		
		// Only state 2 registers the view, so a row that changes to any other state stays
		// registered until another row's state change closes it.
		if (state == 2 ) {
			openSlideView = (SlideView) slideView; //登记，如果下次有别的条目被打开，将此条目关闭
		}
		
	}

	/**
	 * Outside touches cannot dismiss the dialog, and this adapter is passed as its
	 * ProductEditCallback so that a confirmed edit reaches onEditConfirmed.
	 */
	protected final void showEditDialog(ActivityProductVO product, ActivityVO activity) {
		EditProductPriceDialog dialog = new EditProductPriceDialog(context, activity, product, this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public final void setActivity(ActivityVO activity) {
		this.activity = activity;
		notifyDataSetChanged();
	}

	@Override
	public final void onEditConfirmed() {
		// Redraws all rows after the dialog confirms, so getView rebinds every row from its
		// product object.
		notifyDataSetChanged();
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {

		final EditClickListener editListener;
		final DeleteClickListener deleteListener;
		
		final ActivityProductVO product = getItem(position);

		// The cast assumes any recycled view is a SlideView built by this method.
		SlideView productItemView = (SlideView) convertView;
		ProductEditViewHolder holder = null;

		if ( productItemView == null) {

			// The inflated content is wrapped in a SlideView, whose slide state is reported to
			// this adapter through the listener set below.
			productItemView = new SlideView(context);

			View slideView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_activity_product_edit_item, null);
			productItemView.setContentView(slideView);

			holder = new ProductEditViewHolder(this);
			holder.img = (ImageView) productItemView.findViewById(R.id.product_item_img);
			holder.desc = (TextView) productItemView.findViewById(R.id.product_item_desc);
			holder.price = (TextView) productItemView.findViewById(R.id.product_item_price);
			holder.newPrice = (TextView) productItemView.findViewById(R.id.new_product_item_price);
			holder.stock = (TextView) productItemView.findViewById(R.id.product_item_stock);
			holder.newStock = (TextView) productItemView.findViewById(R.id.product_item_newstock);
			holder.operateBtn = (Button) productItemView.findViewById(R.id.operation_btn);
			holder.rightHolder = (RelativeLayout) productItemView.findViewById(R.id.right_holder);
			holder.splitView = productItemView.findViewById(R.id.product_item_split_view);

			productItemView.setOnSlideStateListener(ActivityProductAdapter.this);
			productItemView.setTag(holder);

		} else {
			holder = (ProductEditViewHolder) productItemView.getTag();
			productItemView.reset();
		}

		//刷新视图
		if ( product != null ) {

			// Defaults are restored first because rows are recycled: setFlags(0) clears every
			// paint flag, including a strike-through left by an earlier product, and both controls
			// become visible before the rules below may hide them.
			holder.price.getPaint().setFlags(0);
			holder.operateBtn.setVisibility(View.VISIBLE);
			holder.rightHolder.setVisibility(View.VISIBLE);

			// Discount-type activities never show the edit button, because the later rules only
			// ever hide controls.
			if( activity.getPreferentialType() == EActivityPreferentialType.ACTIVITY_PRODUCT_DISCOUNT.value ){
				holder.operateBtn.setVisibility(View.GONE);
			}
			// Private activities lock the row once started or ended. Public activities also lock
			// it before the start when the check flag is PASS, OPERATEING or NOT_PASS, so any
			// other flag before the start leaves the row editable.
			if ( activity.getType().equals(EActivityType.PRIVATE.toString()) ) {
				if ( activity.isStarting() || activity.isEnd() ) {
					holder.operateBtn.setVisibility(View.GONE);
					holder.rightHolder.setVisibility(View.GONE);
				}
			} else if ( activity.getType().equals(EActivityType.PUBLIC.toString()) ) {
				if ( activity.isNotStart() ) {
					if ( activity.getCheckFlag() == EActivityCheckFlag.PASS.value || activity.getCheckFlag() == EActivityCheckFlag.OPERATEING.value
							|| activity.getCheckFlag() == EActivityCheckFlag.NOT_PASS.value )  {
						holder.operateBtn.setVisibility(View.GONE);
						holder.rightHolder.setVisibility(View.GONE);
					}
				} else if (activity.isStarting() || activity.isEnd()) {
					holder.operateBtn.setVisibility(View.GONE);
					holder.rightHolder.setVisibility(View.GONE);
				}
			}

			// The separator is hidden on the last row only: with 3 items, positions 0 and 1 show
			// it and position 2 hides it.
			if (position < getCount() - 1) {
				holder.splitView.setVisibility(View.VISIBLE);
			}else{
				holder.splitView.setVisibility(View.GONE);
			}

			ImageView workImg = holder.img;
			imageLoader.displayImage(product.getImgUrl(), workImg, displayOptions);

			if (!StringUtils.isEmpty(product.getName())) {
				holder.desc.setText(product.getName());
			}

			// The pattern #0.00 always prints two decimals and at least one integer digit, so 0.5
			// becomes 0.50.
			DecimalFormat fomat = new DecimalFormat("#0.00");
			holder.price.setText("￥" + fomat.format(product.getYuanJiaPrice()));

			// The computed price is written back into the product on every bind. For example, an
			// original of 100.00 with discount 0.8 gives 80.00, and an original of 100.00 with
			// reduction 15 gives 85.00. Other preferential types leave the original price unstruck
			// and newPrice untouched.
			if(activity.getPreferentialType() == EActivityPreferentialType.ACTIVITY_PRODUCT_DISCOUNT.value){
				holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				product.setPrice(product.getYuanJiaPrice() * activity.getDiscount());
				holder.newPrice.setText("￥" + fomat.format(product.getPrice()));
			}else if(activity.getPreferentialType() == EActivityPreferentialType.PRODUCT_REDUCTION_PRICE.value){
				holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				product.setPrice(product.getYuanJiaPrice() - product.getReduction());
				holder.newPrice.setText("￥" + fomat.format(product.getPrice()));
			}
			holder.stock.setText(context.getString(R.string.myshop_product_stock, String.valueOf(product.getAmount())));
			holder.newStock.setText(context.getString(R.string.activity_new_stock, String.valueOf(product.getActivityAmount())));

			//区分配置按钮事件和删除按钮事件
			editListener = new EditClickListener(ActivityProductAdapter.this, product);
			// Listeners are rebuilt on each bind, so they hold this product and position rather
			// than those of a recycled row's earlier binding.
			holder.operateBtn.setOnClickListener(editListener);

			deleteListener = new DeleteClickListener(ActivityProductAdapter.this, position);
			holder.rightHolder.setOnClickListener(deleteListener);

			return productItemView;
		}

		// A null item returns the incoming convertView, which is null when no row was recycled.
		return convertView;
	}
}
