/*
 * Previews a local image whose path arrives in the "IMAGE_PRE_PATH" extra, loading it into
 * image_pre through imageLoader as a file URL. onPreCreate reads the path and loadData finds the
 * ImageView. onSetupComplete then either displays the image or, when the path is missing or empty,
 * shows a toast and closes.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import android.os.Bundle;
import android.widget.ImageView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

public class ProductPhotoActivity extends BaseActivity {

	private ImageView imageView;
	private String imagePath = null;

	@Override
	protected final void initViews() {
		setTopBarVisible(true);
		showBackButton();
		showLeftNav(R.drawable.ic_bar_photo);
		setTitleText(getString(R.string.common_image_pre));
	}

	@Override
	protected final void bindListeners() {
		setContentView(R.layout.activity_photo);
	}

	@Override
	protected final void loadData() {
		imageView = (ImageView) findViewById(R.id.image_pre);
	}

	@Override
	protected final void onPreCreate() {
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				imagePath = bundle.getString("IMAGE_PRE_PATH");
			}
		}
	}

	@Override
	protected final void onSetupComplete() {
		if (!StringUtils.isEmpty(imagePath)) {
			String url = "file://" + imagePath;
			imageLoader.displayImage(url, imageView);
		} else {
			CommonUtils.showShortToast(this, "没有可预览的图片");
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
}
