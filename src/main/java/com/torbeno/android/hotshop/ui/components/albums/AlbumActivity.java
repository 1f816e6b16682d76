/*
 * Lists the device's image albums, one row per media-store bucket, under a leading "all images"
 * row, and returns the tapped album to its caller. queryAlbums groups the images by bucket, with a
 * count per bucket, and records a cover path. countImages totals every image. onSetupComplete
 * merges both into the adapter. A tap puts the bucket id, count and name into the result intent
 * and finishes.
 */
package com.torbeno.android.hotshop.ui.components.albums;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.components.albums.adapter.AlbumAdapter;
import com.torbeno.android.hotshop.ui.components.albums.domain.AlbumItem;
import com.torbeno.android.hotshop.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity {

	private ListView listView;

	private String lastImagePath = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Returns the number of external images, or 0 if the query throws. The COUNT projection yields
	 * a single row, so the loop keeps that one value.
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
	 * Builds one AlbumItem per bucket from the grouped query, so each item's count is the number
	 * of images in that bucket. As a side effect, lastImagePath is left holding the path from the
	 * final row read.
	 */
	private List<AlbumItem> queryAlbums(final Activity context) {
		List<AlbumItem> results = new ArrayList<AlbumItem>();
		AlbumItem item;
		
		ContentResolver cr = context.getContentResolver();
		String[] thumbColumns = new String[]{
				MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				"COUNT(1) AS count"};
		
		// closes the WHERE clause early so the rows are grouped by bucket
		String where = "0==0) GROUP BY (" + MediaStore.Images.Media.BUCKET_ID;
		// A null cursor throws here because there is no try block.
		Cursor thumbCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, thumbColumns,
				where, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
		
		if (thumbCursor.moveToFirst()) {
			int idC = thumbCursor.getColumnIndex(MediaStore.Images.Media._ID);
			int pathC = thumbCursor.getColumnIndex(MediaStore.Images.Media.DATA);
			int bucketIdC = thumbCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
			int bucketNameC = thumbCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			int countC = thumbCursor.getColumnIndex("count");
			
			do {
				int id = thumbCursor.getInt(idC);
				String path = thumbCursor.getString(pathC);
				final long bucketId = thumbCursor.getLong(bucketIdC);
				String bucketName = thumbCursor.getString(bucketNameC);
				int count = thumbCursor.getInt(countC);
				
				item = new AlbumItem();
				item.setId(id);
				
				// This is overwritten on every row. Only the value from the last row survives, and
				// it later becomes the cover of the "all images" entry.
				lastImagePath = path;
				item.setPath(path);
				item.setBucketId(bucketId);
				item.setBucketName(bucketName);
				item.setCount(count);
				
				results.add(item);
				
			} while (thumbCursor.moveToNext());
		}
		
		thumbCursor.close();
		return results;
	}
	
	@Override
	protected final void initViews() {
		setTopBarVisible(false);
	}

	@Override
	public final void bindListeners() {
		setContentView(R.layout.components_activity_album);
	}

	@Override
	public final void loadData() {
		// The lookup relies on the layout that bindListeners sets, so that call must come first.
		listView = (ListView)findViewById(R.id.cp_list);
		adapter = new AlbumAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
				final AlbumItem item = adapter.getAlbumItem(position);
				if (item != null) {
					final Intent intent = new Intent();
					final Bundle bundle = new Bundle();
					// These three keys are the ones PictureActivity reads back when it handles
					// request 200.
					bundle.putLong("LAST_BUCKET_ID", item.getBucketId());
					bundle.putInt("LAST_ALBUM_ITEM_COUNT", item.getCount());
					bundle.putString("LAST_BUCKET_NAME", item.getBucketName());
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	public final void onSetupComplete() {
		final List<AlbumItem> all = new ArrayList<AlbumItem>();
		
		final List<AlbumItem> albums = queryAlbums(this);
		if (albums != null && albums.size() > 0) {
			all.addAll(albums);
		}
		
		// This is the synthetic "all images" entry. Bucket id 0 is the value PictureActivity
		// treats as "query every image", and its count covers the whole store rather than one
		// bucket.
		final AlbumItem item = new AlbumItem();
		item.setId(0);
		item.setBucketName(getString(R.string.common_album_all_tip));
		item.setBucketId(0L);
		item.setCount(countImages(this));
		if (!StringUtils.isEmpty(lastImagePath)) {
			item.setPath(lastImagePath);
		}
		// It is inserted at index 0 so it is always the first row, above the per-bucket albums.
		all.add(0, item);
		
		adapter.setAlbums(all);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(RESULT_CANCELED);
	}

	AlbumAdapter adapter;
	
	public void onClose(View v) {
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
