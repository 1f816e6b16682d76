/*
 * DAO for ProductSkuVO rows, adding removal of every SKU row for one product.
 */
package com.torbeno.android.hotshop.db.dao;

import com.j256.ormlite.support.ConnectionSource;
import com.torbeno.android.hotshop.domain.vo.ProductSkuVO;

import java.sql.SQLException;

public class ProductSkuDao extends BaseDao<ProductSkuVO>{

	public ProductSkuDao(ConnectionSource connectionSource,
			Class<ProductSkuVO> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	public boolean deleteByProductId(int pid){
		// pid 3 yields delete from tbl_product_sku where product_id=3. The result is true only
		// when rows were deleted; errors give false.
		final String sql = "delete from %s where %s=%d" ;
		try {
			int n = executeRawNoArgs(String.format(sql, "tbl_product_sku","product_id",pid)) ;
			if(n>0)return true ;
		} catch (SQLException e) {
		}
		return false ;
	}
}
