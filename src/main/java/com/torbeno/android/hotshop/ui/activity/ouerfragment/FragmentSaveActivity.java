/*
 * Lets the user create or edit a titled fragment with a description and up to 10 images, then
 * saves it to the server or deletes it. Picked images are downscaled to fit 800 x 800, re-encoded
 * as JPEG copies, and shown in a draggable gallery whose first slot is an add button. Saving
 * validates the input, then uploads pending images one at a time: each upload handler's onFinish
 * calls uploadImagesAndSave again with the next index. Once no image is pending, the collected
 * image ids go into a save request. loadData looks up views in the layout that bindListeners sets,
 * and onSetupComplete and onViewsReady use those views.
 */
package com.torbeno.android.hotshop.ui.activity.ouerfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.ouerfragment.DeleteFragmentReq;
import com.torbeno.android.hotshop.domain.ouerfragment.SaveFragmentReq;
import com.torbeno.android.hotshop.domain.ouerfragment.SaveFragmentResp;
import com.torbeno.android.hotshop.domain.upload.UploadImageReq;
import com.torbeno.android.hotshop.domain.upload.UploadImageResp;
import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.domain.vo.OuerFragmentImageVO;
import com.torbeno.android.hotshop.domain.vo.UploadImageVO;
import com.torbeno.android.hotshop.http.DefaultResponseCallback;
import com.torbeno.android.hotshop.network.ApiClient;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.ui.dialog.PrevNextListener;
import com.torbeno.android.hotshop.ui.dialog.ShowModelDialog;
import com.torbeno.android.hotshop.ui.views.drag.DragHorizontalScrollView;
import com.torbeno.android.hotshop.ui.views.drag.DragItem;
import com.torbeno.android.hotshop.ui.views.drag.ItemBinder;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.FileUtils;
import com.torbeno.android.hotshop.util.ImageUtils;
import com.torbeno.android.hotshop.util.StorageUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;

public class FragmentSaveActivity extends BaseActivity implements Saveable, PrevNextListener {

    /**
     * True when no "fragment" extra was passed; it decides the title, whether delete is shown,
     * whether the save request carries an id, and the result state.
     */
    boolean isNew = false;
    /**
     * Icon resource for the left nav; -1 when the "leftDrawable" extra is absent, meaning no left
     * nav is shown.
     */
    int leftDrawable;
    OuerFragment fragment;
    /**
     * Chosen in the dialog through onNavigate; it places the description above or below the
     * gallery and is sent with save and preview.
     */
    boolean showModel;
    EditText titleEt;
    EditText contentEt;
    DragHorizontalScrollView imageGallery;
    private RelativeLayout sortLayout;
    private RelativeLayout deleteLayout;
    private RelativeLayout previewLayout;
    private TextView sortText;
    private LinearLayout descriptionBeforeLayout;
    private LinearLayout descriptionAfterLayout;
    /**
     * Shown by the sort row; it reports the user's choice back through onNavigate because this
     * activity is its listener.
     */
    ShowModelDialog photoPickDialog;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        // 选择图片
        if (requestCode == 200) {
            // A cancelled picker or an empty list changes nothing in the gallery.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    ArrayList<String> fileList = data.getStringArrayListExtra("FILE_LIST");
                    if (fileList != null && fileList.size() > 0) {
                    	int[] imageSize = ImageUtils.getImageSize(fileList.get(0));
                        ArrayList<String> compressedFileList = new ArrayList<String>();
                        for (String path : fileList) {
                        	int[] imageSize2 = ImageUtils.getImageSize(path);
                        	try {
                        		 int degree = ImageUtils.getPictureDegree(path);
								// Names the copy by the current time in milliseconds, so two
								// copies made within the same millisecond would share a file.
								File saveFile = new File(StorageUtils.getFilePath(FragmentSaveActivity.this, System.currentTimeMillis() + ".jpg"));
								
								BitmapFactory.Options options2 = new BitmapFactory.Options();
								int threshHod = 800;
								// Integer division: for 3200 x 2400 this gives 4 and 3; any side
								// under 800 gives 0, which the decoder treats as 1.
								int widthRatio = (int) (imageSize2[0] / threshHod);
								int heightRatio = (int) (imageSize2[1] / threshHod);
									
								// The ratio of the larger reported side is used, so 3200 x 2400
								// decodes at one quarter, about 800 x 600.
								if (imageSize2[0] > imageSize2[1]) {
									options2.inSampleSize = widthRatio;
								} else {
									options2.inSampleSize = heightRatio;
								}
								
								Bitmap bab = BitmapFactory.decodeFile(path, options2);
								
								// Rotation runs after decoding, so the resize below uses the
								// rotated width and height.
								if(degree > 0){
									bab= ImageUtils.rotateBitmap(bab, degree);
								}
								int width = bab.getWidth();
								int height = bab.getHeight();

								// fit the image into an 800 x 800 box, keeping its aspect ratio
								double resizeWidth = 800.0;
								double resizeHeight = 800.0;
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								
								// Example 1500 x 1000: rate 1.875 gives height 533.33 with width
								// 800, and since 1000 > 533.33 the width becomes 1000 / 1.875 =
								// 800, so the result is 800 x 533.
								if(width > 800.0){
									double rate = (width / 800.0);

									resizeHeight = (height / rate);
								} else {
									resizeWidth = width;
								}
								
								// Example 600 x 1200: width stays 600, limit 800, rate 1.5, so the
								// width becomes 400 and the result is 400 x 800.
								if(height > resizeHeight){
									double rate = (height / resizeHeight);

									resizeWidth = width / rate;
								} else {
									resizeHeight = height;
								}
								
								Bitmap output = Bitmap.createScaledBitmap(bab, (int) resizeWidth, (int) resizeHeight, true);
								
								// JPEG quality 90; the bytes go to the new file, replacing any
								// file of that name because append is false.
								output.compress(Bitmap.CompressFormat.JPEG, 90, baos);

								FileOutputStream fos = new FileOutputStream(
										saveFile, false);
								fos.write(baos.toByteArray());
								fos.flush();
								baos.close();
								fos.close();
								System.gc();
								
								// Only added after the write succeeds; any exception for one file
								// skips that file, prints the trace and goes on with the rest.
								compressedFileList.add(saveFile.getAbsolutePath());
								
								int[] compressedImageSize = ImageUtils.getImageSize(saveFile.getAbsolutePath());
								
								// Both the decoded and the scaled bitmaps are recycled only after
								// the file is written.
								if (bab != null && !bab.isRecycled()) {
		                            bab.recycle();
		                        }
								
								if (output != null && !output.isRecycled()) {
									output.recycle();
		                        }
								System.gc();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
                        
                        // Each copy becomes a new image with only a local path and no server id,
                        // so uploadImagesAndSave will upload it.
                        List<OuerFragmentImageVO> ouerFragmentImageVOs = new ArrayList<OuerFragmentImageVO>();
                        for (String path : compressedFileList) {
                        	OuerFragmentImageVO imageVo = new OuerFragmentImageVO();
                			imageVo.setPath(path);
                			ouerFragmentImageVOs.add(imageVo);
						}
                      // Appends after the existing items, keeping the add slot first.
                      appendGalleryImages(ouerFragmentImageVOs);
                    }
                }
            }
        }
    }
    
    
    /**
     * Replaces every gallery item; used with null at load time and with the stored images when
     * editing.
     */
    private void fillGallery(List<OuerFragmentImageVO> images) {
		List<DragItem> items = new ArrayList<DragItem>();

		// the first slot is the "add image" button
		DragItem defaultItem = new DragItem();
		// The add slot is disabled and holds the String "default", which GalleryItemBinder binds
		// as the add button and getGalleryImages skips.
		defaultItem.setEnabled(false);
		defaultItem.setData("default");
		items.add(defaultItem);

		if (images != null) {
			for (OuerFragmentImageVO product : images) {
				DragItem item = new DragItem();
				item.setEnabled(true);
				item.setData(product);
				items.add(item);
			}
		}

		imageGallery.setItems(items);
	}
    
    /**
     * Adds no add slot; it relies on fillGallery having already put one first.
     */
    private void appendGalleryImages(List<OuerFragmentImageVO> images) {
        List<DragItem> items = new ArrayList<DragItem>();
        if (images != null) {
            for (OuerFragmentImageVO product : images) {
                DragItem item = new DragItem();
                item.setEnabled(true);
                item.setData(product);
                items.add(item);
            }
        }
        imageGallery.appendItems(items);
    }

	private void switchDescriptionPosition(boolean isShow) {
		// A view can only have one parent, so it is detached from both containers before being
		// added to one.
		descriptionBeforeLayout.removeView(contentEt);
		descriptionAfterLayout.removeView(contentEt);

		if (isShow) {
			descriptionBeforeLayout.addView(contentEt);
			sortText.setText(R.string.ouerfragment_description_befor);
		} else {
			descriptionAfterLayout.addView(contentEt);
			sortText.setText(R.string.ouerfragment_description_after);
		}
	}

	
	/**
	 * Returns the images in the gallery's current order; the String add slot fails the instanceof
	 * test and is left out.
	 */
	final List<OuerFragmentImageVO> getGalleryImages() {
		List<DragItem> items = imageGallery.getItems();

		List<OuerFragmentImageVO> list = new ArrayList<OuerFragmentImageVO>();
		Object objet = null;
		for (DragItem item : items) {
			objet = item.getData();
			if (objet instanceof OuerFragmentImageVO) {
				list.add((OuerFragmentImageVO) objet);
			}
		}
		return list;
	}
	
	/**
	 * Checks the title first and then that there is at least one image, showing a toast only for
	 * the first failing check.
	 */
	final boolean validateInput() {
		boolean isSuccess = false;
		if (StringUtils.isEmpty(titleEt.getText().toString())) {
			CommonUtils.showToastRes(this, R.string.ouerfragment_title_null_tip);
		} else {
			List<OuerFragmentImageVO> images = getGalleryImages();
			if (images == null || images.size() == 0) {
				CommonUtils.showToastRes(
						this, R.string.ouerfragment_image_null_tip);
			} else {
				isSuccess = true;
			}
		}
		return isSuccess;
	}

	@Override
	protected final void onSetupComplete() {
		// For a new fragment the gallery keeps only the add slot that loadData created.
		if (isNew) {
			deleteLayout.setVisibility(View.GONE);
		} else {
			titleEt.setText(fragment.getName());
			contentEt.setText(fragment.getDescription());
			fillGallery(fragment.getImgs());
		}
	}
	

	/**
	 * The state goes back in the result intent: the callbacks pass 0 after creating, 2 after
	 * updating and 1 after deleting.
	 */
	protected final void finishWithResult(OuerFragment movement, int state) {
		Intent intent = new Intent();
		intent.putExtra("fragment", (Serializable) movement);
		intent.putExtra("state", state);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Skips images that already have a server id or have no local path; for the first remaining
	 * one from startIndex it starts one upload and stops. Example: with A already uploaded and B
	 * and C local, a call with 0 uploads B, its handler calls with 2 to upload C, and the call
	 * with 3 finds nothing pending and saves.
	 */
	public final void uploadImagesAndSave(List<OuerFragmentImageVO> images, int startIndex) {
		boolean isCompleted = true;
		if (images == null) {
			return;
		}

		// upload the first image that is not uploaded yet; its handler continues with the next one
		final int size = images.size();
		for (int i = startIndex; i < size; i++) {
			OuerFragmentImageVO product = images.get(i);
			// Images before startIndex are not revisited in this chain, so one whose upload failed
			// stays without an id.
			if (StringUtils.isNotEmpty(product.getImg()) || StringUtils.isEmpty(product.getPath())) {
				continue;
			}

			isCompleted = false;
			// Dialog 1 stays up through the whole chain; it is removed by the save callback's
			// onFinish or by the branch that finds no ids.
			showDialog(1);

			UploadImageReq req = new UploadImageReq();
			req.setFile(product.getPath());
			boolean isPrepared = req.prepare();
			// If prepare fails, no upload starts for this image and the next one is tried.
			if (isPrepared) {
				requestManager.uploadImage(req, new UploadImageHandler(this, requestManager, product, images, i));
			} else {
				// Recursing right away keeps the chain going without waiting for a callback.
				uploadImagesAndSave(images, i + 1);
			}
			break;
		}

		// Reached only when the loop found no pending image from startIndex onward.
		if (isCompleted) {
			List<String> imgList = new ArrayList<String>();

			// Collects ids in gallery order, so the server gets the user's drag order; images
			// without an id are dropped.
			for (OuerFragmentImageVO image : images) {
				if (StringUtils.isNotEmpty(image.getImg())) {
					imgList.add(image.getImg());
				}
			}

			if (imgList.size() ==  0) {
				CommonUtils.showToastRes(
						this, R.string.ouerfragment_please_reupload);
				removeDialog(1);
			} else {
				SaveFragmentReq req = new SaveFragmentReq();
				// Without an id the request is treated as a new fragment; with it, as an update.
				if (!isNew) {
					req.setId(fragment.getId());
				}
				req.setName(titleEt.getText().toString());
				req.setDescription(contentEt.getText().toString());
				req.setShowModel(showModel);
				req.setImgs(imgList);

				req.prepare();

				bizManager.saveFragment(req, new SaveFragmentCallback(this, this));
			}
		}
	}
	

	@Override
	protected final void initViews() {
		showBackButton();
		if (isNew) {
			setTitleResource(true, R.string.ouerfragment_add);
		} else {
			setTitleResource(true, R.string.ouerfragment_update);
		}

		// Set from the intent in onPreCreate.
		if (leftDrawable != -1) {
			showLeftNav(leftDrawable);
		}
		// Makes this activity the right nav listener, so tapping finish reaches save.
		setRightNavIcon(true, R.string.common_finish);
		setRightNavListener(this);
	}

	@Override
	public final void save() {
		// Nothing is uploaded unless the title and at least one image are present.
		if (validateInput()) {
			uploadImagesAndSave(getGalleryImages(), 0);
		}
	}

	@Override
	public final void onNavigate(boolean isChecked) {
		// Keeps the flag and the description's position in step.
		showModel = isChecked;
        switchDescriptionPosition(isChecked);
	}

	@Override
	protected final void bindListeners() {
		// The layout is set here, so the lookups in loadData depend on this running first.
		setContentView(R.layout.activity_fragment_save);
	}

	@Override
	protected final void loadData() {
		// Needs this activity as a PrevNextListener so the dialog can call onNavigate.
		photoPickDialog = new ShowModelDialog(this, this);
		titleEt = (EditText) findViewById(R.id.title_et);
		contentEt = (EditText) findViewById(R.id.content_et);
		imageGallery = ((DragHorizontalScrollView) findViewById(R.id.fragment_img_dhs));

		sortLayout = ((RelativeLayout) findViewById(R.id.sort_rl));
		deleteLayout = ((RelativeLayout) findViewById(R.id.delete_rl));
		previewLayout = ((RelativeLayout) findViewById(R.id.preview_rl));
		sortText = ((TextView) findViewById(R.id.sort_tv));

		descriptionBeforeLayout = ((LinearLayout) findViewById(R.id.description_pre_ll));
		descriptionAfterLayout = ((LinearLayout) findViewById(R.id.description_post_ll));

		FadeInImageLoadingListener imageLoadingListener = new FadeInImageLoadingListener(this);
		// The binder renders each item; the shared loading listener keeps track of images already
		// faded in.
		imageGallery.setup(new GalleryItemBinder(this, imageLoadingListener));

		// 初始化第一个数据
		fillGallery(null);
		// Places the description to match the mode chosen in onPreCreate.
		switchDescriptionPosition(showModel);
	}

	@Override
	protected final void onPreCreate() {
		// An absent extra means a new fragment, which defaults to showModel true; an existing one
		// keeps its stored flag.
		fragment = (OuerFragment) getIntent().getParcelableExtra("fragment");
		if (fragment == null) {
			isNew = true;
			showModel = true;
		} else {
			showModel = fragment.isShowModel();
		}

		leftDrawable = getIntent().getIntExtra("leftDrawable", -1);
	}

	@Override
	protected final void onViewsReady() {
		// The delete row is hidden for new fragments, so its listener only runs when fragment is
		// set.
		sortLayout.setOnClickListener(new ShowSortDialogClickListener(this));
		deleteLayout.setOnClickListener(new DeleteFragmentClickListener(this));
		previewLayout.setOnClickListener(new PreviewFragmentClickListener(this));
	}

	static final class ShowSortDialogClickListener implements View.OnClickListener{
		final FragmentSaveActivity activity;

		ShowSortDialogClickListener(FragmentSaveActivity activity) {
			 this.activity = activity;
		}

		public final void onClick(View view) {
			// The choice comes back through onNavigate.
			activity.photoPickDialog.show();
		}
	}

	static final class DeleteFragmentClickListener implements View.OnClickListener {
		final FragmentSaveActivity activity;

		DeleteFragmentClickListener(FragmentSaveActivity activity) {
			this.activity = activity;
		}

		public final void onClick(View view) {
			DeleteFragmentReq req = new DeleteFragmentReq();
			// Deletes by the id of the fragment being edited; the callback finishes the activity
			// with state 1.
			req.setId(activity.fragment.getId());

			activity.bizManager.deleteFragment(req, new DeleteFragmentCallback(activity, activity));
		}
	}

	static final class PreviewFragmentClickListener implements View.OnClickListener {
		final FragmentSaveActivity activity;

		PreviewFragmentClickListener(FragmentSaveActivity activity) {
			this.activity = activity;
		}

		public final void onClick(View view) {
			// Builds an unsaved copy of the current input; images may still have only local paths
			// because nothing is uploaded here.
			if (activity.validateInput()) {
				OuerFragment fragment = new OuerFragment();
				if (!activity.isNew) {
					fragment.setId(activity.fragment.getId());
				}
				fragment.setImgs(activity.getGalleryImages());
				fragment.setName(activity.titleEt.getText().toString());
				fragment.setDescription(activity.contentEt.getText().toString());
				fragment.setShowModel(activity.showModel);

				int leftDrawable = activity.leftDrawable;
				if(activity!=null){
				    Intent intent = new Intent(activity,FragmentPreviewActivity.class);
				    intent.putExtra("leftDrawable", leftDrawable);
		            intent.putExtra("fragment", (Serializable)fragment);
		            activity.startActivity(intent);
				}
			}
		}
	}

	/**
	 * Fades in a loaded bitmap for 250 ms only the first time each URI is shown, tracked in a
	 * synchronized list shared by every gallery item.
	 */
	static final class FadeInImageLoadingListener extends SimpleImageLoadingListener {
		final FragmentSaveActivity activity;
		public List<String> loadedUrls = Collections
				.synchronizedList(new LinkedList<String>());

		FadeInImageLoadingListener(FragmentSaveActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The tag check makes sure the view still shows the item this load was for, since
				// the binder tags each view with its path or URL.
				if (imageView != null && !StringUtils.isEmpty(imageUri)
						&& imageView.getTag() != null
						&& imageView.getTag().equals(imageUri)) {
					// fade in only the first time an image is shown
					boolean firstDisplay = !loadedUrls.contains(imageUri);
					if (firstDisplay) {
						FadeInBitmapDisplayer.animate(imageView, 250);
						loadedUrls.add(imageUri);
						System.out.println("===> loading " + imageUri);
					}
				}
			}
		}
	}

	 static final class GalleryItemBinder
	 implements ItemBinder
	{
	   final FragmentSaveActivity activity;
	   final SimpleImageLoadingListener loadingListener;

	  GalleryItemBinder(FragmentSaveActivity activity,SimpleImageLoadingListener loadingListener)
	  {
	    this.activity = activity;
	    this.loadingListener = loadingListener;
	  }

	  /**
	   * Image items show a placeholder, then load from the local file if it exists, else from the
	   * server URL; the String item becomes the add button.
	   */
	  public final void bind(View rootView, DragItem item)
	  {
	    ImageView imageView = (ImageView)rootView.findViewById(R.id.product_image_iv);
	    ImageButton closeBtn = (ImageButton)rootView.findViewById(R.id.product_image_close_ib);

	    Object object = item.getData();
	    if ((object instanceof OuerFragmentImageVO)) {
	      OuerFragmentImageVO product = (OuerFragmentImageVO)object;
	      imageView.setImageResource(R.drawable.defult_img);
	      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

	      // The tag is what FadeInImageLoadingListener compares against the loaded URI.
	      if (!StringUtils.isEmpty(product.getPath()))
	        imageView.setTag(product.getPath());
	      else if (!StringUtils.isEmpty(product.getImgUrl()))
	        imageView.setTag(product.getImgUrl());
	      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

	      if (!StringUtils.isEmpty(product.getPath())) {
	        String localPath = product.getPath();
	        File file = new File(localPath);
	        if (file.exists()) {
	          if (!localPath.startsWith("file://")) {
	            localPath = "file://" + product.getPath();
	          }
	          activity.imageLoader.displayImage(localPath, imageView, activity.imageOptions, this.loadingListener);
	        }
	        else if (!StringUtils.isEmpty(product.getImgUrl())) {
	          activity.imageLoader.displayImage(product.getImgUrl(), imageView, activity.imageOptions, this.loadingListener);
	        }
	        else {
	          imageView.setImageResource(R.drawable.defult_img);
	        }

	      }
	      else
	      {
	        String path = product.getImgUrl();
	        if (!StringUtils.isEmpty(product.getImgUrl())) {
	          ImageViewAware aware = new ImageViewAware(imageView);
	          // Zero when the view has no size yet, in which case the URL is used unchanged.
	          int width = aware.getWidth()*2;
	          // request the server image at twice the view width
	          if (width > 0) {
	            // Replaces every "480" in the URL: with a view 150 wide, "480" becomes "300".
	            path = path.replace("480", String.valueOf(width));
	          }
	          activity.imageLoader.displayImage(path, imageView, activity.imageOptions, this.loadingListener);
	        } else {
	          imageView.setImageResource(R.drawable.defult_img);
	        }
	      }

	      // 0 is View.VISIBLE; the close button removes this image.
	      closeBtn.setVisibility(0);
	      closeBtn.setOnClickListener(new RemoveImageClickListener(this, rootView, product));
	    }

	    else if ((object instanceof String)) {
	      // 4 is View.INVISIBLE: the add slot keeps its space but has no close button.
	      closeBtn.setVisibility(4);
	      imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

	      // Loads a null URI only so the listener below can set the add icon at each loading
	      // stage.
	      activity.imageLoader.displayImage(null, imageView, activity.imageOptions, new AddIconLoadingListener(this));

	      // Matches the "default" data of the add slot.
	      imageView.setTag("default");
	      imageView.setOnClickListener(new AddImageClickListener(this));
	    }
	    else {
	      imageView.setImageResource(R.drawable.defult_img);
	    }
	  }

		/**
		 * Removes the item from the gallery and then deletes its local file, which for picked
		 * images is the compressed copy written in onActivityResult.
		 */
		static final class RemoveImageClickListener implements View.OnClickListener{
			 final OuerFragmentImageVO imageVo;
			 final GalleryItemBinder binder;
			 final View itemView;
	 
			 RemoveImageClickListener(GalleryItemBinder owner, View view, OuerFragmentImageVO vo) {
			 binder = owner;
			 itemView = view;
			 imageVo = vo;
			 }

			 public final void onClick(View view) {
			 binder.activity.imageGallery.removeItem(itemView);
			 // Images with no local path, such as ones only on the server, are just removed from
			 // the gallery.
			 if ((imageVo == null) || (StringUtils.isEmpty(imageVo.getPath())))
			 return;
			 try {
			 String path = imageVo.getPath();
			 if (imageVo.getPath().startsWith("file://"))
			 path = path.replace("file://", "");
			 else
			 path = imageVo.getPath();
		
			 FileUtils.deleteRecursively(path);
			 return;
			 } catch (Exception e) {
			 // a file that cannot be deleted is left in place
			 }
			}
		}

		 /**
		  * Shows the add icon whether the null load starts, completes or fails.
		  */
		 static final class AddIconLoadingListener
		 extends SimpleImageLoadingListener
		{
		  AddIconLoadingListener(GalleryItemBinder binder)
		  {
		    super();
		  }

		  public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
		  {
		    ((ImageView)view).setImageResource(R.drawable.add_image_icon);
		  }

		  public final void onLoadingFailed(String imageUri, View view, FailReason failReason)
		  {
		    ((ImageView)view).setImageResource(R.drawable.add_image_icon);
		  }

		  public final void onLoadingStarted(String imageUri, View view)
		  {
		    ((ImageView)view).setImageResource(R.drawable.add_image_icon);
		  }
		}

		static final class AddImageClickListener implements View.OnClickListener{
		    final GalleryItemBinder binder;

		    AddImageClickListener(GalleryItemBinder binder) {
		        this.binder = binder;
		    }

		    public final void onClick(View view) {
		        // at most 10 images per fragment
		        int remainingCount = 10 - (binder.activity.getGalleryImages()).size();
		        // Example: with 7 images the picker is allowed 3 more; at 10 only a warning toast
		        // is shown.
		        if (remainingCount <= 0)
		            CommonUtils.showShortToast(binder.activity, binder.activity.getString(R.string.common_upload_max_warning));
		        else
		            ActivityNavigator.startPictureSelect(binder.activity, true, Integer.valueOf(remainingCount), 200);
		    }
		}
	}

	 /**
	  * Handles the reply to one upload and, when it finishes, moves the chain to the next index.
	  */
	 static final class UploadImageHandler
	 extends AustriaAsynchResponseHandler
	 {
	   final FragmentSaveActivity activity;
	   final OuerFragmentImageVO image;
	   final List images;
	   final int index;
	   private boolean uploadSucceeded = false;

	   UploadImageHandler(FragmentSaveActivity activity, ApiClient client, OuerFragmentImageVO image, List images, int index)
	   {
	     super(client);
	     this.activity = activity;
	     this.image = image;
	     this.images = images;
	     this.index = index;
	   }

	  @Override
	  public final void onFinish()
	  {
	    // continue with the next image whether or not this upload succeeded
	    activity.uploadImagesAndSave(images, index + 1);
	  }

	  @Override
	  public final void onSuccess(int statusCode, Header[] headers, byte[] resposeBytes) {
	    super.onSuccess(statusCode, headers, resposeBytes);
	    if (resposeBytes == null) {
	      return;
	    }

	    UploadImageResp resp = (UploadImageResp)activity.responseParser.parse(new String(resposeBytes), UploadImageResp.class);
	    // The reply counts only when its error code is 200; any other code leaves the image
	    // without an id.
	    if ((resp == null) || (resp.getErrorCode() != 200))
	    {
	      return;
	    }

	    List<UploadImageVO> imageVos = (List<UploadImageVO>) resp.getData();
	    if ((imageVos == null) || (imageVos.size() <= 0)) {
	      return;
	    }

	    // Only the first returned entry is used; its id marks the image as uploaded for the save
	    // request, and its URL lets the gallery show the server copy.
	    UploadImageVO imageVo = (UploadImageVO)imageVos.get(0);
	    String image = imageVo.getId();
	    this.image.setImg(image);
	    this.image.setImgUrl(imageVo.getUrl());

	    uploadSucceeded = true;
	  }
	}

	 /**
	  * Shows dialog 1 while saving and removes it when done; a returned fragment replaces the
	  * activity's fragment and is sent back as the result.
	  */
	 static final class SaveFragmentCallback extends DefaultResponseCallback
	 {
		final FragmentSaveActivity activity;
	
		 SaveFragmentCallback(FragmentSaveActivity activity,Context context)
		   {
		     super(context);
		     this.activity=activity;
		   }

	  protected final void onStart()
	  {
	    activity.showDialog(1);
	  }

	  public final void onResult2(int mark, Object result, int status, Object extra)
	  {
	    super.onResult2(mark, result, status, extra);
	    // Only mark 1 is handled; any other mark leaves the activity open.
	    switch (mark)
	    {
	    case 1:
	      SaveFragmentResp resp = (SaveFragmentResp)result;
	      if ((resp != null) && (resp.getData() != null)) {
	        activity.fragment = resp.getData();
	        // State 0 for a new fragment and 2 for an update.
	        activity.finishWithResult(activity.fragment, activity.isNew ? 0 : 
	          2);
	      }
	    default:
	    }
	  }

	  @Override
	  protected final void onFinish()
	  {
		activity.removeDialog(1);
	  }
	}

	 /**
	  * Shows dialog 1 during the delete and, on mark 1, finishes with the fragment being edited
	  * and state 1.
	  */
	 static final class DeleteFragmentCallback extends DefaultResponseCallback
	 {
	   final FragmentSaveActivity activity;
   
	  DeleteFragmentCallback(FragmentSaveActivity activity,Context context)
	   {
	     super(context);
	     this.activity=activity;
	   }

	  protected final void onStart()
	  {
	    activity.showDialog(1);
	  }

	  public final void onResult2(int mark, Object result, int status, Object extra)
	  {
	    super.onResult2(mark, result, status, extra);
	    switch (mark)
	    {
	    case 1:
	      activity.finishWithResult(activity.fragment, 
	        1);
	    default:
	    }
	  }

	  @Override
	  protected final void onFinish()
	  {
	    activity.removeDialog(1);
	  }
	}
}
