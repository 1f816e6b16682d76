package com.torbeno.android.hotshop.ui.activity.ouerfragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.ouerfragment.SaveFragmentReq;
import com.torbeno.android.hotshop.domain.upload.UploadImageReq;
import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.domain.vo.OuerFragmentImageVO;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.ui.dialog.PrevNextListener;
import com.torbeno.android.hotshop.ui.dialog.ShowModelDialog;
import com.torbeno.android.hotshop.ui.views.drag.DragHorizontalScrollView;
import com.torbeno.android.hotshop.ui.views.drag.DragItem;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.ImageUtils;
import com.torbeno.android.hotshop.util.StorageUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for creating or editing a fragment: a title, a description, and up to 10 images that are
 * uploaded one at a time before the save request is sent.
 */
public class FragmentSaveActivity extends BaseActivity implements Saveable, PrevNextListener {

    boolean isNew = false;
    int leftDrawable;
    OuerFragment fragment;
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
    ShowModelDialog photoPickDialog;

    /**
     * Request code 200 is the picture picker started by the "add image" slot; every picked file is
     * downscaled and re-encoded as JPEG into app storage before it is added to the gallery.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        // 选择图片
        if (requestCode == 200) {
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
								File saveFile = new File(StorageUtils.getFilePath(FragmentSaveActivity.this, System.currentTimeMillis() + ".jpg"));
								
								BitmapFactory.Options options2 = new BitmapFactory.Options();
								int threshHod = 800;
								// Integer division: a 2400 px side gives a ratio of 3; anything
								// under 800 px gives 0, which the decoder treats like 1.
								int widthRatio = (int) (imageSize2[0] / threshHod);
								int heightRatio = (int) (imageSize2[1] / threshHod);
									
								// The sample size follows the longer side, so a 3000x2000 image
								// decodes at sample size 3.
								if (imageSize2[0] > imageSize2[1]) {
									options2.inSampleSize = widthRatio;
								} else {
									options2.inSampleSize = heightRatio;
								}
								
								Bitmap bab = BitmapFactory.decodeFile(path, options2);
								
								// Rotating before measuring means the box fit below uses the
								// upright width and height.
								if(degree > 0){
									bab= ImageUtils.rotateBitmap(bab, degree);
								}
								int width = bab.getWidth();
								int height = bab.getHeight();

								// fit the image into an 800 x 800 box, keeping its aspect ratio
								double resizeWidth = 800.0;
								double resizeHeight = 800.0;
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								
								// Two passes fit the image into the box: first the width is capped
								// at 800, then the height is capped at whichever height the first
								// pass left. For 1600x1200 this gives 800x600.
								if(width > 800.0){
									double rate = (width / 800.0);

									resizeHeight = (height / rate);
								} else {
									resizeWidth = width;
								}
								
								if(height > resizeHeight){
									double rate = (height / resizeHeight);

									resizeWidth = width / rate;
								} else {
									resizeHeight = height;
								}
								
								// If the decode failed, bab is null here and the exception is
								// caught below; that image is skipped and the rest still go on.
								Bitmap output = Bitmap.createScaledBitmap(bab, (int) resizeWidth, (int) resizeHeight, true);
								
								output.compress(Bitmap.CompressFormat.JPEG, 90, baos);

								FileOutputStream fos = new FileOutputStream(
										saveFile, false);
								fos.write(baos.toByteArray());
								fos.flush();
								baos.close();
								fos.close();
								System.gc();
								
								// Only files that were written get added, so the gallery can
								// receive fewer images than were picked.
								compressedFileList.add(saveFile.getAbsolutePath());
								
								int[] compressedImageSize = ImageUtils.getImageSize(saveFile.getAbsolutePath());
								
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
                        
                        List<OuerFragmentImageVO> ouerFragmentImageVOs = new ArrayList<OuerFragmentImageVO>();
                        for (String path : compressedFileList) {
                        	OuerFragmentImageVO imageVo = new OuerFragmentImageVO();
                			imageVo.setPath(path);
                			ouerFragmentImageVOs.add(imageVo);
						}
                      appendGalleryImages(ouerFragmentImageVOs);
                    }
                }
            }
        }
    }
    
    
    /**
     * Replaces every gallery item. Slot 0 is always the disabled "default" item, which the binder
     * draws as the add button.
     */
    private void fillGallery(List<OuerFragmentImageVO> images) {
		List<DragItem> items = new ArrayList<DragItem>();

		// the first slot is the "add image" button
		DragItem defaultItem = new DragItem();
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
     * Adds items after the existing ones, keeping the add slot and the images already there.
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

	/**
	 * contentEt is removed from both containers first, because a view can have only one parent.
	 */
	private void switchDescriptionPosition(boolean isShow) {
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
	 * Collects the image items in gallery order and skips the "default" add slot. The list is
	 * empty, never null, when there are no images.
	 */
	final List<OuerFragmentImageVO> isBackLayoutAbsent() {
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
	 * Checks the input before save or preview: the title must be non-empty and there must be at
	 * least one image. A toast explains the first failure.
	 */
	final boolean handleBackAction() {
		boolean isSuccess = false;
		if (StringUtils.isEmpty(titleEt.getText().toString())) {
			CommonUtils.showToastRes(this, R.string.ouerfragment_title_null_tip);
		} else {
			List<OuerFragmentImageVO> images = isBackLayoutAbsent();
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
		if (isNew) {
			deleteLayout.setVisibility(View.GONE);
		} else {
			titleEt.setText(fragment.getName());
			contentEt.setText(fragment.getDescription());
			fillGallery(fragment.getImgs());
		}
	}
	

	/**
	 * state is 0 after a create, 2 after an update and 1 after a delete, as set by the response
	 * callbacks.
	 */
	protected final void finishWithResult(OuerFragment movement, int state) {
		Intent intent = new Intent();
		intent.putExtra("fragment", (Serializable) movement);
		intent.putExtra("state", state);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Runs again after each upload finishes, starting at the next index. It only reaches the save
	 * request when no image from startIndex on still needs uploading.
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
			// Skips images that already have a server id, and images with no local path.
			if (StringUtils.isNotEmpty(product.getImg()) || StringUtils.isEmpty(product.getPath())) {
				continue;
			}

			isCompleted = false;
			showDialog(1);

			UploadImageReq req = new UploadImageReq();
			req.setFile(product.getPath());
			boolean isPrepared = req.prepare();
			// If prepare fails, no upload starts for this image and the next one is tried.
			if (isPrepared) {
				requestManager.uploadImage(req, new FragmentSaveActivity$6(this, requestManager, product, images, i));
			} else {
				uploadImagesAndSave(images, i + 1);
			}
			break;
		}

		if (isCompleted) {
			List<String> imgList = new ArrayList<String>();

			for (OuerFragmentImageVO image : images) {
				if (StringUtils.isNotEmpty(image.getImg())) {
					imgList.add(image.getImg());
				}
			}

			// Only images with a server id are sent; if every upload failed, the user is asked to
			// upload again.
			if (imgList.size() ==  0) {
				CommonUtils.showToastRes(
						this, R.string.ouerfragment_please_reupload);
				removeDialog(1);
			} else {
				SaveFragmentReq req = new SaveFragmentReq();
				// Leaving out the id on a new fragment makes the request a create rather than an
				// update.
				if (!isNew) {
					req.setId(fragment.getId());
				}
				req.setName(titleEt.getText().toString());
				req.setDescription(contentEt.getText().toString());
				req.setShowModel(showModel);
				req.setImgs(imgList);

				req.prepare();

				bizManager.saveFragment(req, new FragmentSaveActivity$7(this, this));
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

		if (leftDrawable != -1) {
			showLeftNav(leftDrawable);
		}
		setRightNavIcon(true, R.string.common_finish);
		setRightNavListener(this);
	}

	@Override
	public final void save() {
		if (handleBackAction()) {
			uploadImagesAndSave(isBackLayoutAbsent(), 0);
		}
	}

	@Override
	public final void onNavigate(boolean isChecked) {
		showModel = isChecked;
        switchDescriptionPosition(isChecked);
	}

	@Override
	protected final void bindListeners() {
		// The layout is set here because loadData, which looks up the views, relies on it.
		setContentView(R.layout.activity_fragment_save);
	}

	@Override
	protected final void loadData() {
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

		FragmentSaveActivity$4 imageLoadingListener = new FragmentSaveActivity$4(this);
		imageGallery.setup(new FragmentSaveActivity$5(this, imageLoadingListener));

		// 初始化第一个数据
		fillGallery(null);
		// The description position follows showModel, which is true for a new fragment.
		switchDescriptionPosition(showModel);
	}

	@Override
	protected final void onPreCreate() {
		// A missing extra means a new fragment; isNew and the default showModel are decided here,
		// before any view setup.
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
		sortLayout.setOnClickListener(new FragmentSaveActivity$1(this));
		deleteLayout.setOnClickListener(new FragmentSaveActivity$2(this));
		previewLayout.setOnClickListener(new FragmentSaveActivity$3(this));
	}
}
