/*
 * DAO for ProductImageVO rows, with a bulk delete of one product's images.
 */
package com.torbeno.android.hotshop.db.dao;

import com.j256.ormlite.support.ConnectionSource;
import com.torbeno.android.hotshop.domain.vo.ProductImageVO;

import java.sql.SQLException;

public class ProductImageDao extends BaseDao<ProductImageVO>{

	public ProductImageDao(ConnectionSource connectionSource,
			Class<ProductImageVO> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	public boolean deleteByProductId(int pid){
		// %d keeps the id numeric in the raw SQL. Returns true only if a row was deleted, and
		// false on zero rows or an SQLException.
		final String sql = "delete from %s where %s=%d" ;
		try {
			int n = executeRawNoArgs(String.format(sql, "tbl_product_image","product_id",pid)) ;
			if(n>0)return true ;
		} catch (SQLException e) {
		}
		return false ;
	}
}
