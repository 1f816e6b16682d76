/*
 * Shows a grid of images from one media-store bucket, or from all of them, lets the user pick
 * some, and returns the chosen file paths as FILE_LIST. It can also return a camera capture
 * instead. onPreCreate restores the current bucket id and name from lockManager; when
 * AlbumActivity answers request 200 they are replaced and saved again. onSetupComplete puts a
 * placeholder tile first and starts loadBucketImages, which queries on a worker thread and adds
 * the rows to the adapter through postTask. The next button sorts the selected paths by their map
 * value before returning them.
 */
package com.torbeno.android.hotshop.ui.components.albums;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.prefs.UserPrefs;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Refreshable;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.ui.components.albums.adapter.PictureAdapter;
import com.torbeno.android.hotshop.ui.components.albums.domain.AlbumItem;
import com.torbeno.android.hotshop.ui.dialog.LoadingDialog;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.FileUtils;
import com.torbeno.android.hotshop.util.ImageUtils;
import com.torbeno.android.hotshop.util.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PictureActivity extends BaseActivity implements AbsListView.OnScrollListener, Refreshable, Saveable {
	
	/**
	 * 0 stands for "all images"; any other value is a media-store bucket id.
	 */
	long lastBucketId = 0;
	
	/**
	 * Total images in the current bucket. onScrollStateChanged compares the adapter size against
	 * it to decide whether to load again.
	 */
	private int lastBucketCount = 0;

	private String lastBucketName = "所有图片";
	
	private boolean multiChoose = true;
	
	/**
	 * These defaults apply unless the launching intent supplies MUTI_CHECK or MAX_IMAGE.
	 */
	private int maxImageCount = 9;
	
	private View loadingView;
	
	Animation loadingAnimation = null;
	
	/**
	 * Same count query as in AlbumActivity: the total image count, or 0 on any exception.
	 */
	private static int countImages(Activity context) {
		int result = 0;
		try {
			ContentResolver cr = context.getContentResolver();
			String[] thumbColumns = new String[] { "COUNT(1) AS count" };
			Cursor thumbCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, thumbColumns,
					null,null,null);
			if (thumbCursor.moveToFirst()) {
				int countC = thumbCursor.getColumnIndex("count");
				do {
					result = thumbCursor.getInt(countC);
				} while (thumbCursor.moveToNext());
			}
			
			thumbCursor.close();
		} catch (Exception e) {
		}
		
		return result;
	}

	/**
	 * Does nothing until loadData has found loadingView. The animation is loaded lazily; on hide
	 * it is cancelled and dropped, so the next show loads a fresh one.
	 */
	private void setLoadingVisible(boolean isLoading) {
		if (loadingView != null) {
			ImageView iv = (ImageView)findViewById(R.id.grid_bottom_loading_iv);
			if (loadingAnimation == null) {
				loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
			}
			
			if (isLoading) {
				if (loadingView.getVisibility() != View.VISIBLE) {
					loadingView.setVisibility(View.VISIBLE);
				}
				
				if (loadingAnimation != null) {
					iv.setAnimation(loadingAnimation);
				}
			} else {
				loadingView.setVisibility(View.GONE);
				loadingAnimation.cancel();
				loadingAnimation = null;
			}
		}
	}
	
	/**
	 * Runs the media query off the UI thread, then hands the results back through postTask. The
	 * adapter null check covers the activity being destroyed while the query runs, because
	 * onDestroy clears the adapter.
	 */
	private void loadBucketImages() {
		setLoadingVisible(true);
		
		new Thread(new Runnable() {
			@Override
			public final void run() {
				List<AlbumItem> albums = null;
				// Bucket id 0 is the "all images" entry that AlbumActivity builds.
				if (lastBucketId == 0) {
					albums = queryAllImages(PictureActivity.this);
					
				} else {
					albums = queryImagesByBucket(PictureActivity.this, lastBucketId);
					
				}
				
				final List<AlbumItem> results = albums;
				
				postTask(new Runnable() {
					@Override
					public final void run() {
						if (results != null && results.size() > 0) {
							if (adapter != null) {
								adapter.addAll(results);
								currentPage++;
							}
						}
						
						setLoadingVisible(false);
					}
				});
			}
		}).start();
	}

	/**
	 * The capture launch and both camera-result cases call this, so they all agree on one fixed
	 * file name. It also makes sure the storage directory exists.
	 */
	private Uri createTakePhotoUri() {
		File file = new File(StorageUtils.getFilePath(PictureActivity.this, "takephoto_name.jpg"));
		StorageUtils.getOrCreateDir(this, "takephoto_name.jpg");
		Uri uri = Uri.fromFile(file);
		return uri;
	}
	
	/**
	 * Returns every external image, newest first by DATE_MODIFIED, and skips rows whose file is
	 * absent on disk. If an exception occurs, the items collected up to that point are still
	 * returned.
	 */
	public final List<AlbumItem> queryAllImages(final Activity context) {
		List<AlbumItem> results = new ArrayList<AlbumItem>();
		AlbumItem item;
		
		try {
			ContentResolver cr = context.getContentResolver();
			String[] thumbColumns = new String[]{
					MediaStore.Images.Media._ID,
					MediaStore.Images.Media.DATA};
			
			Cursor thumbCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, thumbColumns,
					null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc ");
			
			if (thumbCursor.moveToFirst()) {
				int idC = thumbCursor.getColumnIndex(MediaStore.Images.Media._ID);
				int pathC = thumbCursor.getColumnIndex(MediaStore.Images.Media.DATA);
				
				do {
					final int id = thumbCursor.getInt(idC);
					final String path = thumbCursor.getString(pathC);
					
					item = new AlbumItem();
					item.setId(id);
					item.setPath(path);
					
					if (new File(path).exists()) {
						results.add(item);
					}
				} while (thumbCursor.moveToNext());
			}
			
			thumbCursor.close();
		} catch (Exception e) {
		}
		
		return results;
	}
	
	/**
	 * Same as queryAllImages, but limited to one bucket by a BUCKET_ID equality filter built from
	 * the long value.
	 */
	public final List<AlbumItem> queryImagesByBucket(final Activity context, final long bucketId) {
		List<AlbumItem> results = new ArrayList<AlbumItem>();
		AlbumItem item;
		
		try {
			ContentResolver cr = context.getContentResolver();
			String[] thumbColumns = new String[]{
					MediaStore.Images.Media._ID,
					MediaStore.Images.Media.DATA};
			
			String where = MediaStore.Images.Media.BUCKET_ID + "=" + bucketId;
			Cursor thumbCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, thumbColumns,
					where, null, MediaStore.Images.Media.DATE_MODIFIED + " desc ");
			
			if (thumbCursor.moveToFirst()) {
				int idC = thumbCursor.getColumnIndex(MediaStore.Images.Media._ID);
				int pathC = thumbCursor.getColumnIndex(MediaStore.Images.Media.DATA);
				
				do {
					final int id = thumbCursor.getInt(idC);
					final String path = thumbCursor.getString(pathC);
					
					item = new AlbumItem();
					item.setId(id);
					item.setPath(path);
					
					// Rows whose path is not on disk are dropped, so the adapter can end up
					// holding fewer images than lastBucketCount.
					if (new File(path).exists()) {
						results.add(item);
					}
				} while (thumbCursor.moveToNext());
			}
			
			thumbCursor.close();
		} catch (Exception e) {
		}
		
		return results;
	}

	@Override
	public final void onSetupComplete() {
		// For the all-images view the count comes from the store. For a chosen bucket it was
		// already set from AlbumActivity's result.
		if (lastBucketId == 0) {
			lastBucketCount = countImages(this);
		}
		
		setTitleAndSubTitle(getString(R.string.common_choose_images), lastBucketName);
		
		List<AlbumItem> results = new ArrayList<AlbumItem>();
		AlbumItem item = new AlbumItem();
		// Id -1 marks a placeholder tile ahead of the images. onScrollStateChanged subtracts one
		// from the adapter count to account for it.
		item.setId(-1);
		results.add(0, item);
		// This appends to the current adapter contents. An album change empties them first
		// through resetSelection, so the previous images do not remain.
		adapter.addAll(results);
		
		loadBucketImages();
	}

	@Override
	protected final void initViews() {
		showBackButton();
		setTitleResource(true, R.string.common_add_images_tip);
		showLeftNav(R.drawable.ic_bar_photo);
		setRightNavIcon(true, R.drawable.bg_spinner_unselected);
		setRightNavIcon(true, R.string.common_album_tip);
		
		// The left nav calls refresh(), which cancels and closes. The right nav calls save(),
		// which opens the album list.
		setLeftNavListener((Refreshable)this);
		setRightNavListener((Saveable)this);
	}

	@Override
	public final void save() {
		ActivityNavigator.startAlbum(this);
	}
	
	@Override
	public final void refresh() {
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	public final void bindListeners() {
		setContentView(R.layout.components_activity_picture);
	}

	@Override
	public final void loadData() {
		loadingView = findViewById(R.id.grid_bottom_loading);
		nextLayout = (LinearLayout)findViewById(R.id.next_ll);
		gridView = (GridView)findViewById(R.id.picture_grid);
		
		// The adapter takes the selection mode and limit read from the intent in onPreCreate.
		adapter = new PictureAdapter(this, multiChoose, maxImageCount);
		gridView.setAdapter(adapter);
	}

	@Override
	protected final void onPreCreate() {
		if (getIntent() != null) {
			multiChoose = getIntent().getBooleanExtra("MUTI_CHECK", true);
			maxImageCount = getIntent().getIntExtra("MAX_IMAGE", 9);
		}
		
		if (lockManager != null) {
			// Restores the bucket saved by the request-200 handler. The defaults mean all images.
			lastBucketId = (Long)lockManager.getPrivate("LAST_BUCKET_ID", 0L);
			lastBucketName = (String)lockManager.getPrivate("LAST_BUCKET_NAME", getString(R.string.common_album_all_tip));
		}
		
		AppApplication application = getAppApplication();
		if (application != null) {
			UserPrefs setting = application.getSettingsStore();
			// The flag is set to false after the first launch; this class makes no other use of
			// its value.
			boolean isFirst = (Boolean)setting.getPrivate("FIRST_USE_PICTURE_COMPONENTS", true);
			if (isFirst) {
				setting.putPrivate("FIRST_USE_PICTURE_COMPONENTS", false);
			}
		}
	}
	
	PictureAdapter adapter;
	
	private GridView gridView;
	private LinearLayout nextLayout;

	protected final int pageSize = 100;// page size
	
	protected int currentPage = 0;// The current page, from 0
	
	protected int totalItemCount = 0;// The total number of items
	
	protected int visibleItemCount = 0;// The number of visible item
	
	protected int lastVisibleIndex;// The index of last visible item
	
	protected int scrollState;//The state of ScrollListener
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Records the scroll position so onScrollStateChanged can tell whether the grid is at its
		// end. lastVisibleIndex is one past the last visible position.
		this.visibleItemCount = visibleItemCount;
        lastVisibleIndex = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;

		final int result = adapter.getCount();
		// State 0 is SCROLL_STATE_IDLE. When the grid has stopped at its end and the image count
		// (adapter count minus the placeholder) is below the bucket total, another load starts.
		// Example: 51 items and lastBucketCount 120 gives 50 < 120, so loadBucketImages runs.
		if (scrollState == 0 && lastVisibleIndex == result) {
			if ((adapter.getCount() - 1) < lastBucketCount) {
				loadBucketImages();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.next_ll:
				final PictureAdapter adapter = this.adapter;
				final TreeMap<String, Integer> map = adapter.getSelectedPaths();
				// An empty selection only shows a toast; nothing is returned.
				if (map.size() == 0) {
					CommonUtils.showToastRes(this, R.string.component_need_choose_picture_tip);
				} else {
					// Dialog 1003 is a non-cancelable processing dialog. It is removed once the
					// result intent is ready.
					showDialog(1003);
					
					new Thread(new Runnable() {
						@Override
						public final void run() {
							ArrayList<Map.Entry<String, Integer>> l = new ArrayList<Map.Entry<String, Integer>>(map.entrySet());
							// Orders the entries ascending by their Integer value, so {"a"=2,
							// "b"=1} yields the path list [b, a].
							Collections.sort(l, new Comparator<Map.Entry<String, Integer>>() {
								@Override
								public final int compare(Map.Entry<String, Integer> arg0,
										Map.Entry<String, Integer> arg1) {
									return arg0.getValue() - arg1.getValue();
								}
							});
							
							final ArrayList<String> list = new ArrayList<String>();
							for (Map.Entry<String, Integer> kv : l) {
								list.add(kv.getKey());
							}
							// Runs only after the paths have been copied into list, so clearing
							// the selection does not affect what is returned.
							PictureActivity.this.adapter.resetSelection();
							
							postTask(new Runnable() {
								@Override
								public final void run() {
									removeDialog(1003);
									Intent intent = new Intent();
									intent.putStringArrayListExtra("FILE_LIST", list);
									setResult(RESULT_OK, intent);
									finish();
								}
							});
						}
					}).start();
				}
				break;
			// Tapping the title opens the album list, the same as save().
			case R.id.top_id_title:
				{
					ActivityNavigator.startAlbum(PictureActivity.this);
				}
				break;
			default:
				break;
		}
		
		// The base handling runs for every click, after the cases above.
		super.onClick(v);
	}
	
	@Override
	protected final void onViewsReady() {
		nextLayout.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		Intent intent;
		ArrayList<String> filesList;
		
		switch (requestCode) {
			// Request 200 is AlbumActivity's answer. Its bucket id, count and name replace the
			// current ones and are persisted, then onSetupComplete rebuilds the grid for the new
			// bucket.
			case 200:
				
				if (resultCode == RESULT_OK) {
					
					currentPage = 0;
					
					if (data != null) {
						Bundle bundle = data.getExtras();
						if (bundle != null) {
							lastBucketId = bundle.getLong("LAST_BUCKET_ID");
							lastBucketCount = bundle.getInt("LAST_ALBUM_ITEM_COUNT");
							lastBucketName = bundle.getString("LAST_BUCKET_NAME");
							
							if (lockManager != null) {
								lockManager.putPrivate("LAST_BUCKET_ID", lastBucketId);
								lockManager.putPrivate("LAST_ALBUM_ITEM_COUNT", lastBucketCount);
								lockManager.putPrivate("LAST_BUCKET_NAME", lastBucketName);
							}
							
							setTitleText(lastBucketName);
							adapter.resetSelection();
							
							onSetupComplete();
						}
					}
				}
				break;
			// Returns the capture file itself if it exists. Otherwise the result is cancelled, but
			// the activity stays open.
			case 3:
				
				if (resultCode == RESULT_OK) {
					File file = new File(createTakePhotoUri().getPath());
					if (file.exists()) {
						filesList = new ArrayList<String>();
						filesList.add(file.getAbsolutePath());
						
						intent = new Intent();
						intent.putStringArrayListExtra("FILE_LIST", filesList);
						setResult(RESULT_OK, intent);
						finish();
						
					} else {
						setResult(RESULT_CANCELED);
					}
				}
				break;
			// Request 201 comes from startCamera. The capture is decoded downscaled, rotated by
			// getPictureDegree, re-encoded into a new timestamped file and returned, and then the
			// capture itself is deleted.
			case 201:
				
				if (resultCode == RESULT_OK) {
					File file = new File(createTakePhotoUri().getPath());
					if (file.exists()) {
						int degrreCount = ImageUtils.getPictureDegree(file.getAbsolutePath());
						
						File outFile = new File(StorageUtils.getFilePath(this, System.currentTimeMillis() + ".jpg"));

						if (!outFile.exists()) {
							try {
								outFile.createNewFile();
								
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						
						BitmapFactory.Options options = new BitmapFactory.Options();
						int[] size = ImageUtils.getImageSize(file.getAbsolutePath());
						// inSampleSize is the larger of width/800 and height/800, using integer
						// division. Example: 3264x2448 gives 4 and 3, so 4, and the decode is
						// about 816x612. An image under 800 px on both sides gives 0, which
						// BitmapFactory treats as 1.
						int iScale_w = size[0] / 800;
						int iScale_h = size[1] / 800;
						options.inSampleSize = iScale_w > iScale_h ? iScale_w : iScale_h;
						Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
						// A capture that cannot be decoded counts as cancelled: both files are
						// deleted and the activity closes. The break leaves the switch, so super
						// still runs.
						if (bitmap == null) {
							outFile.delete();
							FileUtils.deleteRecursively(file.getAbsolutePath());
							setResult(RESULT_CANCELED);
							finish();
							break;
						}
						
						if (degrreCount > 0) {
							bitmap = ImageUtils.rotateBitmap(bitmap, degrreCount);
						}
						
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						// The JPEG is encoded at quality 90 in memory first, then written in one
						// call over the timestamped file; append is false, so any existing content
						// is replaced.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
						
						FileOutputStream fs;
						try {
							fs = new FileOutputStream(outFile, false);
							byte[] buffers = baos.toByteArray();
							fs.write(buffers);
							fs.flush();
							baos.close();
							fs.close();
							
							if (outFile.exists()) {
								filesList = new ArrayList<String>();
								filesList.add(outFile.getAbsolutePath());
								
								intent = new Intent();
								intent.putStringArrayListExtra("FILE_LIST", filesList);
								setResult(RESULT_OK, intent);
							} else {
								 //如果文件无效, 则删除
								FileUtils.deleteRecursively(file.getAbsolutePath());
								
								setResult(RESULT_CANCELED);
							}
							
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							
						} catch (IOException e) {
							e.printStackTrace();
							
						}
						
						// The bitmap is no longer needed once written. The isRecycled check avoids
						// recycling it twice.
						if(bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
						}
						System.gc();
						
						// Only a non-empty original capture is deleted here; the output file is
						// kept.
						if (file.exists() && file.length() > 0) {
							FileUtils.deleteRecursively(file.getAbsolutePath());
						}
						
						finish();
					} else {
						// A missing capture file returns early and skips super.onActivityResult.
						return;
					}
				} else if (resultCode == RESULT_CANCELED) {
					//Cancel action, such as click return button, return nothing.
					String path = createTakePhotoUri().getPath();
					// Cancelling the camera removes any capture left at the fixed path.
					File file = new File(path);
					if (file.exists() && file.length() > 0) {
						FileUtils.deleteRecursively(path);
					}
				}
				break;
			default:
				break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog;
		LoadingDialog ld;
		
		switch(id) {
			case 1002:
				ld = new LoadingDialog(this, getString(R.string.common_dialog_uploading));
				dialog = ld;
				ld.setCancelable(false);
				break;
			case 1003:
				ld = new LoadingDialog(this, getString(R.string.common_dialog_process));
				dialog = ld;
				ld.setCancelable(false);
				break;
			case 1004:
				ld = new LoadingDialog(this, getString(R.string.common_dialog_loading));
				dialog = ld;
				ld.setCancelable(false);
				break;
			default:
				dialog = super.onCreateDialog(id, args);
				break;
		}
		
		return dialog;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Clearing adapter lets a pending loadBucketImages callback see null and skip the add.
		adapter.resetSelection();
		adapter = null;
		gridView = null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Sets a default result on each resume, so leaving without a success path reports
		// cancellation. Success paths overwrite it before finishing.
		setResult(RESULT_CANCELED);
	}

	/**
	 * Launches the camera with request code 201, writing to the fixed
	 * capture file.
	 */
	public void startCamera() {
		ActivityNavigator.startImageCapture(this, createTakePhotoUri(), 201);
	}
	
}
