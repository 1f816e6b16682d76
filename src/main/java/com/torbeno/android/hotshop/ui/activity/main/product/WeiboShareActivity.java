/*
 * Lets the user edit the text of a product share to Weibo before sending it. loadData reads the
 * text, image path, image URL and coordinates from the intent, fills the editor with the text up
 * to its first space and shows a preview from the image URL. save rebuilds the message from the
 * edited text, the rest of the original text and a fixed attribution, passes it to ShareManager
 * and closes.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.commons.ImageSizes;
import com.torbeno.android.hotshop.manager.ShareManager;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.util.CommonUtils;

public class WeiboShareActivity extends BaseActivity implements Saveable {

    private EditText contentEdit;
    private ImageView imageView;
    TextView countView;
    
	private String shareText;
	private String imagePath;
	private String imageUrl;
	private String longitude;
	private String latitude;

	@Override
	protected final void initViews() {
		showBackButton();
		setTitleResource(true, R.string.shop_product_publish_share_title);
		setRightNavIcon(true, R.string.shop_product_publish_share_share);
		setRightNavListener(this);
	}

	@Override
	protected final void bindListeners() {
		setContentView(R.layout.activity_weibo_share);
	}

	@Override
	protected final void loadData() {
	    contentEdit = (EditText) findViewById(R.id.weibo_share_content);
	    imageView = (ImageView) findViewById(R.id.weibo_share_image);
	    countView = (TextView) findViewById(R.id.weibo_share_content_num);
	    
	    // The counter shows 100 minus the text length, so 12 characters show 88 and 105 show -5;
	    // the watcher is attached before the text is filled in, so the prefilled text also updates
	    // it.
	    countView.setText(getString(R.string.common_share_string_num, 100 - contentEdit.getText().toString().length()));
	    
	    contentEdit.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                countView.setText(getString(R.string.common_share_string_num, 100 - s.toString().length()));
            }
        });
	    
		Intent intent = this.getIntent();
		if (intent != null) {
			shareText = intent.getStringExtra("text");
			imagePath = intent.getStringExtra("imagePath");
			imageUrl = intent.getStringExtra("imageUrl");
			latitude = intent.getStringExtra("latitude");
			longitude = intent.getStringExtra("longitude");
			
			// For "Shoes on sale" the editor gets "Shoes"; the rest stays in shareText and is
			// added back by save.
			contentEdit.setText(shareText.split(" ")[0]);
			Editable etext = contentEdit.getText();
	        if (etext instanceof Spannable) {
	            // Puts the cursor at the end of the prefilled text.
	            Selection.setSelection((Spannable) etext, etext.length());
	        }
			
			// The preview uses imageUrl sized for SHARE_PREVIEW, while imagePath is only passed on
			// to the share call.
			String imageSize = CommonUtils.applyImageSize(imageUrl, ImageSizes.SHARE_PREVIEW);
			imageLoader.displayImage(imageSize, imageView, imageOptions);
		}
	}
	
	/**
	 * For shareText "Shoes on sale" edited to "Red shoes", the message is "Red shoes on sale" plus
	 * the attribution; splitting with a limit of 2 keeps every later space in the tail.
	 */
	@Override
	public final void save() {
		// Everything after the first space in shareText, if any, is appended to the edited text.
		ShareManager.getInstance().shareToWeibo(this, contentEdit.getText().toString() + (shareText.indexOf(' ') >= 0 ? " " + shareText.split(" ", 2)[1] : "") + "（分享自 @示例应用 http://app.example）", imagePath, imageUrl, latitude, longitude);
		finish();
	}
}
