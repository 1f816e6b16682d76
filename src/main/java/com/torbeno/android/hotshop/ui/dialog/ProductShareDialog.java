/*
 * Product share sheet built on ShareDialog. The constructor sets up the API client, the clipboard
 * and the image-loader options. setParams stores the share data and, when its description is
 * empty, fetches the product detail in the background to fill it in. The initLayout, initViews and
 * initListeners overrides set the layout, find the views and wire the clicks. show loads the
 * thumbnail and fills the title, formatted price and turn-button visibility from the share data,
 * while a copy click puts the share URL on the clipboard and every click handled here ends by
 * dismissing.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.commons.AppConstants;
import com.torbeno.android.hotshop.domain.product.GetProductDetailReq;
import com.torbeno.android.hotshop.domain.product.GetProductDetailResp;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.network.ApiClient;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import org.apache.http.Header;

import java.text.DecimalFormat;

public final class ProductShareDialog extends ShareDialog
		implements View.OnClickListener {
	
	private View dismissView;
	private ImageView imageView;
	private TextView descView;
	private TextView priceView;
	private Button copyButton, turnButton;
	protected ApiClient apiClient;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions imageOptions;
	ClipboardManager clipboardManager;
	
	/**
	 * Unlike the two-argument constructor, this one does not call setParams.
	 */
	public ProductShareDialog(Activity activityHost) {
		super(activityHost);
		initialize(activityHost);
	}
	
	public ProductShareDialog(Activity activityHost,ProductShareData shareInfo) {
		super(activityHost,R.style.MyDialogStyleBottom,shareInfo);
		initialize(activityHost);
		setParams(shareInfo);
	}

	private void initialize(final Activity activityHost) {
		this.activityHost=activityHost;
		AppApplication application=AppApplication.getInstance();
		this.apiClient=application.getApiClient();
		this.clipboardManager=(ClipboardManager)activityHost.getSystemService(Context.CLIPBOARD_SERVICE);
		// Images are cached in memory and on disk, honour EXIF orientation, use full ARGB_8888
		// colour and fall back to the default image on failure.
		this.imageOptions=new DisplayImageOptions.Builder()
										.cacheOnDisc(true)
										.cacheInMemory(true)
										.considerExifParams(true)
										.showImageOnFail(R.drawable.defult_img)
										.resetViewBeforeLoading(true)
										.bitmapConfig(Bitmap.Config.ARGB_8888)
										.build();
		this.imageLoader=ImageLoader.getInstance();
	}

	@Override
	public final void initLayout() {
		this.setContentView(R.layout.layout_dialog_product_share);
	}
	
	public final void setParams(final ProductShareData shareInfo) {
		this.shareInfo = shareInfo;
		// The detail request is sent only when the description is empty. The reply fills in the
		// description later, so it may arrive after show has run.
		if(StringUtils.isEmpty(this.shareInfo.description)){
			GetProductDetailReq req=new GetProductDetailReq();
			req.setProductId(((ProductShareData)this.shareInfo).productId);
			apiClient.getProductDetail(req, new AustriaAsynchResponseHandler(apiClient){
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					super.onSuccess(statusCode, headers, responseBody);
					// A null or empty body, or any error code other than 200, leaves the
					// description unchanged.
					if(responseBody!=null&&responseBody.length>0){
						String json=new String(responseBody);
						Gson gson=new Gson();
						GetProductDetailResp resp=gson.fromJson(json,
								GetProductDetailResp.class);
						switch (resp.getErrorCode()) {
						case 200:
							ProductVO product=resp.getData();
							if(product!=null){
								ProductShareDialog.this.shareInfo.description=product.getDescription();
							}
							break;

						default:
							break;
						}
					}
				}
			});
		}
	}

	@Override
	public final void initViews() {
		dismissView = this.findViewById(R.id.dialog_click_dismiss_view);
		copyButton = (Button) this.findViewById(R.id.dialog_copy_url_btn);
		turnButton=(Button)this.findViewById(R.id.dialog_turn_to_btn);
		imageView=(ImageView)this.findViewById(R.id.product_item_img);
		descView=(TextView)this.findViewById(R.id.product_item_desc);
		priceView=(TextView)this.findViewById(R.id.product_item_price);
		// This subclass's views are looked up before the base initViews runs.
		super.initViews();
	}

	@Override
	public final void initListeners() {
		super.initListeners();
		dismissView.setOnClickListener(this);
		copyButton.setOnClickListener(this);
		turnButton.setOnClickListener(this);
		// The cancel button has no field because it needs only this listener.
		findViewById(R.id.dialog_cancel_btn).setOnClickListener(this);
	}

	@Override
	public final void onClick(View v) {
		// Only the copy button has its own action; the dismiss area, turn and cancel buttons fall
		// through to dismissing.
		switch (v.getId()) {
		case R.id.dialog_copy_url_btn:
			/**
			 * 复制产品链接地址
			 */
			clipboardManager.setText(this.shareInfo.url);
			CommonUtils.showToastRes(activityHost, R.string.product_copy_url_success_tip);
			break;

		default:
			break;
		}
		dismiss();
	}
	
	@Override
	public final void show() {
		super.show();
		// The image URL is adjusted with the app's configured image size before loading.
		String url=CommonUtils
				.applyImageSize(this.shareInfo.imageUrl,AppConstants.imageSize);
		imageLoader.displayImage(url, imageView, imageOptions);
		descView.setText(this.shareInfo.title);
		// The price is shown with two decimals and at least one integer digit, so 5.5 displays as
		// ￥5.50 and 0.256 as ￥0.26.
		DecimalFormat df=new DecimalFormat("#0.00");
		priceView.setText("￥"+df.format(((ProductShareData)this.shareInfo).price));
		if(((ProductShareData)this.shareInfo).showTurnButton){
			turnButton.setVisibility(Button.VISIBLE);
		}else{
			turnButton.setVisibility(Button.GONE);
		}
	}
	
}
