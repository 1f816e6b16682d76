/*
 * Hands out one shared set of ORMLite data-access objects for the product, SKU, image, tag,
 * category and fragment tables, all built on the connection source of a single DataBaseHelper.
 * getInstance creates the singleton on first call. Its constructor first reads the app's
 * versionCode into DB_VERSION and only then obtains the helper, so the schema version is set
 * before the helper opens the database. Each getter builds its DAO on first use and caches it in a
 * field, so later calls return the same object.
 */
package com.torbeno.android.hotshop.db;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.torbeno.android.hotshop.db.dao.FragmentImageDao;
import com.torbeno.android.hotshop.db.dao.ProductCategoryDao;
import com.torbeno.android.hotshop.db.dao.ProductDao;
import com.torbeno.android.hotshop.db.dao.ProductFragmentDao;
import com.torbeno.android.hotshop.db.dao.ProductImageDao;
import com.torbeno.android.hotshop.db.dao.ProductSkuDao;
import com.torbeno.android.hotshop.db.dao.ProductTagDao;
import com.torbeno.android.hotshop.db.dao.STagDao;
import com.torbeno.android.hotshop.domain.vo.CategoryVO;
import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.domain.vo.OuerFragmentImageVO;
import com.torbeno.android.hotshop.domain.vo.ProductImageVO;
import com.torbeno.android.hotshop.domain.vo.ProductSkuVO;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.domain.vo.STagVO;
import com.torbeno.android.hotshop.domain.vo.TagVO;

import java.sql.SQLException;

public class DaoFactory {
	private static final String TAG = DaoFactory.class.getSimpleName();
	/**
	 * Default schema version, which init overwrites with the app's versionCode. DataBaseHelper
	 * copies this value into its own static field once, when that class is initialized, so later
	 * changes here do not reach the helper.
	 */
	public static int DB_VERSION = 2000;
	
	private DataBaseHelper mHelper = null;
	private final Context ctx;
	private static DaoFactory instance;
	private STagDao mSTagDao;
	private ProductDao productDao;
	private ProductSkuDao productSkuDao;
	private ProductImageDao imageFileDao;
	private ProductTagDao mProductTagDao;
	private ProductCategoryDao mProductCategoryDao;
	private ProductFragmentDao mProductFragmentDao;
	private FragmentImageDao mFragmentImageDao;

	private DaoFactory(Context ctx) {
		this.ctx = ctx;
		// This call must stay before getHelper. The helper's version comes from DB_VERSION, so
		// swapping the two calls could open the database with the default 2000 instead of the
		// versionCode.
		this.init();
		mHelper = OpenHelperManager.getHelper(ctx,
				DataBaseHelper.class);
	}

	public static DaoFactory getInstance(Context ctx) {
		// Only the first caller's context is kept. Later calls ignore their argument and return
		// the existing instance.
		if (instance == null) {
			instance = new DaoFactory(ctx);
		}
		return instance;
	}
	
	// The database version follows the app's versionCode
	private void init(){
		try {
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),PackageManager.GET_CONFIGURATIONS); 
			DB_VERSION = pi.versionCode ;
			// A versionCode of 0 is replaced by 2000. If the package lookup fails, DB_VERSION
			// keeps whatever value it already had.
			if(DB_VERSION==0)DB_VERSION = 2000 ;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public FragmentImageDao getFragmentImageDao(){
		// If the DAO constructor throws SQLException, the field stays null, null is returned and
		// the next call tries again. The other getters follow the same pattern.
		if(mFragmentImageDao==null){
			try {
				mFragmentImageDao = new FragmentImageDao(mHelper.getConnectionSource(),OuerFragmentImageVO.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return mFragmentImageDao ;
	}
	
	public ProductCategoryDao getProductCategoryDao(){
		if(mProductCategoryDao==null){
			try {
				mProductCategoryDao = new ProductCategoryDao(mHelper.getConnectionSource(),CategoryVO.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return mProductCategoryDao ;
	}
	
	public ProductDao getProductDao(){
		if(productDao==null){
			try {
				productDao = new ProductDao(mHelper.getConnectionSource(),ProductVO.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return productDao;
	}
	
	public ProductFragmentDao getProductFragmentDao(){
		if(mProductFragmentDao==null){
			try {
				mProductFragmentDao = new ProductFragmentDao(mHelper.getConnectionSource(),OuerFragment.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return mProductFragmentDao ;
	}
	
	public ProductImageDao getProductImageDao(){
		if(imageFileDao==null){
			try {
				imageFileDao = new ProductImageDao(mHelper.getConnectionSource(),ProductImageVO.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return imageFileDao;
	}
	
	public ProductSkuDao getProductSkuDao(){
		if(productSkuDao==null){
			try {
				productSkuDao = new ProductSkuDao(mHelper.getConnectionSource(),ProductSkuVO.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return productSkuDao ;
	}
	
	public ProductTagDao getProductTagDao(){
		if(mProductTagDao==null){
			try {
				mProductTagDao = new ProductTagDao(mHelper.getConnectionSource(),TagVO.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return mProductTagDao ;
	}
	
	public STagDao getSTagDao() {
		if(mSTagDao==null){
			try {
				// Unlike the other getters, any exception here is dropped without logging, so a
				// null result leaves no trace in the output.
				mSTagDao = new STagDao(mHelper.getConnectionSource(),STagVO.class);
			} catch (Exception e) {
			}
		}
		return mSTagDao;
	}
}
