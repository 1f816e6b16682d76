/*
 * DAO for TagVO rows, with a delete of all tags linked to one product.
 */
package com.torbeno.android.hotshop.db.dao;

import com.j256.ormlite.support.ConnectionSource;
import com.torbeno.android.hotshop.domain.vo.TagVO;

import java.sql.SQLException;

public class ProductTagDao extends BaseDao<TagVO>{

	private final String TAG = ProductTagDao.class.getSimpleName();
	public ProductTagDao(ConnectionSource connectionSource,
			Class<TagVO> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	public boolean deleteByProductId(int pid){
		// Runs delete from tbl_product_tag where product_id=pid. Zero deleted rows and a swallowed
		// SQLException both return false, so false does not always mean a failure.
		final String sql = "delete from %s where %s=%d" ;
		try {
			int n = executeRawNoArgs(String.format(sql, "tbl_product_tag","product_id",pid)) ;
			if(n>0)return true ;
		} catch (SQLException e) {
		}
		return false ;
	}
}
