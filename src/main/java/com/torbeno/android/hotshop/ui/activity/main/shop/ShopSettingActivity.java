/*
 * Lets a shop owner view and edit the settings of their shop: picture, name, WeChat account,
 * description, bulletin, location, postage, commission, danbao and fragment status. The shop comes
 * from UserDataManager when the screen is created; loadData binds the views and onPostStart fills
 * them from it. Each row click is gated by a network-and-login check and opens an editor, a picker
 * or another screen under its own request code. onActivityResult turns each result into a server
 * request behind the saving dialog 1003. Only a successful reply changes the shared ShopVO and its
 * label.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.commons.aenum.FileBelong;
import com.torbeno.android.hotshop.domain.shop.ShopUpdateBulletinReq;
import com.torbeno.android.hotshop.domain.shop.ShopUpdateDescReq;
import com.torbeno.android.hotshop.domain.shop.ShopUpdateImageReq;
import com.torbeno.android.hotshop.domain.shop.ShopUpdateLocationReq;
import com.torbeno.android.hotshop.domain.shop.ShopUpdateNameReq;
import com.torbeno.android.hotshop.domain.shop.ShopUpdateWechatReq;
import com.torbeno.android.hotshop.domain.upload.UploadImageReq;
import com.torbeno.android.hotshop.domain.upload.UploadImageRes;
import com.torbeno.android.hotshop.domain.vo.CategoryVO;
import com.torbeno.android.hotshop.domain.vo.PostageAreaDescVO;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.domain.vo.ZoneVO;
import com.torbeno.android.hotshop.http.RequestCallBack;
import com.torbeno.android.hotshop.http.bizInterface.UpdatePostageReq;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Refreshable;
import com.torbeno.android.hotshop.ui.activity.ShopAreaActivity;
import com.torbeno.android.hotshop.ui.activity.ouerfragment.FragmentListActivity;
import com.torbeno.android.hotshop.ui.dialog.ChangeHeadImgDialog;
import com.torbeno.android.hotshop.ui.dialog.ConfirmDialog;
import com.torbeno.android.hotshop.ui.dialog.LoadingDialog;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.ImageUtils;
import com.torbeno.android.hotshop.util.StorageUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Refreshable by closing the screen instead of reloading it, so a refresh drops any
 * state held here.
 */
public class ShopSettingActivity extends BaseActivity  implements Refreshable{
	
	TextView 		nameText;
	TextView 		wechatText;
	TextView 		bulletinText;
	TextView 		descriptionText;
	TextView 		locationText;
	TextView 		danbaoText;
	private TextView catalogText;
	private TextView postageText;
	private TextView commissionText;
	private TextView fragmentText;

	ImageView 		shopIconView;
	
	/**
	 * Path of the picked image file; the picture flow moves it from the picked original to the
	 * compressed copy that gets uploaded.
	 */
	private String localImagePath;
	
	/**
	 * Copy of the shop's img value, separate from the display URL; updated after a new picture is
	 * saved.
	 */
	String shopImageUrl;
	/**
	 * Shared with UserDataManager: the setters used after each successful save change this object,
	 * not a copy made here.
	 */
	ShopVO 	shop;
	
	/**
	 * Read from the "activitySeq" intent extra; -1 when absent, and only 0 has an effect.
	 */
	private int activitySeq = -1;

	@Override
	public final void refresh() {
		this.finish();
	}
	
	@Override
	protected final void onPreCreate() {
		// Loaded before any view exists; a null shop is caught later in onSetupComplete.
		shop = UserDataManager.getInstance(this).getShop();
		
		activitySeq = getIntent().getIntExtra("activitySeq", -1);
		switch (activitySeq) {
		case 0:
			// With activitySeq 0 the postage editor opens at once, and its result comes back
			// through case 306 like a normal row click.
			ActivityNavigator.startPostageSetting(this, 306);
			break;
		default:
			break;
		}

	}

	@Override
	protected final void bindListeners() {
		// The layout is set here, so loadData can look up the views.
		setContentView(R.layout.activity_myshop_setting);
	}

	@Override
	protected final void loadData() {
		
		shopIconView = (ImageView)this.findViewById(R.id.myshop_setting_shop_icon_iv);
		
		nameText = (TextView)this.findViewById(R.id.myshop_setting_shopname_tv);
		wechatText = (TextView)this.findViewById(R.id.myshop_setting_weixin_tv);
		descriptionText = (TextView)this.findViewById(R.id.myshop_setting_shop_description_tv);
		bulletinText = (TextView)this.findViewById(R.id.myshop_setting_shopbullet_tv);
		locationText = (TextView)this.findViewById(R.id.myshop_setting_shoplocation_tv);
		danbaoText = (TextView)this.findViewById(R.id.myshop_setting_shop_danbao_tv);
		catalogText = (TextView)this.findViewById(R.id.myshop_setting_shop_catalog_tv);
		postageText = (TextView)this.findViewById(R.id.myshop_setting_shop_postfee_tv);
		commissionText = (TextView)this.findViewById(R.id.myshop_setting_shop_commission_tv);
		
		fragmentText = (TextView)this.findViewById(R.id.myshop_setting_shop_fragment_tv);
		
		// Called only after every findViewById above, because onPostStart writes into these fields
		// and would fail on any still null.
		onPostStart();
	}

	@Override
	protected final void initViews() {
		
		setTopBarVisible(true);
		showBackButton();
		setTitleResource(true, R.string.shop_main_shop_setting);
		showLeftNav(R.drawable.ic_bar_setting);
		setRightNavIcon(false,0);
		this.setLeftNavListener(this);
		
		
	}
	
	/**
	 * Every row uses this activity as its listener, so all taps meet in onClick and go through its
	 * connection and login gate.
	 */
	@Override
	protected final void onViewsReady() {
		
		this.findViewById(R.id.myshop_setting_shop_icon_rl).setOnClickListener(this);
		this.findViewById(R.id.myshop_setting_shop_name_rl).setOnClickListener(this);
		this.findViewById(R.id.myshop_setting_shop_weixin_rl).setOnClickListener(this);
		this.findViewById(R.id.myshop_setting_shop_description_rl).setOnClickListener(this);
		this.findViewById(R.id.myshop_setting_shop_bullet_rl).setOnClickListener(this);
		this.findViewById(R.id.myshop_setting_shop_location_rl).setOnClickListener(this);
		this.findViewById(R.id.myshop_setting_shop_catalog_rl).setOnClickListener(this);
		this.findViewById(R.id.myshop_setting_shop_postfee_rl).setOnClickListener(this);
		this.findViewById(R.id.myshop_setting_shop_commission_rl).setOnClickListener(this);
		this.findViewById(R.id.myshop_setting_shop_danbao_rl).setOnClickListener(this);
		this.findViewById(R.id.myshop_setting_shop_fragment_rl).setOnClickListener(this);
		
	}
	
	@Override
	protected final void onPostStart() {
		// A blank value leaves the text the layout already shows, so the screen never displays an
		// empty name or description.
		if(shop!=null){
			if(!StringUtils.isBlank(shop.getName())){
				nameText.setText(shop.getName());
			}
			
			if(!StringUtils.isBlank(shop.getWechat())){
				wechatText.setText(shop.getWechat());
			}
			
			if(!StringUtils.isBlank(shop.getDescription())){
				descriptionText.setText(shop.getDescription());
			}
			
			if(!StringUtils.isBlank(shop.getBulletin())){
				bulletinText.setText(shop.getBulletin());
			}
			
			
			String imgUrl = shop.getImgUrl();
			if(!StringUtils.isBlank(imgUrl)){
				// Shows the shop's image URL, while getImg below is kept apart as the stored value
				// that updateShopImage sends.
				imageLoader.displayImage(imgUrl, shopIconView, imageOptions, imageLoadingListener);
			}
			
			if(!StringUtils.isBlank(shop.getImg())){
				shopImageUrl = shop.getImg();
			}
			
			if (shop != null && !StringUtils.isBlank(shop.getLocalName())) {
				locationText.setText(shop.getLocalName());
			} else {
				// With no location name the row shows the nonvalue string, not an empty label.
				locationText.setText(getString(R.string.nonvalue));
			}
			
			// getDanbao is a Boolean, so null is checked first; null and false both show the off
			// text.
			if (shop != null && shop.getDanbao() != null && shop.getDanbao()) {
				danbaoText.setText(getString(R.string.shop_setting_shop_danbao_on));
				
			} else {
				danbaoText.setText(getString(R.string.shop_setting_shop_danbao_off));
			}

			// The three status rows share their logic with onActivityResult, which calls the same
			// methods after a save.
			refreshPostageStatus();
			
			refreshCommissionStatus();
			
			refreshFragmentStatus();
			
		}
	}
	
	/**
	 * Returns true only when the network flag is set and the application reports a login.
	 * Otherwise it acts as well: without a login it opens the login screen, and without a network
	 * it shows a toast. Callers just stop on false.
	 */
	final boolean checkConnectedAndSignedIn() {
		
		boolean flag = false;
		
		if (networkConnected) {
			
			if (this.getAppApplication() != null && this.getAppApplication().isLoggedIn()) {
				flag = true;
			} else {
				ActivityNavigator.startLogin((Context) this, (Integer)null, (Integer)null);
			}
			
		} else {
			CommonUtils.showToast(this, getString(R.string.common_network_unavaiable), 0);
		}
		
		return flag;

	}
	
	 final void refreshPostageStatus() {
		// postageStatus is a Boolean, so null counts as unset, the same as false.
		if (shop != null && shop.getPostageStatus() != null && shop.getPostageStatus()) {
			postageText.setText(getString(R.string.common_setted));
		} else {
			postageText.setText(getString(R.string.common_unset));
		}
		
	}

	/**
	 * A nonzero commission rate counts as set. With a zero rate the row still reads set when the
	 * first third-party commission has audit status AUDITTING or PASS, in any letter case. Only
	 * entry 0 of the list is examined.
	 */
	final void refreshCommissionStatus() {
		if (shop != null) {
			if (shop.getCommisionRate() != 0) {
				commissionText.setText(getString(R.string.common_setted));
			} else {
				if (shop.getThirdCommissions()!= null && shop.getThirdCommissions().size() > 0 && ((ShopVO.ThirdCommission) shop.getThirdCommissions().get(0)).getAuditSts().equalsIgnoreCase("AUDITTING")
						|| (shop.getThirdCommissions()!= null && shop.getThirdCommissions().size() > 0 && ((ShopVO.ThirdCommission) shop.getThirdCommissions().get(0)).getAuditSts().equalsIgnoreCase("PASS"))) {
					commissionText.setText(getString(R.string.common_setted));
				} else {
					commissionText.setText(getString(R.string.common_unset));
				}
			}
			
		} else {
			commissionText.setText(getString(R.string.common_unset));
		}
	}
	
	/**
	 * The label follows isFragmentStatus; a null shop reads as closed.
	 */
	private void refreshFragmentStatus() {
		if (shop != null) {
			if (shop.isFragmentStatus()) {
				fragmentText.setText(getString(R.string.common_enable));
			} else {
				fragmentText.setText(getString(R.string.common_close));
			}
			
		} else {
			fragmentText.setText(getString(R.string.common_close));
		}
	}
	
    /**
     * The click handlers and request builders call shop.getId() and the other getters without a
     * null check, so the screen closes when no shop was loaded.
     */
    @Override
	protected final void onSetupComplete() {
    	if (shop == null) {
    		log(">>>>>> shop == null.");
    		this.finish();
    	}
    }
	
	/**
	 * Uses one fixed file name, so each crop overwrites the last. cropImage writes to this URI and
	 * case 204 reads it back from the same path.
	 */
	final Uri getHeadImageUri(){
		return Uri.fromFile(new File(StorageUtils.getFilePath(this, "my_head_image.jpg")));
	}
	
	/**
	 * Both picture entry points use request code 200 and differ only in the third argument passed
	 * to startPictureSelect.
	 */
	public void onChangeHeadImage(View view){
		ActivityNavigator.startPictureSelect(this, false, Integer.valueOf(1), 200);
	}
	
	public void onChangeShopPicture(View view){
		ActivityNavigator.startPictureSelect(this, false, null, 200);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	boolean pending = false;
	
	/**
	 * Runs only when the network flag is set and does nothing otherwise. On success the returned
	 * newUrl is passed to updateShopImage, so a picture change takes two requests: upload the
	 * file, then save the URL on the shop.
	 */
	private void uploadShopImage(String path){
		if (networkConnected) {
			
			log(">>>>>>");
			
			
			UploadImageReq req = new UploadImageReq();
			req.setFile(path);
			req.setBelong(FileBelong.SHOP);
			req.prepare();
			
			log(">>>>>> req:" + req.toString());
			
			// Dialog 1002 is the uploading spinner; each callback below closes it before doing
			// anything else.
			showDialog(1002);
			
			requestManager.uploadImage(req, new RequestCallBack(requestManager, UploadImageRes.class) {
				
				@Override
				public void success(Object data) {
					cancelDialog(1002);
					// A reply without newUrl counts as a failed upload, and no save request is
					// sent.
					if (data != null && ((UploadImageRes)data).getNewUrl() != null) {
						updateShopImage(((UploadImageRes)data).getNewUrl());
					} else {
						showShortToast(getString(R.string.common_upload_image_failure));
					}
				}
				
				@Override
				public void failure(Object error) {
					cancelDialog(1002);
					super.failure(error);
				}
				
				@Override
				public void networkUnavailable() {
					cancelDialog(1002);
					showShortToast(getString(R.string.common_upload_image_failure));
				}
			});
		}
	}
	
	// saves the uploaded image as the shop's picture
	private void updateShopImage(final String img) {
		// The shop fields and shopImageUrl change only after action(data) accepts the reply, so a
		// failed save leaves the old picture reference in place.
		if (checkConnectedAndSignedIn()) {
			ShopUpdateImageReq req = new ShopUpdateImageReq();
			req.setImg(img);
			req.setId(shop.getId());
			showDialog(1003);
			
			requestManager.send(req, new RequestCallBack(requestManager) {
				@Override
				public void success(Object data) {
					cancelDialog(1003);
					if(action(data)){
						shopImageUrl = img;
						shop.setImg(img);
						pending = true;
						showSuccess(getString(R.string.common_save_success));
					}
				}

				@Override
				public void failure(Object error) {
					cancelDialog(1003);
					super.failure(error);
				}

				@Override
				public void networkUnavailable() {
					cancelDialog(1003);
					showFailure(getString(R.string.common_network_unavaiable));
				}});
		}
	}
	
	// asks the server to enable the guarantee service
	private void requestDanbao() {
		// On success this opens the danbao web page with true, not with the shop's current flag. A
		// network loss only closes the dialog and shows no message.
		if (checkConnectedAndSignedIn()) {
			showDialog(1003);
			requestManager.applyDanbao(new RequestCallBack(requestManager) {
				@Override
				public void success(Object data) {
					cancelDialog(1003);
					ActivityNavigator.startDanbaoWeb(ShopSettingActivity.this, true);
				}

				@Override
				public void failure(Object error) {
					cancelDialog(1003);
					super.failure(error);
				}

				@Override
				public void networkUnavailable() {
					cancelDialog(1003);
				}
			});
		}
	}
	
	private void showShortToast(String message) {
		CommonUtils.showShortToast(this, message);
	}
	
	
	/**
	 * Only logs the load events; a failed load leaves whatever image the view already held.
	 */
	private final ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			log(">>>>>> onLoadingStarted");
		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			log("onLoadingFailed:" + failReason.getType());
		}
		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			log("onLoadingComplete");
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			
		}
	};
	
	
	
	
	@Override
	public void onClick(View v) {
		// Every row, and the super.onClick call at the end, runs only when the user is online and
		// logged in. Otherwise checkConnectedAndSignedIn has already shown a toast or opened the
		// login screen.
		if (checkConnectedAndSignedIn()) {
			switch (v.getId()) {
			case R.id.myshop_setting_shop_icon_rl:
				onChangeShopPicture(v);
				break;
			case R.id.myshop_setting_shop_name_rl://店铺名称
				// The request codes 300 to 303 pair each text editor with its case in
				// onActivityResult. The last two arguments are the editor's input type and maximum
				// length, 20 characters for name and WeChat and 200 for description and bulletin.
				openEditor(300,
						shop.getName(),
						getString(R.string.myshop_name_tip),
						2,
						20);
				break;
			case R.id.myshop_setting_shop_weixin_rl://微信公众号
				openEditor(301,
						shop.getWechat(),
						getString(R.string.myshop_weixin_tip),
						2,
						20);
				break;
			case R.id.myshop_setting_shop_description_rl:
				openEditor(302,
						shop.getDescription(),
						getString(R.string.myshop_description_tip),
						4,
						200);
				break;
			case R.id.myshop_setting_shop_bullet_rl:
				openEditor(303,
						shop.getBulletin(),
						getString(R.string.myshop_bulletin_tip),
						4,
						200);
				break;
			//店铺位置
			case R.id.myshop_setting_shop_location_rl:
				if(this!=null){
					// Location, commission and fragment open their screens directly with codes
					// 304, 307 and 308, which onActivityResult handles.
					startActivityForResult(new Intent(this, ShopAreaActivity.class), 304);
				}
				break;
			case R.id.myshop_setting_shop_danbao_rl:
				// Opens the danbao page with the shop's current flag; the flag is not changed by
				// this screen here.
				ActivityNavigator.startDanbaoWeb(this, shop.getDanbao());
				
				break;
			case R.id.myshop_setting_shop_catalog_rl:
				ActivityNavigator.startTagEdit((Activity) this, Boolean.valueOf(true), (CategoryVO) null, -1);
				break;
			case R.id.myshop_setting_shop_postfee_rl:
				ActivityNavigator.startPostageSetting(this, 306);
				break;
			case R.id.myshop_setting_shop_commission_rl:
				if(this!=null){
					startActivityForResult(new Intent(this, CommisionRateActivity.class), 307);
				}
				
				break;
			case R.id.myshop_setting_shop_fragment_rl:
				if(this!=null){
					startActivityForResult(new Intent(this, FragmentListActivity.class), 308);
				}
				break;
			default:
				break;
			}
			super.onClick(v);
		}
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	
	
	
	/**
	 * The editor returns the edited text in the "VALUE" extra, under the same requestCode given
	 * here.
	 */
	private void openEditor(int requestCode,String value,String hint,int inputType,int maxLen){
		ActivityNavigator.startTextEdit(this, value, hint, inputType, maxLen, 0, requestCode);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Any successful child result marks this screen's own result as RESULT_OK, so whoever
		// opened it can tell that something may have changed.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
		}
		
		
		switch (requestCode) {
		case 200:
			if(resultCode == RESULT_OK && data != null){
				// Only the first entry is used: the loop takes its path and breaks.
				ArrayList<String> fileList = data.getStringArrayListExtra("FILE_LIST");
				if(fileList!= null && fileList.size() > 0){
					String path = "";
					for(String fileName:fileList){
						path = fileName;
						log(">>>>>> path=" + path);
						File file = new File(path);
						if(file.exists()){
							log(">>>>>> fileName=" + file.getName() + ",size=" + file.length());
						}
						localImagePath = file.getAbsolutePath();
						break;
					}
					
					// get image's size
					final int[] size = ImageUtils.getImageSize(localImagePath);
					log(">>>>>> 宽:" + size[0] + ",高:" + size[1]);
					
					
					// A picture whose width and height differ goes to the crop tool and returns
					// under 204. localImagePath is cleared because the cropped file will be read
					// from getHeadImageUri instead.
					if(size[0] != size[1]){//如果是扁长图  
						CommonUtils.cropImage(this, Uri.fromFile(new File(localImagePath)), 1, getHeadImageUri(), 204);
						//显示剪裁的对话框	
						localImagePath = null;
						break;
					}
									
					// 正方图 
					File file = new File(StorageUtils.getFilePath(this, System.currentTimeMillis() + ".jpg"));
					if(!file.exists()){
						try {	
							file.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					
					// get image's size
					final int[] size1 = ImageUtils.getImageSize(localImagePath);
					//在size中 |0 = width ; 1 = height; 2 = length|
					
					BitmapFactory.Options opt = new BitmapFactory.Options();
					int 	ww = size1[0];
					int 	wh = size1[1];
					// The sample size is the longer side divided by 500, in whole numbers. For
					// 1200x1200 that gives 2, so it decodes at 600x600. Below 500 the result is 0,
					// which BitmapFactory treats as 1.
					if (ww > wh) {
						opt.inSampleSize = ww/500;
					}else {
						opt.inSampleSize = wh/500;
					}
					
					Bitmap bitmap = BitmapFactory.decodeFile(localImagePath,opt);
					// A file that cannot be decoded ends the case with a failure toast and no
					// upload.
					if (bitmap == null) {
						showShortToast(getString(R.string.common_upload_image_failure));
						break;
					}
					
					int w = bitmap.getWidth();
					int h = bitmap.getHeight();
					double dstWidth = 500;
					double dstHeight = 500;
					double rate ;
					
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					
					// 缩放比例(500是想要的图片大小的宽)
					if (w > 500) {
						rate = w/500.0;
						this.log("------> rate=" + rate);
						dstWidth = 500;
						dstHeight = h/rate;
						this.log("------> dstWidth=" + dstWidth + ",dstHeight=" + dstHeight);
					}else {
						dstWidth = w;
					}
					// 缩放比例(500是想要的图片大小的高)
					if (h > dstHeight) {
						rate = h/dstHeight;
						this.log("------> rate=" + rate);
						dstWidth = w/rate;
						this.log("------> dstWidth=" + dstWidth + ",dstHeight=" + dstHeight);
					}else {
						dstHeight = h;
					}
					
					
					
					Bitmap resizeBitmap = Bitmap.createScaledBitmap(bitmap, (int)dstWidth,
							(int)dstHeight, true);
					// The image is saved as JPEG at quality 90 into the timestamp file. A write
					// error is only printed, and the upload below still runs with that file.
					resizeBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
					FileOutputStream fos;
					try {
						fos = new FileOutputStream(file, false);
						fos.write(baos.toByteArray());
						fos.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Both bitmaps are recycled once the bytes are written, since neither is used
					// after the file exists.
					if (null != resizeBitmap && !resizeBitmap.isRecycled()
							&& (resizeBitmap != null)) {
						resizeBitmap.recycle();
					}
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
					System.gc();					
					
					// The scaled file, not the picked original, is what gets uploaded.
					uploadShopImage(file.getAbsolutePath());
					
				}
			}
			break;
		case 204: {
			if(resultCode == RESULT_OK && data !=null){
				//获取剪裁后的照片
				localImagePath = getHeadImageUri().getPath();
				log(">>>>>> 204.path=" + localImagePath);
				if(!StringUtils.isBlank(localImagePath)){
					File file = new File(localImagePath);
					if (!file.exists()) {
						// A missing crop file shows a toast and returns at once, so
						// super.onActivityResult is skipped on this path.
						CommonUtils.showShortToast(this, getString(R.string.common_upload_image_failure_with_reason, getString(R.string.common_error_info_tip, "文件不存在")));
						return;
					}
					log(">>>>>> file.length=" + file.length());
					// An empty file is ignored, with no message and no upload.
					if (file.length() > 0) {
						File tempFile = new File(StorageUtils.getFilePath(this, System.currentTimeMillis() + ".jpg"));
						
						//******压缩图片
						int[] selectImageData = ImageUtils.getImageSize(localImagePath);
						
						log(">>>>>> 压缩前的图片宽="+ selectImageData[0]);
						log(">>>>>> 压缩前的图片高＝"+ selectImageData[1]);
						log(">>>>>> 压缩前的图片大小="+ selectImageData[2]);
						
						int w = selectImageData[0];
						int h = selectImageData[1];
						
						double dstWidth = 500;
						double dstHeight = 500;
						double rate ;
						BitmapFactory.Options opt = new BitmapFactory.Options();
						// Same sampling as case 200, on the longer side divided by 500. For
						// 800x600 that is 1, so it decodes at full size.
						if (w > h) {
							opt.inSampleSize = w/500;
						}else {
							opt.inSampleSize = h/500;
						}
						Bitmap bitmap = BitmapFactory.decodeFile(localImagePath,opt);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						if (bitmap != null) {
							w = bitmap.getWidth();
							h = bitmap.getHeight();
							
							
							// 缩放比例(500是想要的图片大小的宽)
							if (w > 500) {
								rate = w/500.0;
								this.log("------> rate=" + rate);
								dstWidth = 500;
								dstHeight = h/rate;
								this.log("------> dstWidth=" + dstWidth + ",dstHeight=" + dstHeight);
							} else {
								dstWidth = w;
							}
							// 缩放比例(500是想要的图片大小的高)
							if (h > dstHeight) {
								rate = h/dstHeight;
								dstWidth = w/rate;
							} else {
								dstHeight = h;
							}
							
							Bitmap resizeBitmap = Bitmap.createScaledBitmap(bitmap, (int)dstWidth, (int)dstHeight, true);
							resizeBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
							try {
								// Any write error is only logged, and the upload below still runs
								// with whatever tempFile holds.
								FileOutputStream fos = new FileOutputStream(tempFile, false);
								fos.write(baos.toByteArray());
								fos.flush();
								baos.close();
								fos.close();
							} catch (Exception e) {
								this.log(" compress exception=" + e.getLocalizedMessage());
							}
							if (null != resizeBitmap && !resizeBitmap.isRecycled() && (resizeBitmap != null)) {
								resizeBitmap.recycle();
							}
							if (bitmap != null && !bitmap.isRecycled()) {
								bitmap.recycle();
							}
							System.gc();
							
							// Measures the written file again only to log its size after
							// compression.
							int[] size = ImageUtils.getImageSize(tempFile.getAbsolutePath());
							log(">>>>>> 压缩后的图片宽="+ size[0]);
							log(">>>>>> 压缩后的图片高＝"+ size[1]);
							log(">>>>>> 压缩后的图片大小="+ size[2]);
							localImagePath = tempFile.getAbsolutePath();
							
							// If decoding failed, bitmap is null and nothing is uploaded, and no
							// message is shown.
							uploadShopImage(localImagePath);
						}
						
					}
				}
			}
		}
			break;	
			
		case 300:
			if(resultCode == RESULT_OK && data !=null){
				String name = data.getStringExtra("VALUE");
				log("------> value=" + name);
				
				// The name label and shop field change only in the success callback, after
				// action(data) accepts the reply.
				if (checkConnectedAndSignedIn()) {
					
					ShopUpdateNameReq req = new ShopUpdateNameReq();
					req.setName(name);
					req.setId(shop.getId());
					showDialog(1003);
					
					requestManager.send(req, new RequestCallBack(requestManager) {
						@Override
						public void success(Object data) {
							cancelDialog(1003);
							if(action(data)){
								shop.setName(name);
								nameText.setText(name);
								showSuccess(getString(R.string.common_save_success));
							}
						}

						@Override
						public void failure(Object error) {
							cancelDialog(1003);
							super.failure(error);
						}

						@Override
						public void networkUnavailable() {
							cancelDialog(1003);
							showFailure(getString(R.string.common_network_unavaiable));
						}});
					
				}
				
			}
			break;
			
		case 301:
			if(resultCode == RESULT_OK && data !=null){
				String wechat = data.getStringExtra("VALUE");
				log("------> value=" + wechat);
				
				// The label is set before the request, so it shows the new WeChat value even if
				// the save then fails. The shop field changes only on success.
				wechatText.setText(wechat);
				
				if (checkConnectedAndSignedIn()) {
					
					ShopUpdateWechatReq req = new ShopUpdateWechatReq();
					req.setId(shop.getId());
					req.setWechat(wechat);
					showDialog(1003);
					
					requestManager.send(req, new RequestCallBack(requestManager) {
						@Override
						public void success(Object data) {
							cancelDialog(1003);
							if(action(data)){
								shop.setWechat(wechat);
								showSuccess(getString(R.string.common_save_success));
							}
						}

						@Override
						public void failure(Object error) {
							cancelDialog(1003);
							super.failure(error);
						}

						@Override
						public void networkUnavailable() {
							cancelDialog(1003);
							showFailure(getString(R.string.common_network_unavaiable));
						}});
					
				}
			}
			break;	
			
		case 302:
			if(resultCode == RESULT_OK && data !=null){
				String description = data.getStringExtra("VALUE");
				log("------> value=" + description);
				
				
				if (checkConnectedAndSignedIn()) {
					
					ShopUpdateDescReq req = new ShopUpdateDescReq();
					req.setId(shop.getId());
					req.setDescription(description);
					showDialog(1003);
					
					requestManager.send(req, new RequestCallBack(requestManager) {
						@Override
						public void success(Object data) {
							cancelDialog(1003);
							if(action(data)){
								shop.setDescription(description);
								descriptionText.setText(description);
								showSuccess(getString(R.string.common_save_success));
							}
						}

						@Override
						public void failure(Object error) {
							cancelDialog(1003);
							super.failure(error);
						}

						@Override
						public void networkUnavailable() {
							cancelDialog(1003);
							showFailure(getString(R.string.common_network_unavaiable));
						}});
					
				}
				
			}
			break;	
			
		case 303:
			if(resultCode == RESULT_OK && data !=null){
				String bulletin = data.getStringExtra("VALUE");
				log("------> value=" + bulletin);
				
				
				if (checkConnectedAndSignedIn()) {
					
					ShopUpdateBulletinReq req = new ShopUpdateBulletinReq();
					req.setId(shop.getId());
					req.setBulletin(bulletin);
					showDialog(1003);
					
					requestManager.send(req, new RequestCallBack(requestManager) {
						@Override
						public void success(Object data) {
							cancelDialog(1003);
							if(action(data)){
								shop.setBulletin(bulletin);
								bulletinText.setText(bulletin);
								showSuccess(getString(R.string.common_save_success));
							}
						}

						@Override
						public void failure(Object error) {
							cancelDialog(1003);
							super.failure(error);
						}

						@Override
						public void networkUnavailable() {
							cancelDialog(1003);
							showFailure(getString(R.string.common_network_unavaiable));
						}});
					
				}
			}
			break;		
			
		case 304:
			
			if (resultCode == RESULT_OK) {
				if (data != null) {
					final String value = data.getStringExtra("VALUE");
					final ZoneVO proviceVo = (ZoneVO)data.getSerializableExtra("PROVICE_VO");
					final ZoneVO cityVo = (ZoneVO)data.getSerializableExtra("CITY_VO");
					
					log("------> value=" + value);
					
					if (checkConnectedAndSignedIn()) {
						
						ShopUpdateLocationReq req = new ShopUpdateLocationReq();
						req.setId(shop.getId());
						// Province and city are each optional, and a null one is left out of the
						// request and unchanged on the shop.
						if (proviceVo != null) {
							req.setProvinceId(proviceVo.getId());
						}
						if (cityVo != null) {
							req.setCityId(cityVo.getId());
						}
						
						showDialog(1003);
						
						requestManager.send(req, new RequestCallBack(requestManager) {
							@Override
							public void success(Object data) {
								cancelDialog(1003);
								if(action(data)){
									if (proviceVo != null) {
										shop.setProvinceId(Long.valueOf(proviceVo.getId()));
									}
									if (cityVo != null) {
										shop.setCityId(Long.valueOf(cityVo.getId()));
									}
									// The location name is taken from the picker's "VALUE" extra,
									// not built from the zone objects.
									shop.setLocalName(value);
									locationText.setText(value);
									showSuccess(getString(R.string.common_save_success));
								}
							}

							@Override
							public void failure(Object error) {
								cancelDialog(1003);
								super.failure(error);
							}

							@Override
							public void networkUnavailable() {
								cancelDialog(1003);
								showFailure(getString(R.string.common_network_unavaiable));
							}});
						
					}
				}
			}
			
			
			break;
			
		// This case shows confirm dialog 1005, whose OK button calls requestDanbao.
		case 305:
			if (resultCode == RESULT_OK) {
				log("-----> 担保设置，getDanbao = answerYes" );
				// Dialog 1005 asks the user to confirm; its OK button removes it and calls
				// requestDanbao.
				this.showDialog(1005);
			}
			break;
		case 306:
			//邮费设置
			if (resultCode == RESULT_OK && data != null) {
				Bundle bundle = data.getExtras();
				if(bundle != null){
					final boolean needPostage = bundle.getBoolean("need_postage");
					final String freeArea = (String) bundle.get("postage_free_area");
					final String postage = (String) bundle.get("postage_charge");
					final String freeShippingPrice = (String) bundle.get("postage_free_price");
					final List<PostageAreaDescVO> postageAreaDescs = (List<PostageAreaDescVO>) bundle.get("LIST_POSTAGE_AREA_DESC");
					final List<String> productIds = (List<String>) bundle.get("LIST_FREE_PRODUCT");
					log("-----> 邮费设置， needPostage=" + needPostage + ", freeArea=" + freeArea + ", postage=" + postage + ",freeShippingPrice=" + freeShippingPrice
							+ ", productIds = " + (productIds != null ? productIds.toString() : "null") + ", postageAreaDescs = " + (postageAreaDescs != null ? postageAreaDescs.toString() : "null"));
					
					final UpdatePostageReq req = new UpdatePostageReq();
					req.setPostageStatus(needPostage);
					req.setId(shop.getId());
					// A blank postage is sent as "0" and a blank free-shipping price as "-1", so
					// the request never carries an empty amount.
					req.setPostage(StringUtils.isBlank(postage) ? "0" : postage);
					req.setFreeShippingPrice(StringUtils.isBlank(freeShippingPrice) ? "-1" : freeShippingPrice);
					
					if (productIds == null || productIds.size() == 0) {
						//如果没有选择商品 则使用"delete"标志
						List<String > deltagStr = new ArrayList<String>();
						deltagStr.add("delete");
						req.setFreeShippingGoods(deltagStr);
					} else {
						 req.setFreeShippingGoods(productIds);
					}
					if (postageAreaDescs == null || postageAreaDescs.size() == 0) {
						//如果详细邮费为空 则默认为无定制邮费 使用postage为-1区分
						List<PostageAreaDescVO> descs = new ArrayList<PostageAreaDescVO>();
						PostageAreaDescVO desc = new PostageAreaDescVO();
						desc.setPostage(-1.0);
						descs.add(desc);
						req.setCustomizedPostage(descs);
					} else {
						 req.setCustomizedPostage(postageAreaDescs);
					}

					if (checkConnectedAndSignedIn()) {
						showDialog(1003);
						requestManager.send(req, new RequestCallBack(requestManager) {
							@Override
							public void success(Object data) {
								cancelDialog(1003);
								if (action(data)) {
									// Only the postage on/off flag is copied back to the shop; the
									// other postage fields live only in the request.
									shop.setPostageStatus(req.getPostageStatus());
									refreshPostageStatus();
									showSuccess(getString(R.string.common_save_success));
								}
							}

							@Override
							public void failure(Object error) {
								cancelDialog(1003);
								super.failure(error);
							}

							@Override
							public void networkUnavailable() {
								cancelDialog(1003);
								showFailure(getString(R.string.common_network_unavaiable));
							}});
					}

				}
			}
			break;
			
		case 307:
			if (resultCode == RESULT_OK && data != null) {
				
				// With "enabledanbao" set, the commission screen sends the user on to the danbao
				// page and no commission is saved.
				if(data.getBooleanExtra("enabledanbao", false)) {
					
					ActivityNavigator.startDanbaoWeb(this, this.shop.getDanbao());
					
					break;
				}
				
				double commisionrate = data.getDoubleExtra("commisionrate", 0.0);
				log("-----> 佣金设置， "  + commisionrate);
				// The screen returns a percentage and the server gets a fraction, so 5 becomes
				// 0.05.
				double commisionRate2 = commisionrate / 100;
			
				if (checkConnectedAndSignedIn()) {
					
					showDialog(1003);
					if (shop != null) {
						String shopId = shop.getId();
						requestManager.send(shopId, commisionRate2, new RequestCallBack(requestManager) {

							@Override
							public void success(Object data) {
								cancelDialog(1003);
								if (action(data)) {
									// The rate is set locally only after success, and then
									// refreshCommissionStatus shows it as set when it is nonzero.
									shop.setCommisionRate(commisionRate2);
									refreshCommissionStatus();
									showSuccess(getString(R.string.common_save_success));
								}
							}

							@Override
							public void failure(Object error) {
								cancelDialog(1003);
								super.failure(error);
							}

							@Override
							public void networkUnavailable() {
								cancelDialog(1003);
								super.networkUnavailable();
							}
						});
					}
				}
			}
			break;
		case 308:
			if (resultCode == RESULT_OK) {
				// Only the label is redrawn from the ShopVO here; this case sends no request.
				refreshFragmentStatus();
			}
			
		default:
			
			break;
		
			
			
		}
		// Runs for every request code, except when case 204 has already returned early.
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch (id) {
		case 1001:
			// The first listener starts the camera with a new timestamp file, which it also stores
			// in localImagePath. The second opens the picture picker under code 200.
			dialog = new ChangeHeadImgDialog(this, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					//拍照
					ActivityNavigator.startImageCapture(ShopSettingActivity.this, Uri.fromFile(new File(localImagePath = StorageUtils.getFilePath(ShopSettingActivity.this, System.currentTimeMillis() + ".jpg"))), 201);
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					//选择照片
					ActivityNavigator.startPictureSelect(ShopSettingActivity.this, false, Integer.valueOf(1), 200);
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					
				}
			});
			dialog.setCancelable(true);
			dialog.show();
			// The dialog is stretched to fill the window, -1 being MATCH_PARENT for both width and
			// height.
			dialog.getWindow().setLayout(-1, -1);
			break;
			
		// Dialogs 1002 to 1004 are plain loading spinners that the request callbacks open and
		// close by id.
		case 1002:
			//上传图片
			dialog = new LoadingDialog(this, getString(R.string.common_dialog_uploading_images));
			break;
			
		case 1003:
			//保存数据
			dialog = new LoadingDialog(this, getString(R.string.common_dialog_saveing));
			break;

		case 1004:
			//加载数据
			dialog = new LoadingDialog(this, getString(R.string.common_dialog_loading));
			break;
		case 1005:
			//担保确认
			dialog = new ConfirmDialog(this,
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							//确定按钮事件
							removeDialog(1005);
							requestDanbao();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							//取消按钮事件
							removeDialog(1005);
						}
					}, getString(R.string.shop_setting_askfor_danbao));
			break;
		default:
			// Any other id is left to the base activity.
			dialog = super.onCreateDialog(id, args);
			break;
		}
		return dialog;
	}

}
