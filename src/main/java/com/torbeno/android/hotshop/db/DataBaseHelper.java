/*
 * Opens the local hotshop.db SQLite database through ORMLite and defines its schema. onCreate
 * builds one table per listed VO class. onUpgrade drops all ten tables and calls onCreate again,
 * so a version bump discards every locally stored row instead of migrating it. Because the version
 * comes from DaoFactory.DB_VERSION, which follows the app's versionCode, an app update with a
 * higher versionCode triggers that reset.
 */
package com.torbeno.android.hotshop.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.torbeno.android.hotshop.domain.vo.CategoryVO;
import com.torbeno.android.hotshop.domain.vo.MessageVO;
import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.domain.vo.OuerFragmentImageVO;
import com.torbeno.android.hotshop.domain.vo.ProductImageVO;
import com.torbeno.android.hotshop.domain.vo.ProductSkuVO;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.domain.vo.STagVO;
import com.torbeno.android.hotshop.domain.vo.TagVO;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;

import java.sql.SQLException;

public class DataBaseHelper extends OrmLiteSqliteOpenHelper {
	private final static String TAG = DataBaseHelper.class.getCanonicalName();
	private static final String DB_NAME = "hotshop.db";
	/**
	 * Copied once, when this class is initialized. It reflects the versionCode only if
	 * DaoFactory.init has run before this class is first loaded.
	 */
	private static int  DB_VERSION = DaoFactory.DB_VERSION;
	
	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void close() {
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		// Creation stops at the first SQLException and the error is discarded, so every table
		// after the failing one is left missing without notice.
		try {
			TableUtils.createTable(connectionSource, UserInfoVO.class);
			TableUtils.createTable(connectionSource, MessageVO.class);
			TableUtils.createTable(connectionSource, ProductVO.class);
			TableUtils.createTable(connectionSource, ProductSkuVO.class);
			TableUtils.createTable(connectionSource, ProductImageVO.class);
			TableUtils.createTable(connectionSource, TagVO.class);
			TableUtils.createTable(connectionSource, STagVO.class);
			TableUtils.createTable(connectionSource, CategoryVO.class);
			TableUtils.createTable(connectionSource, OuerFragment.class);
			TableUtils.createTable(connectionSource, OuerFragmentImageVO.class);
		} catch (SQLException e) {
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database,ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// The true flag makes ORMLite ignore errors, so a table that does not exist does not
			// stop the drops before onCreate runs.
			TableUtils.dropTable(connectionSource, UserInfoVO.class, true);
			TableUtils.dropTable(connectionSource, MessageVO.class, true);
			TableUtils.dropTable(connectionSource, ProductSkuVO.class, true);
			TableUtils.dropTable(connectionSource, ProductImageVO.class, true);
			TableUtils.dropTable(connectionSource, TagVO.class, true);
			TableUtils.dropTable(connectionSource, ProductVO.class, true);
			TableUtils.dropTable(connectionSource, STagVO.class, true);
			TableUtils.dropTable(connectionSource, CategoryVO.class, true);
			TableUtils.dropTable(connectionSource, OuerFragment.class, true);
			TableUtils.dropTable(connectionSource, OuerFragmentImageVO.class, true);
			onCreate(database, connectionSource);
		} catch (SQLException e) {
		}
	}

}
