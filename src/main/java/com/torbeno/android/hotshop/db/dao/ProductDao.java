/*
 * DAO for ProductVO rows that upserts lists of products, using the product_id column to decide
 * between an insert and an update.
 */
package com.torbeno.android.hotshop.db.dao;

import com.j256.ormlite.support.ConnectionSource;
import com.torbeno.android.hotshop.domain.vo.ProductVO;

import java.sql.SQLException;
import java.util.List;

public class ProductDao extends BaseDao<ProductVO>{
	protected final String COUNT_SQL = "select _count from %s where %s=?";

	public ProductDao(ConnectionSource connectionSource,
			Class<ProductVO> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	/**
	 * 根据商品ID 判断数据库中是否存在
	 * @param pid 商品ID
	 * @return 存在返回true
	 */
	public boolean isExists(String pid){
		try {
			// Any SQLException counts as "not existing", which makes save4bat try a create
			// instead.
			List<ProductVO> list = queryForEq("product_id", pid) ;
			if(list!=null && list.size()>0){
				return true ;
			}
		} catch (SQLException e) {
		}
		return false ;
	}
	

	public void save4bat(List<ProductVO> prds){
		if(prds==null || prds.size()<=0)return ;
		for(ProductVO product:prds){
			try {
				// Each product is handled on its own: a failed update or create is swallowed and
				// the loop goes on to the next one. A null or empty list returns at once.
				if(isExists(product.getId())){
					update(product) ;
				}else{
					create(product);
				}
			} catch (SQLException e) {
			}
		}
	}
}
