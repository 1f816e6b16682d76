/*
 * Lists products in pages, ordered by postage, with a checkbox on each row for free postage.
 * loadPage sends a request for 20 items and onResult2 handles the outcome: it shows or dismisses a
 * progress dialog, appends a successful page, reports that page's free-postage products and ends
 * loading on a short or empty page. Ticking or unticking a row flips the product's flag and posts
 * what 0 (set) or what 1 (cleared) with the product id to the handler. Products that arrive
 * already flagged produce the same what 0 message.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.vo.ProductImageVO;
import com.torbeno.android.hotshop.domain.vo.ProductListVO;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.http.bizInterface.GetProductsReq;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;
import com.torbeno.android.hotshop.commons.AppConstants;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class FreePostageProductAdapter extends
		PagedAdapter<ProductVO> {
	
	Handler handler;
	private final Context adapterContext;

	public FreePostageProductAdapter(Context context) {
		super(context);
		this.adapterContext = context;
		items = new ArrayList<ProductVO>();
	}
	
	@Override
	protected final void loadPage(int pageNo) {
		GetProductsReq gpReq = new GetProductsReq();
		gpReq.setOrder("postage");
		gpReq.setPage(pageNo);
		// This size must match the threshold of 20 in onResult2. With a size of 10, every page
		// would count as short and loading would stop after page one.
		gpReq.setSize(20);
		requestManager.getProducts(gpReq, pageNo, this);
    }
	
	@Override
    public final void onResult2(int what, Object obj, int reqCode, Object userData) {
		String responseMessage = "onResponse() code=" + what;
		// what 0 shows dialog 1 and codes 1 to 4 dismiss it, but only code 1 changes the list. The
		// dialog is touched only when reqCode is 0.
		switch (what) {
		case 0:
			if (reqCode == 0) {
				try {
					 // 提示用户
					((BaseActivity)adapterContext).showDialog(1);
				} catch (IllegalStateException e) {
					// An IllegalStateException from the dialog call is dropped, so the rest of the
					// callback and super.onResult2 still run.
					String errorMessage = "IllegalStateException " + e.getMessage();
				}
			}
			
			break;
		case 1: {
			if (reqCode == 0) {
				try {
					((BaseActivity)adapterContext).dismissDialog(1);
				} catch (IllegalStateException e) {
					String errorMessage = "IllegalStateException " + e.getMessage();
				}

			}
			String resultMessage = "onResponse()::code=success, jsonObject=" + obj.toString() + ", reqCode=" + reqCode + ", userData=" + userData;
			
			// On success, obj must be a BaseHttpResponse whose data is a ProductListVO; any other
			// type throws ClassCastException.
			ProductListVO pvo = (ProductListVO) ((BaseHttpResponse)obj).getData();
			// A full page of 20 means more may follow; a short page ends loading. A null pvo
			// adds nothing and ends loading.
			if (pvo != null && pvo.getList() != null && pvo.getList().size() >= 20) {
				// Free-postage products are reported before they are added, as one what 0 message
				// per id.
				notifyFreePostage(pvo.getList());
				addAll(pvo.getList());
			}else {
				if (pvo != null) {
					notifyFreePostage(pvo.getList());
					addAll(pvo.getList());
				}
				setLoadEnded();
			}
			
			break;
		}
		case 2: {
			if (reqCode == 0) {
				try {
					((BaseActivity)adapterContext).dismissDialog(1);
				} catch (IllegalStateException e) {
					String errorMessage = "IllegalStateException " + e.getMessage();
				}

			}
			String resultMessage = "onResponse()::code=done, jsonObject=" + obj.toString() + ",reqCode=" + reqCode + ", userData=" + userData;
			break;
		}
		case 3: {
			if (reqCode == 0) {
				try {
					((BaseActivity)adapterContext).dismissDialog(1);
				} catch (IllegalStateException e) {
				    String errorMessage = "IllegalStateException " + e.getMessage();
				}

			}
			String resultMessage = "onResponse()::code=fail,reqCode=" + reqCode + ", userData=" + userData;
			break;
		}
		case 4:
			if (reqCode == 0) {
				try {
					((BaseActivity)adapterContext).dismissDialog(1);
				} catch (IllegalStateException e) {
					String errorMessage = "IllegalStateException " + e.getMessage();
				}
		
		    }
			break;
		}
		// Every code, unknown ones included, is passed to the base adapter after the local
		// handling.
		super.onResult2(what, obj, reqCode, userData);
	}
	
	/**
	 * Posts what 0 with the id of each product already flagged; a null or empty list, or no
	 * handler, posts nothing.
	 */
	private void notifyFreePostage(List<ProductVO> list) {
		if (list != null && list.size() > 0) {
			for (ProductVO pvo : list) {
				if (pvo.isFreePostage()) {
					if (handler != null) {
						handler.obtainMessage(0, pvo.getId()).sendToTarget();
					}
				}
			}
		}
	}
	
	public final void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void clear() {
		items.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		final FreePostageViewHolder holder;
		
		if (view == null) {
			view = ((LayoutInflater) adapterContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.layout_postagefree_product_item, null);
			holder = new FreePostageViewHolder(this);
			holder.checkBox = (CheckBox) view.findViewById(R.id.product_cb);
			holder.imageView = (ImageView) view
					.findViewById(R.id.product_image);
			holder.titleText = (TextView) view.findViewById(R.id.product_title);
			holder.priceText = (TextView) view.findViewById(R.id.product_price);
			holder.saleText = (TextView) view.findViewById(R.id.product_sale);
			holder.stockText = (TextView) view
					.findViewById(R.id.product_stock);
			view.setTag(holder);
		} else {
			holder = (FreePostageViewHolder) view.getTag();
		}
		final ProductVO item = getItem(position);
		
		// 设置图片
		ImageView imageView = (ImageView) holder.imageView;
		// Only the first entry of productImages is used, because the loop breaks after one pass.
		ProductImageVO productImage = null;
		if (item.getProductImages() != null) {
			for (ProductImageVO pVO : item.getProductImages()) {
				productImage = pVO;
				break;
			}
		}
		
		// Sources are tried in order: an existing local file at path, then imgUrl, then the
		// default drawable. A path that no longer exists falls back to the raw imgUrl, without the
		// size that is applied when path is empty.
		if (productImage != null) {
			//查找图片来源是否为本地
			if (!StringUtils.isEmpty(productImage.getPath())) {
				//查找图片是否存在
				String productImagePath = productImage.getPath();
				boolean exits = new File(productImagePath).exists();
				if(exits){
					//有图片
					String filePath = productImage.getPath().startsWith("file://")? productImage.getPath(): "file://" + productImage.getPath();
					imageLoader.displayImage(filePath, imageView, displayOptions);
				}else if(!StringUtils.isEmpty(productImage.getImgUrl())){
					//无图片  网络图片
					imageLoader.displayImage(productImage.getImgUrl(), imageView, displayOptions);
				}else{
					// 默认
					imageView.setImageResource(R.drawable.defult_img);
				}
				
			} else if (!StringUtils.isEmpty(productImage.getImgUrl())) {
				String imgUrl = CommonUtils.applyImageSize(productImage.getImgUrl(),
									AppConstants.IMAGE_SIZE);
				imageLoader.displayImage(imgUrl, imageView, displayOptions);
			} else {
				// 默认
				imageView.setImageResource(R.drawable.defult_img);
			}
		} else {
			if (!StringUtils.isEmpty(item.getImgUrl())) {
				String url = item.getImgUrl();
				
				// For a 300-pixel view the width is 600 and every "480" in the URL becomes "600";
				// a width that is not positive leaves the URL unchanged.
				int width = new ImageViewAware(imageView).getWidth()*2;
				String widthMessage = "------> width=" + width;
				if( width>0 ){//目前是采用宽度连拉伸
					url = url.replace( "480" , String.valueOf( width ) );
				}
				
				imageLoader.displayImage(url, imageView, displayOptions);
			} else {
				// 默认
				imageView.setImageResource(R.drawable.defult_img);
			}
		}
		
		if (!StringUtils.isEmpty(item.getName())) {
			holder.titleText.setText(item.getName());
		}
		holder.priceText.setText(CommonUtils.formatPrice(new BigDecimal(item
				.getPrice())));
		// A null stock or sales count is shown as 0.
		holder.stockText.setText(adapterContext.getString(
				R.string.myshop_product_stock,
				String.valueOf(item.getAmount() == null ? 0
						: item.getAmount().intValue())));
		holder.saleText.setText(adapterContext.getString(
				R.string.myshop_product_sale,
				String.valueOf(item.getSales() == null ? 0
						: item.getSales().intValue())));

		String positionMessage = "position= " + position + ", isFreePostage=" + getItem(position).isFreePostage();
		// The box is set before the listener is attached. A click listener does not fire on
		// setChecked, so binding sends no message.
		holder.checkBox.setChecked(item.isFreePostage());
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// item is captured at this binding, so a click updates the product the row now
				// shows, and the box is then set to match the new flag.
				if (!item.isFreePostage()) {
					item.setFreePostage(true);
					holder.checkBox.setChecked(true);
					if (handler != null) {
						handler.obtainMessage(0, item.getId()).sendToTarget();
					}
				} else {
					item.setFreePostage(false);
					holder.checkBox.setChecked(false);
					if (handler != null) {
						handler.obtainMessage(1, item.getId()).sendToTarget();
					}
				}
			}
		});
		// 判断是否分页加载
		loadMoreIfNeeded(position, pageNo);
		return view;
	}

}
