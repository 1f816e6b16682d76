/*
 * DAO for OuerFragment rows, adding a delete of every fragment tied to one product id.
 */
package com.torbeno.android.hotshop.db.dao;

import com.j256.ormlite.support.ConnectionSource;
import com.torbeno.android.hotshop.domain.vo.OuerFragment;

import java.sql.SQLException;

public class ProductFragmentDao extends BaseDao<OuerFragment>{
	private final String TAG = ProductTagDao.class.getSimpleName();
	public ProductFragmentDao(ConnectionSource connectionSource,
			Class<OuerFragment> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	public boolean deleteByProductId(int pid){
		// For pid 12, the formatted statement is delete from tbl_ouer_fragment where
		// product_id=12. Returns true only when at least one row was removed, and false on none or
		// on an SQLException.
		final String sql = "delete from %s where %s=%d" ;
		try {
			int n = executeRawNoArgs(String.format(sql, "tbl_ouer_fragment","product_id",pid)) ;
			if(n>0)return true ;
		} catch (SQLException e) {
		}
		return false ;
	}
}
