/*
 * Serves files to other apps through content URIs, for reading only. openAssetFile looks first
 * under the StorageUtils storage root and then in the bundled assets. openFile opens a path
 * read-only once isInStorageRoot, the shared canonical-path check, confirms it lies under that
 * root. Query, insert, update, delete and getType all throw UnsupportedOperationException.
 */
package com.torbeno.android.hotshop.cp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.torbeno.android.hotshop.util.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 外部应用访问此app私有目录下的文件时，调用此provider返回的Uri.
 * 在清单文件中需要配置：
<pre>
&lt;provider android:name=&quot;com.torbeno.android.hotshop.cp.LocalFileContentProvider&quot;
  android:authorities=&quot;com.torbeno.android.hotshop.localfile&quot;
  android:multiprocess=&quot;true&quot; /&gt;
</pre>
 */
public class LocalFileContentProvider extends ContentProvider {


    @Override public int delete(Uri arg0, String arg1, String[] arg2) {
        throw new UnsupportedOperationException("Not supported by this provider");
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Not supported by this provider");
    }

    @Override public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not supported by this provider");
    }

    @Override public boolean onCreate() {
        return true;
    }

    /**
     * 根据Uri的描述，返回指定文件
     * 规则如下：
     * 1. 先到 StorageUtils.getStorageRoot(Context) 返回的目录中，查找Uri的path部分，如果找到，就返回。
     * 2. 否则去掉path中最前面的/之后，在assets中继续查找此路径，如果找到，就返回。
     */
	@Override public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        AssetManager aManager = this.getContext().getAssets();
        // Drops the leading slash, so a URI path /img/a.png becomes img/a.png, usable both as an
        // asset name and appended to the root; an empty path throws here.
        String path = uri.getPath().substring(1);
        // Joined by plain concatenation with no separator added, so the result depends on how the
        // root string ends.
        String localPath = StorageUtils.getStorageRoot(getContext())+ path;
        
        AssetFileDescriptor aFD = null;
        File localFile = new File(localPath);
        // Paths whose .. segments resolve outside the root fail the canonical check and go to the
        // assets branch instead of disk.
        if (localFile.exists() && isInStorageRoot(localFile)) {
            // 文件存在于本地存储空间中
        	aFD = super.openAssetFile(Uri.parse("content://com.torbeno.android.hotshop.localfile"+ localPath), mode);
        } else {
            // 尝试在assets中查找
            try {
            	aFD = aManager.openFd(path);
            } catch (IOException e) {
            	// With no such asset, the base ContentProvider handles the original URI, which
            	// routes through openFile below.
            	aFD = super.openAssetFile(uri, mode);
            }
        }
        return aFD;

	}

	@Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// The URI path is taken here as an absolute file path, not relative to the root as in
		// openAssetFile.
		File file = new File(uri.getPath());
		if (!isInStorageRoot(file)) {
			throw new FileNotFoundException(uri.getPath());
		}
		// The requested mode is not consulted; the file is always opened read-only.
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	private boolean isInStorageRoot(File file) {
		try {
			String root = new File(String.valueOf(StorageUtils.getStorageRoot(getContext()))).getCanonicalPath();
			String target = file.getCanonicalPath();
			// The target must equal the root or start with root plus a separator, so with root
			// /data/app a target /data/app2/x is rejected while /data/app/x passes.
			return target.equals(root) || target.startsWith(root.endsWith(File.separator) ? root : root + File.separator);
		} catch (IOException e) {
			// A path that cannot be canonicalized counts as outside the root.
			return false;
		}
	}
	
	@Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
        throw new UnsupportedOperationException("Not supported by this provider");
	}

	@Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported by this provider");
	}

}
